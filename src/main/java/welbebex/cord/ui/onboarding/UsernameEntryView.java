/*
 * Onboarding step where the user types a username of at most 20 characters and submits it through
 * the current-user controller. UsernameTextWatcher shows the OK button and enables the nav bar's
 * forward action once the entry holds two characters, and both the button and that action save the
 * entry's text. onLayout places the title, entry, subtitle and button against the visible window
 * frame rather than the view's own height, and collapses the subtitle and button when space is
 * short.
 */
package welbebex.cord.ui.onboarding;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.onboarding.OnboardingStateNotifier;
import welbebex.cord.ui.ActionButton;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

/**
 * Step for entering the username
 * of an account
 */
public class UsernameEntryView extends OnboardingBaseView {

    EditText usernameEntry;
    ActionButton submitButton;

    // Controllers
    OnboardingStateNotifier onboardingStateController = (OnboardingStateNotifier) CordApplication.getController("onboardingStateController");
    /**
     * Looked up from the application when each view is constructed; the submit listener and the
     * watcher's next action call saveUsername through this field.
     */
    CurrentUserController currentUserController = (CurrentUserController) CordApplication.getController("currentUserController");

    public UsernameEntryView(Context context) {
        this(context, null);
    }

    public UsernameEntryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UsernameEntryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        titleText.setText(R.string.ob_inst_enter_username);
        subtitleText.setText(R.string.ob_assur_enter_username);

        usernameEntry = new EditText(context);
        usernameEntry.setInputType(InputType.TYPE_CLASS_TEXT);
        usernameEntry.setTextAppearance(context, R.style.LargeText);
        usernameEntry.setSingleLine();
        usernameEntry.setHint("\u2022\u2022\u2022\u2022\u2022\u2022");
        usernameEntry.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // Semi-transparent white hint: alpha 0x77 out of 0xFF, about 47 percent opaque.
        usernameEntry.setHintTextColor(0x77FFFFFF);
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(20);  // Don't let an entry go longer than 20 chars
        usernameEntry.setFilters(FilterArray);

        // Keep track of username changes
        usernameEntry.addTextChangedListener(new UsernameTextWatcher(this));

        FontUtils.wrapContent(usernameEntry);

        FontUtils.applyEditTypeface(usernameEntry);

        addView(usernameEntry);

        submitButton = new ActionButton(context);
        submitButton.setHasHorizontalShadowAtTop(false);
        submitButton.setButtonColor(Color.WHITE);
        // INVISIBLE still takes up space in layout, so onLayout can place it; the watcher reveals
        // it at two characters.
        submitButton.setVisibility(View.INVISIBLE);
        submitButton.setOnClickListener(new UsernameSubmitListener(this));

        addView(submitButton);
    }

    public EditText getUsernameEntry() {
        return usernameEntry;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        getWindowVisibleDisplayFrame(windowFrame);

        // Example: a 1600 px frame with 100 px padding gives space 1500 and a target gap of
        // 1500/16 = 93. If the title, entry and subtitle measure 1450 together, textHeightSpace is
        // 50, gap becomes 50 and the layout counts as short of space.
        final int space = windowFrame.height() - sidePadding;
        int textHeightSpace = space - (titleText.getMeasuredHeight() + usernameEntry.getMeasuredHeight() + subtitleText.getMeasuredHeight());
        final int gap = Math.max(0, Math.min(textHeightSpace, space / 16));

        // If there's little space, collapse the subtitle and the button
        final boolean insufficientSpace = gap < (space / 16);

        // Position the username entry
        final int disparity = Math.max(titleText.getMeasuredHeight(), (space - usernameEntry.getHeight()) / 2);
        final int entryLeft = (getWidth() - usernameEntry.getWidth()) / 2;
        // The entry's top is half the leftover space, but never less than the title's height; for
        // example, space 1500 and an entry 100 px tall put it at 700.
        usernameEntry.layout(entryLeft, disparity, entryLeft + usernameEntry.getWidth(), disparity + usernameEntry.getHeight());

        // Position the title text
        int titleLayoutTop = Math.min(gap, (disparity - titleText.getHeight()) / 2);
        // The title sits halfway between the top and the entry, but no lower than the gap.
        int titleLayoutLeft = (getWidth() - titleText.getWidth()) / 2;
        titleText.layout(titleLayoutLeft, titleLayoutTop, titleLayoutLeft + titleText.getWidth(), titleLayoutTop + titleText.getHeight());

        // Position the subtitle text
        int subtitleLayoutTop = windowFrame.height() - sidePadding - gap - subtitleText.getHeight();
        int subtitleLayoutLeft = (getWidth() - subtitleText.getWidth()) / 2;
        int buttonBottom = submitButton.getMeasuredHeight();
        int subtitleBottom = subtitleText.getMeasuredHeight();
        // When space is short, the subtitle and button keep their tops but are laid out with zero
        // height, which hides them without changing their visibility.
        if (insufficientSpace) {
            buttonBottom = 0;
            subtitleBottom = 0;
        }
        subtitleText.layout(subtitleLayoutLeft, subtitleLayoutTop, subtitleLayoutLeft + subtitleText.getWidth(), subtitleLayoutTop + subtitleBottom);

        int buttonLayoutTop = windowFrame.height() - sidePadding - submitButton.getMeasuredHeight();
        submitButton.layout(0, buttonLayoutTop, getWidth(), buttonLayoutTop + buttonBottom);
    }

    /**
     * Sets the color that the selected username will appear as
     */
    public void setColor(int color) {
        // The entry text uses a darkened version of the color, while the OK button keeps the full
        // color.
        usernameEntry.setTextColor(BitmapUtils.darkenColorByHalf(color));
        submitButton.setTextAndColor(getResources().getString(R.string.ok), color);
    }

    /**
     * Clears all text in the entry field
     */
    public void clearUsername() {
        usernameEntry.setText("");
    }

}
