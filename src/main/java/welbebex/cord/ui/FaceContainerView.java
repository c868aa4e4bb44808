/*
 * Frame layout holding one FaceView that it creates itself. On every layout pass it places the
 * face in a square of circleTotalWidth, centered on the whole screen rather than on the
 * container's own bounds.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class FaceContainerView  extends FrameLayout {
    public FaceView faceView;

    public FaceContainerView(Context context) {
        this(context, null);
    }

    public FaceContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);



        faceView = new FaceView(context);
        addView(faceView);

        // Lets the face draw outside the container's bounds.
        setClipChildren(false);
    }



    public FaceView getFaceView() {
        return faceView;
    }

    /**
     * Visibility and playback are switched together, so a hidden face always has playback
     * disallowed.
     */
    public void setVisibleFace(boolean value) {

        if (value) {
            faceView.setVisibility(View.VISIBLE);
            faceView.setAllowPlayback(true);

        } else {
            faceView.setVisibility(View.INVISIBLE);
            faceView.setAllowPlayback(false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Uses the screen size from ViewDimens, which starts at -1 and must be set before layout.
        // For example, a 1080 by 1920 screen with a total width of 266 gives l = 407 and t = 827.
        int l = (ViewDimens.screenWidth - ViewDimens.getCircleTotalWidth())/2;
        int t = (ViewDimens.screenHeight - ViewDimens.getCircleTotalWidth())/2;
        faceView.layout(l, t, l + ViewDimens.getCircleTotalWidth(), t + ViewDimens.getCircleTotalWidth());
    }
}
