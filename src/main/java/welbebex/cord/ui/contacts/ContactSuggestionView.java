/*
 * Hosts a grid RecyclerView of messages backed by ChannelAdapter2, plus a tooltip, and drives a
 * step-by-step walk through selected adapter positions kept in ContactsManager. ContactsListener
 * passes new selections to onIdsSelected, which stores the positions, resets the index and shows
 * the current one. CardSwipeListener and advance() then step the index or clear the state. The
 * manager's offset acts as the mode: reset sets 0, showing a message sets 1, and advance() steps
 * only at 2. Listeners are registered on attach and removed on detach, so callbacks arrive only
 * while the view is attached.
 */
package welbebex.cord.ui.contacts;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.audio2.AudioPlayerController;
import welbebex.cord.channels.ChannelAdapter2;
import welbebex.cord.contacts2.ContactListListener;
import welbebex.cord.contacts2.ContactsManager;
import welbebex.cord.contacts2.SyncItem;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.ui.ArrowTooltip;
import welbebex.cord.ui.ChatListener;
import welbebex.cord.ui.ChatListenerRegistry;
import welbebex.cord.ui.FaceViewHolder;
import welbebex.cord.ui.HumanScrollRecyclerView;
import welbebex.cord.ui.ViewDimens;

import java.util.ArrayList;

public class ContactSuggestionView extends FrameLayout {

    HumanScrollRecyclerView messageList;

    final GridLayoutManager layoutManager;
    ChannelAdapter2 adapter;
    ArrowTooltip tooltip;
    /**
     * Both listeners are created at field initialization and reused across every attach and detach
     * cycle.
     */
    private ContactListListener contactsObserver = new ContactsListener(this);
    private ChatListener cardSwipeListener = new CardSwipeListener(this);
    private CurrentUserController currentUserController;

    DialerPadManager dialerPadController;
    ContactsManager contactsController;
    private ChatListenerRegistry faceViewController;
    AudioPlayerController audioPlayerController;

    public ContactSuggestionView(Context context) {
        this(context, null);
    }

    public ContactSuggestionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactSuggestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Controllers are shared application-wide and fetched by string key; a key mapped to a
        // different type makes these casts throw at construction.
        currentUserController = (CurrentUserController)CordApplication.getController("currentUserController");
        dialerPadController = (DialerPadManager)CordApplication.getController("dialerPadApplicationController");
        contactsController = (ContactsManager)CordApplication.getController("contactsController");
        faceViewController = (ChatListenerRegistry)CordApplication.getController("faceViewController");
        audioPlayerController = (AudioPlayerController) CordApplication.getController("audioPlayerController");


        messageList = new HumanScrollRecyclerView(context);

        // The span count equals the dialer column count, which SpanSizeLookup also uses to make
        // the first and last items full width.
        layoutManager = new HorizontalLayoutManager(this, context, ViewDimens.getDialerColumnCount());
        layoutManager.setSpanSizeLookup(new SpanSizeLookup(this));

        messageList.setLayoutManager(layoutManager);
        adapter = new ChannelAdapter2();
        adapter.setPageType2(2);
        adapter.setInChannel2(false);
        messageList.setAdapter(adapter);
        addView(messageList);

        tooltip = new ArrowTooltip(context);
        tooltip.setArrowCenterMode(-1);
        tooltip.setHasArrow(true);
        tooltip.setMessage(getResources().getString(R.string.tooltip_say_hi_now_contact_thread), R.style.MediumText);

        tooltip.setVisibility(View.GONE);

        // On tablets the tooltip is created but never added as a child, so it is never shown.
        if (!CordApplication.isTablet) {
            addView(tooltip);
        }

