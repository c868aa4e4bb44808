/*
 * Lists the dialer's pages; DialerPadManager tracks the current and upcoming page, and
 * isFeedVisible singles out MAIN.
 */
package welbebex.cord.dialerPad;

public enum  DialerPage {
    MAIN,
    FAVORITES,
    CONTACTS,
    CONTACT_DETAIL,
    ADD_CONTACTS_SELECTOR,
    ADD_CONTACT_SOURCE_SELECTOR,
    ADD_CONTACT,
    ADD_GROUP,
    GROUP_WELCOME,
    SETTINGS,
    SETTINGS_APPENDIX,
    FORWARD_CONTACT_SHEET,
    ACTIVITY
}
