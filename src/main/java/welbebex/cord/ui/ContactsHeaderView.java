/*
 * Stacks up to five contact rows vertically, always in the same order. Each setter stores its row
 * and then rebuilds every child from the five fields. So setting rows in any order, or setting one
 * twice, ends with the same children, and a null field is simply skipped.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import welbebex.cord.ui.contacts.ContactCellView;

/**
 * The head of the contacts list: the rows for finding people, stacked in a fixed order (address
 * book, Facebook, Google+, add by username, invite friends) whatever order they are set in.
 */
public class ContactsHeaderView extends LinearLayout {

    private ContactCellView addressBookButton;
    private ContactCellView facebookButton;
    private ContactCellView googlePlusButton;
    private ContactCellView addByUsernameButton;
    private ContactCellView inviteFriendsButton;

    public ContactsHeaderView(Context context) {
        this(context, null);
    }

    public ContactsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAddressBookButton(ContactCellView button) {
        addressBookButton = button;
        rebuild();
    }

    public void setFacebookButton(ContactCellView button) {
        facebookButton = button;
        rebuild();
    }

    public void setGooglePlusButton(ContactCellView button) {
        googlePlusButton = button;
        rebuild();
    }

    public void setAddByUsernameButton(ContactCellView button) {
        addByUsernameButton = button;
        rebuild();
    }

    public void setInviteFriendsButton(ContactCellView button) {
        inviteFriendsButton = button;
        rebuild();
    }

    /**
     * Clears every child first and then re-adds the non-null rows in field order; without the
     * clear, each setter call would append duplicates, and setting a row to null removes it.
     * Example: with only the Facebook and invite rows set, there are two children, Facebook on
     * top.
     */
    private void rebuild() {
        removeAllViews();
        ContactCellView[] rows = {addressBookButton, facebookButton, googlePlusButton,
                addByUsernameButton, inviteFriendsButton};
        for (ContactCellView row : rows) {
            if (row != null) {
                addView(row);
            }
        }
    }
}
