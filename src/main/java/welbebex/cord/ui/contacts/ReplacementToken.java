/*
 * Data holder for one recipient token: its text and range, optional styled text, and contact
 * details with a photo. id starts at -1, and toString prints the text, range and name.
 */
package welbebex.cord.ui.contacts;

import android.graphics.Bitmap;
import android.text.SpannableString;

public class ReplacementToken {

    public int count;
    public String text;
    public SpannableString styledText;
    public int start;
    public int end;
    public int id = -1;
    public String name;
    public String detail;
    public String subtitle;
    public String address;
    public Bitmap photo;

    public ReplacementToken() {}

    public ReplacementToken(int start, int end, String text) {
        this.start = start;
        this.end = end;
        this.text = text;
    }

    @Override
    public String toString() {
        return "{" + text + ": [" + start + "-" + end + "] / " + name + "}";
    }

}
