/*
 * Holds one sync's phone numbers and contacts as two lists aligned by position, plus extra names
 * for the same list objects at each step of the diff.
 */
package welbebex.cord.contacts2;

import welbebex.cord.model.UserData;

import java.util.ArrayList;

/**
 * Snapshot of the phone's address book, built by UserColorsLoadTask and diffed against the
 * server's answer by ContactsLoadTask before the local database is updated.
 */
public class ContactIndex {
    // One E.164 number per address book row, in the same order as contacts.
    public ArrayList<String> phoneNumbers = new ArrayList<>();
    public ArrayList<UserData> contacts = new ArrayList<>();

    // The diff works on the same two lists, kept aligned by position: numbers found on the server
    // are removed from both and moved to pendingKeys.
    public ArrayList<String> keys = phoneNumbers;
    /**
     * Field initialisers run in order, so keys and values are the very lists above, not copies: a
     * removal through any name shows under all of them, and contactsToSave and idsToDelete alias
     * them the same way.
     */
    public ArrayList<UserData> values = contacts;
    public ArrayList<String> pendingKeys = new ArrayList<>();

    // What is left after the diff is saved as address book rows; the numbers that turned out to be
    // on the server lose their address book rows (their _id is the number).
    public ArrayList<UserData> contactsToSave = values;
    public ArrayList<String> idsToDelete = pendingKeys;
}
