/*
 * Supplies the seven onboarding pages to a ViewPager and carries the user's answers between them.
 * The chosen color, phone number, country code, PIN, username and profile bitmaps live in fields
 * here rather than in the pages. instantiateItem builds each page and seeds it from those fields.
 * setPrimaryItem reapplies the color and other values and moves keyboard focus whenever a
 * different page becomes current. saveState and restoreState move the fields through a Bundle.
 * Calls that reach into a page, such as clearPin or setProfileImage, act only when currentPage
 * matches that page's position, because currentView is then cast to that page's type.
 */
package welbebex.cord.ui.onboarding;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.util2.FontUtils;

public class OnboardingPagerAdapter extends PagerAdapter {

    /**
     * Only the length is read, through getCount. It gives seven positions, 0 to 6, which
     * instantiateItem and setPrimaryItem map to page classes.
     */
    public int[] pageIds = {0, 1, 2, 3, 4, 5, 6};

    /**
     * Zero means no color has been chosen; instantiateItem and saveState skip a 0 value.
     */
    public int userColor = 0;
    private String phoneNumber = null;
    private String pin = null;
    private String username = null;
    private String localeString = null;
    private String countryCode = null;
    private ResultListener colorListener;
    private ResultListener doneListener;
    private ResultListener skipListener;
    /**
     * Set by setPrimaryItem to the object instantiateItem returned for the current position.
     */
    private OnboardingBaseView currentView;
    private int currentPage;
    /**
     * The text field that owns the soft keyboard, or null on pages without text entry.
     * setPrimaryItem hides its keyboard when moving to such a page.
     */
    private EditText currentEditText;
    private Bitmap socialProfileBitmap;
    private Bitmap defaultProfileBitmap;

