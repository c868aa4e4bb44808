/*
 * Draws a circular contact face with its photo or initial, an unread-count dot, heart and status
 * badges, shadows and a ring that fills clockwise from twelve o'clock as a message plays, and
 * turns touches into tap, long-press, drag and playback events. setUserData is the entry point: it
 * resets pending image work, picks an initial, binds the next message through bindNextMessage and
 * bindMessage, and starts the avatar load and face render. Scale, growth and message-state fields
 * set the geometry rectangles, and onDraw picks a drawing branch from them on every frame.
 * Animators and asynchronous tasks receive this view and call back into its package-private
 * methods, and a registry obtained from the application passes taps, focus and drags to the rest
 * of the app. Durations map onto the ring at 12000 ms per full turn throughout.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.audio2.AudioPlayerController;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.callback2.TimestampHolder;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.api2.ImageRequest;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.onboarding.OnboardingStateNotifier;
import welbebex.cord.model.UserData;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;
import welbebex.cord.util2.ImageLoadTask;

import java.util.ArrayList;

/**
 * All sizes come from ViewDimens in the constructor, and onMeasure always reports a square of
 * viewSize, so parent layout params do not change how big the face draws.
 */
public class FaceView extends FrameLayout {
    /**
     * Bitmaps held in static fields are shared by every FaceView. The shadow and share bitmaps are
     * built once by the first instance, while previewIconBitmap is decoded again by each
     * constructor and by setPreviewIcon, so the last call sets the icon for all views.
     */
    private static Bitmap shareBadgeBitmap;
    static String loggedInUserId;
    private static Bitmap previewIconBitmap;
    private static Bitmap shadowBitmap;
    private static Bitmap unreadShadowBitmap;
    /**
     * Static, so one press at a time is tracked across all faces: while any FaceView holds a
     * press, ACTION_DOWN on another returns false and that gesture is not consumed.
     */
    private static boolean pressed = false;
    /**
     * Shared lock object for the package; no code in this class synchronizes on it.
     */
    static final Object syncLock = new Object();

    public int mode;
    private boolean groupPreviewPlaceholder;
    CheckCircleView badgeView;
    UserData userData;
    SyncMessage message;
    private long progressMillis;
    /**
     * Fraction of a full ring, computed as progressMillis / 12000, so 3000 ms gives 0.25 and a 90
     * degree sweep in onDraw.
     */
    float progress;
    /**
     * Face scale relative to diameter. The 0.8 default and photoScale's 0.6666667 match what
     * setMessageState applies for any state other than -1.
     */
    private float scale;
    float photoScale;
    boolean expanded;
    boolean playing;
    /**
     * Growth states seen in this class: 0 idle, 1 set by grow and shrink, 2 tested in onDraw and
     * onTouchEvent, -1 set by expand, and -2, which onDraw checks to hide heart badges.
     */
    int growthState;
    /**
     * 0 or -1. -1 selects the enlarged idle layout and the unread-shadow branch of onDraw, and 0
     * the smaller default layout.
     */
    int messageState;
    boolean dragging;
    boolean suppressRead;
    boolean holdAnimating;
    boolean retained;
    boolean cancelled;
    boolean endedEarly;
    boolean contactDetailHeader;
    Bitmap faceBitmap;
    Bitmap overlayBitmap;
    Bitmap ringBitmap;
    Bitmap backgroundBitmap;
    Bitmap bigHeartBitmap;
    Bitmap unreadIcon;
    private boolean allowPlayback;
    boolean previewFace;
    boolean suppressTap;
    private boolean inSingleMessage;
    private boolean inChannel;
    int pageType;
    boolean loadingFace;
    boolean highlighted;
    Paint ringPaint;
    private Rect initialBounds;
    private Rect photoRect;
    private String initial;
    private Rect faceRect;
    private String countText;
    ValueAnimator growAnimator;
    ValueAnimator expandAnimator;
    ValueAnimator progressAnimator;
    private int textSize;
    private Rect backgroundRect;
    private RectF ringBounds;
    private float ringGap;
    private int innerSize;
    private int iconSize;
    private int photoSize;
    private int faceSize;
    private int faceOffset;
    private int photoOffset;
    private int viewSize;
    private int diameter;
    private RectF arcBounds;
    private float ringWidth;
    private Paint outlinePaint;
    private Paint textPaint;
    private Paint clearPaint;
    private Paint shadowPaint;
    private Paint unreadShadowPaint;
    private Paint placeholderPaint;
    private Paint arcPaint;
    private Paint badgeTextPaint;
    Path clipPath;
    private Path trianglePath;
    private Rect countBounds;
    private Rect iconRect;
    private Matrix arcMatrix;
    /**
     * Posted 225 ms after ACTION_DOWN and removed on UP or CANCEL, so it only runs when the finger
     * stays down at least that long.
     */
    private final Runnable longPressRunnable;
    boolean pendingAnimation;
    private long touchDownMillis;
    private boolean showHeartBadge;
    /**
     * Only one avatar or reply image load runs at a time; later requests wait in pendingImageTask
     * or pendingLoads.
     */
    ImageLoadTask imageTask;
    ImageLoadTask pendingImageTask;
    String lastUserId;
    ImageRequest pendingItem;
    ArrayList<ImageRequest> pendingItems;
    private boolean addContactButton;
    private ResultListener takePhotoCallback;
    private ResultListener addContactCallback;
    private ResultListener deleteCallback;
    private boolean inContactDetailList;
    float density;
    ArrayList<PendingLoad> pendingLoads;
    DialerPadManager dialerPadController;
    /**
     * At most one render runs. A newer request waits in pendingRenderTask until onFaceRenderDone
     * starts it.
     */
    ResultAsyncTask renderTask;
    private ResultAsyncTask pendingRenderTask;
    OnboardingStateNotifier onboardingController;
    AudioPlayerController audioPlayerController;
    ChatListenerRegistry faceViewController;
    CurrentUserController currentUserController;
    boolean groupPreview;

    public void setDeleteCallback(ResultListener deleteCallback) {
        this.deleteCallback = deleteCallback;
    }

    public String getNameToDisplay() {
        return userData != null ? userData.getPreferredName() : null;
    }
    public FaceView(Context context) {
        this(context, null);
    }

    public FaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults here must agree with the geometry: scale and photoScale are set before
     * recalculateLayout, and faceRect must be laid out before textPaint takes 40% of its width as
     * text size.
     */
    public FaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mode = 0;
        progressMillis = 0L;
        progress = 0f;
        scale = 0.8f;
        photoScale = 0.6666667f;
        expanded = false;
        playing = false;
        growthState = 0;
        messageState = 0;
        dragging = false;
        suppressRead = false;
        holdAnimating = false;
        retained = false;
        cancelled = false;
        endedEarly = false;
        bigHeartBitmap = null;
        allowPlayback = true;
        previewFace = false;
        suppressTap = false;
        inSingleMessage = false;
        inChannel = false;
        pageType = 0;
        loadingFace = false;
        highlighted = false;
        touchDownMillis = 0L;
        badgeTextPaint = new Paint();
        pendingLoads = new ArrayList<>();
        pendingItems = new ArrayList<>();
        // Canvas.clipPath is not supported on hardware-accelerated canvases before API 18, so
        // older devices draw in software to keep drawClippedShadow working.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        density = getResources().getDisplayMetrics().density;
        // Collaborators are looked up from the application by string key and cast; a wrong key or
        // type fails here, during inflation.
        currentUserController = (CurrentUserController)CordApplication.getController("currentUserController");
        faceViewController = (ChatListenerRegistry)CordApplication.getController("faceViewController");
        dialerPadController = (DialerPadManager)CordApplication.getController("dialerPadApplicationController");
        audioPlayerController = (AudioPlayerController)CordApplication.getController("audioPlayerController");
        onboardingController = (OnboardingStateNotifier)CordApplication.getController("onboardingStateController");

