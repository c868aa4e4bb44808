/*
 * Bundles the contacts to store with the CursorHandler that should receive the refreshed cursors.
 * ContactSaveTask reads both fields from the first request passed to execute.
 */
package welbebex.cord.contacts3;

import welbebex.cord.callback2.CursorHandler;
import welbebex.cord.model.UserData;

import java.util.ArrayList;

class ContactSaveRequest {
    ArrayList<UserData> contacts;
    CursorHandler callback;

    public ContactSaveRequest(ArrayList<UserData> contacts, CursorHandler callback) {
        this.contacts = contacts;
        this.callback = callback;
    }
}
