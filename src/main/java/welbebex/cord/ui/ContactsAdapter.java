package welbebex.cord.ui;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import welbebex.cord.CordApplication;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.messaging.MessageListenerAdapter;
import welbebex.cord.messaging.MessageManager;
import welbebex.cord.messaging.PageLoadListener;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.messaging.WearMessageSender;
import welbebex.cord.model.UserData;

import java.util.ArrayList;

/**
 * Adapter showing one face page per user, with a leading and a trailing
 * spacer item. Dataset changes are computed off the main thread by a diff
 * task.
 */
public class ContactsAdapter extends RecyclerView.Adapter implements ConversationCallbacks {
	// The dataset which stores the content of each contacts page.
	ArrayList<UserData> items = new ArrayList<>();
	/**
	 * Work deferred while a diff runs; it runs after the diff results are applied.
	 */
	ArrayList<ResultListener> pendingCallbacks = new ArrayList<>();
	/**
	 * At most one diff runs and at most one waits; a newer request replaces the waiting one.
	 */
	BaseDiffTask pendingDiff, queuedDiff;
	// Various listeners which trigger updates when changes to the contacts
	// dataset or messages arrive.
	private MessageListenerAdapter userListener = new UserUpdateListener(this);
	private PageLoadListener contactListener = new ContactRemovedListener(this);

	// Controllers
	MessageManager dialerData;
	private WearMessageSender messagesController;
	DialerPadManager dialerPadController;

