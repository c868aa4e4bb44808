/*
 * Shows the contacts found for one source in two sections: contacts to add and contacts already on
 * Cord. Three shared lists record the user's choices: selectedContacts holds ids to sync,
 * onCordContacts holds the cord keys of the second section, and deselectedOnCordContacts holds
 * on-Cord ids marked for removal. The adapter, ContactSelectionListener and SyncSwitchListener all
 * read and write these lists. The usual order is setContactSource, setSyncManager, setContacts,
 * then commitSync, which hands the selection to the SyncManager and the removals to the
 * batch-delete callback.
 */
package welbebex.cord.ui.contacts;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.contacts2.ContactListAdapter;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.NavBarContainer;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.FontUtils;

import java.util.ArrayList;

public class SyncContactsView extends NavBarContainer {

    private ListView contactsList;
    private TextView headerText;
    private SyncManager syncManager;
    private ResultListener batchDeleteCallback;
    /**
     * Source code 0, 1 or 2, as listed in setContacts; if never set it stays 0, the address book.
     */
    int contactSource;
    ArrayList<String> selectedContacts;
    ArrayList<String> onCordContacts = new ArrayList<String>();
    ArrayList<String> deselectedOnCordContacts = new ArrayList<String>();
    /**
     * Row count of the first section, including its divider row; SyncSwitchListener only selects
     * within these rows.
     */
    int firstSectionSize = 0;
    ContactListAdapter contactsAdapter;
    Switch syncSwitch;
    /**
     * Supplies the profile and email checks that set the switch for Facebook and Google, and the
     * sync setters that the switch listener calls.
     */
    CurrentUserController currentUserController = (CurrentUserController) CordApplication.getController("currentUserController");

    public SyncContactsView(Context c) {
        this(c, null);
    }

    public SyncContactsView(Context c, AttributeSet attrs) {
        this(c, attrs, 0);
    }

    public SyncContactsView(Context c, AttributeSet attrs, int dStyleAttr) {
        super(c, attrs, dStyleAttr);
        setNavbarType(5);
        contactsList = new ListView(c);
        syncSwitch = new Switch(c);
        headerText = new TextView(c);
        headerText.setTextAppearance(c, R.style.MediumText);
        headerText.setText(R.string.instr_keep_in_sync);
        headerText.setTextColor(getResources().getColor(R.color.settings_grey));
        FontUtils.wrapContent(headerText);
        FontUtils.wrapContent(syncSwitch);
        FontUtils.matchParent(contactsList);
        // The list keeps a top margin of two circle units so it starts below the nav bar and the
        // header-and-switch band; it is placed through these params, while onLayout positions only
        // the header and the switch.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contactsList.getLayoutParams();
        params.setMargins(0, ViewDimens.getCircleUnitWidth() * 2, 0, 0);
        contactsList.setLayoutParams(params);

        addHorizontalShadow();

        addView(contactsList);
        addView(syncSwitch);
        addView(headerText);

        setBackgroundColor(getResources().getColor(R.color.window_bg_color));

        // The switch listener is attached last, after selectedContacts exists, because any change
        // in checked state clears or reads that list.
        selectedContacts = new ArrayList<String>();
        syncSwitch.setOnCheckedChangeListener(new SyncSwitchListener(this));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Header and switch share the second circle-unit band, each inset by a twelfth of the
        // width: on 720 px the margin is 60, and a 100 px switch starts at x = 560.
        int margin = getWidth()/12;
        int switchLeft = getWidth() - syncSwitch.getWidth() - margin;
        int switchTop = top + getCircleUnitWidth() + (getCircleUnitWidth() - syncSwitch.getHeight())/2;
        int headerTop = top + getCircleUnitWidth() + (getCircleUnitWidth() - headerText.getHeight())/2;
        headerText.layout(left + margin, headerTop, left + (margin) + headerText.getWidth(), headerTop + headerText.getHeight());
        syncSwitch.layout(switchLeft, switchTop, switchLeft + syncSwitch.getWidth(), switchTop + syncSwitch.getHeight());

        layoutHorizontalShadow(getWidth());
    }

