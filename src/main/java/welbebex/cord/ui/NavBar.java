/*
 * Builds and drives a top bar whose children depend on an integer bar type. setNavbarType creates
 * the buttons and text views missing for that type, setUserColor then tints them and the
 * background, and onLayout moves them by hand after FrameLayout's own pass. bindMessage fills the
 * label and timestamp from a message and picks which action buttons show, while resetContent
 * returns the bar to its empty state; on tablets both skip most visibility changes and report to
 * the shared DialerPadManager instead. A refresh animator and the refreshing and half-width fields
 * drive the line drawn in onDraw, and the favorite state swaps between two cached bitmaps. Calls
 * must run in order: setNavbarType before setUserColor, bindMessage or resetContent, because those
 * read the children it creates without checking each one for null.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;
import welbebex.cord.util2.TimeFormatter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * A FrameLayout whose children are built lazily per bar type. A null field is a child the current
 * type never created, which is why many public setters below check for null before touching their
 * button.
 */
public class NavBar extends FrameLayout {

    /**
     * Set to true by markKeepOpen and not cleared anywhere in this class; package-private, so
     * other classes in the package can read it.
     */
    boolean keepOpen;

    /**
     * Centered in onLayout for type 0 and created invisible; nothing in this class makes it
     * visible.
     */
    private ProgressBar progressBar;

    /**
     * Selects the variant used by setNavbarType, setUserColor, bindMessage, onDraw and onLayout.
     * The default 0 means a bar that was never configured still takes the type 0 paths in drawing
     * and layout.
     */
    private int navbarType = 0;

    /**
     * While true, drawRefreshLine draws the split line and startRefreshAnimation refuses to create
     * a new animator.
     */
    boolean refreshing = false;
    /**
     * Non-null from startRefreshAnimation until stopRefreshAnimation; this null check is what
     * keeps a second start from stacking another animator.
     */
    ValueAnimator refreshAnimator;
    /**
     * Half-widths in pixels, measured from the bar's horizontal center. The drawn line runs from
     * outer to inner on each side, leaving a gap of twice the inner half-width in the middle.
     */
    float lineOuterHalfWidth;
    float lineInnerHalfWidth;

    /**
     * True after bindMessage receives a non-null message, and false again after resetContent.
     */
    private boolean hasContent = false;
    private NavBarImageView favoriteButton;

    /**
     * Tracks which favorite bitmap is showing so toggleFavorite can flip it. It is changed only by
     * setFavoriteOn and setFavoriteOff, and only when favoriteButton exists.
     */
    private boolean favoriteActive = false;

    /**
     * When true, setUserColor for type 2 leaves the title text as it is instead of setting the
     * activity label.
     */
    private boolean favoritesMode = false;

    private NavBarImageView backButton;
    private NavBarImageView plusButton;
    private NavBarImageView rightArrowButton;
    private TextView titleView;
    private TextView labelView;
    private TextView timestampView;
    private NavBarImageView threadButton;

    private NavBarImageView heartButton;

    private NavBarImageView flagButton;

    private NavBarImageView forwardButton;

    private NavBarImageView deleteButton;

    /**
     * Created by types 2, 3, 4, 5 and 7. In types 4 and 7 it is built only if backButton was also
     * missing in that same call.
     */
    private CircularProgressView pulseView;
    private NavBarImageView xButton;

    private NavBarImageView moreSettingsButton;

    /**
     * Paint for the refresh line. Its stroke is strokeWidth, and its color comes from setUserColor
     * or setRefreshLinePaintColor.
     */
    private Paint linePaint;
    /**
     * Two density-independent pixels converted to pixels in the constructor, shared by the line
     * and dot paints.
     */
    private float strokeWidth;
    private final float density;


    /**
     * Last color passed to setUserColor, starting at 0; setUserColor compares against it to detect
     * a change.
     */
    private int userColor;


    /**
     * The on bitmap is decoded in setUserColor, and the off bitmap in addFavoriteButton and
     * setFavoriteButtonIdleBitmap. setFavoriteOn and setFavoriteOff just swap between them, so no
     * decoding happens on a toggle.
     */
    private Bitmap favoriteOnBitmap;
    private Bitmap favoriteOffBitmap;
    /**
     * Cached dots image, replaced by setMoreSettingsBitmap when the user color is applied for type
     * 11.
     */
    private Bitmap moreDotsBitmap;

    /**
     * Reused buffer of two line segments, four floats each (x0, y0, x1, y1), so drawing the line
     * allocates nothing per frame.
     */
    private float[] linePoints = new float[8];

    /**
     * Kept so getBackButtonOnClickListener can hand back the listener installed on backButton.
     */
    private View.OnClickListener backClickListener;

    /**
     * Returns the pixel stroke width of the refresh line, e.g. 6 on a display whose density is
     * 3.0.
     */
    public float getRefreshStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Needs backButton, titleView and plusButton, which types 1, 5, 6 and 8 create. In send mode
     * the back button replaces the title and the plus button; outside it the title and plus come
     * back and the back button goes.
     */
    public void setSendMode(boolean send) {
        if (send) {
            backButton.setVisibility(VISIBLE);
            titleView.setVisibility(GONE);
            plusButton.setVisibility(GONE);
        } else {
            backButton.setVisibility(GONE);
            titleView.setVisibility(VISIBLE);
            plusButton.setVisibility(VISIBLE);
        }

        // Runs in both modes, so leaving send mode does not bring the right arrow back;
        // showRightArrow or hidePulseShowArrow must do that.
        hideRightArrow();
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    /**
     * Creates and styles the label but does not attach it; callers add it themselves, and on
     * tablets types 2 and 6 keep it detached. It starts invisible until bindMessage decides to
     * show it.
     */
    private void addLabelView() {
        labelView = new TextView(getContext());
        labelView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        labelView.setTextAppearance(getContext(), R.style.MediumText);
        labelView.setTypeface(null, Typeface.BOLD);
        labelView.setGravity(Gravity.CENTER);
        labelView.setVisibility(View.INVISIBLE);
        // A long label is cut with an ellipsis at the end on one line; onMeasure caps its width so
        // the cut happens before it reaches the side buttons.
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        labelView.setSingleLine();
    }

    public NavBar(Context context) {
        this(context, null);
    }

    public NavBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain to this one, so all shared setup lives here. Children other
     * than the progress bar are created later by setNavbarType.
     */
    public NavBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundColor(Color.WHITE);

        // Added first, so every child that setNavbarType adds later draws above it.
        progressBar = new ProgressBar(context);
        addView(progressBar);
        // A square three quarters of the circle unit wide, e.g. 72 by 72 pixels when the unit is
        // 96.
        progressBar.setLayoutParams(new LayoutParams(ViewDimens.getCircleUnitWidth() * 3 / 4, ViewDimens.getCircleUnitWidth() * 3/4));
        progressBar.setVisibility(INVISIBLE);

        // buttonSize gives the back button's square slot in onLayout, and half of it gives the
        // delete button's width.
        buttonSize = ViewDimens.getCircleUnitWidth();

        // The density comes from the default display's metrics and is final, so strokeWidth and
        // later sizing all use one value.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;

        linePaint =  new Paint();
        linePaint.setAntiAlias(true);
        // Two pixels per density unit, e.g. 2 * 3.0 = 6 pixels on a density-3 display.
        strokeWidth = density * 2;
        linePaint.setStrokeWidth(strokeWidth);

        // The dot paint shares the line's stroke width; setUserColor later gives it the darkened
        // text color.
        dotPaint =  new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStrokeWidth(strokeWidth);
        // Looked up by name from the application and cast. bindMessage and resetContent send it
        // notifications, so it must be available by the time those run.
        dialerPadManager = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
    }

