/*
 * Callback that holds everything needed to mark a notified message as handled. onChanged deletes
 * the message remotely by its ID and removes the notification for the user given by cordKey. It
 * then reports the message as played using cordKey and messageKey.
 */
package welbebex.cord;

import welbebex.cord.callback2.TimestampHolder;
import welbebex.cord.messaging.MessageManager;
import welbebex.cord.messaging.WearMessageSender;
import welbebex.cord.model.UserData;

class NotificationMarkReadTask extends TimestampHolder {

    /* Member Variables
     ******************************************************************************************/

    final NotificationBroadcastReceiver receiver;
    final String cordKey;
    final WearMessageSender messagesController;
    final String messageId;
    final MessageManager messageManager;
    final String messageKey;

    /* Constructors
     ******************************************************************************************/

    NotificationMarkReadTask(NotificationBroadcastReceiver receiver, String cordKey,
                             WearMessageSender messagesController, String messageId,
                             MessageManager messageManager, String messageKey) {
        this.receiver = receiver;
        this.cordKey = cordKey;
        this.messagesController = messagesController;
        this.messageId = messageId;
        this.messageManager = messageManager;
        this.messageKey = messageKey;
    }

    /* Superclass Overrides
     ******************************************************************************************/

    @Override
    public void onChanged() {
        // A new UserData with only the cord key set is what removeNotification receives to pick
        // the user.
        UserData user = new UserData();
        user.setCordKey(cordKey);

        // The remote delete uses messageId, while the played report uses messageKey; the
        // constructor keeps the two identifiers separately.
        messagesController.deleteMessageRemote(messageId);
        messageManager.removeNotification(user);

        messageManager.notifyMessagePlayed(cordKey, messageKey);
    }
}
