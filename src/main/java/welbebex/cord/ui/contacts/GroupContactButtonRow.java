/*
 * Row that stacks an optional add-contact button above a delete-contact or leave-group button,
 * both supplied from outside through the two setters. setGroup switches between the group form,
 * which shows both buttons and the leave-group text, and the contact form, which hides the add
 * button and shows the remove-contact text. The isGroup flag it stores drives both onMeasure,
 * which fixes the row height, and onLayout, which places the children from top to bottom.
 */
package welbebex.cord.ui.contacts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.ui.ViewDimens;

public class GroupContactButtonRow extends FrameLayout {
    private TextView deleteOrLeaveButton;
    private ContactListItem addContactButton;

    private boolean isGroup;

    public GroupContactButtonRow(Context context) {
        this(context, null);
    }

    public GroupContactButtonRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupContactButtonRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }


    /**
     * Both buttons must be set before this is called, because it dereferences them without a null
     * check.
     */
    public void setGroup(boolean isGroup) {
        this.isGroup = isGroup;
        if (isGroup) {
            addContactButton.setVisibility(View.VISIBLE);
            deleteOrLeaveButton.setText(R.string.instr_leave_group);
        } else {
            addContactButton.setVisibility(View.GONE);
            deleteOrLeaveButton.setText(R.string.inst_remove_contact);
        }
    }

    public void setDeleteContactLeaveGroupButton(TextView button) {
        this.deleteOrLeaveButton = button;
        addView(button);
    }

    public void setAddContactButton(ContactListItem button) {
        this.addContactButton = button;
        addView(button);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced exactly: with a circle unit of 100 px, a group row measures 200 px and
        // a contact row 100 px.
        final int cellSize = ViewDimens.getCircleUnitWidth();

        // Groups get an extra row for the add contact button
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(isGroup ? cellSize + ViewDimens.getCircleUnitWidth() : cellSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are placed at x=0 in this view's own coordinates; the left argument is in
        // parent coordinates and is not used for placement.
        int yPos = 0;


        // The add button is skipped in contact mode, so the delete or leave button moves up to
        // y=0.
        if (isGroup && addContactButton != null) {
            addContactButton.layout(0, yPos, addContactButton.getMeasuredWidth(), yPos + addContactButton.getMeasuredHeight());
            yPos += addContactButton.getMeasuredHeight();
        }

        if (deleteOrLeaveButton != null) {
            deleteOrLeaveButton.layout(0, yPos, deleteOrLeaveButton.getMeasuredWidth(), yPos + deleteOrLeaveButton.getMeasuredHeight());
        }


    }


}