    /**
     * Records the type and creates only the children that are still null. Calling it again, or
     * with another type, adds what is missing and does not rebuild existing views, so views left
     * from an earlier type stay attached. The order of addView calls sets the drawing order, with
     * later children on top. Types that have no case here, such as 9, add nothing.
     */
    public void setNavbarType(int type) {
        navbarType = type;
        switch (navbarType) {
            // Favorite and thread buttons, label and timestamp, all starting invisible until
            // bindMessage shows them.
            case 0:
            {
                if (favoriteButton == null) {
                    addFavoriteButton();
                }
                if (threadButton == null) {
                    addThreadButton();
                }
                if (labelView == null) {
                    addLabelView();
                    addView(labelView);
                }
                if (timestampView == null) {
                    // The timestamp uses the small style with grey text; setUserColor may later
                    // recolor it with the darkened user color.
                    timestampView = new TextView(getContext());
                    timestampView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    timestampView.setTextAppearance(getContext(), R.style.SmallText);
                    timestampView.setTextColor(getResources().getColor(R.color.top_bar_text_grey));
                    timestampView.setGravity(Gravity.CENTER);
                    timestampView.setVisibility(View.INVISIBLE);
                    addView(timestampView);
                }
            }
            break;
            // Plus, right arrow, back button and title. The right arrow and the back button start
            // hidden, and setUserColor supplies the plus and arrow images.
            case 1:
            {
                if (plusButton == null) {
                    plusButton = new NavBarImageView(getContext());
                    plusButton.setScaleType(ImageView.ScaleType.CENTER);
                    FontUtils.fillScreen(plusButton);
                    if (plusButton.getParent() == null) {
                        addView(plusButton);
                    }
                }
                if (rightArrowButton == null) {
                    rightArrowButton = new NavBarImageView(getContext());
                    rightArrowButton.setScaleType(ImageView.ScaleType.CENTER);
                    rightArrowButton.setVisibility(View.GONE);
                    FontUtils.fillScreen(rightArrowButton);
                    if (rightArrowButton.getParent() == null) {
                        addView(rightArrowButton);
                    }
                }

                if (backButton == null) {
                    backButton = new NavBarImageView(getContext());
                    Bitmap bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.arrow_back, Color.WHITE);
                    backButton.setImageBitmap(bitmap);
                    backButton.setScaleType(ImageView.ScaleType.CENTER);
                    FontUtils.fillScreen(backButton);

                    backButton.setVisibility(View.GONE);
                    addView(backButton);
                }

                if (titleView == null) {
                    titleView = new TextView(getContext());
                    if (titleView.getParent() == null) {
                        addView(titleView);
                    }
                }
            }
            break;
            // On tablets the bar turns transparent and the children are still created but mostly
            // left detached, so they exist for setUserColor and bindMessage without showing. The
            // favorite, delete and forward buttons are skipped entirely on tablets.
            case 2:
            {
                if (CordApplication.isTablet) {
                    setBackgroundColor(Color.TRANSPARENT);
                }
                if (!CordApplication.isTablet) {
                    if (favoriteButton == null) {
                        addFavoriteButton();
                    }
                    if (deleteButton == null) {
                        addDeleteButton();
                    }
                    if (forwardButton == null) {
                        addForwardButton();
                    }
                }

                if (labelView == null) {
                    addLabelView();
                    if(!CordApplication.isTablet) {
                        addView(labelView);
                    }
                }
                if (timestampView == null) {
                    timestampView = new TextView(getContext());
                    timestampView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    timestampView.setTextAppearance(getContext(), R.style.SmallText);
                    timestampView.setTextColor(getResources().getColor(R.color.top_bar_text_grey));
                    timestampView.setGravity(Gravity.CENTER);
                    timestampView.setVisibility(View.INVISIBLE);
                    if(!CordApplication.isTablet) {
                        addView(timestampView);
                    }
                }

                if (titleView == null) {
                    titleView = new TextView(getContext());
                    if (titleView.getParent() == null && !CordApplication.isTablet) {
                        addView(titleView);
                    }
                }

                // rect stays empty unless the back button is created in this call; in that case it
                // takes the arrow bitmap's size and is handed to the pulse view below.
                Rect rect = new Rect();
                if (backButton == null) {
                    backButton = new NavBarImageView(getContext());
                    // Phones tint the back arrow white; tablets use the grey top-bar text color.
                    int arrowColor = getResources().getColor(R.color.top_bar_text_grey);
                    if (!CordApplication.isTablet)
                        arrowColor = Color.WHITE;
                    Bitmap bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.arrow_back, arrowColor);
                    backButton.setImageBitmap(bitmap);
                    rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    backButton.setScaleType(ImageView.ScaleType.CENTER);
                    FontUtils.fillScreen(backButton);
                    if(!CordApplication.isTablet) {
                        addView(backButton);
                    }
                }

                // On tablets the pulse view is built but not attached, matching the other detached
                // children of this type.
                if (pulseView == null) {

                    pulseView = new CircularProgressView(getContext(), rect, true);
                    pulseView.setVisibility(View.INVISIBLE);
                    if(!CordApplication.isTablet) {

                        addView(pulseView);
                    }
                }
            }
            break;
            // Only a pulse view, given a square whose side is the larger dimension of the
            // back-arrow bitmap, e.g. a 40 by 32 bitmap gives a 40 by 40 rect. The bitmap is
            // decoded here only to read its size.
            case 3:
            {
                Bitmap bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.arrow_back, Color.WHITE);
                Rect rect = new Rect(0, 0, Math.max(bitmap.getWidth(), bitmap.getHeight()), Math.max(bitmap.getWidth(), bitmap.getHeight()));

