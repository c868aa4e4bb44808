/*
 * Holds the waits and clicks the dialog tests share: shown polls an activity's fragment manager
 * for a tag, press clicks an alert button, awaitRequest polls the test server's request log, and
 * tap walks a view tree for a text and clicks what it finds. Every wait goes through
 * PhoneRun.await.
 */
package welbebex.cord.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import welbebex.cord.PhoneRun;

/** Test helper: the dialog a screen shows under a tag, its buttons, the server's successful requests, a view by its text. */
final class DialogRun {

    /**
     * Only static helpers; never instantiated.
     */
    private DialogRun() {
    }

    static DialogFragment shown(Activity screen, String tag) {
        // Waits until the fragment has been added, so a dialog opened asynchronously is still
        // found; the cast needs the tag to belong to a DialogFragment.
        PhoneRun.await(() -> screen.getFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) screen.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The fragment's dialog must be an AlertDialog, and button is a DialogInterface button
     * constant such as BUTTON_POSITIVE.
     */
    static void press(DialogFragment dialog, int button) {
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
    }

    static void awaitRequest(String start) {
        // A logged request counts when it starts with start and ends in " -> " and a three-digit
        // status beginning with 2, e.g. "POST /block/create -> 200"; a 4xx or 5xx reply never
        // satisfies the wait.
        PhoneRun.await(() -> PhoneRun.server().requests().stream().anyMatch(r -> r.startsWith(start) && r.matches(".* -> 2\\d\\d")));
    }

    /** The view showing this text, or the parent's other child that takes taps (an info icon beside a label). */
    static View tap(View root, String text, boolean beside) {
        // Depth first: each child is compared with the text before its own subtree is searched, so
        // the first match in that order is clicked.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // contentEquals compares with the CharSequence the TextView holds, which need not
                // be a String.
                if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                    // Without beside, the text view is clicked if it has a listener, otherwise its
                    // parent; with beside, the loop picks the first other child of the parent that
                    // has one.
                    View target = beside ? null : child.hasOnClickListeners() ? child : group;
                    for (int j = 0; target == null && j < group.getChildCount(); j++) {
                        // Example: a row with the label "Private account" and an info icon that
                        // has a click listener; beside=true clicks the icon.
                        target = group.getChildAt(j) != child && group.getChildAt(j).hasOnClickListeners() ? group.getChildAt(j) : null;
                    }
                    target.performClick();
                    return target;
                }
                View found = tap(child, text, beside);
                if (found != null) {
                    return found;
                }
            }
        }
        // null means nothing under root shows the text.
        return null;
    }
}