        adapter.registerAdapterDataObserver(new AdapterObserver(this));
    }

    public void onItemsRangeChanged(int startId, int count) {
        // Acts only when the current id lies in [startId, startId + count); start 4 with count 3
        // covers 4, 5 and 6. With offset 2 the card is left alone; otherwise its holder, if bound,
        // goes to markMessageRead.
        if (contactsController != null && contactsController.getCurrentId() >= startId && contactsController.getCurrentId() < startId + count) {
            int id = contactsController.getCurrentId();
            if (contactsController.getOffset() != 2) {
                FaceViewHolder holder = (FaceViewHolder) messageList.findViewHolderForAdapterPosition(id);
                if (holder != null) {
                    markMessageRead(holder);
                }
            }
        }
    }

    /**
     * Returns the walk to its start: offset 0, no ids and index 0.
     */
    public void resetState() {
        contactsController.setOffset(0);
        contactsController.getIds().clear();
        contactsController.setIndex(0);
    }

    private void markMessageRead(FaceViewHolder vh) {
        if (vh != null) {
            SyncMessage curMessage = vh.getFaceView().getMessageData();
            // A message counts as the user's own when its preview string or its thread's key
            // equals the current user's key.
            boolean isMyMessage = (curMessage != null && curMessage.getPreview() != null && curMessage.getPreview().equals(currentUserController.getCurrentUser().getCordKey()))
                    || (curMessage != null && curMessage.getThread() != null && curMessage.getThread().getCordKey().equals(currentUserController.getCurrentUser().getCordKey()));
            // Grows the card only for another user's message that has a non-empty subject and
            // fewer than one attempt, and that is neither playing nor already expanded.
            if (!isMyMessage && vh.getFaceView().getMessageData() != null && !TextUtils.isEmpty(vh.getFaceView().getMessageData().getSubject())
                    && !(vh.getFaceView().getMessageData().getAttempts() >= 1)
                    && !vh.getFaceView().isPlaying() && !vh.getFaceView().isExpanded()) {
                vh.getFaceView().grow();
            }
        }
    }

    public void onIdsSelected(ArrayList<Integer> ids) {

        // Only the first id is used, so ids must be non-empty or get(0) throws. The adapter's
        // unhidden indices before that id become the walk, and nothing changes when that list is
        // empty.
        int lastSelectedId = ids.get(0);
        ArrayList<Integer> positions = adapter.getUnhiddenIndicesBefore(lastSelectedId);
        if (positions.size() > 0) {
            contactsController.setIds(positions);
            contactsController.setIndex(0);
            showCurrentMessage();
        }
    }


    private void showCurrentMessage() {
        int index = contactsController.getCurrentId();
        // NO_POSITION means there is no current id. A card that is not bound is highlighted
        // through the adapter instead of being grown directly. Either way, offset becomes 1 and
        // the list smooth-scrolls to the card.
        if (index != RecyclerView.NO_POSITION) {
            FaceViewHolder holder = (FaceViewHolder) messageList.findViewHolderForAdapterPosition(index);
            if (holder == null) {
                adapter.setHighlightPosition(index);
            } else {
                markMessageRead(holder);
            }
            contactsController.setOffset(1);
            scrollToPosition(index);
        }
    }

    public void scrollToPosition(int position) {
        messageList.smoothScrollToPosition(position);
    }

    public void onContactsUpdated(SyncItem item) {
        adapter.loadChannels(item.channel);

        if (!adapter.getUnhiddenIndices().isEmpty()) {
        }
    }

    final void advance() {
        // Steps only when offset is 2 and a later id remains: with 3 ids, index 0 goes to 1, 1
        // goes to 2, and at 2 the state resets. Offset 0 also resets, and any other offset, such
        // as 1, leaves the state unchanged.
        boolean hasIds = contactsController.getOffset() == 2;

        if (hasIds) {
            if (contactsController.getIdCount() > 0) {
                if (contactsController.getIndex() < contactsController.getIdCount() - 1) {
                    contactsController.setIndex(contactsController.getIndex() + 1);
                    showCurrentMessage();
                } else {
                    resetState();
                }
            } else {
                resetState();
            }
        } else if (contactsController.getOffset() == 0) {
            resetState();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Center the list horizontally
        int centeringMargin = (getWidth() - (ViewDimens.screenWidth * ViewDimens.getDialerColumnCount())) / 2;

        messageList.layout(centeringMargin, 0, getWidth() - centeringMargin, getHeight());

        int leftEdge = (getWidth() - tooltip.getMeasuredWidth()) / 2;

        // The tooltip's bottom sits one face margin plus 7/5 of a circle unit above the view
        // bottom, using integer math (a 150 unit gives 210), and the tooltip is centered
        // horizontally.
        int bottomEdge = getHeight() - ViewDimens.getFaceMargin() - ViewDimens.getCircleUnitWidth() * 7 / 5;

        tooltip.layout(leftEdge, bottomEdge - tooltip.getMeasuredHeight(), leftEdge + tooltip.getMeasuredWidth(), bottomEdge);
    }

    public int getFirstVisiblePosition() {
        // Returns NO_POSITION when no item is fully visible.
        return layoutManager == null ? RecyclerView.NO_POSITION : layoutManager.findFirstCompletelyVisibleItemPosition();
    }

    public void addMessage(SyncMessage msg) {
        adapter.addChannel(msg);
        // After the add, the holder at position 0 is checked; markMessageRead ignores a null
        // holder when that position is not bound yet.
        markMessageRead((FaceViewHolder) messageList.findViewHolderForAdapterPosition(0));
    }

    public void refresh() {
        adapter.reset();
    }


    public void registerListeners() {
        contactsController.addObserver(contactsObserver);
        faceViewController.addListener(cardSwipeListener);
    }

    public void unregisterListeners() {
        contactsController.removeObserver(contactsObserver);
        faceViewController.removeListener(cardSwipeListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerListeners();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }
}
