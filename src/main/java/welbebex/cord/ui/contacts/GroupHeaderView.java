/*
 * Builds the header row of the group-creation list: a photo hint, a tappable face circle, the
 * group-name row, a color palette over a tinted spacer band, a member-count divider and a row for
 * the logged-in user. onMeasure forces a fixed computed height and onLayout stacks the children by
 * hand from the top, so the two must change together. The name text and face bitmap held here
 * decide canCreateGroup. Together with the palette selection and the stored member keys, they form
 * the GroupCreationPayload. The owning GroupDetailsView is passed in so the name row's click
 * listener can reach its callbacks.
 */
package welbebex.cord.ui.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.ColorPaletteView;
import welbebex.cord.ui.FaceCircleView;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.ui.home.PhoneRow;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupHeaderView extends FrameLayout {

    private View spacer;

    private FaceCircleView faceView;

    private TextView instructionView;

    private PhoneRow nameRow;

    private ContactListItem meItem;
    private RelativeLayout divider;

    private ColorPaletteView colorPalette;
    /**
     * Null until setGroupMembers runs; after that, the same list object is handed into each
     * payload.
     */
    private ArrayList<String> groupMembers;
    private TextView photoHint;

    public GroupHeaderView(GroupDetailsView groupDetailsView, Context context) {
        this(groupDetailsView, context, null);
    }

    final GroupDetailsView groupDetailsView;

    public GroupHeaderView(GroupDetailsView groupDetailsView, Context context, AttributeSet attrs) {
        this(groupDetailsView, context, attrs, 0);
    }
    public GroupHeaderView(GroupDetailsView groupDetailsView, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.groupDetailsView = groupDetailsView;

        colorPalette = new ColorPaletteView(context);
        colorPalette.setForGroup(true);

        spacer = new View(context);
        // Children draw in addView order, so adding the spacer before the palette keeps the
        // palette painted on top of the tinted band.
        addView(spacer);
        addView(colorPalette);

        instructionView = new TextView(context);
        instructionView.setHint(R.string.instr_name_group);
        FontUtils.fillWidthWrapHeight(instructionView);
        addView(instructionView);

        nameRow = new PhoneRow(context);
        String label = getResources().getString(R.string.label_group_name);
        nameRow.setLabels(label, "");
        nameRow.getTextView().setHint(R.string.inst_tap_to_add);
        nameRow.setBackgroundColor(Color.WHITE);
        FontUtils.setFixedWidth(nameRow, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(nameRow);

        nameRow.getTextView().setOnClickListener(new NameClickListener( this, groupDetailsView));

        faceView = new FaceCircleView(context);
        addView(faceView);

        meItem = new ContactListItem(context);
        FontUtils.setFixedWidth(meItem, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(meItem);

        // Inflating with a null root drops the layout's own params, which is why explicit params
        // are set just below.
        divider = (RelativeLayout) inflate(context, R.layout.contact_list_divider, null);
        // we want to impose a fixed height on this divider
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewDimens.getFilterBarOffset());
        divider.setLayoutParams(lp);
        addView(divider);

        photoHint = new TextView(context);
        photoHint.setText(getResources().getString(R.string.instr_tap_photo_to_edit));
        photoHint.setTextAppearance(context, R.style.MediumText);

        // Set after setTextAppearance so this grey overrides any color the style applies.
        photoHint.setTextColor(getResources().getColor(R.color.settings_grey));
        FontUtils.applyTypeface(photoHint);
        FontUtils.wrapContent(photoHint);
        addView(photoHint);
    }

    public void setHeaderColor(int color) {
        spacer.setBackgroundColor(color);
    }

    public void setGroupName(String name) {
        nameRow.getTextView().setText(name);
        instructionView.setText(name);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is a fixed sum, not the children's total. For example, a circle unit of 60,
        // face 200, hint 40, filter bar 48 and face size 100 give 40 + 200 + 80 + 120 + 48 + 525 =
        // 1013.
        int h = (int) (photoHint.getMeasuredHeight() + faceView.getMeasuredHeight() +
                (ViewDimens.getCircleUnitWidth() * 4 / 3) +
                ViewDimens.getCircleUnitWidth() * 2 + ViewDimens.getFilterBarOffset() +
                ViewDimens.getFaceSize() * 1.75f * 3);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With a circle unit of 60, the hint starts at 30 and the face at 30 + 40 = 70, and a
        // 200-tall face puts the name row at 70 + 200 + 30 = 300.
        int top = ViewDimens.getCircleUnitWidth() / 2;
        int left = (getWidth() - photoHint.getMeasuredWidth()) / 2;
        photoHint.layout(left, top, left + photoHint.getMeasuredWidth(),
                top + photoHint.getMeasuredHeight());

        top += ViewDimens.getCircleUnitWidth() * 2 / 3;
        left = (getWidth() - faceView.getMeasuredWidth()) / 2;
        faceView.layout(left, top, left + faceView.getMeasuredWidth(),
                top + faceView.getMeasuredHeight());

        top += faceView.getMeasuredHeight() + ViewDimens.getCircleUnitWidth() / 2;
        nameRow.layout(0, top, getWidth(), top + nameRow.getMeasuredHeight());

        top += nameRow.getMeasuredHeight();
        left = (getWidth() - colorPalette.getMeasuredWidth()) / 2;
        // center palette vertically inside the spacer area
        int offset = (int) (((ViewDimens.getFaceSize() * 1.75f * 3) -
                colorPalette.getMeasuredHeight()) / 2f);
        // Example: a face size of 100 gives a 525 band, so a 325-tall palette gets an offset of
        // 100 and the spacer spans 525. A palette taller than the band makes the offset negative,
        // which shifts the palette up and shrinks the spacer.
        colorPalette.layout(left, top + offset, left + colorPalette.getMeasuredWidth(),
                top + offset + colorPalette.getMeasuredHeight());
        spacer.layout(0, top, getWidth(), top + colorPalette.getMeasuredHeight() + offset * 2);

        top += colorPalette.getMeasuredHeight() + offset * 2;
        divider.layout(0, top, divider.getMeasuredWidth(), top + divider.getMeasuredHeight());

        // Advances by the divider's fixed height, the same value given to its layout params in the
        // constructor.
        top += ViewDimens.getFilterBarOffset();
        meItem.layout(0, top, meItem.getMeasuredWidth(), top + meItem.getMeasuredHeight());
    }

    public void setTextWatcherOnEntry(TextWatcher textWatcher) {
        nameRow.getTextView().addTextChangedListener(textWatcher);
    }

    public void setTakePhotoOnClickListener(View.OnClickListener takePhotoOnClickListener) {
        faceView.setOnClickListener(takePhotoOnClickListener);
    }

    public boolean canCreateGroup(int primaryColor) {
        // TextUtils.isEmpty covers null or empty text, and the trim check rejects whitespace-only
        // names such as "   ". primaryColor is the caller's value and is not read from the
        // palette.
        return !TextUtils.isEmpty(nameRow.getTextView().getText()) &&
                nameRow.getTextView().getText().toString().trim().length() > 0
                && faceView.hasCircleFace()
                && primaryColor != Color.BLACK;
    }

    public GroupCreationPayload getGroupCreationPayload() {
        HashMap<String, String> details = new HashMap<>();
        // A name typed as "  Team " is stored as "Team". The color comes from the palette's
        // current selection, and member keys are null if none were set.
        details.put("display_name", nameRow.getTextView().getText().toString().trim());
        details.put("color_hex", BitmapUtils.colorToHex(
                colorPalette.getSelectedColor()));
        return new GroupCreationPayload(details, groupMembers);
    }

    public void setLoggedInUserData(UserData mLoggedInUserData) {
        // mLoggedInUserData must be non-null; the row gets the "me" label, is bound to the user's
        // profile URL and key, and is made unselectable.
        meItem.setDisplayName(getResources().getString(R.string.label_me));
        meItem.bindUser(
                mLoggedInUserData.getProfileUrl(),
                mLoggedInUserData.getUserKey());
        meItem.setSelectable(false);

        meItem.setContactDetails(
                mLoggedInUserData.getFirstName(),
                mLoggedInUserData.getAvatarUrl());
    }

    public void setInitialColor(int initialColor) {
        colorPalette.setSelectedItemFromColor(initialColor);
    }

    public void setGroupMemberCount(int numberOfMembers) {
        TextView label = (TextView) divider.findViewById(R.id.text);
        String labelText = getResources().getString(R.string.label_number_of_members);
        // String.format fills the resource's placeholder with the count, using the default locale.
        label.setText(String.format(labelText,
                numberOfMembers));
    }

    public void setFaceBitmap(Bitmap bitmap) {
        faceView.setCircleFaceBitmap(bitmap);
    }

    public void clearName() {
        nameRow.getTextView().setText("");
    }

    public void setGroupMembers(ArrayList<String> userKeys) {
        groupMembers = userKeys;
        // The shown count is one more than the number of keys, so 2 keys show 3; a null list
        // throws NullPointerException here.
        setGroupMemberCount(userKeys.size() + 1);
    }
}
