/*
 * Stacks the contact screens, a dim overlay and a recording mic view inside one frame. Each is
 * attached through its own setter, which keeps a reference and adds the view as a child. Every
 * child is optional, and onLayout positions only the ones that are set. The screens get the full
 * bounds and offscreen translations of the layout's width and height. The mic is placed in a band
 * computed from the row grid, and the x-fraction accessors express horizontal position relative to
 * the last measured width.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import welbebex.cord.ui.contacts.AddContactView;
import welbebex.cord.ui.contacts.ContactsView;
import welbebex.cord.ui.contacts.GroupCreateView;
import welbebex.cord.ui.contacts.InviteOptionsView;
import welbebex.cord.ui.contacts.SyncContactsView;

public class ContactSelectionLayout extends FrameLayout {
    private ContactsView contactSourceSelectorView;
    private AddContactView addByUsernameView;
    private SyncContactsView contactSyncView;
    private InviteOptionsView typeSelectionView;
    private GroupCreateView groupCreationView;
    private RecordingMicView2 recordingMicView;
    private int itemSize = ViewDimens.getCircleUnitWidth();
    private int columnCount = ViewDimens.getDialerRowCount();
    private int measuredWidth;
    private TouchBlockerView recordingDimView;

    public ContactSelectionLayout(Context context) {
        this(context, null);
    }

    public ContactSelectionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactSelectionLayout(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
    }

    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Kept for the x-fraction accessors.
        measuredWidth = MeasureSpec.getSize(widthSpec);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Splits the height left after columnCount + 2 items into columnCount + 2 gaps; height
        // 1000, itemSize 100 and columnCount 4 give (1000 - 100 - 500) / 6 = 66.
        int spaceBetweenRows = (getHeight() - itemSize - (itemSize * (columnCount + 1))) / (columnCount + 2);
        // Height of a band of columnCount items with gaps between and around them; with the
        // numbers above, 400 + 66 * 5 = 730.
        int totalRows = itemSize * (columnCount) + (spaceBetweenRows * (columnCount + 1));

        if (addByUsernameView != null) {
            // Each screen gets the same rectangle as this layout's own bounds, then offscreen
            // translations equal to the layout's width and height.
            addByUsernameView.layout(l, t, r, b);
            addByUsernameView.setOffscreenTranslationX(getWidth());
            addByUsernameView.setOffscreenTranslationY(getHeight());
        }
        if (contactSourceSelectorView != null) {
            contactSourceSelectorView.layout(l, t, r, b);
            contactSourceSelectorView.setOffscreenTranslationX(getWidth());
            contactSourceSelectorView.setOffscreenTranslationY(getHeight());
        }
        if (contactSyncView != null) {
            contactSyncView.layout(l, t, r, b);
            contactSyncView.setOffscreenTranslationX(getWidth());
            contactSyncView.setOffscreenTranslationY(getHeight());
        }
        if (typeSelectionView != null) {
            // Unlike the other screens, the type selection view gets no offscreen translations.
            typeSelectionView.layout(l, t, r, b);
        }
        if (groupCreationView != null) {
            groupCreationView.layout(l, t, r, b);
            groupCreationView.setOffscreenTranslationX(getWidth());
            groupCreationView.setOffscreenTranslationY(getHeight());
        }
        if (recordingDimView != null) {
            recordingDimView.layout(l, t, r, b);
        }
        if (recordingMicView != null) {
            int x = (getWidth() - recordingMicView.getMeasuredWidth()) / 2;
            // Centres the mic vertically in the band and shifts it down by one item; a 200 px mic
            // with the numbers above lands at (730 - 200) / 2 + 100 = 365.
            int y = (totalRows - recordingMicView.getMeasuredHeight()) / 2 + itemSize;
            recordingMicView.layout(x, y, x + recordingMicView.getMeasuredWidth(), y + recordingMicView.getMeasuredHeight());
            // Unlike the full-size screens, the mic's offscreen Y also adds its own height.
            recordingMicView.setOffscreenTranslationY(getHeight() + recordingMicView.getMeasuredHeight());
        }
    }

    public void setContactSourceSelectorView(ContactsView contactsView) {
        contactSourceSelectorView = contactsView;
        addView(contactsView);
    }

    public void setAddByUsernameView(AddContactView addContactView) {
        addByUsernameView = addContactView;
        addView(addContactView);
    }

    public void setContactSyncView(SyncContactsView syncContactsView) {
        contactSyncView = syncContactsView;
        addView(syncContactsView);
    }

    public void setTypeSelectionView(InviteOptionsView inviteOptionsView) {
        typeSelectionView = inviteOptionsView;
        addView(inviteOptionsView);
    }

    public void setGroupCreationView(GroupCreateView groupCreateView) {
        groupCreationView = groupCreateView;
        addView(groupCreateView);
    }

    public void setUserColor(int i) {
        // The null checks let this run before either view is set; the colour is passed to the mic
        // and becomes the dim overlay's background.
        if (recordingMicView != null) {
            recordingMicView.setUserColor(i);
        }
        if (recordingDimView != null) {
            recordingDimView.setBackgroundColor(i);
        }
    }

    public void setRecordingMicView(RecordingMicView2 recordingMicView2) {
        recordingMicView = recordingMicView2;
        addView(recordingMicView);
    }

    public void setRecordingDim(TouchBlockerView touchBlockerView) {
        recordingDimView = touchBlockerView;
        addView(recordingDimView);
    }

    public float getXFraction() {
        // Math.max keeps the division defined before the first measure, while measuredWidth is
        // still 0.
        return getX() / Math.max(1, measuredWidth);
    }

    public void setXFraction(float xFraction) {
        // A measured width of 720 and a fraction of 0.5 put the layout at x 360.
        setX(measuredWidth * xFraction);
    }
}
