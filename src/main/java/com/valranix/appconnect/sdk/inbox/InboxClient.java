package com.valranix.appconnect.sdk.inbox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.util.Callback;
import com.valranix.appconnect.sdk.util.subscription.Subscriber;

import java.util.List;

/**
 * Client to read and manage the messages stored in the AppConnect inbox. All results are
 * delivered through callbacks on the UI thread.
 */
public interface InboxClient {

    /**
     * Deletes the message with the given id.
     *
     * @param id       Primary key of the message.
     * @param callback Optional callback called when the deletion is done.
     */
    void deleteMessage(long id, @Nullable Callback<Boolean> callback);

    /**
     * Deletes the messages with the given ids.
     *
     * @param ids      Primary keys of the messages.
     * @param callback Optional callback called when the deletion is done.
     */
    void deleteMessages(@NonNull List<Long> ids, @Nullable Callback<Boolean> callback);

    /**
     * Gets the messages of the current user with a default query.
     *
     * @param callback Callback that receives the messages.
     */
    void getMessages(@NonNull Callback<List<InboxMessage>> callback);

    /**
     * Gets the messages of the current user matching the given query.
     *
     * @param query    Query to filter the messages.
     * @param callback Callback that receives the messages.
     */
    void getMessages(@NonNull InboxQuery query, @NonNull Callback<List<InboxMessage>> callback);

    /**
     * Marks the message with the given id as read.
     *
     * @param id       Primary key of the message.
     * @param callback Optional callback that receives the updated message, or null if nothing
     *                 changed.
     */
    void readMessage(long id, @Nullable Callback<InboxMessage> callback);

    /**
     * Marks the messages with the given ids as read.
     *
     * @param ids      Primary keys of the messages.
     * @param callback Optional callback that receives the updated messages.
     */
    void readMessage(@NonNull List<Long> ids, @Nullable Callback<List<InboxMessage>> callback);

    /**
     * Subscribes to messages created in the inbox.
     */
    void subscribeToCreateMessages(Subscriber<InboxMessage> subscriber);

    /**
     * Subscribes to primary keys of messages deleted from the inbox.
     */
    void subscribeToDeleteMessages(Subscriber<Long> subscriber);

    /**
     * Subscribes to messages whose status changed.
     */
    void subscribeToUpdateMessages(Subscriber<InboxMessage> subscriber);

    /**
     * Removes a subscription added by {@link #subscribeToCreateMessages(Subscriber)}.
     */
    void unsubscribeToCreateMessages(Subscriber<InboxMessage> subscriber);

    /**
     * Removes a subscription added by {@link #subscribeToDeleteMessages(Subscriber)}.
     */
    void unsubscribeToDeleteMessages(Subscriber<Long> subscriber);

    /**
     * Removes a subscription added by {@link #subscribeToUpdateMessages(Subscriber)}.
     */
    void unsubscribeToUpdateMessages(Subscriber<InboxMessage> subscriber);
}