	// Constants
	protected static final int PAGE_TYPE = 0;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return createFaceViewHolder(viewGroup, i);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder bm, int i) {
		bindFaceViewHolder((FaceViewHolder) bm, i);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	// Getters and setters
	public ArrayList<UserData> getItems() {
		return items;
	}

	public void setItems(ArrayList<UserData> items) {
		this.items = items;
	}

	// Adds the message to the user's item. While a diff is running the change
	// is deferred until the diff has been applied.
	public void addContactToItem(SyncMessage message, UserData user) {
		// While a diff is pending, the new list would overwrite this change, so it is replayed
		// after the diff is applied.
		if (pendingDiff != null) {
			pendingCallbacks.add(new AddUserCallback(this, user, message));
		} else {
			int indexOfItem = items.indexOf(user);
			// Skips unknown users and messages already present, so a duplicate message is never
			// added twice.
			if (indexOfItem != -1
					&& !items.get(indexOfItem).hasMessage(message)) {
				items.get(indexOfItem).addMessage(message);
				notifyItemChanged(indexOfItem);
			}
		}
	}

	public ContactsAdapter() {
		super();
		dialerData = (MessageManager) CordApplication
				.getController("dialerDataController");
		messagesController = (WearMessageSender) CordApplication
				.getController("messagesController");
		dialerPadController = (DialerPadManager) CordApplication
				.getController("dialerPadApplicationController");
	}

	@Override
	public int getItemViewType(int position) {
		int value;
		// Position 0 is checked first, so a one-item list reports type 1. Types: 1 is the leading
		// spacer, 2 the trailing spacer, 3 the add-user page.
		if (position == 0) {
			value = 1;
		} else if (position == getItemCount() - 1) {
			value = 2;
		} else if (items.get(position).getCordKey().equals("add_user")) {
			value = 3;
		} else {
			value = PAGE_TYPE;
		}

		return value;
	}

	// Creates the view holder for the contact page, sizing the outer layout
	// for the item view type.
	public FaceViewHolder createFaceViewHolder(ViewGroup viewGroup, int i) {
		FaceView headerView;
		FaceContainerView outerFaceLayout = new FaceContainerView(
				viewGroup.getContext());
		RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
				ViewDimens.screenWidth, ViewDimens.screenHeight);

		// Type 3 keeps the full-screen size, and the face's visibility is left as is.
		if (i == 1) {
			params.height = ViewDimens.lastWidth;
			outerFaceLayout.setVisibleFace(false);
		} else if (i == 2) {
			params.height = ViewDimens.lastHeight;
			outerFaceLayout.setVisibleFace(false);
		} else if (i == 3) {
			headerView = outerFaceLayout.getFaceView();
			headerView.setAddContactButton(true);

		} else {
			outerFaceLayout.setVisibleFace(true);
		}
		outerFaceLayout.setLayoutParams(params);
		headerView = outerFaceLayout.getFaceView();
		// Every holder gets PAGE_TYPE as its page type, whatever its view type.
		headerView.setPageType(PAGE_TYPE);
		return new FaceViewHolder(outerFaceLayout);
	}

	// Populates the contact page with the user's data.
	public void bindFaceViewHolder(FaceViewHolder holder, int position) {
		UserData user = items.get(position);
		// Any progress left from a previous user on a recycled view is cancelled first.
		holder.getFaceView().cancelProgress();
		// Tell the inner layout which user it's showing information for
		holder.getFaceView().setUserData(user);

		if (user.getCordKey().equals("add_user")) {
			holder.getFaceView().setAddContactButton(true);
			holder.getFaceView().setAddContactCallback(new AddContactCallback(this));
		}
		// Recycled views may carry the size of another item view type, so
		// the layout params are set here as well.
		RecyclerView.LayoutParams regions = (RecyclerView.LayoutParams) holder
				.getFaceLayout().getLayoutParams();
		if (regions != null) {
			// Type 3 has no case here, so its params are left as they are.
			switch (getItemViewType(position)) {
			case PAGE_TYPE:
				if (regions.height != ViewDimens.screenHeight
						|| regions.width != ViewDimens.screenWidth) {
					regions.height = ViewDimens.screenHeight;
					regions.width = ViewDimens.screenWidth;
					holder.getFaceLayout().setLayoutParams(regions);
				}
				break;
			case 1:
				if (regions.height != ViewDimens.lastWidth
						|| regions.width != ViewDimens.screenWidth) {
					regions.height = ViewDimens.lastWidth;
					regions.width = ViewDimens.screenWidth;
					holder.getFaceLayout().setLayoutParams(regions);
				}
				break;
			case 2:
				if (regions.height != ViewDimens.lastHeight
						|| regions.width != ViewDimens.screenWidth) {
					regions.height = ViewDimens.lastHeight;
					regions.width = ViewDimens.screenWidth;
					holder.getFaceLayout().setLayoutParams(regions);
				}
				break;
			}
		}
		// The page whose key matches the status grows once; the status is then cleared so later
		// binds do not repeat the grow.
		String sendingDot = dialerPadController.getStatusMessage();
		if (!TextUtils.isEmpty(sendingDot)) {
			if (user.getCordKey().equals(sendingDot)
					&& holder.getFaceView().hasMessageText()
					&& holder.getFaceView().getMessageData().getAttempts() == 0) {
				holder.getFaceView().grow();
				dialerPadController.setStatusMessage(null);
			}
		}
	}

	@Override
	public void refresh() {

	}

	// Add the user and pair listeners to the main list to receive events.
	public void registerListeners() {
		dialerData.addListener(userListener);
		messagesController.addListener(contactListener);
	}

	public void unregisterListeners() {
		dialerData.removeListener(userListener);
		messagesController.removeListener(contactListener);
	}

	public void updateItems(ArrayList<UserData> newItems) {
		DiffTask newTask = new DiffTask(this, newItems);
		// Order matters: computeDiff reads index 0 as the new list and index 1 as the old one.
		ArrayList[] lists = new ArrayList[] { newItems, getItems() };
		if (pendingDiff != null) {
			queuedDiff = newTask;
			queuedDiff.lists = lists;
			// If the running task cannot be cancelled, it is flagged so its result is discarded
			// when it finishes.
			boolean cancelled = pendingDiff.cancel(true);
			if (!cancelled) {
				pendingDiff.superseded = true;
			}
		} else {
			pendingDiff = newTask;
			pendingDiff.lists = lists;
			pendingDiff.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					pendingDiff.lists);
			queuedDiff = null;
		}
	}

	/**
	 * Called when a diff ends or is dropped; starts the queued diff, if any.
	 */
	final void onDiffFinished() {
		pendingDiff = null;
		if (queuedDiff != null) {
			pendingDiff = queuedDiff;
			pendingDiff.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					pendingDiff.lists);
			queuedDiff = null;
			dialerData.notifyFetchStarted();
		}
	}
}