        // FrameLayout normally skips onDraw, and setWillNotDraw(false) enables it.
        // setClipChildren(false) lets children draw outside their own bounds.
        setClipChildren(false);
        setWillNotDraw(false);
        longPressRunnable = new FaceRefreshRunnable(this);
        countBounds = new Rect();
        trianglePath = new Path();
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The 1/density stroke is one physical pixel, which fills the hairline gap antialiasing
        // leaves around filled arcs.
        arcPaint.setStrokeWidth(1f / density);
        arcPaint.setColor(Color.WHITE);
        arcPaint.setFilterBitmap(true);
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setFilterBitmap(true);
        clearPaint.setDither(true);
        // CLEAR mode erases what it covers. renderProgressBitmap uses it to cut the face hole out
        // of the pie-shaped arc.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        ringPaint.setStrokeWidth(1f / density);
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true);
        placeholderPaint = new Paint();
        placeholderPaint.setColor(getResources().getColor(R.color.unfilled_faceview_bg));
        placeholderPaint.setAntiAlias(true);
        placeholderPaint.setDither(true);
        // Size chain: iconSize sets the count text (a quarter of it), ringGap is a quarter of
        // ringWidth, and arcBounds spans the full view.
        iconSize = ViewDimens.getCircleUnitWidth();
        diameter = ViewDimens.getMediumCircleWidth();
        textSize = iconSize / 4;
        ringWidth = ViewDimens.getCircleGap();
        viewSize = ViewDimens.getCircleTotalWidth();
        ringGap = ringWidth / 4f;
        ringBounds = new RectF();
        arcBounds = new RectF(0f, 0f, viewSize, viewSize);
        // size - diameter is about twice ringWidth, so padding is about ringWidth. For example,
        // diameter 120 and ringWidth 12 give size 144 and padding 12.
        int size = (int)(diameter + ringWidth * 2f);
        int padding = (size - diameter) / 2;
        arcMatrix = new Matrix();
        arcMatrix.setTranslate(padding, padding);
        faceRect = new Rect();
        photoRect = new Rect();
        backgroundRect = new Rect();
        iconRect = new Rect();
        innerSize = ViewDimens.getLargeCircleSize();
        recalculateLayout();
        textPaint = new TextPaint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(FontUtils.getTypeface());
        textPaint.setTextSize(faceRect.width() * 0.4f);

        final int shadowColor = this.getResources().getColor(R.color.dialer_shadow_gradient_start);
        // OUTER blur paints only outside the shape's edge, giving a halo; the unread shadow uses a
        // wider radius, 0.8 versus 0.5 of ringWidth.
        final BlurMaskFilter blurMaskFilter = new BlurMaskFilter(ringWidth * 0.5f, BlurMaskFilter.Blur.OUTER);
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setMaskFilter(blurMaskFilter);
        shadowPaint.setColor(shadowColor);
        final int unreadShadowColor = this.getResources().getColor(R.color.face_shadow_unread);
        unreadShadowPaint = new Paint();
        unreadShadowPaint.setAntiAlias(true);
        unreadShadowPaint.setMaskFilter(new BlurMaskFilter(ringWidth * 0.8f, BlurMaskFilter.Blur.OUTER));
        unreadShadowPaint.setColor(unreadShadowColor);
        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStrokeWidth(2f);
        outlinePaint.setColor(0xBB_FF_FF_FF);
        outlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The badge is the only child, placed by onLayout.
        badgeView = new CheckCircleView(context);
        this.addView(badgeView);
        previewIconBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.filter_play, Color.WHITE);
        // Built once per process from the first instance's dimensions and reused by every later
        // instance.
        if (shadowBitmap == null) {
            shadowBitmap = createShadowBitmap(shadowPaint);
        }
        if (unreadShadowBitmap == null) {
            unreadShadowBitmap = createShadowBitmap(unreadShadowPaint);
        }
        if (shareBadgeBitmap == null) {
            shareBadgeBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.share_android_tiny, Color.WHITE);
        }
    }

    /**
     * Values 0 to 3 pick one of four tinted drawables, and any other value keeps the current icon.
     * The field is static, so every face changes and only this view is invalidated.
     */
    public void setPreviewIcon(int iconType) {
        switch (iconType) {
            case 0:
                previewIconBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.filter_play, Color.WHITE);
                break;
            case 1:
                previewIconBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.filter_two_small, Color.WHITE);
                break;
            case 2:
                previewIconBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.filter_one_small, Color.WHITE);
                break;
            case 3:
                previewIconBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.filter_three_small, Color.WHITE);
                break;
            default:
                break;
        }
        invalidate();
    }

    /**
     * Rebuilds every rectangle from the current scale and photoScale. Example with viewSize 180,
     * diameter 120, scale 0.8: faceSize 96 and faceOffset (180 - 96) / 2 = 42, so faceRect is 42
     * to 138.
     */
    private void recalculateLayout() {
        if (userData != null) {
            ringPaint.setColor(userData.getLevel());
        }

        faceOffset = (int) (viewSize - diameter * scale) / 2;
        faceSize = (int) (diameter * scale);
        progress = progressMillis / 12000f;
        ringBounds.set(ringWidth, ringWidth, innerSize + ringWidth, innerSize + ringWidth);
        photoOffset = (int) (viewSize - innerSize * photoScale) / 2;
        photoSize = (int) (innerSize * photoScale);
        faceRect.set(faceOffset, faceOffset, faceOffset + faceSize, faceOffset + faceSize);
        photoRect.set(photoOffset, photoOffset, photoOffset + photoSize, photoOffset + photoSize);
        backgroundRect.set(0, 0, viewSize, viewSize);
        int size = (int)((diameter + ringWidth * 2f) * scale);
        int padding = (viewSize - size) / 2;
        // The icon rectangle sits ringGap times scale lower than centered, so the shadow bitmap
        // drawn into it falls slightly below the face.
        iconRect.set(padding, (int)(padding + ringGap * scale), padding + size, (int)(padding + size + ringGap * scale));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure is not called, so the child badge is never measured here; the view
        // always takes viewSize by viewSize.
        this.setMeasuredDimension(viewSize, viewSize);
        if (previewFace) {
            // The triangle has side width = unit / 3. xAdjust is its height (width/2 times root
            // 3), and adjustThird (width/2 times tan 30 degrees) is one third of that height.
            // Shifting left by adjustThird puts the centroid at the view centre: width 30 gives
            // xAdjust 25 and adjustThird 8.
            int width = ViewDimens.getCircleUnitWidth() / 3;
            int xAdjust = (int)(((width / 2) * Math.sqrt(3)));
            int adjustThird = (int)(width/2 * Math.tan(Math.PI / 6));

            // Play triangle, shifted left so it looks centered
            trianglePath.reset();
            trianglePath.moveTo(getMeasuredWidth() / 2 - adjustThird, (getMeasuredHeight() / 2) - (width / 2));
            trianglePath.lineTo(((getMeasuredWidth() / 2) + xAdjust - adjustThird), (getMeasuredHeight() / 2));
            trianglePath.lineTo(((getMeasuredWidth() / 2) - adjustThird), (getMeasuredHeight() / 2) + (width / 2));
            trianglePath.close();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The badge is placed only on page types 0 and 2, with its bottom-right corner at 5/6 of
        // viewSize minus 7/18 of iconSize. With viewSize 180, iconSize 72 and a 20 px badge that
        // corner is at 122 and its left edge at 102.
        if (pageType == 0 || pageType == 2) {
            badgeView.layout((viewSize * 5) / 6 - badgeView.getMeasuredWidth() - (iconSize * 7) / 18, (viewSize * 5) / 6 - badgeView.getMeasuredHeight() - (iconSize * 7) / 18, (viewSize * 5) / 6 - (iconSize * 7) / 18, (viewSize * 5) / 6 - (iconSize * 7) / 18);
        }
    }

    /**
     * Preview faces keep whatever message they were given. Otherwise the choice is the first
     * unread message, then the first entry, then null, and the precondition is that userData is
     * set.
     */
    public void bindNextMessage() {
        if (!isPreviewFace()) {
            SyncMessage syncMessage = userData.getFirstUnreadMessage();
            if (syncMessage != null) {
                bindMessage(syncMessage, false);
            } else if (!userData.getEntries().isEmpty()) {
                bindMessage(userData.getEntries().get(0), false);
            } else {
                bindMessage(null, false);
            }
            updateCountText();
            invalidate();
        }
    }

    public void setAllowPlayback(boolean value) {
        allowPlayback = value;
    }

    /**
     * Binds or clears the message and then refreshes everything derived from it: badge mode, ring
     * length, message state, heart bitmap, ring color, face render and count text. With transition
     * true it plays animateIn unless pendingAnimation was set, and pendingAnimation is always
     * cleared at the end.
     */
    public void bindMessage(SyncMessage message, final boolean transition) {
        this.message = message;
        if (message != null) {
            // Page type 2 shows mode 2 in the user's color only for a message with attempts > 0
            // whose preview is null or equals the current user's key; every other message gets
            // mode 0.
            if (pageType == 2) {
                if (message.getAttempts() > 0) {
                    if (message.getPreview() == null) {
                        badgeView.setCheckMode(2, BitmapUtils.parseColor(getUserColor()));
                    } else if (message.getPreview().equals(currentUserController.getCurrentUser().getCordKey())) {
                        badgeView.setCheckMode(2, BitmapUtils.parseColor(getUserColor()));
                    } else {
                        badgeView.setCheckMode(0, 0);
                    }
                } else {
                    badgeView.setCheckMode(0, 0);
                }
            }

            // Without userData the method returns early, so progress, message state and rendering
            // stay at their previous values.
            if (userData == null) {
                return;
            }
            // Page type 0 badge rules need firstSeen to be set. Pinned users show a badge when
            // lastSeen is null or not after firstSeen, so equal times count. Unpinned users need
            // lastSeen null or firstSeen strictly after lastSeen. Muted users get mode 2, others
            // mode 1, and everything else mode 0.
            if (pageType == 0) {
                if (userData.isPinned()) {
                    if (userData.getFirstSeen() != null) {
                        if (userData.getLastSeen() != null) {
                            if (userData.getLastSeen().after(userData.getFirstSeen())) {
                                badgeView.setCheckMode(0, 0);
                            } else {
                                if (userData.isMuted()) {
                                    badgeView.setCheckMode(2, BitmapUtils.parseColor(getUserColor()));
                                } else {
                                    badgeView.setCheckMode(1, BitmapUtils.parseColor(getUserColor()));
                                }
                            }
                        } else {
                            if (userData.isMuted()) {
                                badgeView.setCheckMode(2, BitmapUtils.parseColor(getUserColor()));
                            } else {
                                badgeView.setCheckMode(1, BitmapUtils.parseColor(getUserColor()));
                            }
                        }
                    } else {
                        badgeView.setCheckMode(0, 0);
                    }
                } else {
                    if (userData.getFirstSeen() != null) {
                        if (userData.getLastSeen() != null) {
                            if (userData.getFirstSeen().after(userData.getLastSeen())) {
                                if (userData.isMuted()) {
                                    badgeView.setCheckMode(2, BitmapUtils.parseColor(getUserColor()));
                                } else {
                                    badgeView.setCheckMode(1, BitmapUtils.parseColor(getUserColor()));
                                }
                            } else {
                                badgeView.setCheckMode(0, 0);
                            }
                        } else {
                            if (userData.isMuted()) {
                                badgeView.setCheckMode(2, BitmapUtils.parseColor(getUserColor()));
                            } else {
                                badgeView.setCheckMode(1, BitmapUtils.parseColor(getUserColor()));
                            }
                        }
                    } else {
                        badgeView.setCheckMode(0, 0);
                    }
                }
            }
            // Ring length is the message duration, except sequence 3, which uses getLastSyncTime()
            // instead.
            progressMillis = message.getDurationMs();
            if (message.getSequence() == 3) {
                progressMillis = message.getLastSyncTime();
            }
            // && binds before ||, so this is true for an unattempted message outside a channel, or
            // for an unpinned message inside one. Only then, with playback allowed and no public
            // link, is the enlarged state -1 used.
            boolean overview = !isInChannel() && message.getAttempts() == 0 || isInChannel() && !message.isPinned();
            if (!allowPlayback || !overview || message.isPublicLink()) {
                setMessageState(0);
            } else {
                setMessageState(-1);
            }
            // A positive state tints the heart with the color parsed from getFileName(), falling
            // back to the current user's color when that string is empty.
            if (message.getState() > 0) {
                int color = BitmapUtils.parseColor(message.getFileName());
                loadBigHeart(TextUtils.isEmpty(message.getFileName()) ? currentUserController.getUserColor() : color);
            }
        } else {
            badgeView.setCheckMode(0, 0);
            progressMillis = 0L;
            setMessageState(0);
        }

        // Heart priority: unread count on page type 1 first, then the like badge in the user's
        // color, then the message badge. hasUnreadCount already implies message is non-null, so
        // message.getFileName() cannot throw here.
        if (hasUnreadCount() && pageType == 1) {
            int color = BitmapUtils.parseColor(message.getFileName());
            loadBigHeart(TextUtils.isEmpty(message.getFileName()) ? currentUserController.getUserColor() : color);
        } else if (hasLikeBadge()) {
            loadBigHeart(currentUserController.getUserColor());
        } else if (hasMessageBadge()) {
            setShowHeartBadge(true);
            int color = BitmapUtils.parseColor(message.getFileName());
            loadBigHeart(TextUtils.isEmpty(message.getFileName()) ? currentUserController.getUserColor() : color);
        }
        // progress is recomputed after the branches above, so it reflects the new progressMillis,
        // or 0 when the message was cleared.
        progress = progressMillis / 12000f;
        if (userData != null) {
            ringPaint.setColor(userData.getLevel());
        }
        startFaceRender();
        updateCountText();
        invalidate();
        if (transition && !pendingAnimation) {
            animateIn();
        }
        pendingAnimation = false;
    }

    /**
     * Decodes a new tinted bitmap on each call, even for an unchanged color.
     */
    void loadBigHeart(int tintColor) {
        bigHeartBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.big_heart, tintColor);
        invalidate();
    }

    /**
     * Null is ignored and the existing face is kept; otherwise the bitmap is cropped to a circle
     * before drawing.
     */
    public void setFaceBitmapExplicit(Bitmap bitmap) {
        if (bitmap != null) {
            faceBitmap = BitmapUtils.cropToCircleDefault(bitmap);
            invalidate();
        }
    }

    /**
     * The color is stored through setProfileUrl as a hex string, which getUserColor later returns.
     * The ring bitmap is then repainted in place with the new paint color.
     */
    public void setUserColorExplicit(int color) {
        if (userData != null) {
            userData.setProfileUrl(BitmapUtils.colorToHex(color));
        }
        ringPaint.setColor(color);
        renderProgressBitmap(ringBitmap);
        invalidate();
    }

    public SyncMessage getNextUnreadMessage() {
        if (userData != null) {
            return userData.getFirstUnreadMessage();
        } else {
            return null;
        }
    }

    /**
     * Any queued or running image work from the previous binding is dropped first, so a late
     * result for an earlier user is not applied. Null clears the face and message.
     */
    public void setUserData(final UserData userData) {
        pendingItems.clear();
        pendingLoads.clear();
        pendingImageTask = null;
        if (imageTask != null) {
            imageTask.cancel(true);
            imageTask = null;
        }

        if (userData == null) {
            this.userData = null;
            faceBitmap = null;
            bindMessage(null, false);
        }
        else {
            boolean loadFace;
            if (this.userData == null) {
                this.userData = userData;
                faceBitmap = null;
                loadFace = true;
            } else {
                // The face is kept when the same getFirstName() value is rebound and a bitmap or
                // load already exists; otherwise the face is cleared and loaded again.
                if (!TextUtils.isEmpty(lastUserId) && lastUserId.equals(userData.getFirstName()) && (faceBitmap != null || imageTask != null || pendingItem != null)) {
                    loadFace = false;
                } else {
                    faceBitmap = null;
                    loadFace = true;
                }

                // The old message is cleared only when both keys are non-empty and differ. If
                // either key is empty the bound message survives the rebinding.
                if ((!TextUtils.isEmpty(this.userData.getCordKey()) && !TextUtils.isEmpty(userData.getCordKey()) && !this.userData.getCordKey().equals(userData.getCordKey()))) {
                    // A different user: drop the previous user's message
                    bindMessage(null, false);
                }
                this.userData = userData;
            }
            // Initial source: username, then user key, then "?", so charAt(0) below always has a
            // character.
            String initialString;
            if (!TextUtils.isEmpty(userData.getUsername())) {
                initialString = userData.getUsername();
            } else {
                initialString = userData.getUserKey();
            }

            if (TextUtils.isEmpty(initialString)) {
                initialString = "?";
            }
            bindNextMessage();

            // initialBounds measures only the first uppercase character, at 40% of the face width,
            // the same size textPaint uses for the initial.
            if (loadFace) {
                initialBounds = new Rect();
                textPaint.setTextSize(faceRect.width() * 0.4f);
                textPaint.getTextBounds(initialString.toUpperCase(), 0, 1, initialBounds);
                initial = String.valueOf(initialString.toUpperCase().charAt(0));

                // A set pendingItem suppresses any new load. Without an avatar URL the face is
                // rendered from the initial straight away.
                if (pendingItem == null) {
                    if (!TextUtils.isEmpty(userData.getAvatarUrl())) {
                        ImageLoadTask loadTask = BitmapUtils.newCachedImageWithFallbackTask(new AvatarLoadListener(this, userData), new ResetListener(this));
                        if (imageTask != null) {
                            // If a running task cannot be cancelled it is flagged preferPrimary,
                            // and the new task waits in pendingImageTask instead of starting.
                            if (!imageTask.cancel(true)) {
                                imageTask.preferPrimary = true;
                            }
                            pendingImageTask = loadTask;

                            pendingImageTask.url = userData.getFirstName();
                            pendingImageTask.cacheKey = userData.getAvatarUrl();
                        } else {
                            // The URL and cache key are stored on the task and also passed as its
                            // two execute arguments, on the shared thread pool so loads run in
                            // parallel.
                            imageTask = loadTask;
                            imageTask.url = userData.getFirstName();
                            imageTask.cacheKey = userData.getAvatarUrl();
                            imageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageTask.url, imageTask.cacheKey);
                        }
                    } else {
                        startFaceRender();
                        invalidate();
                        pendingItem = null;
                        imageTask = null;
                    }
                }
            } else {
                invalidate();
            }
        }
    }

    public String getUserName() {
        return userData != null ? userData.getUserKey() : null;
    }

    public String getDisplayName() {
        return userData != null ? userData.getUsername() : null;
    }

    /**
     * Returns the profile URL field, which setUserColorExplicit fills with a hex color string.
     */
    public String getUserColor() {
        return userData != null ? userData.getProfileUrl() : null;
    }


    /**
     * Empty keys become null, so callers only need a null check.
     */
    public String getUserId() {
        return userData != null && !TextUtils.isEmpty(userData.getCordKey()) ? userData.getCordKey() : null;
    }

    /**
     * Channels show no count. A count of 0 leaves the earlier text in place, and onDraw only draws
     * it when countUnreadMessages() is positive. Bounds are measured at textSize, which onDraw
     * uses for the count as well.
     */
    final void updateCountText() {
        if (userData != null) {
            if (isInChannel()) {
                countText = "";
            } else {
                int count = userData.countUnreadMessages();
                if (count > 0) {
                    textPaint.setTextSize(textSize);
                    countText = Integer.toString(count);
                    textPaint.getTextBounds(countText, 0, countText.length(), countBounds);
                }
            }
        }
    }

    /**
     * Only the newest request is kept: a second call while a render runs replaces any earlier
     * waiting task and cancels the running one, or flags it stale if cancel fails.
     */
    private void startFaceRender() {
        PathBitmapLoadTask newTask = new PathBitmapLoadTask(this);
        if (renderTask != null) {
            pendingRenderTask = newTask;
            if (!renderTask.cancel(true)) {
                renderTask.stale = true;
            }
        } else {
            renderTask = newTask;
            renderTask.startTime = System.currentTimeMillis();
            renderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            pendingRenderTask = null;
        }
    }

    /**
     * Must run on the UI thread when a render finishes; it starts the waiting render if there is
     * one, so consecutive requests never overlap.
     */
    final void onFaceRenderDone() {
        loadingFace = false;
        renderTask = null;
        invalidate();
        if (pendingRenderTask != null) {
            renderTask = pendingRenderTask;
            renderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            pendingRenderTask = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Branch order matters: loading wins, then playback, then growth states 1 and 2, then
        // expansion (-1), then the enlarged idle state, and finally the normal display. The badges
        // drawn after the branches are layered on top of whichever branch ran.
        if (userData != null) {
            int color = userData.getLevel();

            if (!loadingFace) {
                if (playing) {
                    // Progress animation
                    drawClippedShadow(canvas);
                    drawBackground(canvas);
                    drawProgressArc(canvas);
                    // The ring is drawn as a pie from twelve o'clock; drawFace then covers the
                    // centre, leaving a ring. Progress 0.5 gives a 180 degree sweep.
                    canvas.drawArc(ringBounds, -90f, 360f * progress, true, ringPaint);
                    drawFace(canvas);
                } else if (growthState == 1 || growthState == 2) {
                    drawClippedShadow(canvas);
                    drawBackground(canvas);
                    if (message != null) {
                        drawProgressArc(canvas);
                    }
                    drawFace(canvas);
                } else if (growthState == -1) {
                    // Expand animation
                    drawClippedShadow(canvas);
                    drawBackground(canvas);
                    if (message != null) {
                        drawProgressArc(canvas);
                    }
                    if (message != null) {
                        canvas.drawArc(ringBounds, -90f, 360f * progress, true, ringPaint);
                    }
                    drawFace(canvas);
                } else if (messageState == -1 && growthState != -2 && growthState == 0) {
                    // Idle state
                    drawUnreadShadow(canvas);
                    drawFace(canvas);

                    if (groupPreview && message != null) {
                        canvas.drawPath(trianglePath, outlinePaint);

                    }

                    if (message != null) {
                        drawColorRing(canvas);

                        if (hasUnreadCount() && bigHeartBitmap != null) {
                            // The heart sits up and left of centre by iconSize/8 in the enlarged
                            // state, against iconSize/16 in the normal display.
                            int offset = (viewSize - iconSize) / 2 - iconSize / 8;
                            canvas.drawBitmap(bigHeartBitmap, offset, offset, null);

                            // A number is printed on the heart only for states above 1; state 1
                            // shows the heart alone.
                            if (message.getState() > 1) {
                                int yOffset = (int)(diameter * 0.18f);
                                int xOffset = (int)(diameter * 0.16f);

                                badgeTextPaint.setColor(Color.WHITE);
                                badgeTextPaint.setTextSize(textSize * 4 / 5);

                                final String text = Integer.toString(message.getState());
                                badgeTextPaint.getTextBounds(text, 0, text.length(), countBounds);
                                badgeTextPaint.setTextAlign(Paint.Align.CENTER);
                                badgeTextPaint.setAntiAlias(true);

                                canvas.drawText(text, xOffset + offset, offset + yOffset, badgeTextPaint);
                            }
                        }
                    }
                } else {
                    // Normal display
                    drawShadow(canvas);
                    drawFace(canvas);

                    if (message != null) {
                        if (isPreviewFace()) {
                            int left = (getWidth() - previewIconBitmap.getWidth())/2;
                            int top = (getHeight() - previewIconBitmap.getHeight())/2;
                            canvas.drawBitmap(previewIconBitmap, left, top, null);
                            // Preview faces switch ringPaint to the current user's color as a side
                            // effect, and that color stays for later draws until another call sets
                            // it.
                            ringPaint.setColor(currentUserController.getUserColor());
                        }
                        drawColorRing(canvas);
                    }

                    if (growthState != -2) {
                        if ((hasLikeBadge() || hasMessageBadge()) && bigHeartBitmap != null) {
                            int offset = (viewSize - iconSize) / 2 - iconSize / 16;
                            canvas.drawBitmap(bigHeartBitmap, offset, offset, null);
                        }

                        if (hasUnreadCount() && bigHeartBitmap != null) {
                            int offset = (viewSize - iconSize) / 2 - iconSize / 16;
                            canvas.drawBitmap(bigHeartBitmap, offset, offset, null);

                            if (message.getState() > 1) {
                                int yOffset = (int) (diameter * 0.18f);
                                int xOffset = (int) (diameter * 0.16f);

                                badgeTextPaint.setColor(Color.WHITE);
                                badgeTextPaint.setTextSize(textSize * 4 / 5);

                                final String text = Integer.toString(message.getState());
                                badgeTextPaint.getTextBounds(text, 0, text.length(), countBounds);
                                badgeTextPaint.setTextAlign(Paint.Align.CENTER);
                                badgeTextPaint.setAntiAlias(true);

                                canvas.drawText(text, xOffset + offset, offset + yOffset, badgeTextPaint);
                            }
                        }
                    }
                }
            } else {
                if (loadingFace) {
                    drawShadow(canvas);
                    drawFace(canvas);
                }
            }
            // Corner badges: an unread count dot for direct unread messages, a white pinned dot
            // with unreadIcon when idle, a share dot for public links, and the pinned dot again
            // when there is no message.
            if (message != null && !message.isPublicLink()) {
                if (userData.countUnreadMessages() > 0 && !isInChannel() && !contactDetailHeader && !groupPreview) {
                    textPaint.setTextSize(textSize);
                    // The count dot's top-left is at 40% of the margin and its radius is 18% of
                    // the diameter. The text baseline offset + (2r - h) / 2 + h centres text of
                    // height h vertically: r 18 and h 12 give a baseline 24 px below offset.
                    int offset = (int)((viewSize - diameter) * 0.4f);
                    int radius = (int)(diameter * 0.18f);

                    ringPaint.setColor(color);
                    canvas.drawCircle(offset + radius, offset + radius, radius, ringPaint);
                    float textHeight = countBounds.height();

                    if (!TextUtils.isEmpty(countText)) {
                        canvas.drawText(countText, offset + radius, offset + (radius * 2 - textHeight) / 2 + textHeight, textPaint);
                    }
                } else if (messageState == 0 && userData.isPinned() && growthState == 0 && !playing && !hasMessageBadge() && !hasLikeBadge()){
                    int offset = (int)((viewSize - diameter) * 0.64f);
                    int radius = (int)(diameter * 0.14f);

                    // White is set only for this dot and the level color is restored afterwards,
                    // so later ring draws are not white.
                    ringPaint.setColor(Color.WHITE);
                    canvas.drawCircle(offset + radius, offset + radius, radius, ringPaint);
                    if (unreadIcon != null) {
                        canvas.drawBitmap(unreadIcon, offset + (radius * 2 - unreadIcon.getWidth()) / 2, offset + (radius * 2 - unreadIcon.getHeight()) / 2, null);
                    }
                    ringPaint.setColor(color);
                }
            } else if (message != null && !playing && growthState == 0) {
                int offset = (int)((viewSize - diameter) * 0.64f);
                int radius = (int)(diameter * 0.14f);

                // Uses ringPaint with whatever color it last held, normally the user's level
                // color.
                canvas.drawCircle(offset + radius, offset + radius, radius, ringPaint);
                if (shareBadgeBitmap != null) {
                    canvas.drawBitmap(shareBadgeBitmap, offset + (radius * 2 - shareBadgeBitmap.getWidth()) / 2, offset + (radius * 2 - shareBadgeBitmap.getHeight()) / 2, null);
                }
            } else if (message == null && messageState == 0 && userData.isPinned() && growthState == 0 && !playing && !hasMessageBadge() && !hasLikeBadge()) {
                int offset = (int)((viewSize - diameter) * 0.64f);
                int radius = (int)(diameter * 0.14f);

                ringPaint.setColor(Color.WHITE);
                canvas.drawCircle(offset + radius, offset + radius, radius, ringPaint);
                if (unreadIcon != null) {
                    canvas.drawBitmap(unreadIcon, offset + (radius * 2 - unreadIcon.getWidth()) / 2, offset + (radius * 2 - unreadIcon.getHeight()) / 2, null);
                }
                ringPaint.setColor(color);
            }
        } else if (isAddContact()) {
            drawShadow(canvas);
            drawFace(canvas);
        } else {
            drawShadow(canvas);
            // Default
            drawFace(canvas);
        }
    }

    /**
     * Each drawing helper scales its bitmap into a destination rectangle. Changing the scale
     * therefore only has to move the rectangles, with no redraw of the bitmaps.
     */
    private void drawShadow(Canvas c) {
        c.drawBitmap(shadowBitmap, null, iconRect, null);
    }

    private void drawUnreadShadow(Canvas c) {
        c.drawBitmap(unreadShadowBitmap, null, iconRect, null);
    }

    private void drawColorRing(Canvas c) {
        if (ringBitmap != null) {
            c.drawBitmap(ringBitmap, null, photoRect, null);
        }
    }

    private void drawProgressArc(Canvas c) {
        float sweepAngle = (progressMillis / 12000f) * 360f;
        c.drawArc(ringBounds, -90f, sweepAngle, true, arcPaint);
    }

    private void drawBackground(Canvas c) {
        if (backgroundBitmap != null) {
            c.drawBitmap(backgroundBitmap, null, backgroundRect, null);
        }
    }

    /**
     * save and restore limit the clip to the shadow, so the background and face drawn next are not
     * clipped; nothing is drawn until clipPath is set.
     */
    private void drawClippedShadow(Canvas c) {
        if (clipPath != null && unreadShadowBitmap != null) {
            c.save();
            c.clipPath(clipPath);
            drawUnreadShadow(c);
            c.restore();
        }
    }

    /**
     * All three badge tests require showHeartBadge and a message. A message badge implies an
     * unread count, and the like badge needs a read message with a preview.
     */
    final boolean hasUnreadCount() {
        return showHeartBadge && message != null && message.getState() > 0;
    }

    private boolean hasLikeBadge() {
        return showHeartBadge && message != null && message.isRead() && !TextUtils.isEmpty(message.getPreview());
    }

    private boolean hasMessageBadge() {
        return showHeartBadge && message != null && message.getState() > 0 && !TextUtils.isEmpty(message.getFileName());
    }

    /**
     * Without a bitmap a placeholder-colored circle of the face size is drawn at the view centre.
     */
    private void drawFace(Canvas canvas) {
        if (faceBitmap == null) {
            canvas.drawCircle(viewSize/2, viewSize/2, faceRect.width()/2, placeholderPaint);
        } else {
            canvas.drawBitmap(faceBitmap, null, faceRect, null);
        }
    }

    /**
     * Reuses dest when given, otherwise allocates an innerSize square; the result is a ring. The
     * pie drawn from twelve o'clock is cut by a CLEAR circle 1.245 iconSize wide. Example: 9000 ms
     * gives a 270 degree sweep.
     */
    Bitmap renderProgressBitmap(Bitmap dest) {
        if (dest == null) {
            dest = Bitmap.createBitmap(innerSize, innerSize, Bitmap.Config.ARGB_8888);
        }

        Canvas c = new Canvas(dest);
        c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        RectF rectF = new RectF(0f, 0f, innerSize, innerSize);
        float sweepAngle = 360f * (progressMillis / 12000f);

        if (previewFace) {
            ringPaint.setColor(currentUserController.getUserColor());
        }

        c.drawArc(rectF, -90f, sweepAngle, true, ringPaint);

        c.drawCircle(innerSize/2, innerSize/2, (iconSize*1.245f)/2, clearPaint);
        return dest;
    }

    /**
     * The arc starts where progress ends and sweeps 360 - sweep degrees back to twelve o'clock,
     * closed to the centre, so the path covers the part not yet played. 3000 ms gives a start of 0
     * degrees and a sweep of 270.
     */
    final Path getProgressPath() {
        Path path = new Path();
        float sweepAngle = (progressMillis / 12000f) * 360f;

        path.transform(arcMatrix);
        path.addArc(arcBounds, sweepAngle - 90f, 270 - (sweepAngle - 90f));
        path.lineTo(viewSize/2, viewSize/2);
        path.close();

        return path;
    }

    /**
     * A full circle inset by ringGap inside a square of diameter + 2 ringWidth; the OUTER blur of
     * the paint makes the halo in the padding.
     */
    private Bitmap createShadowBitmap(Paint shadowPaint) {
        int size = (int)(diameter + ringWidth * 2f);
        Bitmap dest = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(dest);
        int padding = (size - diameter) / 2;
        RectF rectF = new RectF(padding + ringGap, padding + ringGap, diameter + padding - ringGap, padding + diameter - ringGap);
        c.drawArc(rectF, 0f, 360f, false, shadowPaint);
        return dest;
    }

    /**
     * Like the progress ring, the shadow pie grows with progressMillis, but it is not hollowed
     * out, and it is padded by ringWidth so the blur has room.
     */
    Bitmap renderUnreadShadow(Bitmap dest) {
        int size = (int)(ringWidth * 2f + innerSize);
        if (dest == null) {
            dest = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas c = new Canvas(dest);
        c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        RectF rectF = new RectF(ringGap + ringWidth, ringGap + ringWidth, innerSize + ringWidth - ringGap, ringWidth + innerSize - ringGap);
        float sweepAngle = 360f * (progressMillis / 12000f);

        c.drawArc(rectF, -90f, sweepAngle, true, unreadShadowPaint);
        return dest;
    }

    /**
     * Same face and photo sizes as message state -1, but the icon rectangle and messageState are
     * left unchanged.
     */
    public void resetScale() {
        setFaceScale(1f);
        setPhotoScale(0.8333333f);
        invalidate();
    }

    /**
     * The sizes change only on a real state change, so repeated calls do not undo an animation in
     * progress. The field is assigned either way.
     */
    public void setMessageState(int state) {
        if (messageState != state) {
            if (state == -1) {
                setFaceScale(1f);
                setIconScale(1f);
                setPhotoScale(0.8333333f);
            } else {
                setFaceScale(0.8f);
                setIconScale(0.8f);
                setPhotoScale(0.6666667f);
            }
            invalidate();
        }
        messageState = state;
    }

    final void setGrowthState(int state) {
        growthState = state;
    }

    /**
     * While playing, a tap-driven grow only cancels playback. Otherwise the face animates from its
     * current scale to 1 over 125 ms, replacing any earlier grow animator.
     */
    public void grow() {
        if (playing && progressAnimator != null) {
            progressAnimator.cancel();
            return;
        }
        if (expanded && growAnimator != null) {
            growAnimator.cancel();
        }
        setGrowthState(1);
        growAnimator = ValueAnimator.ofFloat(scale, 1f);
        growAnimator.addUpdateListener(new ExpandFrameListener(this));
        growAnimator.setDuration(125);
        growAnimator.setInterpolator(new DecelerateInterpolator());
        growAnimator.addListener(new ShrinkAnimationListener(this));
        growAnimator.start();
    }

    /**
     * Shrinks to 0.9 unless expanded; it also sets growth state 1, so onDraw uses the growth
     * branch while it runs.
     */
    public void shrink() {
        if (!expanded) {
            setGrowthState(1);
            growAnimator = ValueAnimator.ofFloat(scale, 0.9f);
            growAnimator.addUpdateListener(new FadeFrameListener(this));
            growAnimator.setDuration(125);
            growAnimator.setInterpolator(new DecelerateInterpolator());
            growAnimator.addListener(new CollapseAnimationListener(this));
            growAnimator.start();
        }
    }

    /**
     * Returns two new listener objects bound to this view on each call; callers get fresh
     * instances.
     */
    public ArrayList<TimestampHolder> getPlaybackAnimationCallbacks() {
        ArrayList<TimestampHolder> callbacks = new ArrayList<>(2);
        callbacks.add(new CountdownTimerListener(this));
        callbacks.add(new FaceCancelTask(this));
        return callbacks;
    }

    public Bitmap getFaceBitmap() {
        return faceBitmap;
    }

    /**
     * Animates the face past full size, to 1.1, in growth state -1, the branch that also draws the
     * progress ring.
     */
    public void expand() {
        setGrowthState(-1);
        expandAnimator = ValueAnimator.ofFloat(scale, 1.1f);
        expandAnimator.addUpdateListener(new FaceAnimationUpdateListener(this));
        expandAnimator.setDuration(125);
        expandAnimator.setInterpolator(new DecelerateInterpolator());
        expandAnimator.addListener(new FaceAnimationEndListener(this));
        expandAnimator.start();
    }

    /**
     * Returns the face to the default 0.8 over 200 ms, reusing the growAnimator field.
     */
    final void settle() {
        growAnimator = ValueAnimator.ofFloat(scale, 0.8f);
        growAnimator.addUpdateListener(new FaceGrowthUpdateListener(this));
        growAnimator.setDuration(200);
        growAnimator.setInterpolator(new DecelerateInterpolator());
        growAnimator.addListener(new ChatAnimationEndListener(this));
        growAnimator.start();
    }

    final void resetProgress() {
        progress = progressMillis / 12000f;
    }

    /**
     * value scales a margin of 5% of innerSize on every side. innerSize 200 with value 1 grows the
     * bounds by 10 px each way, and value 0 restores the default bounds.
     */
    void scaleRing(float value) {
        float amount = ((innerSize * 0.1f) / 2f) * value;
        ringBounds.left = ringWidth - amount;
        ringBounds.top = ringWidth - amount;
        ringBounds.right = ringWidth + innerSize + amount;
        ringBounds.bottom = ringWidth + innerSize + amount;
    }

    /**
     * Also resets ringBounds to the photo rectangle, so a scaleRing adjustment made earlier is
     * lost; call scaleRing after this.
     */
    void setPhotoScale(float scale) {
        photoScale = scale;
        // The int cast applies to the difference before the integer division by 2: viewSize 180,
        // innerSize 150, scale 0.8333333 gives a photo size of 124 and an offset of 28.
        photoOffset = (int) (viewSize - innerSize * photoScale) / 2;
        photoSize = (int) (innerSize * photoScale);
        photoRect.left = photoOffset;
        photoRect.top = photoOffset;
        photoRect.right = photoOffset + photoSize;
        photoRect.bottom = photoOffset + photoSize;
        ringBounds.set(photoOffset, photoOffset, photoOffset + photoSize, photoOffset + photoSize);
    }

    void setFaceScale(float value) {
        scale = value;
        faceOffset = (int) (viewSize - diameter * scale) / 2;
        faceSize = (int) (diameter * scale);
        faceRect.left = faceOffset;
        faceRect.top = faceOffset;
        faceRect.right = faceOffset + faceSize;
        faceRect.bottom = faceOffset + faceSize;
    }

    /**
     * The vertical shift of ringGap times value keeps the shadow offset in step with the icon size
     * as it scales.
     */
    void setIconScale(float value) {
        int size = (int)((diameter + ringWidth * 2f) * value);
        float padding = (viewSize - size) / 2;
        iconRect.left = (int)padding;
        iconRect.top = (int)(padding + ringGap * value);
        iconRect.right = (int)(padding + size);
        iconRect.bottom = (int)(padding + size + ringGap * value);
    }

    /**
     * value 1 insets the background to innerSize, and 0 fills the whole view. The half-margin is
     * integer-divided before scaling.
     */
    void setBackgroundScale(float value) {
        float padding = ((viewSize - innerSize) / 2) * value;
        backgroundRect.left = (int)padding;
        backgroundRect.top = (int)padding;
        backgroundRect.right = (int)(viewSize - padding);
        backgroundRect.bottom = (int)(viewSize -  padding);
    }

    final void restartProgress() {
        startProgress(0L);
    }

    /**
     * start is the resume point in milliseconds. Example: start 4000 with progressMillis 10000
     * animates from 0.333 to 0.833 over 6000 ms, keeping 12000 ms per turn.
     */
    void startProgress(long start) {
        if (playing) {
            progressAnimator.cancel();
        }

        if (message != null) {
            int attempts = message.getAttempts();
            // A message counts as the viewer's own when its preview matches the logged-in id or is
            // empty. Own messages are not counted as viewed, except in channels or for public
            // links.
            boolean isMine = (!TextUtils.isEmpty(loggedInUserId) && (loggedInUserId.equals(message.getPreview()))) || TextUtils.isEmpty(message.getPreview());
            if (!suppressRead && (!isMine || isInChannel() || message.isPublicLink())) {
                message.setAttempts(attempts + 1);
                // In a channel list, but not the single-message view, playback also pins the
                // message, which bindMessage reads when choosing the overview state.
                if (isInChannel() && !isInSingleMessage()) {
                    message.setPinned(true);
                }
            }

            float startValue = start / 12000f;
            progressAnimator = ValueAnimator.ofFloat(startValue, progressMillis / 12000f);
            progressAnimator.addUpdateListener(new ChatFractionListener(this));
            progressAnimator.addListener(new SelectionAnimationListener(this));
            progressAnimator.setInterpolator(new LinearInterpolator());
            // Clamped at zero so a start beyond the duration ends at once instead of giving
            // ValueAnimator a negative duration.
            progressAnimator.setDuration(Math.max(progressMillis - start, 0L));
            progressAnimator.start();
        }
    }

    /**
     * Precondition: message is non-null. A reply face waits in pendingLoads while another image
     * load is running instead of cancelling it.
     */
    final void loadReplyFace() {
        if (message.getThread() != null) {
            UserData thread = message.getThread();
            String url = thread.getFirstName();
            ImageLoadTask loadTask = BitmapUtils.newCachedImageTask(new PhotoLoadListener(this));

            if (imageTask != null) {
                pendingLoads.add(new PendingLoad(loadTask, url, thread.getAvatarUrl()));
            } else {
                imageTask = loadTask;
                imageTask.url = thread.getFirstName();
                imageTask.cacheKey = thread.getAvatarUrl();
                imageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageTask.url, imageTask.cacheKey);
            }
        }
    }

    /**
     * Returns to the enlarged idle layout with progress recomputed from the full duration; onDraw
     * then takes the idle branch.
     */
    final void resetToIdle() {
        setMessageState(-1);
        setGrowthState(0);
        resetProgress();
        setPhotoScale(0.8333333f);
        pendingAnimation = false;
        expanded = false;
        invalidate();
    }

    private void notifyTap() {
        faceViewController.notifyChatShown(this);
    }

    void notifyLongPress(boolean longPress) {
        faceViewController.notifyFocusChanged(this, longPress);
    }

    private void notifyPress() {
        faceViewController.notifyFocusChanged(this, true);
    }

    /**
     * A message with a subject is handed to the registry with code 1 instead of animating, and all
     * others expand in place.
     */
    final void animateIn() {
        if (message == null) {
            expand();
        } else if (TextUtils.isEmpty(message.getSubject())) {
            expand();
        } else {
            faceViewController.notifyDismissed(this, 1);
        }
    }

    final void notifyIdle() {
        faceViewController.notifyDismissed(this, 0);
    }

    final void notifyClear() {
        faceViewController.notifyHidden(this);
    }

    /**
     * Both drag methods guard on dragging, so the registry gets exactly one start (3) and one end
     * (2) per drag.
     */
    final void beginDrag() {
        if (!dragging) {
            dragging = true;
            faceViewController.notifyPermissionChecked(this, 3);
        }
    }

    private void endDrag() {
        if (dragging) {
            faceViewController.notifyPermissionChecked(this, 2);
            dragging = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Gestures are handled only with a bound user and playback allowed, or on the contact
        // header. Faces with playback off, like the add-contact button, only fire their callbacks
        // on UP.
        if (userData != null && (allowPlayback || contactDetailHeader)) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (previewFace) {
                        // Tapping a preview face notifies the dialer pad unless onboarding reports
                        // a pending update.
                        if (!onboardingController.getPendingUpdate()) {
                            dialerPadController.notifyPageSaved();
                        }
                    }
                    faceViewController.setTitle(getNameToDisplay());
                    if (!pressed) {
                        pressed = true;
                        touchDownMillis = System.currentTimeMillis();
                        // Long press is armed only for faces not playing that have a user key, or
                        // for group previews.
                        if (!playing && (!TextUtils.isEmpty(userData.getCordKey()) || groupPreview)) {
                            postDelayed(longPressRunnable, 225L);
                        }
                    } else {
                        return false;
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel resets the shared press flag, any drag, the pending long press and
                    // the suppressed tap, then tells the registry focus is lost.
                    pressed = false;
                    requestParentIntercept(false);
                    if (dragging) {
                        endDrag();
                        requestParentIntercept(false);
                    }

                    getHandler().removeCallbacks(longPressRunnable);
                    suppressTap = false;
                    notifyLongPress(false);
                    return true;
                case MotionEvent.ACTION_UP:
                    pressed = false;
                    long touchUpMillis = System.currentTimeMillis();
                    // A quick tap on the contact header face takes a photo
                    if (contactDetailHeader && userData.isPinned() && touchUpMillis - touchDownMillis < 175L && takePhotoCallback != null) {
                        takePhotoCallback.onComplete();
                    }
                    getHandler().removeCallbacks(longPressRunnable);

                    if (dragging) {
                        endDrag();
                        requestParentIntercept(false);
                    } else if (message != null) {
                        // suppressTap marks a tap already handled as a long press; that release
                        // only clears the flag and focus.
                        if (!suppressTap) {
                            if (expanded) {
                                return true;
                            }
                            // Tap cycle: a first tap notifies and grows, growth state 2 expands,
                            // and a tap while playing stops playback with suppressRead cleared and
                            // cancelled set before cancel.
                            if (growthState != 2 && !playing && !contactDetailHeader) {
                                notifyTap();
                                grow();
                            } else if (growthState == 2 && !playing && !contactDetailHeader) {
                                expand();
                            } else if (playing && progressAnimator != null) {
                                suppressRead = false;
                                cancelled = true;
                                progressAnimator.cancel();
                            }
                        } else {
                            suppressTap = false;
                            notifyLongPress(false);
                        }
                    } else if (!contactDetailHeader && !expanded) {
                        notifyPress();
                        shrink();
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (dragging) {
                        faceViewController.notifyTouch(e, this);
                    }
                    return true;
                default: return true;
            }
        } else if (!allowPlayback) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_UP:
                    // The photo callback takes priority; the add-contact callback runs only when
                    // there is no photo callback.
                    if (takePhotoCallback != null) {
                        takePhotoCallback.onComplete();
                    } else if (addContactCallback != null) {
                        addContactCallback.onComplete();
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Only the direct parent gets the request, and only when it is itself attached to a parent.
     */
    void requestParentIntercept(boolean intercept) {
        ViewGroup grandParent = (ViewGroup) getParent().getParent();
        if (grandParent != null) {
            getParent().requestDisallowInterceptTouchEvent(intercept);
        }
    }

    /**
     * Any playing audio is stopped first. endedEarly is set before cancel because
     * ValueAnimator.cancel calls the listeners' cancel and end callbacks synchronously. The
     * registry then gets dismissal code 0.
     */
    public void cancelProgress() {
        if (playing && progressAnimator != null) {
            if (audioPlayerController.isFilePlaying()) {
                audioPlayerController.stopRecording();
            }
            endedEarly = true;
            progressAnimator.cancel();
            faceViewController.notifyDismissed(this, 0);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setTakePhotoCallback(ResultListener takePhotoCallback) {
        this.takePhotoCallback = takePhotoCallback;
    }

    /**
     * Turning the button on disables playback and shows a tinted plus icon. Turning it off clears
     * the face only if playback had been off, and it always drops the add-contact callback.
     */
    public void setAddContactButton(boolean value) {
        addContactButton = value;
        if (addContactButton) {
            setAllowPlayback(false);
            int color = this.getResources().getColor(R.color.fields);
            faceBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.add_circle, color);
        } else {
            if (!allowPlayback) {
                faceBitmap = null;
            }
            setAllowPlayback(true);
            addContactCallback = null;
        }
        invalidate();
    }

    public void setAddContactCallback(ResultListener addContactCallback) {
        this.addContactCallback = addContactCallback;
    }

    public boolean isAddContact() {
        return addContactButton;
    }

    public void setInContactDetailList(boolean value) {
        inContactDetailList = value;
    }

    public void setContactDetailHeaderFace(boolean value) {
        contactDetailHeader = value;
    }

    public SyncMessage getMessageData() {
        return message;
    }

    /**
     * The flag gates every heart badge test; bindMessage also sets it when a message badge
     * applies.
     */
    public void setShowHeartBadge(boolean showHeartBadge) {
        this.showHeartBadge = showHeartBadge;
        invalidate();
    }

    public boolean hasMessageText() {
        return message != null && !TextUtils.isEmpty(message.getSubject());
    }

    public void setPreviewFace(boolean previewFace) {
        this.previewFace = previewFace;
    }

    public void setGroupPreviewFace(boolean groupPreview) {
        this.groupPreview = groupPreview;
    }

    /**
     * Static, so it applies to every face; startProgress compares it with a message's preview to
     * decide whether the viewer sent it.
     */
    public static void setLoggedInUserId(String loggedInUserId) {
        FaceView.loggedInUserId = loggedInUserId;
    }

    public UserData getUserData() {
        return userData;
    }

    public boolean isInSingleMessage() {
        return inSingleMessage;
    }

    public void setInSingleMessageView(boolean inSingleMessage) {
        this.inSingleMessage = inSingleMessage;
    }

    public boolean isPreviewFace() {
        return previewFace;
    }

    public boolean isGroupPreview() {
        return groupPreview;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isInChannel() {
        return inChannel;
    }

    public void setInChannel(boolean value) {
        inChannel = value;
    }

    public int getPageType() {
        return pageType;
    }

    /**
     * Read by onLayout, which places the badge for types 0 and 2, and by bindMessage's badge and
     * heart rules, so set it before binding data.
     */
    public void setPageType(int pageType) {
        this.pageType = pageType;
    }
}