    /**
     * Expects the outer list, when non-empty, to hold exactly two groups: contacts to add at index
     * 0 and contacts on Cord at index 1. All three selection lists are cleared first, so choices
     * from an earlier load never carry over.
     */
    public void setContacts(ArrayList<ArrayList<UserData>> contacts) {
        selectedContacts.clear();
        onCordContacts.clear();
        deselectedOnCordContacts.clear();
        ArrayList<UserData> allContacts = new ArrayList<UserData>();
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("welbebex.co.sharedprefs", Context.MODE_PRIVATE);
        
        if(contacts != null && !contacts.isEmpty()) {
            int friendsCount = contacts.get(0).size();
            if (friendsCount > 0) {
                UserData firstContact = new UserData();
                firstContact.setCordKey("DIVIDER");
                // Uses a singular label for exactly one contact and a formatted plural label for
                // any other count.
                String labelText = friendsCount == 1? getResources().getString(R.string.text_one_contact_to_add) : String.format(getResources().getString(R.string.text_x_number_contacts_to_add), friendsCount);
                firstContact.setUserKey(labelText);
                allContacts.add(firstContact);
            }

            allContacts.addAll(contacts.get(0));
            int cordMatchCount = contacts.get(1).size();
            // Recorded after the first divider and group are added, so it counts the divider too:
            // three contacts to add give [divider, a, b, c] and a size of 4; with no contacts to
            // add there is no divider and the size is 0.
            firstSectionSize = allContacts.size();

            if (contacts.get(1).size() > 0) {
                UserData secondContact = new UserData();
                secondContact.setCordKey("DIVIDER");
                String labelText = cordMatchCount == 1 ? getResources().getString(R.string.text_one_contact_on_cord) : String.format(getResources().getString(R.string.label_number_of_contacts_on_cord), cordMatchCount);
                secondContact.setUserKey(labelText);
                allContacts.add(secondContact);

                // On-Cord contacts are tracked by cord key here; ContactSelectionListener checks
                // this list to turn taps on them into removal marks instead of selections.
                for (UserData contact : contacts.get(1)) {
                    onCordContacts.add(contact.getCordKey());
                }
            }

            allContacts.addAll(contacts.get(1));

            // A new adapter is built on every load from the merged rows, the selection lists and
            // the first-section size, and taps on its rows go to ContactSelectionListener.
            contactsAdapter = new ContactListAdapter(getContext(), allContacts, selectedContacts, deselectedOnCordContacts, firstSectionSize);
            contactsAdapter.setClickCallback(new ContactSelectionListener(this));
            contactsList.setAdapter(contactsAdapter);
            showContent();
            contactsAdapter.notifyDataSetChanged();
        } else {
            // With nothing to show, the content is still revealed, but no new adapter is set.
            showContent();
        }

        // 0 = address book, 1 = Facebook, 2 = Google+
        switch (contactSource) {
            // setChecked fires SyncSwitchListener only when the state changes; turning the switch
            // on selects every first-section contact and saves the keep-in-sync flag.
            case 1:
                syncSwitch.setChecked(currentUserController.hasCompletedProfile());
                break;
            case 0:
                // For the address book the switch is only ever turned on here, from the saved
                // flag; a false flag leaves its current state as it was.
                if(sharedPreferences.getBoolean("welbebex.co.sharedprefs.KEY_KEEP_ADDRESS_BOOK_IN_SYNC", false)) {
                    syncSwitch.setChecked(true);
                }
                break;
            case 2:
                syncSwitch.setChecked(currentUserController.hasVerifiedEmail());
                break;
        }

    }

    /**
     * Each slide-in starts with an empty selection and replaces any running slide. The listener
     * hides the content during the 225 ms decelerating slide from offscreenTranslationX to 0 and
     * sets the onscreen flags at the end.
     */
    @Override
    public void slideIn(ResultListener listener) {
        selectedContacts.clear();

        if(slideAnimator != null) {
            slideAnimator.cancel();
        }
        slideAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, offscreenTranslationX, 0);
        slideAnimator.addListener(new SlideOutAnimationListener(this, listener));
        slideAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.setDuration(225L);
        slideAnimator.start();
    }

    /**
     * Requires setSyncManager first. The selection is handed over for syncing before the
     * per-source synced flag is saved; ContactsView reads that flag to show the cell as synced.
     */
    public void commitSync() {
        syncManager.syncContacts(selectedContacts, contactSource);
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("welbebex.co.sharedprefs", Context.MODE_PRIVATE);
        switch(contactSource) {
            case 0:
                sharedPreferences.edit().putBoolean("welbebex.co.sharedprefs.KEY_HAS_SYNCED_ADDRESS_BOOK", true).apply();
                break;
            case 1:
                sharedPreferences.edit().putBoolean("welbebex.co.sharedprefs.KEY_HAS_SYNCED_FACEBOOK", true).apply();
                break;
            case 2:
                sharedPreferences.edit().putBoolean("welbebex.co.sharedprefs.KEY_HAS_SYNCED_GOOGLE_PLUS", true).apply();
                break;
        }

        // Removals take precedence: when on-Cord contacts are marked and a callback is set, they
        // go to that callback and finishSync is not called here. Otherwise finishSync is called
        // here only when nothing was selected.
        if(!deselectedOnCordContacts.isEmpty() && batchDeleteCallback != null) {
            batchDeleteCallback.onStringList(deselectedOnCordContacts);
        } else if(selectedContacts.isEmpty()) {
            syncManager.finishSync();
        }
    }

    public void setSyncManager(SyncManager sm) {
        syncManager = sm;
    }

    /**
     * Hides the header, switch and list and shows the nav bar pulse; SlideOutAnimationListener
     * calls this when a slide starts.
     */
    public void hideContent() {
        headerText.setVisibility(View.GONE);
        syncSwitch.setVisibility(View.GONE);
        contactsList.setVisibility(View.GONE);
        getNavBar().showPulse();
    }

    /**
     * Reverses hideContent; setContacts calls it once contacts arrive, even when the result is
     * empty.
     */
    public void showContent() {
        headerText.setVisibility(View.VISIBLE);
        syncSwitch.setVisibility(View.VISIBLE);
        contactsList.setVisibility(View.VISIBLE);
        getNavBar().hidePulseAndArrow();
    }

    public void setBatchDeleteContactsCallback(ResultListener listener) {
        batchDeleteCallback = listener;
    }

    /**
     * Must be called before setContacts and commitSync, which both branch on contactSource; values
     * other than 0, 1 and 2 leave the title unchanged.
     */
    public void setContactSource(int source) {
        contactSource = source;
        switch(source) {
            case 0:
                getNavBar().getTitleTextView().setText(R.string.text_address_book);
                break;
            case 1:
                getNavBar().getTitleTextView().setText(R.string.text_facebook);
                break;
            case 2:
                getNavBar().getTitleTextView().setText(R.string.text_google_plus);
                break;
        }
    }


}
