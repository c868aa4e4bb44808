/*
 * Draws a custom button: a background rectangle inset by a shadow radius, a blurred drop shadow
 * under it, an optional top divider, and a translucent overlay while it is pressed. The title,
 * icon, optional subheading, spinner and check mark are placed by hand. onMeasure fixes the height
 * unless default sizing is off, computes the left-aligned icon column and rebuilds the shadow
 * bitmap. onLayout positions children from those values, and onDraw paints using the content size
 * measured. Sync display needs configureSync to run before setSyncState, which switches the
 * background color, the title text and whether the spinner or the check is visible.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

public class ActionButton extends FrameLayout {
    /**
     * Only read by setButtonColor and setHasTint; it stays 0 until setButtonColor is called.
     */
    private int buttonColor;
    private int bgColor = 0;

    private TextView titleView;
    private Paint tintPaint;
    private boolean hasTint = false;
    private boolean showDivider = false;
    private Paint dividerPaint;
    private boolean iconLeftAligned = false;
    private ImageView iconView;
    private ImageView syncIconView;
    private Bitmap iconBitmap;
    /**
     * Horizontal center of the icon in left-aligned mode, computed in onMeasure and read in
     * onLayout.
     */
    private int iconCenterX;
    /**
     * Space between the icon and the heading text in left-aligned mode, one sixteenth of the
     * content width.
     */
    private int textGap;

    private TextView subHeadingView;

    private Paint backgroundPaint;

    private boolean hasTopShadow = false;
    private ShadowView shadowView;
    private Rect shadowRect = new Rect();
    private Paint shadowPaint;
    private Bitmap shadowBitmap;
    /**
     * Inset in pixels on every side between the view's bounds and the painted content rectangle,
     * and also the shadow blur radius.
     */
    private int shadowRadius;
    /**
     * Size of the painted rectangle, which is the measured size minus two shadow radii; both are
     * zero until the first measure.
     */
    private int contentWidth, contentHeight;

    // if set to true the button takes up the default height.
    private boolean useDefaultSize = true;

    private CircularProgressView progressView;
    /**
     * Picks the synced title in setSyncState: 0, 1 or 2 select a label, while -1 or any other
     * value keeps the generic synced label.
     */
    private int syncType = -1;
    private int syncedColor = 0;
    /**
     * 0 means not synced, 1 means syncing, and any other value means synced; see setSyncState.
     */
    private int syncState = 0;

    /**
     * A value of 1 moves the spinner to the right-hand column that mirrors the icon in
     * left-aligned layout; other values leave it at the icon's left edge.
     */
    private int spinnerAlignment = 0;

    public ActionButton(Context context) {
        this(context, null);
    }

    public ActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Setup title view.
        titleView = new TextView(context);
        titleView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView.setTextAppearance(context, R.style.MediumText);
        titleView.setGravity(Gravity.CENTER);
        FontUtils.applyTypeface(titleView);
        addView(titleView);
        titleView.setTextColor(Color.WHITE);
        // This local value only seeds backgroundPaint below, and the constructor later replaces
        // that color with bgColor, so the button starts painted in the window background color.
        int buttonColor = hasTint ? BitmapUtils.darkenColor(this.buttonColor) : this.buttonColor;

        // Setup icon view.
        iconView = new ImageView(context);

        iconView.setScaleType(ImageView.ScaleType.CENTER);
        FontUtils.wrapContent(iconView);
        addView(iconView);
        tintPaint = new Paint();
        // The low alpha makes the pressed overlay in onDraw only tint the button; setTextColor and
        // setIconBitmap later replace the color, and this alpha with it.
        tintPaint.setAlpha(0x33);

        // Setup shadow view.
        shadowView = new ShadowView(context);
        // The circle gap doubles as the shadow margin: the content rectangle is inset by it on
        // every side and the blur reaches the same distance outward.
        this.shadowRadius = ViewDimens.getCircleGap();
        BlurMaskFilter shadowFilter = new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.OUTER);

        shadowPaint = new Paint();
        shadowPaint.setColor(getResources().getColor(R.color.dialer_shadow_gradient_start));
        shadowPaint.setAntiAlias(true);
        shadowPaint.setMaskFilter(shadowFilter);

        // FrameLayout skips onDraw by default; clearing this flag is what lets the background,
        // shadow and pressed overlay be painted.
        setWillNotDraw(false);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(buttonColor);

        // Setup sub heading text.
        subHeadingView = new TextView(context);
        subHeadingView.setTextAppearance(context, R.style.SmallText);
        subHeadingView.setTextColor(getResources().getColor(R.color.settings_grey));
        subHeadingView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Hidden until setHeader supplies a subtitle, and GONE keeps it out of FrameLayout's
        // measuring.
        subHeadingView.setVisibility(GONE);
        addView(subHeadingView);

        bgColor = getResources().getColor(R.color.window_bg_color);
        syncedColor = Color.WHITE;
        backgroundPaint.setColor(bgColor);
    }

    /*
     * Set the loading state of the view.
     */
    public void setLoading(boolean bool) {
        // The null checks let this run before any progress view exists; the icon is hidden while
        // the spinner shows, and the reverse.
        if (progressView != null) {
            progressView.setVisibility(bool ? VISIBLE : INVISIBLE);
            if (bool) {
                progressView.startAnimation();
            } else {
                progressView.stopAnimation();
            }
        }
        if (iconView != null) {
            iconView.setVisibility(bool ? INVISIBLE : VISIBLE);
        }
    }

    /*
     * Set the state of the view for syncing status.
     */
    public void setSyncState(int state){
        syncState = state;

        // Hide and stop loading if its in a unsynced state.
        if (syncState == 0){
            backgroundPaint.setColor(bgColor);
            progressView.setVisibility(View.INVISIBLE);
            syncIconView.setVisibility(View.INVISIBLE);
            progressView.stopAnimation();

        // Show progress views if it's syncing, hide the others.
        } else if ( syncState == 1 ){
            backgroundPaint.setColor(bgColor);
            progressView.setVisibility(View.VISIBLE);
            progressView.startAnimation();
            syncIconView.setVisibility(View.INVISIBLE);

        // Show check if the state is synced, hide the others.
        }else{
            // The synced background comes from the syncedColor field, set to white in the
            // constructor; the color passed to configureSync only tints the check.
            backgroundPaint.setColor(syncedColor);
            int displayString = R.string.label_addressbook_synced;
            // syncType values outside 0..2 match no case and keep the generic synced label.
            switch(syncType){
                case 0:
                    displayString = R.string.text_address_book;
                    break;
                case 1:
                    displayString = R.string.text_facebook;
                    break;
                case 2:
                    displayString = R.string.text_google_plus;
                    break;
            }

            titleView.setText(displayString);
            subHeadingView.setText(R.string.inst_tap_for_details);
            progressView.setVisibility(View.INVISIBLE);
            progressView.stopAnimation();
            syncIconView.setVisibility(View.VISIBLE);
        }

        // Changes to backgroundPaint only appear after a redraw.
        invalidate();
    }

    public void setSyncStateOnly(int state, int infoIndex) {
        setSyncState(state);
    }

    /* 
     * Sets up the parameters for the view that is used for syncing status.
     */
    public void configureSync(int progressColor, int syncedColor, int type){
        syncType = type;

        // Both views are created once and reused, so repeated calls only recolor them; the spinner
        // is a square a quarter of a circle unit wide, for example 25 by 25 px when the unit is
        // 100.
        if (progressView == null) {
            Rect progressRect = new Rect(0, 0, ViewDimens.getCircleUnitWidth() / 4, ViewDimens.getCircleUnitWidth() / 4);
            progressView = new CircularProgressView(getContext(), progressRect, true);
            addView(progressView);
        }
        progressView.setUserColor(progressColor);
        // The spinner's center uses the unsynced background color so it blends with the button.
        progressView.setCenterColor(bgColor);
        progressView.setVisibility(View.INVISIBLE);
        
        if (syncIconView == null){
            syncIconView = new ImageView(getContext());
            syncIconView.setScaleType(ImageView.ScaleType.CENTER);
            FontUtils.wrapContent(syncIconView);
            addView(syncIconView);
        }

        // The check is decoded and tinted again on every call, so a new syncedColor argument takes
        // effect.
        Bitmap check = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.check, syncedColor);
        syncIconView.setImageBitmap(check);
        syncIconView.setVisibility(View.INVISIBLE);
    }

    /*
     * Initiates a view for loading animation.
     */
    public void initProgressView(int width, int height, int progressColor, int centerColor) {
        // Replaces the progressView reference that setLoading, setSyncState and onLayout use; the
        // view starts hidden until setLoading(true).
        progressView = new CircularProgressView(getContext(), new Rect(0, 0, width, height), false);
        progressView.setUserColor(progressColor);
        progressView.setCenterColor(centerColor);
        progressView.setVisibility(View.INVISIBLE);
        addView(progressView);
    }

    public void setTextAndColor(String buttonText, int buttonTextColor) {
        titleView.setText(buttonText);
        setTextColor(buttonTextColor);
    }

    public void setHeader(int iconId, String title, String subTitle, boolean hasDivider, boolean maskIt) {
        // maskIt tints the icon settings grey; otherwise the drawable is used as decoded.
        if (maskIt) {
            iconBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), iconId, getResources().getColor(R.color.settings_grey));
        } else {
            iconBitmap = BitmapFactory.decodeResource(getResources(), iconId);
        }
        iconView.setImageBitmap(iconBitmap);

        titleView.setText(title);
        subHeadingView.setText(subTitle);
        // Reveals the subheading, which starts GONE; the left-aligned layout stacks it under the
        // title.
        subHeadingView.setVisibility(View.VISIBLE);
    }

    public void setHasHorizontalShadowAtTop(boolean hasHorizontalShadowAtTop) {
        hasTopShadow = hasHorizontalShadowAtTop;

        if (hasTopShadow) {
            shadowView.setVisibility(View.VISIBLE);
        } else {
            shadowView.setVisibility(GONE);
        }

        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Left-aligned mode also needs an icon bitmap; without one the centered layout is used
        // even when iconLeftAligned is set.
        if (iconLeftAligned && iconBitmap != null) {
            int iconTop, iconLeft;

            iconLeft = iconCenterX - iconView.getWidth() / 2;
            iconTop = (getHeight() - iconView.getHeight()) / 2;

            iconView.layout(iconLeft, iconTop, iconLeft + iconView.getWidth(), iconTop + iconView.getHeight());

            // Mirror of iconCenterX about the view's middle: with width 720 and shadowRadius 10
            // the icon center is 10 + 700/8 = 97, and this is 720 - 10 - 87 = 623.
            int alignedCenter = getWidth() - shadowRadius - (getWidth() - shadowRadius * 2) / 8;

            if (progressView != null) {
                iconTop = (getHeight() - progressView.getMeasuredHeight()) / 2;
                // For any other alignment the spinner keeps the icon's left edge, taking the spot
                // of the icon that setLoading hides.
                if (spinnerAlignment == 1) {
                    iconLeft = alignedCenter - progressView.getMeasuredWidth() / 2;
                }
                progressView.layout(iconLeft, iconTop, iconLeft + progressView.getWidth(), iconTop + progressView.getHeight());
            }

            if (syncIconView != null) {
                iconTop = (getHeight() - syncIconView.getHeight()) / 2;
                iconLeft = alignedCenter - syncIconView.getMeasuredWidth() / 2;
                syncIconView.layout(iconLeft, iconTop, iconLeft + syncIconView.getWidth(), iconTop + syncIconView.getHeight());
            }

            // This is the icon's left edge plus the icon width plus textGap, so the text starts
            // one gap to the right of the icon.
            int headingLeft = iconCenterX - iconView.getWidth() / 2 + iconView.getWidth() + textGap;
            // The title and subheading are centered vertically as one stacked block.
            int headingTop = (getHeight() - (titleView.getHeight() + subHeadingView.getHeight())) / 2;

            titleView.layout(headingLeft, headingTop, headingLeft + titleView.getWidth(), headingTop + titleView.getHeight());

            int subHeadingTop = headingTop + titleView.getHeight();
            subHeadingView.layout(headingLeft, subHeadingTop,
                    headingLeft + subHeadingView.getWidth(),
                    subHeadingTop + subHeadingView.getHeight());
        } else {
            // Centered mode positions only the icon and the title, both centered on top of each
            // other; other children keep the positions that FrameLayout's own layout gave them.
            int iconTop, iconLeft;

            iconLeft = (getWidth() - iconView.getWidth()) / 2;
            iconTop = (getHeight() - iconView.getHeight()) / 2;

            iconView.layout(iconLeft, iconTop, iconLeft + iconView.getWidth(), iconTop + iconView.getHeight());

            int titleLeft = (getWidth() - titleView.getWidth()) / 2;
            int titleTop = (getHeight() - titleView.getHeight()) / 2;

            titleView.layout(titleLeft, titleTop, titleLeft + titleView.getWidth(), titleTop + titleView.getHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Default sizing ignores the height spec: with a circle gap of 10 and a circle unit of 100
        // the height is 20 + 110 = 130.
        if (useDefaultSize) {
            height = (int) (ViewDimens.getCircleGap() * 2 + ((float) ViewDimens.getCircleUnitWidth() * 1.1f));
        }

        if (iconLeftAligned) {
            // The icon column sits one eighth of the way into the content width and textGap is one
            // sixteenth; for example, a content width of 700 gives iconCenterX 97 and textGap 43.
            iconCenterX = shadowRadius + (width - shadowRadius * 2) / 8;

            int iconLeft = iconCenterX - iconView.getMeasuredWidth() / 2;
            textGap = (width - shadowRadius * 2) / 16;

            // Caps the title so its right end stays at least one textGap plus two shadow radii
            // from the view's right edge.
            titleView.setMaxWidth(width - (iconLeft + iconView.getMeasuredWidth() + textGap * 2 + (shadowRadius * 2)));
        }

        // A new shadow bitmap is allocated on every measure pass, sized to the final width and
        // height.
        buildShadowBitmap(width, height);

        // The height is forced EXACTLY so the children are measured against the height chosen
        // above.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @SuppressWarnings("SuspiciousNameCombination")
    public void buildShadowBitmap(int width, int height) {

        // onDraw also uses these two values for the button rectangle, so this method must run
        // before the first draw.
        this.contentWidth = width - (this.shadowRadius * 2);
        this.contentHeight = height - (this.shadowRadius * 2);

        int shadowWidth = this.contentWidth;
        // The shadow rectangle is one radius shorter than the content. With 720 by 130 and radius
        // 10, the bitmap is 720 by 120 and the rectangle spans (10,10)-(710,110). onDraw draws the
        // bitmap one radius lower, which puts the rectangle at (10,20)-(710,120), so its bottom
        // meets the content's bottom and the blur shows below and at the sides.
        int shadowHeight = this.contentHeight - this.shadowRadius;

        shadowBitmap = Bitmap.createBitmap(width, shadowHeight + this.shadowRadius * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shadowBitmap);

        this.shadowRect.set(this.shadowRadius, this.shadowRadius, shadowWidth + this.shadowRadius, shadowHeight + this.shadowRadius);
        canvas.drawRect(this.shadowRect, shadowPaint);
    }


    public void setButtonColor(int buttonColor) {
        // This overrides the color set by setSyncState, and a later setSyncState call replaces it
        // again.
        this.buttonColor = buttonColor;
        backgroundPaint.setColor(this.buttonColor);
        invalidate();
    }

    public void setHasTint(boolean hasTint) {
        this.hasTint = hasTint;
        backgroundPaint.setColor(BitmapUtils.darkenColor(this.buttonColor));
    }

    public void setIconBitmap(Bitmap iconBitmap, int tintColor) {
        this.iconBitmap = iconBitmap;
        iconView.setImageBitmap(this.iconBitmap);
        // ANDing with 0x33ffffff keeps the RGB and masks the alpha byte, so opaque 0xFF112233
        // becomes 0x33112233, the pressed overlay color.
        tintPaint.setColor(0x33ffffff & tintColor);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);

        // Redraw so onDraw adds or removes the pressed overlay.
        invalidate();
    }

    public void setIconLeftAligned(boolean iconLeftAligned) {
        this.iconLeftAligned = iconLeftAligned;
        // Alignment comes from onLayout's explicit positions, so the title's own gravity is
        // cleared.
        titleView.setGravity(Gravity.NO_GRAVITY);
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.shadowBitmap != null) {
            // Drawn first and one radius lower, so the background rectangle covers all of the
            // shadow except its blurred edge.
            canvas.drawBitmap(this.shadowBitmap, 0, this.shadowRadius, null);
        }

        canvas.drawRect(this.shadowRadius,
                this.shadowRadius,
                this.shadowRadius + contentWidth,
                this.shadowRadius + contentHeight,
                backgroundPaint);

        if (showDivider) {
            // The divider runs along the very top edge of the view, outside the inset content
            // rectangle.
            canvas.drawLine(0, 0, getWidth(), 0, dividerPaint);
        }

        if (isPressed()) {
            // The translucent tintPaint goes over the same rectangle to tint the button while it
            // is pressed.
            canvas.drawRect(this.shadowRadius,
                    this.shadowRadius,
                    this.shadowRadius + contentWidth,
                    this.shadowRadius + contentHeight,
                    tintPaint);
        }
    }

    public int getIconHeight() {
        // Returns 110% of the bitmap height, so 40 px gives 44, or -1 when no icon has been set.
        return iconBitmap != null ? (int) ((iconBitmap.getHeight()) * 1.1f) : -1;
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    public void setTextColor(int textColor) {
        this.titleView.setTextColor(textColor);
        // The pressed overlay follows the text color, replacing any tint set by setIconBitmap.
        tintPaint.setColor(0x33ffffff & textColor);
    }

    public void setUseDefaultSize(boolean useDefaultSize) {
        // Takes effect at the next measure, since no layout is requested here.
        this.useDefaultSize = useDefaultSize;
    }

    /*
     * Draw a line on top of button.
     */
    public void showDivider() {
        showDivider = true;
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(getResources().getColor(R.color.settings_grey));
        // Stroke style with the default width draws a hairline.
        dividerPaint.setStyle(Paint.Style.STROKE);
        invalidate();
    }

    /**
     * Apply medium text appearance to the title.
     */
    public void applyMediumText() {
        this.titleView.setTextAppearance(getContext(), R.style.MediumText);
    }

    public void setHeadingTextColor(int color) {
        this.titleView.setTextColor(color);
    }

    public void setSubHeadingTextColor(int color) {
        this.subHeadingView.setTextColor(color);
    }

    public void setSpinnerAlignment(int alignment) {
        spinnerAlignment = alignment;
    }
}
