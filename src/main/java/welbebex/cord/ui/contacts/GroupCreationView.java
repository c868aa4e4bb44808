/*
 * Custom frame that previews a new group: a FaceView centred and raised by one circle unit, with
 * an instruction line below it. Callers supply the group's user data or bitmap, a preview message
 * and a GroupCreationPayload. Binding a preview message calls updateInstructions, which checks
 * that a payload, message data and a face bitmap all exist. That check chooses the instruction
 * text and is also reported to the confirm callback. Child positions are set by hand in onLayout,
 * after the default FrameLayout pass.
 */
package welbebex.cord.ui.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.callback2.TimestampHolder;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.BitmapRegion;
import welbebex.cord.ui.FaceView;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.FontUtils;

import java.util.ArrayList;

public class GroupCreationView extends FrameLayout {
    private TextView instructionText;
    private FaceView faceView;
    private GroupCreationPayload creationPayload;
    /**
     * While this is null, updateInstructions changes nothing, not even the instruction text.
     */
    private ResultListener confirmCallback;

    public GroupCreationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        faceView = new FaceView(context);
        faceView.setAllowPlayback(true);
        faceView.setPreviewFace(true);
        faceView.setGroupPreviewFace(true);

        instructionText = new TextView(context);
        instructionText.setTextAppearance(context, R.style.MediumText);
        instructionText.setTextColor(getResources().getColor(R.color.settings_grey));
        FontUtils.wrapContent(instructionText);
        FontUtils.applyTypeface(instructionText);
        instructionText.setGravity(Gravity.CENTER);
        instructionText.setText(R.string.instr_press_and_hold_to_record);

        addView(faceView);
        addView(instructionText);
    }

    public GroupCreationView(Context context) {
        this(context, null);
    }

    public GroupCreationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setGroupUserData(UserData userData) {
        if (faceView != null) {
            faceView.setUserData(userData);
            faceView.resetScale();
        }
    }

    public void setGroupBitmap(Bitmap bitmap) {
        faceView.setFaceBitmapExplicit(bitmap);
        faceView.resetScale();
    }

    public void setPreviewMessage(SyncMessage message) {
        if (faceView != null) {
            faceView.bindMessage(message, false);
            faceView.setMessageState(-1);
            // Binding a message can complete the three conditions in hasMessageAndFace, so the
            // text and the confirm state are refreshed at once.
            updateInstructions();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // This runs before super.onMeasure so the TextView is measured with the new limit; a 1000
        // px wide view lets the text wrap at 700 px.
        instructionText.setMaxWidth((int) (width * .7f));

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int newLeft = (getWidth() - faceView.getWidth()) / 2;
        // Example: height 1200, face 400 and circle unit 100 give newTop = (1200 - 400) / 2 - 100
        // = 300.
        int newTop = (getHeight() - faceView.getHeight()) / 2 - ViewDimens.getCircleUnitWidth();

        faceView.layout(newLeft, newTop, newLeft + faceView.getWidth(), newTop
                + faceView.getHeight());

        // This is the face's bottom edge: 300 + 400 = 700 in the example.
        int padding = newTop + faceView.getHeight();

        // The text is centred in the space below the face, but it may start at most one unit below
        // the face; with 50 px of text, (1200 - 700 - 50) / 2 + 700 = 925 becomes min(925, 800) =
        // 800.
        int y = (getHeight() - padding - instructionText.getHeight()) / 2 + padding;
        y = Math.min(y, padding + ViewDimens.getCircleUnitWidth());

        int x = (getWidth() - instructionText.getWidth()) / 2;
        instructionText.layout(x, y, x + instructionText.getWidth(),
                y + instructionText.getHeight());
    }

    /**
     * Gives null without a face view; otherwise it returns the face view's visible rectangle in
     * root-view coordinates and its current face bitmap, which may be null.
     */
    public BitmapRegion getWelcomeMessageFaceViewRect() {
        BitmapRegion bitmapRegion = null;
        Rect frame = new Rect();
        if (faceView != null) {
            faceView.getGlobalVisibleRect(frame);
            bitmapRegion = new BitmapRegion();
            bitmapRegion.bounds = frame;
            bitmapRegion.bitmap = faceView.getFaceBitmap();
        }
        return bitmapRegion;
    }

    public void setCreationPayload(GroupCreationPayload creationPayload) {
        this.creationPayload = creationPayload;
    }

    private boolean hasMessageAndFace() {
        return creationPayload != null &&
                faceView.getMessageData() != null &&
                faceView.getFaceBitmap() != null;
    }

    public void updateInstructions() {
        if (confirmCallback != null) {
            if (hasMessageAndFace()) {
                instructionText.setText(R.string.instr_send_message_to_create_group);
            } else {
                instructionText.setText(R.string.instr_press_and_hold_to_record);
            }
            // The callback gets the same condition that chose the text, so the confirm button
            // turns on together with the send-message instruction.
            confirmCallback.onBoolean(hasMessageAndFace());
        }
    }

    public void setShowConfirmButtonCallback(ResultListener callback) {
        confirmCallback = callback;
    }

    public ArrayList<TimestampHolder> getGroupPreviewPlaybackAnimationCallbacks() {
        return faceView.getPlaybackAnimationCallbacks();
    }
}
