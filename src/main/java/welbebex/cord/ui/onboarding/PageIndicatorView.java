/*
 * Row of round nodes, one per page, with a progress dot drawn over them, all sized from
 * ViewDimens. setPageScroll places the progress dot between nodes from a page position and
 * fraction, then redraws.
 */
package welbebex.cord.ui.onboarding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import welbebex.cord.R;
import welbebex.cord.ui.ViewDimens;

public class PageIndicatorView extends View {

    int totalWidth = ViewDimens.getCircleUnitWidth();
    /**
     * Node diameter is one eighth of the circle unit width.
     */
    int nodeSize = totalWidth / 8;
    private Paint nodePaint;
    private Paint progressPaint = new Paint();
    int pageCount;
    private int nodeSpacing;
    float indicatorX;

    public PageIndicatorView(Context context, int pageCount) {
        this(context, null, pageCount);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int pageCount) {
        this(context, attrs, 0, pageCount);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyle, int pageCount) {
        super(context, attrs, defStyle);

        progressPaint.setAntiAlias(true);
        progressPaint.setColor(getResources().getColor(R.color.settings_grey));

        nodePaint = new Paint();
        nodePaint.setAntiAlias(true);
        nodePaint.setColor(getResources().getColor(R.color.pager_indicator_node_color));

        this.pageCount = pageCount;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs: width is 2 * pageCount * nodeSize and height is one node.
        // E.g. 7 pages with node 20 give width 280 and spacing (280 - 20) / 6 = 43 by integer
        // division. pageCount must be at least 2, since the spacing divides by pageCount - 1.
        int totalWidth = (pageCount * nodeSize) + (pageCount - 1) * nodeSize + nodeSize;
        nodeSpacing = (totalWidth - nodeSize)/(pageCount -1);
        setMeasuredDimension(totalWidth, nodeSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for(int i = 0; i < pageCount; i++) {
            canvas.drawCircle(nodeSize / 2 + (i * nodeSpacing), canvas.getHeight()/2, nodeSize/2, nodePaint);
        }

        canvas.drawCircle(indicatorX, canvas.getHeight()/2, nodeSize / 2, progressPaint);
    }

    public void setPageScroll(int position, float positionOffset) {
        // E.g. node 20, spacing 43, position 2 and offset 0.5 give 10 + 86 + 21.5 = 117.5. Until
        // this is first called, indicatorX is 0, which centers the progress dot on the left edge.
        indicatorX = (nodeSize / 2) + ((position * nodeSpacing) + (positionOffset * nodeSpacing));
        invalidate();
    }

}