    /**
     * The ViewPager calls this for the current page, possibly many times; the switch runs only
     * when position differs from currentPage. Because currentPage starts at 0, the first call for
     * position 0 skips it, and that page relies on instantiateItem's setup.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentView = (OnboardingBaseView) object;
        if(position != currentPage) {
            switch(position) {
                case 0: // color picker
                    ColorPickerPage colorPage = (ColorPickerPage) currentView;
                    if(currentEditText != null) {
                        hideKeyboard(currentEditText);
                        currentEditText = null;
                    }

                    // Takes the wheel's selection as the user color; setUserColor notifies the
                    // pager only if the value changed.
                    setUserColor(colorPage.getSelectedColor());
                    break;
                case 1: // color preview
                    ColorPreviewPage colorTestPage = (ColorPreviewPage) currentView;
                    colorTestPage.setColor(userColor);
                    colorTestPage.refreshHeading();
                    if(currentEditText != null) {
                        hideKeyboard(currentEditText);
                        currentEditText = null;
                    }
                    break;
                case 2: // phone number entry
                    OnboardingPhoneEntryView phonePage = (OnboardingPhoneEntryView) currentView;
                    // The title is set again each time the page becomes current, since the
                    // sign-in or sign-up choice may have changed.
                    phonePage.updateTitle();
                    // The phone field becomes currentEditText, so a later move to a page without
                    // text entry can hide its keyboard.
                    phonePage.setColor(userColor);
                    currentEditText = phonePage.getPhoneEntry();
                    phonePage.reformatPhone();
                    focusAndShowKeyboard(currentEditText);
                    break;
                case 3: // pin entry
                    PinEntryPage pinPage = (PinEntryPage) currentView;
                    pinPage.setColor(userColor);
                    // Prefixes the country code and a space unless the number already contains it.
                    // E.g. code "+1" with number "5550100" shows "+1 5550100", while "+15550100"
                    // is shown unchanged.
                    if(!TextUtils.isEmpty(countryCode)) {
                        if(!phoneNumber.contains(countryCode)) {
                            pinPage.setFormattedPhoneNumber(countryCode +
                                    " " + phoneNumber);
                        } else {
                            pinPage.setFormattedPhoneNumber(phoneNumber);
                        }
                    } else {
                        pinPage.setFormattedPhoneNumber(phoneNumber);
                    }
                    // The resend countdown restarts each time the PIN page becomes current.
                    pinPage.startResendTimer();
                    currentEditText = pinPage.getPinEntry();
                    focusAndShowKeyboard(currentEditText);
                    break;
                case 4: // username entry
                    UsernameEntryView usernamePage = (UsernameEntryView) currentView;
                    usernamePage.setColor(userColor);
                    currentEditText = usernamePage.getUsernameEntry();
                    focusAndShowKeyboard(currentEditText);
                    break;
                case 5: // profile photo
                    OnboardingPhotoView photoPage = (OnboardingPhotoView) currentView;
                    photoPage.setColor(userColor);
                    // A social profile bitmap wins over the default one. With neither set, the
                    // page's image is left as it is.
                    if(socialProfileBitmap != null) {
                        photoPage.setSocialProfileBitmap(socialProfileBitmap);
                    } else if(defaultProfileBitmap != null) {
                        photoPage.setSocialProfileBitmap(defaultProfileBitmap);
                    }
                    if(currentEditText != null) {
                        hideKeyboard(currentEditText);
                        currentEditText = null;
                    }
                    break;
                case 6: // color scroll
                    ColorScrollPage scrollPage = (ColorScrollPage) currentView;
                    scrollPage.setColor(userColor);
                    if(currentEditText != null) {
                        hideKeyboard(currentEditText);
                        currentEditText = null;
                    }
                    break;
                default:
                    break;
            }
            // Recorded last, so repeated calls for the same position skip the setup above.
            currentPage = position;
        }
    }

    /**
     * Creates the page for a position, adds it to the container and returns the view itself as the
     * key object, which is what isViewFromObject expects. Positions outside 0 to 6 add nothing and
     * return null.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = null;
        switch(position) {
            case 0:
                ColorPickerPage colorPage = new ColorPickerPage(container.getContext());
                FontUtils.wrapContent(colorPage);
                container.addView(colorPage);
                // A stored color is pushed into the wheel first, so the following setUserColor
                // reads it back. With no stored color, the wheel's default selection becomes the
                // user color.
                if(userColor != 0){
                    colorPage.setSelectedViewFromColor(userColor);
                }
                setUserColor(colorPage.getSelectedColor());
                page = colorPage;
                break;
            case 1:
                ColorPreviewPage colorTestPage = new ColorPreviewPage(container.getContext());
                FontUtils.wrapContent(colorTestPage);
                colorTestPage.refreshHeading();
                container.addView(colorTestPage);
                if(userColor != 0) {
                    setUserColor(userColor);
                }
                page = colorTestPage;
                break;
            case 2:
                OnboardingPhoneEntryView phonePage = new OnboardingPhoneEntryView(container.getContext());
                phonePage.updateTitle();
                FontUtils.wrapContent(phonePage);
                container.addView(phonePage);
                // Restores the typed number without its country code. When the number contains the
                // code anywhere, the first countryCode.length() characters are dropped and the
                // shortened value is kept in phoneNumber. E.g. "+15550100" with code "+1" becomes
                // "5550100".
                if(!TextUtils.isEmpty(phoneNumber)) {
                    if(!TextUtils.isEmpty(countryCode)) {
                        if (phoneNumber.contains(countryCode)) {
                            phoneNumber = phoneNumber.substring(countryCode.length());
                        }
                    }
                    phonePage.getPhoneEntry().setText(phoneNumber);
                }
                if(userColor != 0) {
                    setUserColor(userColor);
                }
                page = phonePage;
                break;
            case 3:
                PinEntryPage pinPage = new PinEntryPage(container.getContext());
                FontUtils.wrapContent(pinPage);
                container.addView(pinPage);
                // The stored number is shown as is here; setPrimaryItem adds the country code when
                // the page becomes current.
                if(!TextUtils.isEmpty(phoneNumber)) {
                    pinPage.setFormattedPhoneNumber(phoneNumber);
                }
                if(!TextUtils.isEmpty(pin)) {
                    pinPage.getPinEntry().setText(pin);
                }
                if(userColor != 0) {
                    setUserColor(userColor);
                }
                page = pinPage;
                break;
            case 4:
                UsernameEntryView usernamePage = new UsernameEntryView(container.getContext());
                FontUtils.wrapContent(usernamePage);
                container.addView(usernamePage);
                if(!TextUtils.isEmpty(username)) {
                    usernamePage.getUsernameEntry().setText(username);
                }
                if(userColor != 0) {
                    setUserColor(userColor);
                }
                page = usernamePage;
                break;
            case 5:
                OnboardingPhotoView photoPage = new OnboardingPhotoView(container.getContext());
                FontUtils.wrapContent(photoPage);
                container.addView(photoPage);
                if(userColor != 0) {
                    setUserColor(userColor);
                }
                page = photoPage;
                break;
            case 6:
                ColorScrollPage scrollPage = new ColorScrollPage(container.getContext());
                FontUtils.wrapContent(scrollPage);
                container.addView(scrollPage);
                if(userColor != 0) {
                    setUserColor(userColor);
                }
                page = scrollPage;
                break;
            default:
                break;
        }
        return page;
    }

    // Save user choices in case activity loses focus (killed) this method will do it for us
    public Bundle saveState() {
        // Keys are written only for set values, a non-zero color and non-empty strings, so
        // restoreState leaves fields alone when their keys are absent.
        Bundle savedState = new Bundle();

        if(userColor != 0) {
            savedState.putInt("welbebex.co.onboarding.USER_COLOR", userColor);
        }

        // Text on the current page is read live. Values from pages that are not current come from
        // the fields, as last set by the setters or earlier saves.
        if(currentPage == 2) {
            phoneNumber = ((OnboardingPhoneEntryView) currentView).getPhoneEntry().getText().toString();
            countryCode = ((OnboardingPhoneEntryView) currentView).getCountryCode();
        }

        if(currentPage == 2) {
            phoneNumber = ((OnboardingPhoneEntryView) currentView).getPhoneEntry().getText().toString();
            countryCode = ((OnboardingPhoneEntryView) currentView).getCountryCode();
        }

        if(!TextUtils.isEmpty(phoneNumber)) {
            savedState.putString("welbebex.co.onboarding.PHONE_NUMBER", phoneNumber);
        }

        if(!TextUtils.isEmpty(countryCode)) {
            savedState.putString("welbebex.co.onboarding.COUNTRY_CODE", countryCode);
        }

        // The PIN is refreshed only while its page is current. Otherwise the stored value is
        // saved, which clearPin may have set to empty.
        if(currentPage == 3) {
            pin = ((PinEntryPage) currentView).getPinEntry().getText().toString();
        }

        if(!TextUtils.isEmpty(pin)) {
            savedState.putString("welbebex.co.onboarding.PIN", pin);
        }

        if(currentPage == 4) {
            username = ((UsernameEntryView) currentView).getUsernameEntry().getText().toString();
        }

        if(!TextUtils.isEmpty(username)) {
            savedState.putString("welbebex.co.onboarding.USERNAME", username);
        }

        if(!TextUtils.isEmpty(localeString)) {
            savedState.putString("welbebex.co.onboarding.LOCALE_STRING", localeString);
        }

        return savedState;
    }

    // Use this method to restore previous input (for example if activity is killed)
    public void restoreState(Bundle savedState) {

        // Only keys that are present overwrite fields, so a Bundle from saveState restores just
        // what it held.
        if(savedState.containsKey("welbebex.co.onboarding.USER_COLOR")) {
            userColor = savedState.getInt("welbebex.co.onboarding.USER_COLOR");
        }

        if(savedState.containsKey("welbebex.co.onboarding.PHONE_NUMBER")) {
            phoneNumber = savedState.getString("welbebex.co.onboarding.PHONE_NUMBER");
        }

        if(savedState.containsKey("welbebex.co.onboarding.PIN")) {
            pin = savedState.getString("welbebex.co.onboarding.PIN");
        }

        if(savedState.containsKey("welbebex.co.onboarding.USERNAME")) {
            username = savedState.getString("welbebex.co.onboarding.USERNAME");
        }

        if(savedState.containsKey("welbebex.co.onboarding.LOCALE_STRING")) {
            localeString = savedState.getString("welbebex.co.onboarding.LOCALE_STRING");
        }

        if(savedState.containsKey("welbebex.co.onboarding.COUNTRY_CODE")) {
            countryCode = savedState.getString("welbebex.co.onboarding.COUNTRY_CODE");
        }

        // The restored values reach pages as instantiateItem and setPrimaryItem next run.
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so it can be removed directly.
        container.removeView((OnboardingBaseView) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public int getCount() {
        return pageIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page view serves as its own key object.
        return view == object;
    }

    /**
     * The equality check means an unchanged color triggers no notifyDataSetChanged.
     */
    public void setUserColor(int userColor) {
        if(this.userColor != userColor) {
            this.userColor = userColor;
            notifyDataSetChanged();
        }
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Focus is requested first because the soft keyboard is shown for the focused field.
     * SHOW_IMPLICIT marks the request as not made directly by the user.
     */
    protected void focusAndShowKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideCurrentKeyboard() {
        if(currentEditText != null) {
            hideKeyboard(currentEditText);
        }
    }

    /**
     * Hides the keyboard for the field's window through its window token, with no flags.
     */
    public void hideKeyboard(EditText edit) {
        InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    public void setColorListener(ResultListener colorListener) {
        this.colorListener = colorListener;
    }

    public void setDoneListener(ResultListener doneListener) {
        this.doneListener = doneListener;
    }

    public void setSkipListener(ResultListener skipListener) {
        this.skipListener = skipListener;
    }

    /**
     * Acts only while the PIN page is current. The stored pin becomes empty, which saveState
     * treats as unset.
     */
    public void clearPin() {
        if(currentPage == 3) {
            ((PinEntryPage) currentView).clearPin();
            pin = "";
        }
    }

    /**
     * Acts only while the username page is current. The stored username becomes empty, which
     * saveState treats as unset.
     */
    public void clearUsername() {
        if(currentPage == 4) {
            ((UsernameEntryView) currentView).clearUsername();
            username = "";
        }
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Delegates to restoreState.
     */
    public void restoreInstanceState(Bundle savedInstanceState) {
        restoreState(savedInstanceState);
    }

    /**
     * Ignored unless the photo page, position 5, is current.
     */
    public void setProfileImage(Bitmap croppedBitmap, ResultListener listener) {
        if(currentPage == 5) {
            ((OnboardingPhotoView) currentView).showFaceBitmap(croppedBitmap, listener);
        }
    }

    public void cancelProfileImage() {
        if(currentPage == 5) {
            ((OnboardingPhotoView) currentView).showAddButton();
        }
    }

    /**
     * Changes only the current page's visibility; before any setPrimaryItem call, currentView is
     * null and this does nothing.
     */
    public void hideCurrentPage() {
        if(currentView != null) {
            currentView.setVisibility(View.INVISIBLE);
        }
    }

    public void showCurrentPage() {
        if(currentView != null) {
            currentView.setVisibility(View.VISIBLE);
        }
    }

    public OnboardingBaseView getCurrentView() {
        return currentView;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Read by setPrimaryItem when the photo page becomes current; the social bitmap takes priority
     * over the default one.
     */
    public void setSocialProfileBitmap(Bitmap profileBitmap) {
        this.socialProfileBitmap = profileBitmap;
    }

    public void setDefaultProfileBitmap(Bitmap profileBitmap) {
        this.defaultProfileBitmap = profileBitmap;
    }

    /**
     * Forwards an invite result (row type and count) only while the contacts page is current.
     */
    public void setScrollPosition(int position, int positionOffsetPixels) {
        // Passes both values to the ColorScrollPage's setOptionState, and only while position 6 is
        // current.
        if(currentPage == 6) {
            ((ColorScrollPage) currentView).setOptionState(position, positionOffsetPixels);
        }
    }
}
