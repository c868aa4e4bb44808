/*
 * Builds the header block of a contact list by hand: an optional friend-request item, an optional
 * "most recent" section of five ContactListItem rows under a divider, and a friends divider below
 * them. setContacts rebuilds the rows and binds the first users. setShowingMostRecent and
 * setShowingFriendRequest toggle sections, onLayout stacks them top-down, and onDraw adds white
 * separator lines. setFriendRequestCount fixes the view's height through AbsListView layout
 * params, so the view expects an AbsListView parent. Row click and delete callbacks reach rows
 * only inside setContacts, so they must be set before it.
 */
package welbebex.cord.ui.contacts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.model.Notification2;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.ActivityEventView;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactListView extends FrameLayout {
    /**
     * Holds five rows after construction and after each non-null setContacts; each row is also a
     * child view of this layout.
     */
    public ArrayList<ContactListItem> rows = new ArrayList<ContactListItem>();
    /**
     * Only the first five entries of this list are ever bound to rows.
     */
    public List<UserData> items;
    private ContactListItem friendRequestItem;
    private boolean showingMostRecent = false;
    private boolean showingFriendRequest;
    private ResultListener itemClickCallback;
    private ResultListener deleteCallback;
    private int userColor;
    private ResultListener shareWeblinkCallback;
    private ActivityEventView friendRequestRow;
    private RelativeLayout mostRecentDivider;
    private Paint dividerPaint;
    private RelativeLayout friendsDivider;
    DialerPadManager dialerController;    

    public ContactListView(Context context) {
        this(context, null);
    }

    public ContactListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Five placeholder rows exist from the start, so layout and drawing have rows even before
        // setContacts runs.
        for (int i = 0; i < 5; i++) {
            ContactListItem newRow = new ContactListItem(context);
            FontUtils.setFixedWidth(newRow, ViewGroup.LayoutParams.MATCH_PARENT);
            rows.add(newRow);
            addView(newRow);
        }
        friendRequestRow = new ActivityEventView(context);

        Notification2 friendRequest = new Notification2();
        friendRequest.setType(7);
        friendRequestRow.setActivityEventData(friendRequest);
        FontUtils.setFixedWidth(friendRequestRow, ViewGroup.LayoutParams.MATCH_PARENT);
        friendRequestItem = new ContactListItem(context);
        // FriendRequestCallback uses this controller when the friend-request item is clicked.
        dialerController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
        FontUtils.setFixedWidth(friendRequestItem, ViewGroup.LayoutParams.MATCH_PARENT);
        friendRequestItem.setDeletable(false);
        friendRequestItem.setDisplayName(getResources().getString(R.string.label_friend_requests));
        friendRequestItem.setDefaultBackgroundColor(Color.WHITE);
        friendRequestItem.setSelectionColor(Color.TRANSPARENT);
        // Stays hidden until setFriendRequestCount reports at least one request.
        friendRequestItem.setVisibility(GONE);
        friendRequestItem.setOnClickCallback(new FriendRequestCallback(this));
        addView(friendRequestItem);

        mostRecentDivider = (RelativeLayout) View.inflate(context, R.layout.contact_list_divider, null);

        TextView mostRecentHeader = (TextView) mostRecentDivider.getChildAt(0);
        mostRecentHeader.setText(R.string.label_most_recent);
        FontUtils.setFixedHeight(mostRecentDivider, ViewGroup.LayoutParams.MATCH_PARENT);
        // Stays hidden until setShowingMostRecent(true).
        mostRecentDivider.setVisibility(GONE);

        friendsDivider = (RelativeLayout) View.inflate(context, R.layout.contact_list_divider, null);

        TextView header = (TextView) friendsDivider.getChildAt(0);
        header.setText(R.string.label_friends_cord);
        FontUtils.setFixedHeight(friendsDivider, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mostRecentDivider);
        addView(friendsDivider);

        dividerPaint = new Paint();
        dividerPaint.setColor(Color.WHITE);
        dividerPaint.setAntiAlias(true);
        // FrameLayout skips onDraw by default; this lets the separator lines be drawn.
        this.setWillNotDraw(false);
    }

    /**
     * A null list stores null and leaves the rows untouched. Otherwise the rows are rebuilt and
     * the first min(size, 5) users are bound. For example, 3 users fill rows 0 to 2, and rows 3
     * and 4 stay as empty placeholders.
     */
    public void setContacts(List<UserData> data, ArrayList<String> selectedUserIds) {

        this.items = data;
        if (items != null) {
            // The old rows are removed from the layout and replaced, not reused.
            for (int i = 0; i < rows.size(); i++) {
                this.removeView(rows.get(i));
            }
            rows.clear();
            for (int i = 0; i < 5; i++) {
                ContactListItem newRow = new ContactListItem(getContext());
                FontUtils.setFixedWidth(newRow, ViewGroup.LayoutParams.MATCH_PARENT);
                rows.add(newRow);
                this.addView(newRow);
            }

            for (int i = 0; i < data.size() && i < rows.size(); i++) {
                UserData user = data.get(i);
                ContactListItem row = rows.get(i);
                row.reset();
                FontUtils.setFixedWidth(row, ViewGroup.LayoutParams.MATCH_PARENT);
                row.setOnClickCallback(itemClickCallback);
                row.setDeleteCallback(deleteCallback);
                // An empty user key on a pinned user with at least one tag marks a group row,
                // whose header becomes the formatted member count, e.g. 4 tags give the count
                // string filled with 4.
                int members_length = user.getTags().size();
                String header = (user.getUserKey());
                if (TextUtils.isEmpty(header) && user.isPinned() && user.getTags().size() > 0) {
                    header = String.format(getResources().getString(R.string.label_number_of_members), members_length);
                    row.setGroup(true);
                } else {
                    row.setGroup(false);
                }
                row.setUserId(user.getCordKey());
                row.bindUser(user.getProfileUrl(), header);
                // The display name falls back to the user key when the username is empty.
                if (TextUtils.isEmpty(user.getUsername())) {
                    row.setDisplayName(user.getUserKey());
                } else {
                    row.setDisplayName((user.getUsername()));
                }
                row.setSelectable(true);

                // A row is selected by matching the cord key; a null list selects no one.
                if (selectedUserIds != null && selectedUserIds.contains(user.getCordKey())) {
                    row.setItemSelected(true);
                } else {
                    row.setItemSelected(false);
                }
                row.setContactDetails(user.getFirstName(), user.getAvatarUrl());
            }
            // New rows start visible, so the current setting is applied again to hide them when
            // the recent section is off.
            this.setShowingMostRecent(showingMostRecent);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.showingMostRecent) {
            int heightSoFar = 0;
            // The first line sits one pixel below the start, and each next line moves by the
            // previous row's height plus one. Start 100 with 90-pixel rows gives lines at 101,
            // 192, 283, 374 and 465.
            int startingHeight = ViewDimens.getCircleUnitWidth() + ViewDimens.getFilterBarOffset();        	
            for (int i = 0; i < rows.size(); i++) {
            	ContactListItem row = rows.get(i);
                // one line below each row, offset by the previous row's height
                startingHeight += heightSoFar + 1;
                canvas.drawLine(0, startingHeight, this.getWidth(), startingHeight, dividerPaint);
                heightSoFar = row.getHeight();
            }
            
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        
        // heightSoFar is the running top offset as sections stack downward.
        int heightSoFar = 0;

        if (showingFriendRequest) {
        	friendRequestItem.layout(0,
                    0,
                    friendRequestItem.getMeasuredWidth(),
                    friendRequestItem.getMeasuredHeight() + heightSoFar);
        	heightSoFar += friendRequestItem.getMeasuredHeight(); 
        }
        if (showingMostRecent) {

            mostRecentDivider.layout(0,
                    heightSoFar,
                    mostRecentDivider.getWidth(),
                    mostRecentDivider.getHeight() + heightSoFar);
            // This adds to the running total, so the friend-request height above it is
            // carried into the row positions.
            heightSoFar += mostRecentDivider.getHeight();
            // Each row starts one pixel below the previous element. With a 90 friend item, a 40
            // divider and 90 rows, the rows sit at 131, 222, 313, 404 and 495, and the friends
            // divider at 586.
            for (int i = 0; i < rows.size(); i++) {
                ContactListItem row = rows.get(i);
                heightSoFar += 1;
                row.layout(0,
                        heightSoFar,
                        row.getWidth(),
                        row.getHeight() + heightSoFar);
                heightSoFar += row.getHeight();
            }
            heightSoFar += 1;

        }
        // The friends divider is always placed, directly under whatever sections show, or at the
        // top when neither shows.
        friendsDivider.layout(0, heightSoFar, friendsDivider.getWidth(),
                heightSoFar + friendsDivider.getHeight());


    }

    /**
     * Only the first row whose id equals userId changes; rows with null ids are skipped, and no
     * match changes nothing.
     */
    public void setContactSelected(String userId, boolean selected) {
        for (ContactListItem row : rows) {
            if (row.getUserId() != null && row.getUserId().equals(userId)) {
                row.setItemSelected(selected);
                break;
            }
        }
    }

    public void setShowingMostRecent(boolean showingMostRecent) {
        this.showingMostRecent = showingMostRecent;
        if (showingMostRecent) {
            mostRecentDivider.setVisibility(View.VISIBLE);
            for (ContactListItem row : rows) {
                row.setVisibility(View.VISIBLE);
            }
        } else {
            mostRecentDivider.setVisibility(View.GONE);
            for (ContactListItem row : rows) {
                row.setVisibility(View.GONE);
            }
        }

        invalidate();
    }

    public void setOnItemClickCallback(ResultListener onClick) {
        this.itemClickCallback = onClick;
    }

    public void setDeleteContactCallback(ResultListener onClick) {
        this.deleteCallback = onClick;
    }

    public void setUserColor(int color) {
        this.userColor = color;
    }

    public void setShareAsWeblinkCallback(ResultListener result) {
        this.shareWeblinkCallback = result;
    }

    /**
     * requestLayout is needed because onLayout shifts everything below by the friend-request
     * height.
     */
    public void setShowingFriendRequest(boolean showing) {
        showingFriendRequest = showing;

        if (showing) {
            friendRequestItem.setVisibility(View.VISIBLE);
        } else {
            friendRequestItem.setVisibility(View.GONE);
        }

        requestLayout();
    }

    public void setFriendRequestRowOnClickListener(OnClickListener listener) {
        friendRequestRow.setOnClickListener(listener);
    }

    /**
     * The view height is the friend item (one unit when amount > 0), plus the recent section (5
     * units + filter offset + 5) when a list is set and shown, plus one filter offset. Unit 90,
     * offset 40, amount 3 with recent shown give 90 + 495 + 40 = 625.
     */
    public void setFriendRequestCount(int amount) {
    	int friendRequestHeight = 0;
        if (amount > 0) {
            // The count is drawn on the item's circle in place of an initial.
            friendRequestItem.setFirstInitial(String.valueOf(amount));
            String x_friend_one_friends = getResources().getString(R.string.label_x_friends_want_to_chat);
            String x_friend_many_friends = String.format(x_friend_one_friends, amount);
            friendRequestItem.setUserName(x_friend_many_friends);
            // For exactly one request the singular label replaces the formatted one set just
            // above.
            if (amount == 1) {
                friendRequestItem.setUserName(getResources().getString(R.string.label_one_friend_wants_to_chat));
            }

            setShowingFriendRequest(true);
            friendRequestHeight = ViewDimens.getCircleUnitWidth();
        } else {
            setShowingFriendRequest(false);
        }

        int mostRecentHeight = 0;
        // The recent section counts only after setContacts has received a non-null list.
        if (items != null) {
            if (showingMostRecent) {
            	mostRecentHeight = ViewDimens.getCircleUnitWidth() * 5 + ViewDimens.getFilterBarOffset() + 5;
            }        	
        	
        }
        
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 
        		mostRecentHeight + friendRequestHeight + ViewDimens.getFilterBarOffset()));
    }

    /**
     * The value is passed straight on as the friend-request item's circle color.
     */
    public void setFriendRequestCircleColor(int amount) {
        friendRequestItem.setCircleColor(amount);
    }
}
