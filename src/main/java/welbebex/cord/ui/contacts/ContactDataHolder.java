/*
 * Bundles a string-to-string map with a list of names; the constructor stores both references as
 * given, without copying.
 */
package welbebex.cord.ui.contacts;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactDataHolder {

    public HashMap<String, String> map;
    public ArrayList<String> names;

    public ContactDataHolder(HashMap<String, String> map, ArrayList<String> names) {
        this.map = map;
        this.names = names;
    }
}
