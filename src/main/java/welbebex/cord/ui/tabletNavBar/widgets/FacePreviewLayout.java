/*
 * Holds a transparent, full-size frame with a single FaceView that shows the current user's face
 * in preview mode, with playback allowed, and keeps it centred. The face view is created, measured
 * and bound to the user once, in the constructor. onLayout then centres it using the size the
 * frame's own layout pass gave it.
 */
package welbebex.cord.ui.tabletNavBar.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import welbebex.cord.CordApplication;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.ui.FaceView;

public class FacePreviewLayout extends FrameLayout implements NavBarItem {

    private FaceView faceView;
    private Context context;

    private CurrentUserController userController;

    public FacePreviewLayout(Context context) {
        this(context, null);
    }

    public FacePreviewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FacePreviewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        userController = (CurrentUserController) CordApplication.getController("currentUserController");

        setLayoutParams(new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.TRANSPARENT);

        buildFaceView();
    }

    private void buildFaceView() {
        faceView = new FaceView(context);
        faceView.setAllowPlayback(true);
        faceView.setPreviewFace(true);
        // MeasureSpec.UNSPECIFIED used as a whole spec means size zero with no limit, so the face
        // view picks its own size before it is added.
        int spec = MeasureSpec.UNSPECIFIED;
        faceView.measure(spec, spec);
        faceView.setUserData(userController.getCurrentUser());
        addView(faceView);
    }

    public FaceView getFaceView() {
        return faceView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int faceViewWidth = faceView.getWidth();
        int faceViewHeight = faceView.getHeight();

        // Example: a 300-high frame and a 100-high face view give a top of 100. This placement
        // replaces the one the super call made.
        int faceViewTop = (bottom - top - faceViewHeight) / 2;
        int faceViewLeft = (right - left - faceViewWidth) / 2;

        faceView.layout(faceViewLeft, faceViewTop, faceViewLeft + faceViewWidth, faceViewTop + faceViewHeight);
    }
}
