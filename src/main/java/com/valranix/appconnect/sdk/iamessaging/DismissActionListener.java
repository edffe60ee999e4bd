/*
 * Deletes a message's inbox entry when its banner is dismissed for reasons 0 through 3.
 */
package com.valranix.appconnect.sdk.iamessaging;

import androidx.annotation.NonNull;

final class DismissActionListener implements BannerDraggingLayout.OnDismissListener {

    private String messageId;
    private InboxManager callbacks;

    DismissActionListener(@NonNull String messageId, @NonNull InboxManager callbacks) {
        this.messageId = messageId;
        this.callbacks = callbacks;
    }

    @Override
    public void onDismiss(int dismissReason) {
        // The auto-dismiss task sends 4 for top banners, 5 for bottom banners and -1 otherwise;
        // all of these fall to default and keep the entry.
        switch (dismissReason) {
            case 0:
            case 1:
            case 2:
            case 3:
                callbacks.deleteInboxMessage(messageId);
                break;
            default:
        }
    }
}
