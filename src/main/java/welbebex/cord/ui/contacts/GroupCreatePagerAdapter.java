/*
 * Drives the three pages of group creation: members input, group details and the welcome message.
 * It keeps the latest cursors, callbacks, user, color, payload and preview message as fields, and
 * currentType tracks the page the pager shows. Each setter stores its value and, when its page is
 * showing, pushes it into that page's view right away. Otherwise setPrimaryItem applies the stored
 * values when that page next becomes primary. The group bitmap and upload location live in a
 * controller looked up by name, which GroupCreateView and NextStepAction also read under the same
 * key.
 */
package welbebex.cord.ui.contacts;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import welbebex.cord.CordApplication;
import welbebex.cord.callback2.CursorHandler;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.groups.UploadManager;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.BitmapRegion;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

import java.util.ArrayList;

public class GroupCreatePagerAdapter extends PagerAdapter {

    /**
     * Both cursors are kept here so they can be pushed into a rebuilt page-0 view later;
     * releaseCursors closes them and clears these fields.
     */
    private Cursor membersCursor;
	private CursorHandler queryCallback;
	private ArrayList<String> groupMembers;
	private int groupColor = Color.BLACK;
	private Cursor userCursor;
	private ResultListener confirmUsersCallback;
	private UserData loggedInUser;
	private SyncMessage previewMessage;
	/**
	 * Set once page 1 has cleared its bitmap and loaded a random photo; reset() clears it so the
	 * next group gets a fresh photo.
	 */
	private boolean initialized;
	private ResultListener rightArrowCallback;
	private ResultListener requestCursorCallback;
	private ResultListener colorPickedCallback;
	private UploadManager groupsController = (UploadManager)CordApplication.getController("groupsController");
	private GroupCreationPayload creationPayload;
	private ResultListener textEntryCallback;
	/**
	 * Only the length is used: it fixes the page count at three.
	 */
	static final int[] pageTypes = {
		0, 1, 2
	};
	private ResultListener pageChangeCallback;
	/**
	 * Starts at -1 so the first setPrimaryItem call always runs; afterwards it holds the last
	 * primary position, which the setters check before touching currentView.
	 */
	private int currentType = -1;
	private View currentView;

	@Override
	public int getCount() {
		return pageTypes.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object item) {
		return view == item;
	}

