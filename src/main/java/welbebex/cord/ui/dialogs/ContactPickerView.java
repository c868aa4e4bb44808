/*
 * A view that lists matched contacts for selection or, when there are none, offers to invite
 * friends instead. setEligibleContacts picks the state. With matches it preselects every matched
 * key, fills the list and wires confirm to ConfirmSelectionListener. Otherwise it shows the
 * no-friends header, reveals the invite button and turns confirm into a skip. The package-visible
 * selection lists are edited by SelectionToggleCallback and read by the click listeners, which
 * report back through the dismiss and invite callbacks.
 */
package welbebex.cord.ui.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.contacts2.ContactListAdapter;
import welbebex.cord.contacts2.ContactsManager;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.SquareButton;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.FontUtils;

import java.util.ArrayList;

public class ContactPickerView extends FrameLayout {
    /**
     * Keys currently checked; it is refilled with every matched key on each setEligibleContacts
     * call and passed to the adapter and, on confirm, to lookupNumbers.
     */
    ArrayList<String> selectedNames = new ArrayList<>();
    /**
     * Keys the user unchecked; it is passed to the adapter together with the selection.
     */
    ArrayList<String> deselectedNames = new ArrayList<>();
    ArrayList<String> eligibleNames = new ArrayList<>();

    private CurrentUserController userController;
    private ContactListAdapter adapter;
    private TextView headerText;
    private ListView listView;
    private SquareButton confirmButton;
    private SquareButton inviteButton;
    ContactsManager contactsController;

    /**
     * Receives onInt with the selected count on confirm, or 0 on skip.
     */
    ResultListener dismissCallback;
    /**
     * Receives onComplete when the invite button is pressed.
     */
    ResultListener inviteCallback;

    public ContactPickerView(Context context) {
        this(context, null);
    }

