/*
 * Result callback that, on completion, asks the activity to send the captured SMS body to the
 * delimited phone number string built when the confirmation was requested.
 */
package welbebex.cord.dialerPad;

import welbebex.cord.callback2.ResultListener;

class SmsFallbackAction extends ResultListener {

    final DialerPadMessageListener owner;
    final String smsBody;
    final String phoneNumbers;
    
    SmsFallbackAction(DialerPadMessageListener owner, String smsBody, String phoneNumbers) {
        this.owner = owner;
        this.smsBody = smsBody;
        this.phoneNumbers = phoneNumbers;
    }        
    
    @Override
    public void onComplete() {
        owner.activity.sendSmsMessage(smsBody, phoneNumbers);
    }
}