	/**
	 * Positions 0, 1 and 2 become the members, details and creation views. Each view is added to
	 * the container and returned as its own key, which isViewFromObject compares by identity. Any
	 * other position returns null.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		FrameLayout itemView = null;

		switch (position) {

			case 0: {

				itemView = new MembersInputView(container.getContext());
				FontUtils.wrapContent(itemView);
				container.addView(itemView);

				break;
			}

			case 1: {
				itemView = new GroupDetailsView(container.getContext());
				FontUtils.wrapContent(itemView);
				container.addView(itemView);
				break;
			}

			case 2: {
				itemView = new GroupCreationView(container.getContext());
				FontUtils.wrapContent(itemView);
				container.addView(itemView);
				break;
			}


		}

		return itemView;

	}
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {

		// ViewPager may call setPrimaryItem many times for the same page, so the refresh below
		// runs only when the primary position changes.
		if (position == currentType) {
			return;
		}

		if (pageChangeCallback != null) {
			pageChangeCallback.onInt(position);
		}

		currentView = (View)object;

		/**
		 * Update gui based on page content
		 */
		switch (position) {

			case 0: {

				//we need to get the latest pieces of data and update each view
				MembersInputView view = (MembersInputView)currentView;

				// Closed cursors are skipped, for example after releaseCursors has run.
				if (membersCursor != null &&!membersCursor.isClosed()) {
					view.swapTokenCursor(membersCursor);
				}

				if (userCursor!= null && !userCursor.isClosed()) {
					view.swapSuggestionCursor(userCursor);
				}

				if (queryCallback != null) {
					view.setQueryCallback(queryCallback);
				}

				if (loggedInUser != null) {
					view.setLoggedInUserData(loggedInUser);
				}

				if (confirmUsersCallback != null) {
					view.setShowConfirmUsersButtonCallback(confirmUsersCallback);
				}

				view.updateConfirmButton();
				break;
			}

			case 1: {

				GroupDetailsView dview = (GroupDetailsView)currentView;

				if (colorPickedCallback != null) {
					dview.setColorPickedCallback(colorPickedCallback);
				}

				if (rightArrowCallback != null) {
					dview.setRightArrowToggleCallback(rightArrowCallback);
				}

				if (requestCursorCallback != null) {
					dview.setRequestCursorForGroupCallback(requestCursorCallback);
				}

				if (groupMembers != null) {
					dview.setGroupMembers(groupMembers);
				}

				if (loggedInUser != null) {

					dview.setLoggedInUserData(loggedInUser);

					// Only on the first showing with a user present is the photo reset and
					// replaced by a random one; later visits keep the chosen photo.
					if (!initialized) {
						dview.setGroupBitmap(null);
						dview.loadRandomPhoto();
						initialized = true;
					}

					dview.setInitialColor(groupColor);
				}

				if (textEntryCallback != null) {
					dview.setShowTextEntryDialogCallback(textEntryCallback);
				}

				// On page 1 this passes false to the confirm-users listener, which in
				// GroupCreateView hides the right arrow and slides the next button back in if it
				// was out.
				if (confirmUsersCallback != null) {
					confirmUsersCallback.onBoolean(false);
				}

				// With no bitmap in the controller, the details view's photo is cleared to match.
				if (groupsController.getBitmap() == null) {
					dview.setGroupBitmap(null);
				}

				dview.notifyRightArrowToggle();

				break;
			}

			case 2: {

				GroupCreationView view = (GroupCreationView)currentView;

				// Builds the preview user from the payload details: display_name becomes the
				// username, the color_hex text the profile URL, and its parsed color the level.
				if (creationPayload != null) {

					view.setCreationPayload(creationPayload);

					UserData u = new UserData();
					u.setUsername(creationPayload.details.get("display_name"));
					u.setProfileUrl(creationPayload.details.get("color_hex"));
					u.setLevel(BitmapUtils.parseColor(creationPayload.details.get("color_hex")));
					view.setGroupUserData(null);
					view.setGroupUserData(u);
				}
				if (groupsController.getBitmap() != null) {
					view.setGroupBitmap(groupsController.getBitmap());
				}

				if (confirmUsersCallback != null) {
					view.setShowConfirmButtonCallback(confirmUsersCallback);
				}

				view.updateInstructions();
				break;
			}

		}

