/*
 * Animator listener for the page-opening animation. At start it requests a layout of the content
 * view, then posts AddContactsSelectorTask when the fragment's pageIndex is 0 or
 * AddContactSourceSelectorTask when it is 1. Any other index posts nothing. At end it disables the
 * dialer keypad.
 */
package welbebex.cord;

import android.animation.Animator;

class LayoutAnimationListener implements Animator.AnimatorListener {


    final ContactManagementFragment owner;

    LayoutAnimationListener(ContactManagementFragment parent)

    {

        this.owner = parent;

    }



    @Override
    public void onAnimationStart(Animator animation) {


        this.owner.contentView.requestLayout();

        switch (this.owner.pageIndex)
        {

            case 0:

                if (this.owner.contentView != null)
                {

                    // Posting runs the task later on the UI thread instead of inside this start
                    // callback, so the selector is shown after this frame's work.
                    this.owner.contentView.post(new AddContactsSelectorTask(LayoutAnimationListener.this)
                    );

                }

                break;

            case 1:

                if (this.owner.contentView != null)
                {
                    this.owner.contentView.post(new AddContactSourceSelectorTask(LayoutAnimationListener.this)
                    );
                }

                break;

            default:
                break;
        }




    }

    @Override
    public void onAnimationEnd(Animator animation) {

        this.owner.dialerPadApplicationController.setKeypadEnabled(false);

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
