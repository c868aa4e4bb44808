/*
 * Holds the progress of onboarding: which steps are still required, the entered phone number, the
 * pin and the synced contacts. It also passes each flow event on to registered
 * OnboardingStateListeners. Each notify or action method loops over the listeners in registration
 * order and calls one hook, passing its argument through unchanged. reset puts the stored state
 * back to the constructor's values but keeps the listeners, so the same screens keep receiving
 * events when the flow starts again.
 */
package welbebex.cord.onboarding;

import android.view.View;

import welbebex.cord.contract.UploadSink;
import welbebex.cord.model.UserData;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class OnboardingStateNotifier implements UploadSink {

    /**
     * These flags have plain getters and setters, and reset turns each of them back to false.
     */
    private boolean usernameRequired;
    private boolean phoneVerified;
    private boolean contactsSynced;
    /**
     * Set together with countryCode through setPhoneAndCountry and read back through
     * getPhoneNumber.
     */
    private com.google.i18n.phonenumbers.Phonenumber.PhoneNumber phoneNumber;
    /**
     * Written only through setPhoneAndCountry and cleared by reset; setParsedNumber stores the
     * international-format text here.
     */
    private String countryCode;
    private String pin;
    private boolean colorRequired;
    private ArrayList<UserData> contacts;
    /**
     * Cleared whenever a country is picked and on reset.
     */
    private boolean pendingUpdate;


    /**
     * A LinkedHashSet calls listeners in the order they were added and ignores a second add of the
     * same one. Its iterator is fail-fast, so a listener that adds or removes listeners from
     * inside a callback makes the loop throw ConcurrentModificationException.
     */
    private final Set<OnboardingStateListener> listeners;

    public boolean getUsernameRequired() {
        return usernameRequired;
    }

    public void setUsernameRequired(boolean usernameRequired) {
        this.usernameRequired = usernameRequired;
    }

    public boolean getPhoneVerified() {
        return phoneVerified;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    public boolean getContactsSynced() {
        return contactsSynced;
    }

    public void setContactsSynced(boolean contactsSynced) {
        this.contactsSynced = contactsSynced;
    }

    /**
     * All flags start false and contacts start as an empty list, so getContacts returns non-null
     * unless setContacts was given null.
     */
    public OnboardingStateNotifier() {
        usernameRequired = false;
        phoneVerified = false;
        contactsSynced = false;
        colorRequired = false;
        contacts = new ArrayList<>();
        pendingUpdate = false;
        listeners = new LinkedHashSet<>();
    }

    public void addListener(OnboardingStateListener listener) {
        // Adding a listener that is already registered has no effect, and removing an unknown one
        // is ignored.
        listeners.add(listener);
    }

    public void removeListener(OnboardingStateListener listener) {
        listeners.remove(listener);
    }

    public void notifyStarted() {
        for (OnboardingStateListener listener :listeners) {
            listener.onStarted();
        }
    }

    public void notifyResumed() {
        for (OnboardingStateListener listener :listeners) {
            listener.onResumed();
        }
    }

    public void notifyPaused() {
        for (OnboardingStateListener listener :listeners) {
            listener.onPaused();
        }
    }

    public void notifyShown() {
        for (OnboardingStateListener listener :listeners) {
            listener.onShown();
        }
    }

    public void notifyLoadingChanged(boolean isLoading) {
        for (OnboardingStateListener listener :listeners) {
            listener.onLoadingChanged(isLoading);
        }
    }

    public void notifyHidden() {
        for (OnboardingStateListener listener :listeners) {
            listener.onHidden();
        }
    }

    public void notifyFocused() {
        for (OnboardingStateListener listener :listeners) {
            listener.onFocused();
        }
    }

    public void notifySubtitleChanged(String newSubtitle) {
        for (OnboardingStateListener listener :listeners) {
            listener.onSubtitleChanged(newSubtitle);
        }
    }

    public void notifyHintChanged(String newHint) {
        for (OnboardingStateListener listener :listeners) {
            listener.onHintChanged(newHint);
        }
    }

    public void notifyUsernameTaken() {
        for (OnboardingStateListener listener :listeners) {
            listener.onUsernameTaken();
        }
    }

    public void notifyPhoneNumberChanged(com.google.i18n.phonenumbers.Phonenumber.PhoneNumber number) {
        for (OnboardingStateListener listener :listeners) {
            listener.onPhoneNumberChanged(number);
        }
    }

    public void notifyCountryCodeChanged(String countryCode) {
        for (OnboardingStateListener listener :listeners) {
            listener.onCountryCodeChanged(countryCode);
        }
    }

    public void notifyTextChanged(String text) {
        for (OnboardingStateListener listener :listeners) {
            listener.onTextChanged(text);
        }
    }

    public void notifyCancelled() {
        for (OnboardingStateListener listener :listeners) {
            listener.onCancelled();
        }
    }

    public void notifyPrimaryButtonChanged(boolean enabled, View.OnClickListener clickListener) {
        for (OnboardingStateListener listener :listeners) {
            listener.onSecondaryButtonChanged(enabled, clickListener);
        }
    }

    public void setPhoneAndCountry(com.google.i18n.phonenumbers.Phonenumber.PhoneNumber number, String country) {
        phoneNumber = number;
        countryCode = country;
    }

    public void notifySecondaryButtonChanged(boolean enabled, View.OnClickListener clickListener) {
        for (OnboardingStateListener listener :listeners) {
            listener.onPrimaryButtonChanged(enabled, clickListener);
        }
    }

    public void notifySkipButtonChanged(boolean enabled, View.OnClickListener clickListener) {
        for (OnboardingStateListener listener :listeners) {
            listener.onSkipButtonChanged(enabled, clickListener);
        }
    }

    public void notifyCountryPicked() {
        // The pending flag is cleared before the listeners run, so they already see it as false.
        setPendingUpdate(false);
        for (OnboardingStateListener listener :listeners) {
            listener.onCountryPicked();
        }
    }

    /**
     * Forwards the entered text unchanged to each listener's onPhoneNumberEntered.
     */
    public void submitPhoneNumber(String number) {
        for (OnboardingStateListener listener :listeners) {
            listener.onPhoneNumberEntered(number);
        }
    }

    /**
     * Stores the validated number, then asks the listeners to have it confirmed in its
     * international form.
     */
    public void setParsedNumber(com.google.i18n.phonenumbers.Phonenumber.PhoneNumber number) {
        // For a number with country code 1 and national number 2025550123 this yields "+1
        // 202-555-0123".
        String formatted = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().format(number,
                com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        // The formatted text is stored as the country value next to the parsed number.
        setPhoneAndCountry(number, formatted);
        for (OnboardingStateListener listener :listeners) {
            listener.showPhoneNumberConfirm(formatted);
        }
    }

    /**
     * The value reaches listeners through their submitUsername hook.
     */
    public void submitPin(String pin) {
        for (OnboardingStateListener listener :listeners) {
            listener.submitUsername(pin);
        }
    }

    /**
     * Skipping contacts is delivered as onFinishSignup, while continueWithoutContacts below maps
     * to onFinishWithoutSync.
     */
    public void skipContacts() {
        for (OnboardingStateListener listener :listeners) {
            listener.onFinishSignup();
        }
    }

    /**
     * Delivered to each listener as showSkipContactSyncDialog.
     */
    public void showLearnMore() {
        for (OnboardingStateListener listener :listeners) {
            listener.showSkipContactSyncDialog();
        }
    }

    public void continueWithoutContacts() {
        for (OnboardingStateListener listener :listeners) {
            listener.onFinishWithoutSync();
        }
    }

    public boolean getPendingUpdate() {
        return pendingUpdate;
    }

    public void setPendingUpdate(boolean pending) {
        this.pendingUpdate = pending;
    }

    public ArrayList<UserData> getContacts() {
        // Returns the stored list itself, so changes made by the caller alter the stored contacts.
        return contacts;
    }

    public void setContacts(ArrayList<UserData> contacts) {
        this.contacts = contacts;
    }


    public com.google.i18n.phonenumbers.Phonenumber.PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public boolean getColorRequired() {
        return colorRequired;
    }

    public void setColorRequired(boolean colorRequired) {
        this.colorRequired = colorRequired;
    }

    /**
     * Listeners stay registered; only the onboarding state is cleared.
     */
    public void reset() {
        setUsernameRequired(false);
        setPhoneVerified(false);
        setContactsSynced(false);
        setColorRequired(false);
        setPin(null);
        this.phoneNumber = null;
        this.countryCode = null;
        this.pin = null;
        // A new list replaces the old one, so a list obtained earlier from getContacts keeps its
        // contents.
        setContacts(new ArrayList<UserData>());
        setPendingUpdate(false);
    }
}
