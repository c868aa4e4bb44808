/*
 * Handles the picker's show animation. At the start it resets horizontal translation and makes the
 * fragment visible; at the end it runs the completion callback, switches from animating-in to
 * animating-out, starts searching, copies any preselected users into recents and expands the list,
 * then tells the main screen it is shown.
 */
package welbebex.cord.ui.contacts;

import android.animation.Animator;
import android.view.View;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;

class ShowContactsAnimatorListener implements Animator.AnimatorListener {
    ShowContactsAnimatorListener(ContactPickerFragment f, ResultListener c) {
        this.fragment = f;
        this.callback = c;
    }

    public void onAnimationStart(Animator animator) {
        fragment.setTranslationX(0);
        fragment.setVisibility(View.VISIBLE);
        fragment.isAnimatingIn = true;
    }

    public void onAnimationEnd(Animator animator) {
        if(callback != null) callback.onComplete();

        fragment.isAnimatingIn = false;
        // DismissAnimatorListener clears isAnimatingOut again when its dismiss animation ends.
        fragment.isAnimatingOut = true;
        fragment.mainScreen.setSearching(true);
        // selectedUsers is read from selectionState only when a selection state is set.
        if (fragment.selectionState != null) fragment.selectedUsers = fragment.selectionState.getSelected();
        if (fragment.selectionState != null && fragment.selectionState.hasSelection() && fragment.selectedUsers != null) {
            // Each selected user is added with its key, user key, first name, avatar and level,
            // and the list refreshes once after the loop.
            for (int i=0;i<fragment.selectedUsers.size();i++) {
                UserData user = fragment.selectedUsers.get(i);
                fragment.recentsController.addContact(user.getCordKey(), user.getUserKey(), user.getFirstName(), user.getAvatarUrl(), user.getLevel());
            }
            fragment.listAdapter.notifyDataSetChanged();
            fragment.showContacts();
        }
        fragment.mainScreen.onShown();
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationRepeat(Animator animator) {
    }
    final ResultListener callback;
    final ContactPickerFragment fragment;
}