                if (pulseView == null) {

                    pulseView = new CircularProgressView(getContext(), rect, true);
                    pulseView.setVisibility(View.INVISIBLE);

                    addView(pulseView);
                }
            }
            break;
            // Title, back button and pulse. The pulse view is built only when the back button was
            // built in the same call, because it reuses the back arrow's square rect.
            case 4:
            {
                if (titleView == null) {
                    titleView = new TextView(getContext());
                    if (titleView.getParent() == null) {
                        addView(titleView);
                    }
                }

                if (backButton == null) {
                    backButton = new NavBarImageView(getContext());
                    Bitmap bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.arrow_back, Color.WHITE);
                    backButton.setImageBitmap(bitmap);
                    Rect rect = new Rect(0, 0, Math.max(bitmap.getWidth(), bitmap.getHeight()), Math.max(bitmap.getWidth(), bitmap.getHeight()));
                    backButton.setScaleType(ImageView.ScaleType.CENTER);
                    FontUtils.fillScreen(backButton);
                    addView(backButton);

                    if (pulseView == null) {

                        pulseView = new CircularProgressView(getContext(), rect, true);
                        pulseView.setVisibility(View.INVISIBLE);

                        addView(pulseView);
                    }
                }

                // titleView is non-null by this point, created above if needed; the text is set on
                // every call for this type, not only the first.
                titleView.setText(getResources().getString(R.string.sett_label_more_settings));
            }
            break;
            // Back, plus, right arrow, pulse and title. The pulse view gets an empty rect, and on
            // tablets the back button is created but left detached.
            case 5:
            {
                if (backButton == null) {
                    backButton = new NavBarImageView(getContext());
                    int arrowColor = getResources().getColor(R.color.top_bar_text_grey);
                    if (!CordApplication.isTablet)
                        arrowColor = Color.WHITE;
                    Bitmap bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.arrow_back, arrowColor);
                    backButton.setImageBitmap(bitmap);
                    backButton.setScaleType(ImageView.ScaleType.CENTER);
                    FontUtils.fillScreen(backButton);
                    if(!CordApplication.isTablet) {
                        addView(backButton);
                    }
                }

                if (plusButton == null) {
                    plusButton = new NavBarImageView(getContext());
                    plusButton.setScaleType(ImageView.ScaleType.CENTER);
                    FontUtils.fillScreen(plusButton);
                    if (plusButton.getParent() == null) {
                        addView(plusButton);
                    }
                }
                if (rightArrowButton == null) {
                    rightArrowButton = new NavBarImageView(getContext());
                    rightArrowButton.setScaleType(ImageView.ScaleType.CENTER);
                    rightArrowButton.setVisibility(View.GONE);
                    FontUtils.fillScreen(rightArrowButton);
                    if (rightArrowButton.getParent() == null) {
                        addView(rightArrowButton);
                    }
                }

                Rect rect = new Rect();
                if (pulseView == null) {
                    pulseView = new CircularProgressView(getContext(), rect, true);
                    pulseView.setVisibility(View.INVISIBLE);

                    addView(pulseView);
                }

                // If the title is still null here it is added last, so it draws above the buttons
                // added before it.
                if (titleView == null) {
                    titleView = new TextView(getContext());
                    if (titleView.getParent() == null) {
                        addView(titleView);
                    }
                }
            }
            break;
            // Title, back, favorite, delete, forward and a plus button showing a white bubble,
            // then label and timestamp; the label and timestamp stay detached on tablets.
            case 6:
            {
                if (titleView == null) {
                    titleView = new TextView(getContext());
                    if (titleView.getParent() == null) {
                        addView(titleView);
                    }
                }

                if (backButton == null) {
                    backButton = new NavBarImageView(getContext());
                    Bitmap bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.arrow_back, Color.WHITE);
                    backButton.setImageBitmap(bitmap);
                    backButton.setScaleType(ImageView.ScaleType.CENTER);
                    FontUtils.fillScreen(backButton);
                    addView(backButton);
                }

                if (favoriteButton == null) {
                    addFavoriteButton();
                }
                if (deleteButton == null) {
                    addDeleteButton();
                }
                if (forwardButton == null) {
                    addForwardButton();
                }

                if (plusButton == null) {
                    plusButton = new NavBarImageView(getContext());
                    plusButton.setScaleType(ImageView.ScaleType.CENTER);
                    FontUtils.fillScreen(plusButton);
                    Bitmap bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.bubble, Color.WHITE);
                    plusButton.setImageBitmap(bitmap);
                    if (plusButton.getParent() == null) {
                        addView(plusButton);
                    }
                }

                if (labelView == null) {
                    addLabelView();
                    if(!CordApplication.isTablet) {
                        addView(labelView);
                    }
                }

                if (timestampView == null) {
                    timestampView = new TextView(getContext());
                    timestampView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    timestampView.setTextAppearance(getContext(), R.style.SmallText);
                    timestampView.setTextColor(getResources().getColor(R.color.top_bar_text_grey));
                    timestampView.setGravity(Gravity.CENTER);
                    timestampView.setVisibility(View.INVISIBLE);
                    if(!CordApplication.isTablet) {
                        addView(timestampView);
                    }
                }
            }
                break;
            // Hidden right arrow, title, back button and a pulse sized like type 4. setUserColor
            // for type 7 calls pulseView.setCenterColor, which needs the pulse built here.
            case 7:
            {
                if (rightArrowButton == null) {
                    rightArrowButton = new NavBarImageView(getContext());
                    rightArrowButton.setScaleType(ImageView.ScaleType.CENTER);
                    rightArrowButton.setVisibility(View.GONE);
                    FontUtils.fillScreen(rightArrowButton);
                    if (rightArrowButton.getParent() == null) {
                        addView(rightArrowButton);
                    }
                }

                if (titleView == null) {
                    titleView = new TextView(getContext());
                    if (titleView.getParent() == null) {
                        addView(titleView);
                    }
                }

                if (backButton == null) {
                    backButton = new NavBarImageView(getContext());
                    Bitmap bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.arrow_back, Color.WHITE);
                    backButton.setImageBitmap(bitmap);
                    Rect rect = new Rect(0, 0, Math.max(bitmap.getWidth(), bitmap.getHeight()), Math.max(bitmap.getWidth(), bitmap.getHeight()));
                    backButton.setScaleType(ImageView.ScaleType.CENTER);
                    FontUtils.fillScreen(backButton);
                    addView(backButton);

                    if (pulseView == null) {
                        pulseView = new CircularProgressView(getContext(), rect, true);
                        pulseView.setVisibility(View.INVISIBLE);

                        addView(pulseView);
                    }
                }
            }
            break;
            // Title, favorite, delete, forward, flag and back buttons, the label, a plus button
            // showing a white info icon, and a timestamp.
            case 8:
            {
                if (titleView == null) {
                    titleView = new TextView(getContext());
                    if (titleView.getParent() == null) {
                        addView(titleView);
                    }
                }

                if (favoriteButton == null) {
                    addFavoriteButton();
                }

                if (deleteButton == null) {
                    addDeleteButton();
                }

                if (forwardButton == null) {
                    addForwardButton();
                }
                if (flagButton == null) {
                    addFlagButton();
                }

                if (backButton == null) {
                    backButton = new NavBarImageView(getContext());
                    Bitmap bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.arrow_back, Color.WHITE);
                    backButton.setImageBitmap(bitmap);
                    backButton.setScaleType(ImageView.ScaleType.CENTER);
                    FontUtils.fillScreen(backButton);
                    addView(backButton);
                }

                if (labelView == null) {
                    addLabelView();
                    addView(labelView);
                }

                if (plusButton == null) {
                    plusButton = new NavBarImageView(getContext());
                    plusButton.setScaleType(ImageView.ScaleType.CENTER);
                    // Half a circle unit wide and as tall as the bar, e.g. 48 pixels wide for a 96
                    // unit; onLayout for type 8 places it by its measured size.
                    ViewGroup.LayoutParams fillParams = new LayoutParams(ViewDimens.getCircleUnitWidth() / 2, ViewGroup.LayoutParams.MATCH_PARENT);
                    plusButton.setLayoutParams(fillParams);
                    Bitmap bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.info, Color.WHITE);
                    plusButton.setImageBitmap(bitmap);
                    if (plusButton.getParent() == null) {
                        addView(plusButton);
                    }
                }

                if (timestampView == null) {
                    timestampView = new TextView(getContext());
                    timestampView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    timestampView.setTextAppearance(getContext(), R.style.SmallText);
                    timestampView.setTextColor(getResources().getColor(R.color.top_bar_text_grey));
                    timestampView.setGravity(Gravity.CENTER);
                    timestampView.setVisibility(View.INVISIBLE);
                    addView(timestampView);
                }
            }
            break;
            // Back, heart, favorite, thread and forward buttons, then label, timestamp and title.
            case 10:
            {
                if (backButton == null) {
                    backButton = new NavBarImageView(getContext());
                    Bitmap bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.arrow_back, Color.WHITE);
                    backButton.setImageBitmap(bitmap);
                    backButton.setScaleType(ImageView.ScaleType.CENTER);
                    FontUtils.fillScreen(backButton);
                    addView(backButton);
                }

                // addHeartButton leaves the heart invisible; only a heart created here is switched
                // to visible, and an existing one keeps its current state.
                if (heartButton == null) {
                    addHeartButton();
                    heartButton.setVisibility(View.VISIBLE);
                }

                if (favoriteButton == null) {
                    addFavoriteButton();
                }
                if (threadButton == null) {
                    addThreadButton();
                }
                if (forwardButton == null) {
                    addForwardButton();
                }

                if (labelView == null) {
                    addLabelView();
                    addView(labelView);
                }

                if (timestampView == null) {
                    timestampView = new TextView(getContext());
                    timestampView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    timestampView.setTextAppearance(getContext(), R.style.SmallText);
                    timestampView.setTextColor(getResources().getColor(R.color.top_bar_text_grey));
                    timestampView.setGravity(Gravity.CENTER);
                    timestampView.setVisibility(View.INVISIBLE);
                    addView(timestampView);
                }

                if (titleView == null) {
                    titleView = new TextView(getContext());
                    addView(titleView);
                }
            }
            break;

            // Favorite, label, timestamp, the more-settings button and the x button that
            // toggleMoreSettings swaps with it; this type has no title or back button.
            case 11:
            {
                if (favoriteButton == null) {
                    addFavoriteButton();
                }
                if (labelView == null) {
                    addLabelView();
                    addView(labelView);
                }

                if (timestampView == null) {
                    timestampView = new TextView(getContext());
                    timestampView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    timestampView.setTextAppearance(getContext(), R.style.SmallText);
                    timestampView.setTextColor(getResources().getColor(R.color.top_bar_text_grey));
                    timestampView.setGravity(Gravity.CENTER);
                    timestampView.setVisibility(View.INVISIBLE);
                    addView(timestampView);
                }

                if (moreSettingsButton == null) {
                    addMoreSettingsButton();
                }

                if (xButton == null) {
                    addXButton();
                }
            }
            break;
            // A title styled white and set to the friend requests label, plus a back button tinted
            // like type 5.
            case 12:
            {
                if (titleView == null) {
                    titleView = new TextView(getContext());
                    addView(titleView);
                }

                // applyTitleStyle dereferences titleView, so it must run after the creation just
                // above.
                applyTitleStyle();

                titleView.setText(R.string.label_friend_requests);

                if (backButton == null) {
                    backButton = new NavBarImageView(getContext());
                    int arrowColor = getResources().getColor(R.color.top_bar_text_grey);
                    if (!CordApplication.isTablet)
                        arrowColor = Color.WHITE;
                    Bitmap bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.arrow_back, arrowColor);
                    backButton.setImageBitmap(bitmap);
                    backButton.setScaleType(ImageView.ScaleType.CENTER);
                    FontUtils.fillScreen(backButton);
                    if(!CordApplication.isTablet) {
                        addView(backButton);
                    }
                }
            }
            break;
        }
    }

    /**
     * Starts visible with grey dots, sized half a circle unit wide by one unit tall, e.g. 48 by 96
     * for a 96 unit. These params are set after FontUtils.fillScreen runs, so they take precedence
     * over any params it set.
     */
    private void addMoreSettingsButton() {
        if (moreSettingsButton == null) {
            moreSettingsButton = new NavBarImageView(getContext());
            int color = getResources().getColor(R.color.top_bar_text_grey);
            moreDotsBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.more_dots, color);
            moreSettingsButton.setImageBitmap(moreDotsBitmap);
            moreSettingsButton.setScaleType(ImageView.ScaleType.CENTER);
            moreSettingsButton.setVisibility(VISIBLE);
            FontUtils.fillScreen(moreSettingsButton);
            ViewGroup.LayoutParams fillParams = new RelativeLayout.LayoutParams(ViewDimens.getCircleUnitWidth() / 2, ViewDimens.getCircleUnitWidth());
            moreSettingsButton.setLayoutParams(fillParams);

            addView(moreSettingsButton);
        }
    }
    /**
     * Re-decodes the given drawable with the tint and replaces both the cached bitmap and the
     * shown image; moreSettingsButton must already exist.
     */
    private void setMoreSettingsBitmap(int buttonColor, int resId) {
        moreDotsBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), resId, buttonColor);
        moreSettingsButton.setImageBitmap(moreDotsBitmap);
    }

    /**
     * A white x that starts gone; toggleMoreSettings shows it in place of the more-settings
     * button.
     */
    private void addXButton() {
        if (xButton == null) {
            xButton = new NavBarImageView(getContext());
            Bitmap bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.x, Color.WHITE);
            xButton.setImageBitmap(bitmap);
            xButton.setScaleType(ImageView.ScaleType.CENTER);
            xButton.setVisibility(View.GONE);
            FontUtils.fillScreen(xButton);

            addView(xButton);
        }
    }

    /**
     * Needs both buttons, which only type 11 creates. Exactly one of the pair is visible
     * afterwards: a visible more-settings button is swapped for the x, and in any other state the
     * more-settings button is shown and the x is hidden.
     */
    public void toggleMoreSettings() {
        boolean showX = moreSettingsButton.getVisibility() == VISIBLE;

        if (showX) {
            moreSettingsButton.setVisibility(View.GONE);
            xButton.setVisibility(View.VISIBLE);

        } else {
            moreSettingsButton.setVisibility(View.VISIBLE);
            xButton.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the off image in the given tint and shows it. This replaces whatever favorite image
     * was showing without changing favoriteActive.
     */
    private void setFavoriteButtonIdleBitmap(int buttonColor) {
        favoriteOffBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.big_heart, buttonColor);
        favoriteButton.setImageBitmap(favoriteOffBitmap);
    }

    /**
     * Starts invisible with the grey off image; bindMessage makes it visible and picks on or off
     * from the message's read flag.
     */
    private void addFavoriteButton() {
        if (favoriteButton == null) {
            favoriteButton = new NavBarImageView(getContext());
            int color = getResources().getColor(R.color.top_bar_text_grey);
            favoriteOffBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.big_heart, color);
            favoriteButton.setImageBitmap(favoriteOffBitmap);
            favoriteButton.setScaleType(ImageView.ScaleType.CENTER);
            favoriteButton.setVisibility(View.INVISIBLE);
            FontUtils.fillScreen(favoriteButton);

            addView(favoriteButton);
        }
    }

    /**
     * A white heart, separate from the favorite button; bindMessage hides it on phones and
     * resetContent shows it again.
     */
    private void addHeartButton() {
        if (heartButton == null) {
            heartButton = new NavBarImageView(getContext());
            Bitmap bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.big_heart, Color.WHITE);
            heartButton.setImageBitmap(bitmap);
            heartButton.setScaleType(ImageView.ScaleType.CENTER);
            heartButton.setVisibility(View.INVISIBLE);
            FontUtils.fillScreen(heartButton);

            addView(heartButton);
        }
    }


    /**
     * A white bubble that starts invisible; bindMessage shows or hides it depending on the type
     * and on whether the message is the user's own.
     */
    private void addThreadButton() {
        if (threadButton == null) {
            threadButton = new NavBarImageView(getContext());
            Bitmap bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.bubble, Color.WHITE);
            threadButton.setImageBitmap(bitmap);
            threadButton.setScaleType(ImageView.ScaleType.CENTER);
            threadButton.setVisibility(View.INVISIBLE);
            FontUtils.fillScreen(threadButton);

            addView(threadButton);
        }
    }

    private void setThreadButtonIdleBitmap(int buttonColor) {
        Bitmap bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.bubble, Color.WHITE);
        threadButton.setImageBitmap(bitmap);
    }

    /**
     * Tints the flag icon; flagButton must exist, and only type 8 creates it.
     */
    private void setFlagButtonIdleBitmap(int buttonColor) {
        Bitmap bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.flag_icon, buttonColor);
        flagButton.setImageBitmap(bitmap);
    }

    /**
     * A grey flag, invisible until bindMessage for type 8 shows it for messages that are not the
     * user's own.
     */
    private void addFlagButton() {
        if (flagButton == null) {
            flagButton = new NavBarImageView(getContext());
            int color = getResources().getColor(R.color.top_bar_text_grey);
            Bitmap bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.flag_icon, color);
            flagButton.setImageBitmap(bitmap);
            flagButton.setScaleType(ImageView.ScaleType.CENTER);
            flagButton.setVisibility(View.INVISIBLE);
            FontUtils.fillScreen(flagButton);

            addView(flagButton);
        }
    }

    private void setDeleteButtonIdleBitmap(int buttonColor) {
        Bitmap bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.delete, buttonColor);
        deleteButton.setImageBitmap(bitmap);
    }

    /**
     * A grey delete icon, half a button wide and the bar's full height. Like the forward button,
     * it gets explicit layout params instead of FontUtils.fillScreen.
     */
    private void addDeleteButton() {
        if (deleteButton == null) {
            deleteButton = new NavBarImageView(getContext());
            int color = getResources().getColor(R.color.top_bar_text_grey);
            Bitmap bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.delete, color);
            deleteButton.setImageBitmap(bitmap);
            deleteButton.setScaleType(ImageView.ScaleType.CENTER);
            deleteButton.setVisibility(View.INVISIBLE);

            ViewGroup.LayoutParams fillParams = new LayoutParams(buttonSize / 2, ViewGroup.LayoutParams.MATCH_PARENT);
            deleteButton.setLayoutParams(fillParams);
            addView(deleteButton);
        }
    }

    /**
     * A grey forward arrow, half a circle unit wide and full height, starting invisible;
     * setForwardButtonIdleBitmap later changes its height to one unit.
     */
    private void addForwardButton() {
        if (forwardButton == null) {
            forwardButton = new NavBarImageView(getContext());
            int color = getResources().getColor(R.color.top_bar_text_grey);

            Bitmap bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.forward, color);
            forwardButton.setImageBitmap(bitmap);
            ViewGroup.LayoutParams params = new LayoutParams(ViewDimens.getCircleUnitWidth() / 2, ViewGroup.LayoutParams.MATCH_PARENT);
            forwardButton.setLayoutParams(params);
            forwardButton.setScaleType(ImageView.ScaleType.CENTER);
            forwardButton.setVisibility(View.INVISIBLE);

            addView(forwardButton);
        }
    }

    /**
     * Besides retinting, this swaps the layout params to half a unit by one unit, e.g. 48 by 96,
     * and setting new params requests another layout pass.
     */
    private void setForwardButtonIdleBitmap(int buttonColor) {
        Bitmap bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.forward, buttonColor);
        forwardButton.setImageBitmap(bitmap);
        ViewGroup.LayoutParams params = new LayoutParams(ViewDimens.getCircleUnitWidth() / 2, ViewDimens.getCircleUnitWidth());
        forwardButton.setLayoutParams(params);
    }

    /**
     * Sets the refresh-line, dot, background, icon and title colors for the current type from one
     * user color. It needs setNavbarType first, because types 1, 2, 5 and 7 use children without
     * null checks. textColor, derived with BitmapUtils.darkenColor, is the idle tint for the grey
     * buttons and the timestamp color. The favorite-on heart is white, except on tablets of type
     * 2, where it takes the user color.
     */
    public void setUserColor(int userColor) {
        // white on phones, the user color on tablets
        int iconColor = Color.WHITE;
        // Compared before the field is overwritten. Because the field starts at 0, the first call
        // with any non-zero color counts as a change. Only type 5 uses the result.
        boolean colorChanged = userColor != this.userColor;
        this.userColor = userColor;

        // Phones draw a white refresh line; tablets draw it in the user color, and type 6
        // overrides this below.
        if (!CordApplication.isTablet)
            linePaint.setColor(Color.WHITE);
        else
            linePaint.setColor(this.userColor);

        int bgColor = this.userColor;
        // buttonColor holds the same darkened value as textColor; the two names are used for icons
        // and text respectively.
        int textColor = BitmapUtils.darkenColor(this.userColor);
        int buttonColor = textColor;
        dotPaint.setColor(textColor);

        switch (navbarType) {
            case 0: {
                if (!CordApplication.isTablet) {
                    bgColor = this.userColor;
                    if (favoriteButton != null) {
                        setFavoriteButtonIdleBitmap(buttonColor);
                    }
                    if (timestampView != null) {
                        timestampView.setTextColor(textColor);
                    }
                } else {
                    bgColor = Color.WHITE;
                }

                setBackgroundColor(bgColor);

                // Decoded here rather than when the button is built, so setFavoriteOn has no image
                // to show until this has run for a type that decodes it.
                favoriteOnBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.big_heart, Color.WHITE);
            }
            break;
            // Phones get a colored background with white plus and arrow icons; tablets invert
            // that, with a white background and icons in the user color.
            case 1:
            {
                if (!CordApplication.isTablet) {
                    bgColor = this.userColor;
                } else {
                    bgColor = Color.WHITE;
                    iconColor = this.userColor;
                }

                setBackgroundColor(bgColor);

                Bitmap bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.plus, iconColor);
                plusButton.setImageBitmap(bitmap);

                bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.arrow_forward, iconColor);
                rightArrowButton.setImageBitmap(bitmap);
            }
            break;

            case 2:
            {
                if (!CordApplication.isTablet) {
                    bgColor = this.userColor;
                    setFavoriteButtonIdleBitmap(buttonColor);
                    setDeleteButtonIdleBitmap(buttonColor);
                    setForwardButtonIdleBitmap(buttonColor);
                    timestampView.setTextColor(textColor);
                } else {
                    bgColor = Color.WHITE;
                    iconColor = this.userColor;
                }

                // On phones iconColor is still white; on tablets it is the user color, so there
                // the on heart and the title take the user color.
                favoriteOnBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.big_heart, iconColor);
                // Unlike applyTitleStyle, which fixes the color to white, this path colors the
                // title with iconColor.
                FontUtils.wrapContent(titleView);
                titleView.setTextAppearance(getContext(), R.style.MediumText);


                titleView.setTextColor(iconColor);
                setBackgroundColor(bgColor);
                FontUtils.applyTypeface(titleView);
                // In favorites mode the title text set by the caller is kept.
                if (!favoritesMode) {
                    titleView.setText(getResources().getText(R.string.label_activity));
                }
            }
            break;
            case 3:
            {
                if (!CordApplication.isTablet)
                    bgColor = this.userColor;
                else
                    bgColor = Color.WHITE;


                setBackgroundColor(bgColor);
            }
            break;
            case 4:
            {
                applyTitleStyle();
                if (!CordApplication.isTablet)
                    bgColor = this.userColor;
                else
                    bgColor = Color.WHITE;


                setBackgroundColor(bgColor);
            }
            break;
            case 5:
            {
                // A colored background on phones and tablets alike, with a white forward arrow.
                bgColor = this.userColor;

                Bitmap bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.arrow_forward, Color.WHITE);
                rightArrowButton.setImageBitmap(bitmap);

                applyTitleStyle();

                setBackgroundColor(bgColor);
                // Attaches the title only if it is still detached; a title created by
                // setNavbarType for type 5 is already attached.
                if (titleView.getParent() == null) {
                    addView(titleView);
                }
                // The pulse is recolored only when the user color actually changed, so repeated
                // calls with the same color skip it.
                if (pulseView != null && colorChanged) {
                    pulseView.setUserColor(Color.WHITE);
                    pulseView.setCenterColor(this.userColor);
                }
            }
            break;
            case 6:
            {
                applyTitleStyle();

                // Overrides the tablet choice made above, so type 6 draws a white line on both
                // phones and tablets.
                linePaint.setColor(Color.WHITE);
                if (favoriteButton != null) {
                    setFavoriteButtonIdleBitmap(buttonColor);
                }
                if (deleteButton != null) {
                    setDeleteButtonIdleBitmap(buttonColor);
                }
                if (forwardButton != null) {
                    setForwardButtonIdleBitmap(buttonColor);
                }
                favoriteOnBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.big_heart, Color.WHITE);

                bgColor = this.userColor;
                if (timestampView != null) {
                    timestampView.setTextColor(textColor);
                }
                setBackgroundColor(bgColor);

            }
            break;
            case 7:
            {
                applyTitleStyle();

                bgColor = this.userColor;
                setBackgroundColor(bgColor);

                Bitmap bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.arrow_forward, Color.WHITE);
                rightArrowButton.setImageBitmap(bitmap);

                // No null check here: pulseView exists only if setNavbarType(7) created the back
                // button in the same call.
                pulseView.setCenterColor(this.userColor);
            }
                break;
            // Only the background changes; the title was styled when the type was set.
            case 12:
                bgColor = this.userColor;
                setBackgroundColor(bgColor);
                break;

            case 8:
            {
                if (!CordApplication.isTablet)
                    bgColor = this.userColor;
                else
                    bgColor = Color.WHITE;


                if (favoriteButton != null) {
                    setFavoriteButtonIdleBitmap(buttonColor);
                }
                if (deleteButton != null) {
                    setDeleteButtonIdleBitmap(buttonColor);
                }
                if (flagButton != null) {
                    setFlagButtonIdleBitmap(buttonColor);
                }
                if (forwardButton != null) {
                    setForwardButtonIdleBitmap(buttonColor);
                }
                favoriteOnBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.big_heart, Color.WHITE);
                setBackgroundColor(bgColor);
                applyTitleStyle();

                if (timestampView != null) {
                    timestampView.setTextColor(textColor);
                }
            }
            break;
            case 9:
            {
                if (!CordApplication.isTablet)
                    bgColor = this.userColor;
                else
                    bgColor = Color.WHITE;
                setBackgroundColor(bgColor);
            }
            break;
            case 10: {
                if (!CordApplication.isTablet) {
                    bgColor = this.userColor;

                    if (favoriteButton != null) {
                        setFavoriteButtonIdleBitmap(buttonColor);
                    }
                    if (forwardButton != null) {
                        setForwardButtonIdleBitmap(buttonColor);
                    }
                    if (timestampView != null) {
                        timestampView.setTextColor(textColor);
                    }
                } else {
                    bgColor = Color.WHITE;
                }
                setBackgroundColor(bgColor);

                favoriteOnBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.big_heart, Color.WHITE);
            }
            break;
            // On tablets nothing is recolored except the on heart, and this type sets no
            // background in either case.
            case 11: {
                if (!CordApplication.isTablet) {
                    bgColor = this.userColor;

                    if (favoriteButton != null) {
                        setFavoriteButtonIdleBitmap(buttonColor);
                    }
                    if (moreSettingsButton != null) {
                        setMoreSettingsBitmap(buttonColor, R.drawable.more_dots);
                    }

                    if (timestampView != null) {
                        timestampView.setTextColor(textColor);
                    }
                }
                favoriteOnBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.big_heart, Color.WHITE);
            }
            break;
        }
    }

    /**
     * Wraps the title to its content and gives it the medium style, white text and the app
     * typeface; titleView must exist. The color is set after setTextAppearance because a text
     * appearance can carry its own color.
     */
    public void applyTitleStyle() {
        titleView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.setTextAppearance(getContext(), R.style.MediumText);
        titleView.setTextColor(Color.WHITE);
        FontUtils.applyTypeface(titleView);
    }

    /**
     * Shows one message in the bar, or only a label when syncMessage is null. It sets the label,
     * builds a timestamp line from the folder field and, on phones, picks button visibility per
     * type; on tablets outside type 11 it hands the same data to dialerPadManager. userData is
     * read when the preview is non-empty, or on tablets outside type 11. labelView must exist for
     * a non-null message, so only types 0, 2, 6, 8, 10 and 11 can take one.
     */
    public void bindMessage(SyncMessage syncMessage, UserData userData, String labelText) {
        String dateString = null;
        if (syncMessage != null) {
            hasContent = true;
            // Type 11 never treats the message as the user's own. Otherwise, a message counts as
            // "mine" when its preview is empty (a sender of "me") or equals the user's cord key.
            boolean mine = navbarType == 11 ? false : TextUtils.isEmpty(syncMessage.getPreview()) || syncMessage.getPreview().equals(userData.getCordKey());
            FontUtils.applyTypeface(labelView);
            labelView.setTextColor(Color.WHITE);

            // The user's own messages with no MIME type show the settings label in place of
            // labelText.
            if (mine && syncMessage.getMimeType() == null) {
                labelView.setText(getResources().getString(R.string.label_settings));
            }
            else
                labelView.setText(labelText);


            // Parses folder as a UTC timestamp with milliseconds and a literal Z suffix; a new
            // formatter is built on each call.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The thread's display name, falling back to its username when the display name is
            // empty; it stays null when there is no thread.
            String handle = null;
            if (syncMessage.getThread() != null) {
                if (!TextUtils.isEmpty(syncMessage.getThread().getDisplayName()))
                    handle = syncMessage.getThread().getDisplayName();
                else
                    handle = syncMessage.getThread().getUsername();
            }
            if (!TextUtils.isEmpty(syncMessage.getFolder())) {
                try {
                    // A parse failure lands in the catch below and leaves dateString null.
                    Date d = sdf.parse(syncMessage.getFolder());

                    // The absolute short date and time in the device locale, kept when no relative
                    // time is produced.
                    dateString = DateFormat.getDateTimeInstance(
                            DateFormat.SHORT, DateFormat.SHORT).format(d);

                    // The message's age in milliseconds; a folder time in the future makes it
                    // negative.
                    long millis = System.currentTimeMillis() - d.getTime();
                    String relativeTime = TimeFormatter.formatRelativeTime(millis, getResources());
                    // fall back to the absolute date when no relative time is available
                    if (!TextUtils.isEmpty(relativeTime)) {
                        dateString = relativeTime;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // A share link is checked first, so the line then names the link as the source
                // even when a handle is present.
                if (!TextUtils.isEmpty(syncMessage.getShareLink())) {
                    dateString = String.format(getResources().getString(R.string.x_ago_from_y), dateString,
                            String.format(getResources().getString(R.string.from_x), syncMessage.getShareLink()));
                } else if (!TextUtils.isEmpty(syncMessage.getMimeType()) && !TextUtils.isEmpty(handle) && !TextUtils.isEmpty(dateString)) {
                    dateString = String.format(getResources().getString(R.string.x_ago_from_y), dateString,
                            String.format(getResources().getString(R.string.from_x), mine ? getResources().getString(R.string.label_me) : handle));
                } else if (TextUtils.isEmpty(dateString)) {
                    dateString = null;
                }

                // Phones set the text only when there is some; if nothing was built, the timestamp
                // keeps its earlier text.
                if (!CordApplication.isTablet && !TextUtils.isEmpty(dateString)) {
                    timestampView.setText(dateString);
                }
            } else {
                // With no folder value the timestamp is cleared on phones and tablets alike, so
                // timestampView must exist.
                timestampView.setText("");
            }

            // On phones the title and heart hide, the favorite button shows its on or off image,
            // and the switch below sets the action buttons for the type.
            if(!CordApplication.isTablet) {
                if (titleView != null) {
                    titleView.setVisibility(INVISIBLE);

                }
                if (heartButton != null) {
                    heartButton.setVisibility(INVISIBLE);
                }
                // Read messages show the on image, which setUserColor must already have decoded.
                if (syncMessage.isRead()) {
                    setFavoriteOn();
                } else {
                    setFavoriteOff();
                }

                favoriteButton.setVisibility(VISIBLE);

                // In types 6, 8 and 10, own messages get the forward button, and other messages
                // get the thread button (types 6 and 10) or the flag (type 8). Type 0 shows the
                // thread button for every message and the forward button only for own ones.
                switch (navbarType) {
                    case 0: {
                        if (threadButton != null) {
                            threadButton.setVisibility(View.VISIBLE);
                        }
                        if (mine) {
                            if (forwardButton != null) {
                                forwardButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (forwardButton != null) {
                                forwardButton.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                    case 6: {
                        if (deleteButton != null) {
                            deleteButton.setVisibility(View.VISIBLE);
                        }
                        if (mine) {
                            if (threadButton != null) {
                                threadButton.setVisibility(View.GONE);
                            }
                            if (forwardButton != null) {
                                forwardButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (threadButton != null) {
                                threadButton.setVisibility(View.VISIBLE);
                            }
                            if (forwardButton != null) {
                                forwardButton.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                    // No null checks are needed because setNavbarType(8) creates the delete,
                    // forward and flag buttons.
                    case 8: {
                        if (mine) {
                            deleteButton.setVisibility(View.VISIBLE);
                            forwardButton.setVisibility(View.VISIBLE);
                            flagButton.setVisibility(View.GONE);
                        } else {
                            deleteButton.setVisibility(View.GONE);
                            forwardButton.setVisibility(View.GONE);
                            flagButton.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                    case 10: {
                        if (mine) {
                            if (threadButton != null) {
                                threadButton.setVisibility(View.GONE);
                            }
                            if (forwardButton != null) {
                                forwardButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (threadButton != null) {
                                threadButton.setVisibility(View.VISIBLE);
                            }
                            if (forwardButton != null) {
                                forwardButton.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                    case 11: {
                        if (favoriteButton != null) {
                            favoriteButton.setVisibility(View.VISIBLE);
                        }
                        if (moreSettingsButton != null) {
                            moreSettingsButton.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }

                // Both views must exist, so on a phone a message can only be bound to a type that
                // creates the label and the timestamp.
                labelView.setVisibility(VISIBLE);
                timestampView.setVisibility(VISIBLE);

                invalidate();
            }
            // Type 11 is left out on tablets, just as it is left out of notifyStarted below.
            if (CordApplication.isTablet && navbarType != 11) {
                dialerPadManager.notifyCallInfoUpdated(dateString, labelText, userData.getProfileUrl(), handle, syncMessage.isRead(), mine, navbarType);

            }
        } else {
            // Without a message, phones hide the title and show only labelText in white; tablets
            // change no views here.
            if(!CordApplication.isTablet) {
                if (titleView != null) {
                    titleView.setVisibility(INVISIBLE);
                }

                labelView.setTextColor(Color.WHITE);
                labelView.setText(labelText);

                labelView.setVisibility(VISIBLE);
            }
        }

        // Runs for null and non-null messages, on phones and tablets alike.
        if (navbarType != 11) {
            dialerPadManager.notifyStarted();
        }
    }

    /**
     * Caps the label so it leaves one circle unit free on each side, e.g. 1080 - 2 * 96 = 888
     * pixels. It uses getWidth(), which is the size from the previous layout, so before the first
     * layout the width is 0 and the cap is negative.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (labelView != null) {
            int maxWidth = getWidth() - ViewDimens.getCircleUnitWidth() * 2;
            labelView.setMaxWidth(maxWidth);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The arrow and the pulse share the right end of the bar, so showing the pulse hides the
     * arrow.
     */
    public void showPulse() {
        if (rightArrowButton != null) {
            rightArrowButton.setVisibility(View.GONE);
        }
        if (pulseView != null) {
            pulseView.setVisibility(View.VISIBLE);
            pulseView.startAnimation();
        }
    }

    /**
     * Stops the animation before hiding the pulse, then shows the arrow in its place.
     */
    public void hidePulseShowArrow() {
        if (pulseView != null) {
            pulseView.stopAnimation();
            pulseView.setVisibility(View.GONE);
        }
        if (rightArrowButton != null) {
            rightArrowButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The same stop-and-hide for the pulse, but this leaves the right end of the bar empty.
     */
    public void hidePulseAndArrow() {
        if (pulseView != null) {
            pulseView.stopAnimation();
            pulseView.setVisibility(View.GONE);
        }
        if (rightArrowButton != null) {
            rightArrowButton.setVisibility(View.GONE);
        }
    }


    /**
     * Reverses bindMessage: hasContent goes false and, on phones, the label, timestamp and action
     * buttons hide while the title and heart return. Tablets notify dialerPadManager instead.
     * labelView and timestampView must exist on phones.
     */
    public void resetContent() {
        hasContent = false;

        if (CordApplication.isTablet) {
            dialerPadManager.notifyDialogShown();
        } else {

            labelView.setVisibility(View.INVISIBLE);
            timestampView.setVisibility(View.INVISIBLE);

            if (favoriteButton != null) {
                favoriteButton.setVisibility(View.INVISIBLE);
            }
            if (deleteButton != null) {
                deleteButton.setVisibility(View.INVISIBLE);
            }
            if (flagButton != null) {
                flagButton.setVisibility(View.INVISIBLE);
            }
            if (threadButton != null) {
                threadButton.setVisibility(View.INVISIBLE);
            }
            // Type 2 is the only type whose back button is shown again on reset.
            if (navbarType == 2) {
                backButton.setVisibility(View.VISIBLE);
            }
            if (titleView != null) {
                titleView.setVisibility(View.VISIBLE);
            }
            if (forwardButton != null)
                forwardButton.setVisibility(View.INVISIBLE);

            // The heart is shown again only on phones, the same branch in which bindMessage hides
            // it.
            if (heartButton != null) {
                heartButton.setVisibility(VISIBLE);
            }

            invalidate();
        }

        // Sent on phones and tablets alike, after the visibility changes.
        dialerPadManager.notifyTick();
    }

    boolean active = false;

    private boolean animating = false;

    private ValueAnimator pulseAnimator;
    /**
     * Assigned once in the constructor and used by bindMessage and resetContent.
     */
    DialerPadManager dialerPadManager;
    private boolean hidden = false;
    /**
     * Paint for the dash row in drawDots, colored by setUserColor.
     */
    private Paint dotPaint;
    /**
     * Equal to the circle unit width, read in the constructor.
     */
    private int buttonSize;


    /**
     * This cancels the refresh animator started by startRefreshAnimation, if any, so that a
     * later start can create a new one.
     */
    public void stopRefreshAnimation() {
        if (refreshAnimator != null) {

            // Dropping the reference after cancel lets a later startRefreshAnimation build a fresh
            // animator; invalidate then requests a redraw of the bar.
            refreshAnimator.cancel();
            refreshAnimator = null;
            invalidate();
        }
    }

    /**
     * Builds an animator from 0 to 1 over 750 ms with a decelerating curve, restarting endlessly
     * after a 250 ms delay. The update listener receives each frame's value, and the other
     * listener holds callback; both are given this bar. While refreshing is true or an animator
     * already exists, nothing happens and callback is not registered.
     */
    public void startRefreshAnimation(ResultListener callback) {
        if (!refreshing && refreshAnimator == null) {
            refreshAnimator = ValueAnimator.ofFloat(0, 1);
            refreshAnimator.setRepeatMode(ValueAnimator.RESTART);
            refreshAnimator.setRepeatCount(ValueAnimator.INFINITE);
            refreshAnimator.addUpdateListener(new NavBarAnimatorUpdateListener(this));
            refreshAnimator.setDuration(750);
            refreshAnimator.setInterpolator(new DecelerateInterpolator());
            refreshAnimator.addListener(new NavBarAnimatorListener(this, callback));
            refreshAnimator.setStartDelay(250);
            refreshAnimator.start();
        }
    }

    /**
     * Flips between the two cached bitmaps; without a favorite button nothing changes, not even
     * favoriteActive.
     */
    public void toggleFavorite() {
        if (favoriteActive)
            setFavoriteOff();
        else
            setFavoriteOn();
    }

    /**
     * Both setters leave favoriteActive untouched when there is no favorite button.
     */
    public void setFavoriteOn() {
        if (favoriteButton != null) {
            favoriteActive = true;
            favoriteButton.setImageBitmap(favoriteOnBitmap);
        }
    }

    public void setFavoriteOff() {
        if (favoriteButton != null) {
            favoriteActive = false;
            favoriteButton.setImageBitmap(favoriteOffBitmap);
        }
    }

    /**
     * Draws after the background and before the children. Types 0, 1, 2, 9, 10 and 12 draw the
     * refresh line; types 6 and 8 draw the dash row while animating and the line otherwise; other
     * types draw nothing extra.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (navbarType) {
            case 0:
            case 1:
            case 2:
            case 9:
            case 10:
            case 12:
            {
                drawRefreshLine(canvas);
            }
            break;
            case 6:
            case 8:

            {
                if (animating) {
                    drawDots(canvas);
                } else {
                    drawRefreshLine(canvas);
                }
            }
            break;
        }
    }

    /**
     * Draws two segments on one row, mirrored about the center with a gap between the inner
     * points. For a 1080-pixel bar with half-widths of 300 (outer) and 100 (inner), it draws from
     * 240 to 440 and from 640 to 840. Phones draw at y = 1, near the top; tablets at height - 1,
     * near the bottom.
     */
    private void drawRefreshLine(Canvas canvas) {
        if (refreshing) {

            int centerX = getWidth() / 2;
            int lineY = 1;
            if (CordApplication.isTablet)
                lineY = getHeight() - 1;
            linePoints[0] = (float) centerX - lineOuterHalfWidth;
            linePoints[1] = lineY;
            linePoints[2] = (float) centerX - lineInnerHalfWidth;
            linePoints[3] = lineY;
            linePoints[4] = (float) centerX + lineInnerHalfWidth;
            linePoints[5] = lineY;
            linePoints[6] = (float) centerX + lineOuterHalfWidth;
            linePoints[7] = lineY;

            canvas.drawLines(linePoints, linePaint);
        }
    }

    /**
     * Overrides the line color chosen by setUserColor until the next setUserColor call.
     */
    public void setRefreshLinePaintColor(int color) {
        linePaint.setColor(color);
    }

    /**
     * The spacing and base dash length for drawDots; dotStartX sets where the row begins.
     */
    private float dotWidth;
    private float dotStartX;

    /**
     * Six segments of four floats each, reused on every draw.
     */
    private float[] dotPoints = new float[24];

    /**
     * Draws six dashes on the bottom row, each three quarters of dotWidth long and starting
     * dotWidth apart, with the first dotWidth left of dotStartX. With dotWidth 40 and dotStartX
     * 100 they span 60-90, 100-130, 140-170, 180-210, 220-250 and 260-290.
     */
    private void drawDots(Canvas canvas) {

        int startY = getHeight() - 1;

        // The gap after each dash; subtracting it from dotWidth gives the dash length, e.g. 40 -
        // 10 = 30.
        float dashWidth = dotWidth / 4f;
        dotPoints[0] = dotStartX - dotWidth;
        dotPoints[1] = startY;
        dotPoints[2] = dotPoints[0] + dotWidth - dashWidth;
        dotPoints[3] = startY;

        dotPoints[4] = dotPoints[0] + dotWidth;
        dotPoints[5] = startY;
        dotPoints[6] = dotPoints[4] + dotWidth - dashWidth;
        dotPoints[7] = startY;

        dotPoints[8] = dotPoints[4] + dotWidth;
        dotPoints[9] = startY;
        dotPoints[10] = dotPoints[8] + dotWidth - dashWidth;
        dotPoints[11] = startY;

        dotPoints[12] = dotPoints[8] + dotWidth;
        dotPoints[13] = startY;
        dotPoints[14] = dotPoints[12] + dotWidth - dashWidth;
        dotPoints[15] = startY;

        dotPoints[16] = dotPoints[12] + dotWidth;
        dotPoints[17] = startY;
        dotPoints[18] = dotPoints[16] + dotWidth - dashWidth;
        dotPoints[19] = startY;

        dotPoints[20] = dotPoints[16] + dotWidth;
        dotPoints[21] = startY;
        dotPoints[22] = dotPoints[20] + dotWidth - dashWidth;
        dotPoints[23] = startY;

        canvas.drawLines(dotPoints, dotPaint);
    }

    /**
     * Lets FrameLayout place the children first, then moves the ones that matter for the current
     * type. Types 3 and 9, and the tablet paths of types 2, 10 and 11, keep FrameLayout's
     * placement. Many branches center the title and put the back button in a square buttonSize
     * slot.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (navbarType == 1) {
            if (titleView != null) {
                int startX;
                int startY;
                int ew = titleView.getWidth();
                // Centers horizontally, e.g. a 300-pixel title on a 1080 bar starts at x = 390.
                startX = (getWidth() - ew) / 2;
                startY = (getHeight() - titleView.getHeight()) / 2;
                titleView.layout(startX, startY, startX + titleView.getWidth(), startY + titleView.getHeight());
            }

            // The plus button and the right arrow are both placed at the top-right corner and
            // occupy the same spot.
            int plusBtnStartX = getWidth() - plusButton.getWidth();
            plusButton.layout(plusBtnStartX, 0, plusBtnStartX + plusButton.getWidth(), plusButton.getHeight());

            plusBtnStartX = getWidth() - rightArrowButton.getWidth();
            rightArrowButton.layout(plusBtnStartX, 0, plusBtnStartX + rightArrowButton.getWidth(), rightArrowButton.getHeight());

            // The back button takes a buttonSize square at the top, e.g. 96 by 96.
            backButton.layout(l, 0, l + buttonSize, buttonSize);
        } else if (navbarType == 5) {
            int startX = (getWidth() - titleView.getWidth()) / 2;
            int startY = (getHeight() - titleView.getHeight()) / 2;
            titleView.layout(startX, startY, startX + titleView.getWidth(), startY + titleView.getHeight());

            // Centered vertically: with a 150-pixel bar and a 96 slot, the button starts at y =
            // 27.
            int backbtnStartY = (getHeight() - buttonSize) / 2;
            backButton.layout(l, backbtnStartY, l + buttonSize, backbtnStartY + buttonSize);

            int plusBtnStartX = getWidth() - rightArrowButton.getWidth();
            rightArrowButton.layout(plusBtnStartX, 0, plusBtnStartX + rightArrowButton.getWidth(), rightArrowButton.getHeight());

            if (pulseView != null) {
                // Centers the pulse inside a buttonSize-wide slot ending at r: with a 96 slot and
                // a 48-pixel pulse, pulseLeft is 24 and the pulse spans r - 72 to r - 24.
                int pulseLeft = (buttonSize - pulseView.getWidth()) / 2;
                int pulseTop = (getHeight() - pulseView.getHeight()) / 2;
                int pulseRight = r - pulseLeft;
                pulseView.layout(pulseRight - pulseView.getWidth(), pulseTop, pulseRight, pulseTop + pulseView.getHeight());

            }

        } else if (navbarType == 7) {
            int startX = (getWidth() - titleView.getWidth()) / 2;
            int startY = (getHeight() - titleView.getHeight()) / 2;
            titleView.layout(startX, startY, startX + titleView.getWidth(), startY + titleView.getHeight());

            int rbStartX = getWidth() - rightArrowButton.getWidth();
            rightArrowButton.layout(rbStartX, 0, rbStartX + rightArrowButton.getWidth(), rightArrowButton.getHeight());

            backButton.layout(l, 0, l + buttonSize, buttonSize);

            if (pulseView != null) {
                int pulseLeft = (buttonSize - pulseView.getWidth()) / 2;
                int pulseTop = (getHeight() - pulseView.getHeight()) / 2;
                int pulseRight = r - pulseLeft;
                pulseView.layout(pulseRight - pulseView.getWidth(), pulseTop, pulseRight, pulseTop + pulseView.getHeight());

            }

        } else if (navbarType == 0) {

            // The progress bar is centered, then the label and timestamp are stacked in the
            // center, with favorite at the left and thread at the right.
            int progressX = (getWidth() - progressBar.getWidth()) / 2;
            int progressY = (getHeight() - progressBar.getHeight()) / 2;
            progressBar.layout(progressX, progressY, progressX + progressBar.getWidth(), progressY + progressBar.getHeight());

            layoutLabel();
            if (favoriteButton != null) {
                int favoriteY = (getHeight() - favoriteButton.getHeight()) / 2;
                favoriteButton.layout(l, favoriteY, l + favoriteButton.getWidth(), favoriteY + favoriteButton.getHeight());
            }
            if (threadButton != null) {
                int threadY = (getHeight() - threadButton.getHeight()) / 2;
                threadButton.layout(getWidth() - threadButton.getWidth(), threadY, getWidth(), threadY + threadButton.getHeight());
            }

            if (titleView != null) {
                int titleStartX = (getWidth() - titleView.getWidth()) / 2;
                int titleStartY = (getHeight() - titleView.getHeight()) / 2;
                titleView.layout(titleStartX, titleStartY, titleStartX + titleView.getWidth(), titleStartY + titleView.getHeight());
            }

            if (forwardButton != null) {
                int rbStartY = (getHeight() - forwardButton.getHeight()) / 2;
                int rbStartX = getWidth() - deleteButton.getWidth() - forwardButton.getWidth();
                forwardButton.layout(rbStartX, rbStartY, rbStartX + forwardButton.getWidth(), rbStartY + forwardButton.getHeight());
            }

        } else if (navbarType == 2) {
            // Only phones are placed by hand here, since on tablets most of these children are
            // detached.
            if (!CordApplication.isTablet) {
                int startX = (getWidth() - titleView.getWidth()) / 2;
                int startY = (getHeight() - titleView.getHeight()) / 2;
                titleView.layout(startX, startY, startX + titleView.getWidth(), startY + titleView.getHeight());

                int backbtnStartY = (getHeight() - buttonSize) / 2;
                backButton.layout(l, backbtnStartY, l + buttonSize, backbtnStartY + buttonSize);

                layoutLabel();
                if (favoriteButton != null) {
                    int favoriteY = (getHeight() - favoriteButton.getHeight()) / 2;
                    // In this type the favorite button goes to the right end and the delete button
                    // to the left, the reverse of the other types.
                    favoriteButton.layout(r - favoriteButton.getWidth(), favoriteY, r, favoriteY + favoriteButton.getHeight());
                }

                if (forwardButton != null) {
                    int rbStartY = (getHeight() - forwardButton.getHeight()) / 2;
                    int rbStartX = getWidth() - deleteButton.getWidth() - forwardButton.getWidth();
                    forwardButton.layout(rbStartX, rbStartY, rbStartX + forwardButton.getWidth(), rbStartY + forwardButton.getHeight());
                }
                if (deleteButton != null) {
                    int deleteY = (getHeight() - deleteButton.getHeight()) / 2;
                    int deleteX = l;
                    deleteButton.layout(deleteX, deleteY, deleteX + deleteButton.getWidth(), deleteY + deleteButton.getHeight());
                }

                if (pulseView != null) {
                    int pulseLeft = (buttonSize - pulseView.getWidth()) / 2;
                    int pulseTop = (getHeight() - pulseView.getHeight()) / 2;
                    int pulseRight = r - pulseLeft;
                    pulseView.layout(pulseRight - pulseView.getWidth(), pulseTop, pulseRight, pulseTop + pulseView.getHeight());

                }
            }
        } else if (navbarType == 4) {
            int startX = (getWidth() - titleView.getWidth()) / 2;
            int startY = (getHeight() - titleView.getHeight()) / 2;
            titleView.layout(startX, startY, startX + titleView.getWidth(), startY + titleView.getHeight());

            int backbtnStartY = (getHeight() - buttonSize) / 2;
            backButton.layout(l, backbtnStartY, l + buttonSize, backbtnStartY + buttonSize);

        } else if (navbarType == 10) {
            if (!CordApplication.isTablet) {
                // The heart is centered; the back and favorite buttons both sit at the left edge,
                // thread at the right, and forward one twenty-fourth of the width in from the
                // right, e.g. 45 pixels on a 1080 bar.
                int heartX = (getWidth() - heartButton.getWidth()) / 2;
                int heartY = (getHeight() - heartButton.getHeight()) / 2;
                heartButton.layout(heartX, heartY, heartX + heartButton.getWidth(), heartY + heartButton.getHeight());

                int backbtnStartY = (getHeight() - buttonSize) / 2;
                backButton.layout(l, backbtnStartY, l + buttonSize, backbtnStartY + buttonSize);

                layoutLabel();
                if (favoriteButton != null) {
                    int favoriteY = (getHeight() - favoriteButton.getHeight()) / 2;
                    favoriteButton.layout(l, favoriteY, l + favoriteButton.getWidth(), favoriteY + favoriteButton.getHeight());
                }
                if (threadButton != null) {
                    int threadY = (getHeight() - threadButton.getHeight()) / 2;
                    threadButton.layout(getWidth() - threadButton.getWidth(), threadY, getWidth(), threadY + threadButton.getHeight());
                }
                if (forwardButton != null) {
                    int fStartY = (getHeight() - forwardButton.getHeight()) / 2;
                    int fStartX = getWidth() - forwardButton.getWidth() - (getWidth() / 24);
                    forwardButton.layout(fStartX, fStartY, fStartX + forwardButton.getWidth(), fStartY + forwardButton.getHeight());
                }
            }
        } else if (navbarType == 8) {
            int startX = (getWidth() - titleView.getWidth()) / 2;
            int startY = (getHeight() - titleView.getHeight()) / 2;
            titleView.layout(startX, startY, startX + titleView.getWidth(), startY + titleView.getHeight());

            int backbtnStartY = (getHeight() - buttonSize) / 2;
            backButton.layout(l, backbtnStartY, l + buttonSize, backbtnStartY + buttonSize);

            layoutLabel();
            // The plus button sits width / 24 in from the right, e.g. 1080 - 48 - 45 = 987 for a
            // 48-pixel button.
            int plusBtnStartX = getWidth() - plusButton.getMeasuredWidth() - (getWidth() / 24);
            int plusBtnStartY = (getHeight() - plusButton.getMeasuredHeight()) / 2;
            plusButton.layout(plusBtnStartX, plusBtnStartY, plusBtnStartX + plusButton.getMeasuredWidth(), plusBtnStartY + plusButton.getMeasuredHeight());

            if (favoriteButton != null) {
                int favoriteY = (getHeight() - favoriteButton.getHeight()) / 2;
                favoriteButton.layout(l, favoriteY, l + favoriteButton.getWidth(), favoriteY + favoriteButton.getHeight());
            }

            if (flagButton != null) {
                int rbStartY = (getHeight() - flagButton.getHeight()) / 2;
                // The flag sits flush right, where the delete and forward buttons would otherwise
                // sit for own messages.
                int rbStartX = getWidth() - flagButton.getWidth();
                flagButton.layout(rbStartX, rbStartY, rbStartX + flagButton.getWidth(), rbStartY + flagButton.getHeight());
            }

            if (deleteButton != null) {
                int rbStartX = getWidth() - deleteButton.getMeasuredWidth() - (getWidth() / 24);
                int rbStartY = (getHeight() - deleteButton.getMeasuredHeight()) / 2;
                deleteButton.layout(rbStartX, rbStartY, rbStartX + deleteButton.getMeasuredWidth(), rbStartY + deleteButton.getMeasuredHeight());
            }
            if (forwardButton != null) {
                int rbStartY = (getHeight() - forwardButton.getHeight()) / 2;
                // Forward sits left of delete with a width / 20 margin, e.g. 1080 - 48 - 48 - 54 =
                // 930 for 48-pixel buttons.
                int rbStartX = getWidth() - deleteButton.getMeasuredWidth() - forwardButton.getMeasuredWidth() - (getWidth() / 20);
                forwardButton.layout(rbStartX, rbStartY, rbStartX + forwardButton.getMeasuredWidth(), rbStartY + forwardButton.getMeasuredHeight());
            }

        } else if (navbarType == 12) {
            int startX = (getWidth() - titleView.getWidth()) / 2;
            int startY = (getHeight() - titleView.getHeight()) / 2;
            titleView.layout(startX, startY, startX + titleView.getWidth(), startY + titleView.getHeight());

            backButton.layout(l, 0, l + buttonSize, buttonSize);
        } else if (navbarType == 6) {
            int startX = (getWidth() - titleView.getWidth()) / 2;
            int startY = (getHeight() - titleView.getHeight()) / 2;
            titleView.layout(startX, startY, startX + titleView.getWidth(), startY + titleView.getHeight());

            int backbtnStartY = (getHeight() - buttonSize) / 2;
            backButton.layout(l, backbtnStartY, l + buttonSize, backbtnStartY + buttonSize);

            // The bubble-icon plus button sits flush in the top-right corner.
            int plusBtnStartX = getWidth() - plusButton.getWidth();
            plusButton.layout(plusBtnStartX, 0, plusBtnStartX + plusButton.getWidth(), plusButton.getHeight());

            layoutLabel();
            if (favoriteButton != null) {
                int favoriteY = (getHeight() - favoriteButton.getHeight()) / 2;
                favoriteButton.layout(l, favoriteY, l + favoriteButton.getWidth(), favoriteY + favoriteButton.getHeight());
            }

            if (deleteButton != null) {
                int rbStartX = getWidth() - deleteButton.getMeasuredWidth() - (getWidth() / 24);
                int rbStartY = (getHeight() - deleteButton.getMeasuredHeight()) / 2;
                deleteButton.layout(rbStartX, rbStartY, rbStartX + deleteButton.getMeasuredWidth(), rbStartY + deleteButton.getMeasuredHeight());
            }
            if (forwardButton != null) {
                int rbStartY = (getHeight() - forwardButton.getHeight()) / 2;
                int rbStartX = getWidth() - deleteButton.getMeasuredWidth() - forwardButton.getMeasuredWidth() - (getWidth() / 20);
                forwardButton.layout(rbStartX, rbStartY, rbStartX + forwardButton.getMeasuredWidth(), rbStartY + forwardButton.getMeasuredHeight());
            }

        } else if (navbarType == 11) {
            if (!CordApplication.isTablet) {

                layoutLabel();
                if (favoriteButton != null) {
                    int favoriteY = (getHeight() - favoriteButton.getHeight()) / 2;
                    favoriteButton.layout(l, favoriteY, l + favoriteButton.getWidth(), favoriteY + favoriteButton.getHeight());
                }

                if (moreSettingsButton != null) {
                    int threadY = (getHeight() - moreSettingsButton.getHeight()) / 2;
                    // The left edge is its own width plus width / 16 in from the right, and the
                    // right edge is width / 64 in. The laid-out box is therefore wider than the
                    // button: on a 1080 bar with a 48-pixel button it spans 965 to 1064.
                    moreSettingsButton.layout(getWidth() - moreSettingsButton.getWidth() - (getWidth() / 16), threadY, getWidth() - (getWidth() / 64), threadY + moreSettingsButton.getHeight());
                }
                if (xButton != null) {
                    int xY = (getHeight() - xButton.getHeight()) / 2;
                    // The x sits flush right, overlapping the more-settings button's area, since
                    // only one of the two is visible at a time.
                    xButton.layout(getWidth() - xButton.getWidth(), xY, getWidth(), xY + xButton.getHeight());
                }

            }
        }

    }

    /**
     * Centers the label and timestamp as one block whose height is the label's baseline plus the
     * timestamp's height, with the timestamp's top on the label's baseline. For a 150-pixel bar,
     * baseline 40 and timestamp 30, the label starts at y = 40 and the timestamp at y = 80. It
     * does nothing unless both views exist.
     */
    private void layoutLabel() {
        if (labelView != null && timestampView != null) {
            int startX = (getWidth() - labelView.getWidth()) / 2;
            int startY = (getHeight() - (labelView.getBaseline() + timestampView.getHeight())) / 2;
            labelView.layout(startX, startY, startX + labelView.getWidth(), startY + labelView.getHeight());

            int tStartX = (getWidth() - timestampView.getWidth()) / 2;
            int tStartY = startY + labelView.getBaseline();
            timestampView.layout(tStartX, tStartY, tStartX + timestampView.getWidth(), tStartY + timestampView.getHeight());
        }
    }

    /**
     * This and the listener setters below do nothing when the button was never created for the
     * current type, so they must follow setNavbarType.
     */
    public void setThreadButtonOnClickListener(OnClickListener onClickListener) {
        if (threadButton != null) {
            threadButton.setOnClickListener(onClickListener);
        }
    }

    public void setFlagButtonOnClickListener(OnClickListener onClickListener) {
        if (flagButton != null) {
            flagButton.setOnClickListener(onClickListener);
        }
    }

    public void setFavoriteButtonOnClickListener(OnClickListener onClickListener) {
        if (favoriteButton != null) {
            favoriteButton.setOnClickListener(onClickListener);
        }
    }

    public void setForwardButtonOnClickListener(OnClickListener onClickListener) {
        if (forwardButton != null) {
            forwardButton.setOnClickListener(onClickListener);
        }
    }

    public void setDeleteButtonOnClickListener(OnClickListener onClickListener) {
        if (deleteButton != null) {
            deleteButton.setOnClickListener(onClickListener);
        }
    }

    public void setPlusButtonOnClickListener(OnClickListener plusClickListener) {
        if (plusButton != null) {
            plusButton.setOnClickListener(plusClickListener);
        }
    }

    public void setMoreSettingsButtonOnClickListener(OnClickListener onClickListener) {
        if (moreSettingsButton != null) {
            moreSettingsButton.setOnClickListener(onClickListener);
        }
    }

    public void setXButtonOnClickListener(OnClickListener onClickListener) {
        if (xButton != null) {
            xButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * Always tints white, whatever the user color; plusButton must exist.
     */
    public void setPlusButtonDrawable(int resId)
    {
        Bitmap bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), resId, Color.WHITE);
        plusButton.setImageBitmap(bitmap);
    }

    /**
     * No null check, so plusButton must exist.
     */
    public void setPlusButtonAlpha(float alpha) {
        plusButton.setAlpha(alpha);
    }

    public void setRightArrowButtonOnClickListener(OnClickListener plusClickListener) {
        if (rightArrowButton != null) {
            rightArrowButton.setOnClickListener(plusClickListener);
        }
    }

    /**
     * The listener is stored only when the back button exists, so getBackButtonOnClickListener
     * returns null otherwise.
     */
    public void setBackButtonOnClickListener(View.OnClickListener backButtonOnClickListener) {
        if (backButton != null) {
            backClickListener = backButtonOnClickListener;
            backButton.setOnClickListener(backClickListener);
        }
    }

    public View.OnClickListener getBackButtonOnClickListener() {
        return backClickListener;
    }

    public void hideBackButton() {
        if (backButton != null) {
            backButton.setVisibility(GONE);
        }
    }

    public void showBackButton() {
        if (backButton != null) {
            backButton.setVisibility(VISIBLE);
        }
    }

    public void hidePlusButton() {
        if (plusButton != null) {
            plusButton.setVisibility(GONE);
        }
    }

    public void showPlusButton() {
        if (plusButton != null) {
            plusButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Restores full opacity on the back button after any fade applied elsewhere.
     */
    public void resetBackAlpha() {
        if (backButton != null) {
            backButton.setAlpha(1f);
        }
    }

    public void showRightArrow() {
        if (rightArrowButton != null) {
            rightArrowButton.setVisibility(VISIBLE);
        }
    }

    public void hideRightArrow() {
        if (rightArrowButton != null) {
            rightArrowButton.setVisibility(GONE);
        }
    }

    public void hideThreadButton() {
        if (threadButton != null) {
            threadButton.setVisibility(GONE);
        }
    }

    /**
     * One-way: this class has no call that sets keepOpen back to false.
     */
    public void markKeepOpen() {
        keepOpen = true;
    }

    /**
     * Takes effect at the next setUserColor for type 2; invalidate alone does not change the title
     * text.
     */
    public void setFavoritesMode(boolean favoritesMode) {
        this.favoritesMode = favoritesMode;
        invalidate();
    }
}