		// Updated only after the refresh; the early return above leaves it unchanged.
		currentType = position;
	}

	public View getCurrentView() {
		return this.currentView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		View v = (View)object;
		container.removeView(v);
	}

	/**
	 * Same pattern as the other setters: store the value, and push it now only if page 0 is
	 * primary and built.
	 */
	public void setMemberCursor(Cursor c) {
		membersCursor = c;
		if (currentType == 0 && currentView != null) {
			//we need to get the latest pieces of data and update each view
			((MembersInputView)currentView).swapTokenCursor(c);
		}
	}

	public void setQueryCallback(CursorHandler cb) {
		this.queryCallback =cb;
		if (currentType == 0 && currentView != null) {
			((MembersInputView)currentView).setQueryCallback(cb);
		}
	}

	public void setConfirmCursor(Cursor c) {
		userCursor = c;
		if (currentType == 0 && currentView != null) {
			((MembersInputView)currentView).swapSuggestionCursor(c);
		}
	}

	public void setLoggedInUserData(UserData u) {
		this.loggedInUser = u;
		if (currentType == 0 && currentView != null) {
			((MembersInputView)currentView).setLoggedInUserData(u);
		}
	}

	/**
	 * Clears the members, sets the color back to black and resets the photo flag. It also clears
	 * the controller's bitmap, bucket and object key, so the next group starts empty.
	 */
	public void reset() {

		setGroupMembers(null);
		setGroupColor(Color.BLACK);
		initialized = false;
		groupsController.setBitmap(null);
	    groupsController.setBucket(null);
	    groupsController.setObjectKey(null);
	}

	public void setGroupColor(int c) {
		this.groupColor = c;
	}

	public int getGroupColor() {
		return groupColor;
	}

	public void setConfirmUsersCallback(ResultListener c) {
		confirmUsersCallback = c;
		if (currentType == 0 && currentView != null) {
			((MembersInputView)currentView).setShowConfirmUsersButtonCallback(c);
		}
	}

	/**
	 * Returns null unless page 0 is showing; NextStepAction treats null as "do not advance".
	 */
	public ArrayList<String> getMembersToConfirm() {
		if (currentType == 0 && currentView != null) {
			return ((MembersInputView)currentView).getMembersToConfirm();
		}
		return null;
	}

	public void setGroupMembers(ArrayList<String> groupMembers) {
		this.groupMembers = groupMembers;
	}

	/**
	 * Not stored: a cursor that arrives while page 1 is not primary is never applied.
	 */
	public void setListCursor(Cursor cursor) {
		if (currentType == 1 && currentView != null) {
			((GroupDetailsView)currentView).swapCursor(cursor);
		}
	}

	public void setRequestCursorForGroupCallback(ResultListener cb) {
		this.requestCursorCallback = cb;
	}

	public void setColorPickedCallback(ResultListener cb) {
		this.colorPickedCallback = cb;
		if (currentType == 1 && currentView != null) {
			((GroupDetailsView)currentView).setColorPickedCallback(cb);
		}
	}

	/**
	 * The bitmap goes into the shared controller, where setPrimaryItem and NextStepAction look for
	 * it.
	 */
	public void setGroupBitmap(Bitmap bitmap) {
		groupsController.setBitmap(bitmap);
		if (currentType == 1 && currentView != null) {
			((GroupDetailsView)currentView).setGroupBitmap(bitmap);
		}
	}

	public void setRightArrowToggleCallback(ResultListener cb) {
		this.rightArrowCallback = cb;
	}

	/**
	 * Returns null on any page except 2.
	 */
	public BitmapRegion getWelcomeMessageFaceViewRect() {
		if (currentType == 2) {
			return ((GroupCreationView)currentView).getWelcomeMessageFaceViewRect();
		}
		return null;
	}

	public void setPreviewMessage(SyncMessage message) {
		this.previewMessage = message;

		if (currentType == 2) {
			((GroupCreationView)currentView).setPreviewMessage(message);
		}
	}

	public SyncMessage getPreviewMessage() {
		return this.previewMessage;
	}

	public void setGroupCreationPayload(GroupCreationPayload p) {
		this.creationPayload = p;
	}

	public void setShowTextEntryDialogCallback(ResultListener cb) {
		this.textEntryCallback = cb;
	}

	/**
	 * Called from PageTitleListener each time page 1 becomes primary.
	 */
	public void requestTextEntry() {
		textEntryCallback.onComplete();
	}

	public void setGroupName(String name) {
		if (currentView != null && currentType == 1) {
			((GroupDetailsView)currentView).setGroupName(name);
		}
	}

	public void setPageChangeCallback(ResultListener cb) {
		this.pageChangeCallback = cb;
	}

	/**
	 * Fields are nulled after closing, so a second call does nothing and setPrimaryItem skips
	 * them.
	 */
	public void releaseCursors() {
        if (membersCursor != null) {
            membersCursor.close();
            membersCursor = null;
        }

        if (userCursor != null) {
            userCursor.close();
            userCursor = null;
        }
    }
	
}
