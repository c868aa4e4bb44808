/*
 * Paints a TextView as a filled rounded bubble plus an optional triangular arrow in the same
 * paint, then lets TextView draw the text on top. updatePadding reserves arrowSize of padding on
 * the arrow's side whenever the mode or the arrow flag changes. onDraw insets the bubble by that
 * same amount on that side, so the text never lies over the arrow strip. All sizes come from
 * ViewDimens.getCircleUnitWidth once, at construction.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import welbebex.cord.R;

/**
 * A tip in a rounded bubble with an arrow that points at what it explains. The arrow centre mode
 * says where the arrow sits: -1 bottom centre, -2 bottom at the variable position, -3 right side,
 * -4 left side, -5 top centre.
 */
public class ArrowTooltip extends TextView {

    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrowPath = new Path();
    private final RectF bubbleRect = new RectF();
    private final int arrowSize;
    private final int cornerRadius;
    private final int textPadding;

    /**
     * A value outside -1 to -5 adds no arrow padding and no bubble inset, and matches no switch
     * case, so only an empty path is drawn.
     */
    private int arrowCenterMode = -1;
    private boolean hasArrow = true;
    /**
     * Negative means unset; mode -2 then falls back to the horizontal centre.
     */
    private float variablePosition = -1;

    public ArrowTooltip(Context context) {
        this(context, null);
    }

    public ArrowTooltip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowTooltip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Integer divisions: a unit width of 120 gives arrow 20, corner radius 15 and text padding
        // 30.
        arrowSize = ViewDimens.getCircleUnitWidth() / 6;
        cornerRadius = ViewDimens.getCircleUnitWidth() / 8;
        textPadding = ViewDimens.getCircleUnitWidth() / 4;
        bubblePaint.setColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setTextAppearance(context, R.style.MediumText);
        // Set after setTextAppearance, because the style may carry its own text colour.
        setTextColor(Color.WHITE);
        updatePadding();
        // Lets onDraw run, so the bubble is painted behind the text.
        setWillNotDraw(false);
    }

    /**
     * Fills the bubble with the user's colour; the text stays as it is.
     */
    public void setUserColor(int color) {
        // Only the bubble and arrow take this colour; the text colour is untouched.
        bubblePaint.setColor(color);
        invalidate();
    }

    public void setArrowCenterMode(int mode) {
        arrowCenterMode = mode;
        updatePadding();
    }

    public void setHasArrow(boolean hasArrow) {
        this.hasArrow = hasArrow;
        updatePadding();
    }

    /**
     * Shows the message in the given text appearance, keeping the current text colour.
     */
    public void setMessage(String message, int style) {
        // Read before setTextAppearance, because the new style can replace the colour, and
        // restored right after.
        int color = getCurrentTextColor();
        setTextAppearance(getContext(), style);
        setTextColor(color);
        setText(message);
    }

    public int getArrowSize() {
        return arrowSize;
    }

    /**
     * The x, in this view, at which a bottom arrow (mode -2) points.
     */
    public void setVariablePosition(float x) {
        variablePosition = x;
        invalidate();
    }

    private void updatePadding() {
        int arrow = hasArrow ? arrowSize : 0;
        // Order is left, top, right, bottom, with vertical padding half the horizontal. With
        // padding 30 and arrow 20, mode -1 gives 30, 15, 30, 35.
        setPadding(textPadding + (arrowCenterMode == -4 ? arrow : 0),
                textPadding / 2 + (arrowCenterMode == -5 ? arrow : 0),
                textPadding + (arrowCenterMode == -3 ? arrow : 0),
                textPadding / 2 + (arrowCenterMode == -1 || arrowCenterMode == -2 ? arrow : 0));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no arrow, this is 0 and the bubble fills the whole view, matching the padding.
        int arrow = hasArrow ? arrowSize : 0;
        float w = getWidth();
        float h = getHeight();
        // Each inset equals the extra padding updatePadding added on the same side.
        bubbleRect.set(arrowCenterMode == -4 ? arrow : 0, arrowCenterMode == -5 ? arrow : 0,
                w - (arrowCenterMode == -3 ? arrow : 0),
                h - (arrowCenterMode == -1 || arrowCenterMode == -2 ? arrow : 0));
        canvas.drawRoundRect(bubbleRect, cornerRadius, cornerRadius, bubblePaint);

        if (hasArrow) {
            arrowPath.reset();
            switch (arrowCenterMode) {
                case -2:
                case -1: {
                    // Mode -2 uses variablePosition only once it has been set to a non-negative
                    // value.
                    float x = (arrowCenterMode == -2 && variablePosition >= 0) ? variablePosition : w / 2;
                    // Keeps the arrow on the bubble's straight edge.
                    x = Math.max(cornerRadius + arrow, Math.min(w - cornerRadius - arrow, x));
                    // With width 200, corner radius 15 and arrow 20, x stays in 35..165, so a
                    // position of 190 is drawn at 165. The base spans x-arrow..x+arrow on the
                    // bubble's bottom edge, and the tip touches the view's bottom.
                    arrowPath.moveTo(x - arrow, bubbleRect.bottom);
                    arrowPath.lineTo(x, h);
                    arrowPath.lineTo(x + arrow, bubbleRect.bottom);
                    break;
                }
                case -3:
                    // Side arrows are always vertically centred; variablePosition affects only
                    // bottom arrows.
                    arrowPath.moveTo(bubbleRect.right, h / 2 - arrow);
                    arrowPath.lineTo(w, h / 2);
                    arrowPath.lineTo(bubbleRect.right, h / 2 + arrow);
                    break;
                case -4:
                    arrowPath.moveTo(bubbleRect.left, h / 2 - arrow);
                    arrowPath.lineTo(0, h / 2);
                    arrowPath.lineTo(bubbleRect.left, h / 2 + arrow);
                    break;
                case -5:
                    arrowPath.moveTo(w / 2 - arrow, bubbleRect.top);
                    arrowPath.lineTo(w / 2, 0);
                    arrowPath.lineTo(w / 2 + arrow, bubbleRect.top);
                    break;
            }
            arrowPath.close();
            canvas.drawPath(arrowPath, bubblePaint);
        }
        // Called after the bubble and arrow are painted, so the text lands on top of them.
        super.onDraw(canvas);
    }
}