    public ContactPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Adds the children in a fixed order (list, header, confirm button, hidden invite button), and
     * onLayout places each of them by hand rather than through FrameLayout gravity.
     */
    public ContactPickerView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);

        userController = (CurrentUserController) CordApplication.getController("currentUserController");
        contactsController = (ContactsManager) CordApplication.getController("contactsController");

        // The user's color fills this view's background behind the white header text, colors the
        // confirm button, and is the invite button's text color.
        int color = userController.getUserColor();

        // Initialize list view
        listView = new ListView(context);
        FontUtils.matchParent(listView);
        // One circle unit is the height of each button row in onLayout.
        listView.setMinimumHeight(2*ViewDimens.getCircleUnitWidth());
        listView.setBackgroundColor(getResources().getColor(R.color.window_bg_color));
        setBackgroundColor(color);
        addView(listView);

        // Initialize header text view
        headerText = new TextView(context);
        headerText.setTextAppearance(context, R.style.LargeText);
        headerText.setGravity(Gravity.CENTER);
        headerText.setTextColor(Color.WHITE);
        headerText.setMinimumHeight(ViewDimens.getCircleUnitWidth());
        FontUtils.applyTypeface(headerText);
        FontUtils.wrapContent(headerText);
        addView(headerText);

        // Initialize confirm button
        confirmButton = new SquareButton(context);
        confirmButton.setButtonColor(color);
        FontUtils.setFixedWidth(confirmButton, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(confirmButton);

        //Initialize invite button
        inviteButton = new SquareButton(context);
        inviteButton.setButtonColor(Color.WHITE);
        inviteButton.setTextAndColor(getResources().getString(R.string.ob_confirm_invite_friends), color);
        FontUtils.setFixedWidth(inviteButton, ViewGroup.LayoutParams.MATCH_PARENT);
        // The invite button stays hidden until showNoFriendsState reveals it.
        inviteButton.setVisibility(GONE);
        addView(inviteButton);

        setMinimumHeight(ViewDimens.getCircleUnitWidth() * 4);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // The header wraps at 80% of the offered width, so 500 px gives a 400 px maximum.
        headerText.setMaxWidth((int) (((float) width) * 0.8f));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centers the header at the top; a width of 500 with a 300 header gives x = 100.
        int x = (getMeasuredWidth() - headerText.getMeasuredWidth()) / 2;
        headerText.layout(x, 0, x + headerText.getMeasuredWidth(),
                headerText.getMeasuredHeight());

        int bottom = headerText.getMeasuredHeight();
        // The list fills the space from the header's bottom to one circle unit above the view's
        // bottom.
        listView.layout(0, bottom, getMeasuredWidth(), getMeasuredHeight() - ViewDimens.getCircleUnitWidth());

        confirmButton.layout(0, getMeasuredHeight() - ViewDimens.getCircleUnitWidth(), getMeasuredWidth(), getMeasuredHeight());
        // The invite row sits one unit above confirm and overlaps the list's last unit; it is GONE
        // except in the no-friends state.
        inviteButton.layout(0, getMeasuredHeight() -2*ViewDimens.getCircleUnitWidth(), getMeasuredWidth(),getMeasuredHeight() - ViewDimens.getCircleUnitWidth());

    }

    public void setEligibleContacts(ArrayList<ArrayList<UserData>> eligibleList) {
        // Clearing first keeps a repeated call from adding to keys left by an earlier list.
        selectedNames.clear();
        ArrayList<UserData> matchedUsers = new ArrayList<>();

        // Null, an empty list, or two empty groups all lead to the no-friends state.
        if (eligibleList == null) {
            showNoFriendsState();
        }
        else if (eligibleList.isEmpty()) {
            showNoFriendsState();

        } else if (eligibleList.get(0).size() + eligibleList.get(1).size() > 0) {
            // Every matched user starts selected, keyed by getCordKey.
            for (UserData user : eligibleList.get(0))
                selectedNames.add(user.getCordKey());
            for (UserData user : eligibleList.get(1))
                selectedNames.add(user.getCordKey());


            confirmButton.setTextAndColor(getResources().getString(R.string.ob_edu_next_record), Color.WHITE);
            confirmButton.setOnClickListener(new ConfirmSelectionListener(this));
            matchedUsers.addAll(eligibleList.get(0));
            matchedUsers.addAll(eligibleList.get(1));
            int texters = matchedUsers.size();

            String label = null;
            // One match uses the singular string, and more use the plural format filled with the
            // count, for example 3. A count of zero cannot reach this point.
            if (matchedUsers.size() == 1)
                label = getResources().getString(R.string.onboarding_one_friend_found);
            else if (matchedUsers.size() > 1)
                label = String.format(getResources().getString(R.string.onboarding_friends_found), matchedUsers.size());

            headerText.setText(label);

            // The adapter receives the same selection lists that SelectionToggleCallback edits
            // when rows are clicked.
            adapter = new ContactListAdapter(getContext(), matchedUsers, selectedNames, deselectedNames, texters);
            adapter.setClickCallback(new SelectionToggleCallback(this));
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        } else {
            showNoFriendsState();
        }
    }

    /**
     * Switches to the invite prompt: the invite button is shown and wired to InviteClickListener,
     * and confirm is relabeled OK and wired to SkipClickListener, which reports 0.
     */
    private void showNoFriendsState() {
        //There are no 'matched' numbers
        headerText.setText(getResources().getString(R.string.ob_inst_no_friend_users_invite));
        inviteButton.setVisibility(VISIBLE);
        inviteButton.setOnClickListener(new InviteClickListener(this));


        confirmButton.setTextAndColor(getResources().getString(R.string.ok), Color.WHITE);
        confirmButton.setOnClickListener(new SkipClickListener(this));

    }

    public void setDismissCallback(ResultListener d) {
        dismissCallback = d;
    }

    public void setInviteCallback(ResultListener i) {
        inviteCallback = i;
    }


}
