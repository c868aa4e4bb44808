/*
 * Frame that lays three action rows (forward, share and flag) over the single message content. The
 * rows start out GONE and fully transparent. The nav bar's more-settings and X buttons both toggle
 * the rows through one listener, which calls showActions or hideActions. Each of those runs a 200
 * ms ValueAnimator, and its listeners maintain the animating and actionsShown flags that the row
 * click listeners check before acting. bind must run before the rows are usable, because it
 * installs their icons and click listeners.
 */
package welbebex.cord.ui.dialogs;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.channels.ChannelManager;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.messaging.WearMessageSender;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.ui.home.IconLabelRow;

public class MessageActionsLayout extends FrameLayout{

    IconLabelRow forwardView;
    IconLabelRow shareView;
    IconLabelRow flagView;
    SingleMessageContentView contentView;

    /**
     * True only after a show animation has finished, and cleared when a hide animation finishes.
     */
    boolean actionsShown = false;
    /**
     * True while a show or hide animation runs, and blocks starting another one.
     */
    boolean animating = false;

    /**
     * The most recent animation, replaced on each show or hide.
     */
    private ValueAnimator animator;

    /**
     * Controllers fetched from the application registry, which the row click listeners read
     * directly.
     */
    DialerPadManager dialerPadController;
    ChannelManager channelDataController;
    WearMessageSender messagesController;

    public MessageActionsLayout(Context context){
        this(context, null);
    }

    public MessageActionsLayout(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public MessageActionsLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        // Looked up in the constructor, so they exist before bind installs the listeners that use
        // them.
        dialerPadController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
        channelDataController = (ChannelManager) CordApplication.getController("channelDataController");
        messagesController = (WearMessageSender) CordApplication.getController("messagesController");

        // Added first, so it is drawn beneath the action rows added after it.
        contentView = new SingleMessageContentView(context);
        addView(contentView);

        forwardView = new IconLabelRow(context);
        forwardView.setLabel(getResources().getString(R.string.label_forward_message));
        // Starts transparent and GONE; the show animation makes the row visible and fades it in.
        forwardView.setAlpha(0f);
        forwardView.setBackgroundColor(getResources().getColor(R.color.window_bg_color));
        forwardView.setVisibility(GONE);
        addView(forwardView);

        shareView = new IconLabelRow(context);
        shareView.setLabel(getResources().getString(R.string.label_share_message));
        shareView.setAlpha(0f);
        shareView.setBackgroundColor(getResources().getColor(R.color.window_bg_color));
        shareView.showDivider();
        shareView.setVisibility(GONE);
        addView(shareView);

        // No label is set here, because bind sets the flag label only for messages with a tag.
        flagView = new IconLabelRow(context);
        flagView.setAlpha(0f);
        flagView.setBackgroundColor(getResources().getColor(R.color.window_bg_color));
        flagView.showDivider();
        flagView.setVisibility(GONE);
        addView(flagView);

        // One shared listener, so both nav bar buttons toggle the rows in the same way.
        ToggleActionsClickListener listener = new ToggleActionsClickListener(this);
        contentView.getNavBar().setMoreSettingsButtonOnClickListener(listener);
        contentView.getNavBar().setXButtonOnClickListener(listener);
    }

    public void bind(SyncMessage message, UserData profile) {
        contentView.bind(message, profile);
        // The flag icon and label are set only for tagged messages, and the flag click listener
        // makes the same check.
        if(!TextUtils.isEmpty(message.getTag())) {
            flagView.loadIcon(R.drawable.flag_icon, profile.getLevel());
            flagView.setLabel(getResources().getString(R.string.pop_up_flag));
        }
        forwardView.loadIcon(R.drawable.forward, profile.getLevel());
        shareView.loadIcon(R.drawable.share_material, profile.getLevel());

        // Listeners are recreated on every bind, so they act on the current message and profile.
        flagView.setOnClickListener(new FlagMessageClickListener(this, message));
        forwardView.setOnClickListener(new ForwardMessageClickListener(this, message, profile));
        shareView.setOnClickListener(new ShareMessageClickListener(this, message));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The content is centered: in a 400 px wide frame holding 300 px wide content, the left
        // edge is at 50.
        int contentViewTop = (getHeight() - contentView.getMeasuredHeight()) / 2;
        int contentViewLeft = (getWidth() - contentView.getMeasuredWidth()) / 2;

        contentView.layout(contentViewLeft, contentViewTop, contentViewLeft + contentView.getMeasuredWidth(),
                            contentViewTop + contentView.getMeasuredHeight());

        // The rows sit one, two and three circle units below the content top; the content is four
        // units tall, so all three lie within it.
        int forwardViewTop = contentViewTop + ViewDimens.getCircleUnitWidth();
        forwardView.layout(contentViewLeft, forwardViewTop, contentViewLeft + forwardView.getMeasuredWidth(),
                forwardViewTop + forwardView.getMeasuredHeight());

        int shareViewTop = forwardViewTop + ViewDimens.getCircleUnitWidth();
        shareView.layout(contentViewLeft, shareViewTop, contentViewLeft+shareView.getMeasuredWidth(),
                shareViewTop+shareView.getMeasuredHeight());

        int flagViewTop = shareViewTop + ViewDimens.getCircleUnitWidth();
        flagView.layout(contentViewLeft, flagViewTop, contentViewLeft+flagView.getMeasuredWidth(),
                flagViewTop+flagView.getMeasuredHeight());

    }

    public void showActions() {
        // Skipped while an animation runs; the start value read from forwardView does not matter
        // to the update listener, which uses the fraction.
        if(!animating) {
            animator = ValueAnimator.ofFloat(forwardView.getAlpha(), 1f);
            animator.setDuration(200);
            animator.addListener(new ShowActionsAnimatorListener(this));
            animator.addUpdateListener(new ShowActionsUpdateListener(this));
            animator.start();
        }
    }

    public void hideActions() {
        // Same guard as showActions, so a hide cannot interrupt a running show.
        if(!animating) {
            animator = ValueAnimator.ofFloat(forwardView.getAlpha(), 0f);
            animator.setDuration(200);
            animator.addListener(new HideActionsAnimatorListener(this));
            animator.addUpdateListener(new HideActionsUpdateListener(this));
            animator.start();
        }
    }
}
