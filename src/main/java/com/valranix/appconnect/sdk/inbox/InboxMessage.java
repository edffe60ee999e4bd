package com.valranix.appconnect.sdk.inbox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;

/**
 * A message stored in the inbox: a push notification ("PUSH-MESSAGE") or an in-app message
 * ("INAPP-MESSAGE"), with a status of "UNREAD", "READ" or "DISMISSED".
 */
public class InboxMessage {

    /**
     * Null until the message is stored; insertNewMessage hands back the message with the primary
     * key filled in.
     */
    @Nullable
    private final Long id;

    /**
     * insertNewMessage uses this to find older rows to overwrite, so two messages with the same
     * inbox id do not both stay stored.
     */
    private final String inboxId;

    private final String type;

    private final Date receivedDate;

    @Nullable
    private final Date expirationDate;

    @Nullable
    private final String customerId;

    private final InboxPayloadWrapper payload;

    private final String status;

    /**
     * @param id             Primary key, or null for a message not stored yet.
     * @param inboxId        Id of the push (notification id plus schedule id) or in-app message.
     * @param type           Message type.
     * @param receivedDate   Date the message was received.
     * @param expirationDate Date the message expires, or null if it never does.
     * @param customerId     Customer the message belongs to, or null for everyone.
     * @param payload        Content of the message.
     * @param status         Message status.
     */
    public InboxMessage(@Nullable Long id,
                        String inboxId,
                        String type,
                        Date receivedDate,
                        @Nullable Date expirationDate,
                        @Nullable String customerId,
                        InboxPayloadWrapper payload,
                        String status) {
        // No argument is checked or copied; the Date objects are kept by reference, so changing
        // them later changes this message.
        this.id = id;
        this.inboxId = inboxId;
        this.type = type;
        this.receivedDate = receivedDate;
        this.expirationDate = expirationDate;
        this.customerId = customerId;
        this.payload = payload;
        this.status = status;
    }

    @Nullable
    public Long getId() {
        return id;
    }

    public String getInboxId() {
        return inboxId;
    }

    public String getType() {
        return type;
    }

    public Date getReceivedDate() {
        return receivedDate;
    }

    @Nullable
    public Date getExpirationDate() {
        return expirationDate;
    }

    @Nullable
    public String getCustomerId() {
        return customerId;
    }

    public InboxPayloadWrapper getPayload() {
        return payload;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Leaves out the payload, so logging a message does not print its content.
     */
    @NonNull
    @Override
    public String toString() {
        return "InboxMessage{id=" + id + ", inboxId=" + inboxId + ", type=" + type
                + ", receivedDate=" + receivedDate + ", expirationDate=" + expirationDate
                + ", customerId=" + customerId + ", status=" + status + "}";
    }
}
