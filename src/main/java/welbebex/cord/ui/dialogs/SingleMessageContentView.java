/*
 * Vertical card that shows one message as a nav bar, a spacer, the message face view, a second
 * spacer, the like count label and a final filler spacer. The constructor creates these views and
 * bind fills them. bind also wires the favorite button and the like count label to listeners that
 * reach into this view's package-private controllers, navBar and likeCountView. onMeasure fixes
 * the total height at four circle units and gives the last spacer whatever the other children
 * leave.
 */
package welbebex.cord.ui.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.channels.ChannelManager;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.messaging.WearMessageSender;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.ui.NavBar;
import welbebex.cord.ui.FaceView;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

public class SingleMessageContentView extends LinearLayout{

    /**
     * Package-private so the favorite and like listeners can rewrite the count text.
     */
    TextView likeCountView;
    NavBar navBar;
    private UserData userProfile;
    private FaceView messageCardView;
    private SyncMessage message;
    private View spacerView;

    /**
     * Controllers used by the favorite and like listeners, looked up once per view.
     */
    DialerPadManager dialerPadController;
    ChannelManager channelDataController;
    WearMessageSender messagesController;

    public SingleMessageContentView(Context context){
        this(context, null);
    }

    public SingleMessageContentView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public SingleMessageContentView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        //Init controllers
        dialerPadController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
        channelDataController = (ChannelManager) CordApplication.getController("channelDataController");
        messagesController = (WearMessageSender) CordApplication.getController("messagesController");

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.window_bg_color));

        // Create a navbar to be set up later in bind()
        navBar = new NavBar(context);
        navBar.setNavbarType(11);
        FontUtils.fillWidthWrapHeight(navBar);
        addView(navBar);

        // Spacer between the nav bar and the message card
        View topSpacer = new View(context);
        // Each of the two fixed spacers is a fifth of a circle unit tall.
        topSpacer.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(ViewDimens.getCircleUnitWidth()/5)));
        addView(topSpacer);

        // Message card, set up later in bind()
        messageCardView = new FaceView(context);
        messageCardView.setInSingleMessageView(true);
        // Centers the children horizontally, which also centers the wrap-content like count.
        setGravity(Gravity.CENTER_HORIZONTAL);
        FontUtils.fillWidthWrapHeight(messageCardView);
        addView(messageCardView);

        View bottomSpacer = new View(context);
        bottomSpacer.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(ViewDimens.getCircleUnitWidth()/5)));
        addView(bottomSpacer);

        // Like count, text set later in bind()
        likeCountView = new TextView(context);
        FontUtils.wrapContent(likeCountView);
        addView(likeCountView);

        // Its height comes from onMeasure, not from layout params.
        spacerView = new View(getContext());
        addView(spacerView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first, so the card and like count heights are known below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The spacer fills what is left of four circle units
        int remainingHeight = ViewDimens.getCircleUnitWidth() * 4 - (ViewDimens.getCircleUnitWidth() * 7 / 5 + messageCardView.getMeasuredHeight() + likeCountView.getMeasuredHeight());
        // Measured again with an exact height, replacing the size it got from super.onMeasure.
        spacerView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(remainingHeight, MeasureSpec.EXACTLY));
        // The height is four circle units regardless of what the children need, and
        // MessageActionsLayout places its rows within that height.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 4*ViewDimens.getCircleUnitWidth());
    }

    /**
     * Stores the message and profile, fills every child and rebuilds both listeners for this
     * message.
     */
    public void bind(SyncMessage message, UserData userProfile) {
        this.message = message;
        this.userProfile = userProfile;

        messageCardView.setUserData(userProfile);
        messageCardView.bindMessage(message, false);
        messageCardView.setMessageState(-1);

        // The profile level is used as a color value for the nav bar, the count text and the heart
        // tint.
        navBar.setBackgroundColor(userProfile.getLevel());
        navBar.setUserColor(userProfile.getLevel());

        navBar.bindMessage(message, userProfile, userProfile.getPreferredName());

        // Create like count pic and set color
        likeCountView.setText(String.valueOf(message.getState()));
        likeCountView.setTextColor(userProfile.getLevel());

        // A heart icon tinted with the same profile color is drawn to the left of the count.
        Bitmap b = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.heart_profile, userProfile.getLevel());
        BitmapDrawable bd = new BitmapDrawable(getResources(), b);
        likeCountView.setCompoundDrawablesWithIntrinsicBounds(bd, null, null, null);
        likeCountView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.dp_spacing) * 8);

        // Both listeners share this message object, so a change made through one is seen by the
        // other through the read flag.
        navBar.setFavoriteButtonOnClickListener(new FavoriteClickListener(this, message));
        likeCountView.setOnClickListener(new LikeCountClickListener(this, message));
    }

    public NavBar getNavBar() {
        return navBar;
    }
}
