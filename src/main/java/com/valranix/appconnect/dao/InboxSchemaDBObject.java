/*
 * Holds one row of the "Inbox" table as a plain mutable object that InboxSchemaDBObjectDao fills
 * from a cursor and reads back when binding insert or update statements. Any field may be null,
 * and the DAO maps each null to a SQL NULL and back.
 */
package com.valranix.appconnect.dao;

import java.util.Date;

public class InboxSchemaDBObject {

    private String inboxId;
    private String type;
    /**
     * The DAO stores this as milliseconds since the epoch through getTime and rebuilds it with new
     * Date(long) on read; expirationDate is handled the same way.
     */
    private java.util.Date receivedDate;
    private java.util.Date expirationDate;
    private String customerId;
    private String payload;
    private String status;
    /**
     * Primary key, null until the row is inserted; the DAO then writes the generated row id here,
     * and getKey returns it as the entity's key.
     */
    private Long id;

    public InboxSchemaDBObject() {
    }

    /**
     * Creates an entity carrying only its key, with every other field left null.
     */
    public InboxSchemaDBObject(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the DAO column ordinals 0 through 7, which readEntity relies on when
     * it passes cursor values positionally; swapping two String parameters would silently swap
     * their columns.
     */
    public InboxSchemaDBObject(String inboxId, String type, java.util.Date receivedDate, java.util.Date expirationDate, String customerId, String payload, String status, Long id) {
        this.inboxId = inboxId;
        this.type = type;
        this.receivedDate = receivedDate;
        this.expirationDate = expirationDate;
        this.customerId = customerId;
        this.payload = payload;
        this.status = status;
        this.id = id;
    }

    public String getInboxId() {
        return inboxId;
    }

    public void setInboxId(String inboxId) {
        this.inboxId = inboxId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public java.util.Date getReceivedDate() {
        return receivedDate;
    }

    public void setReceivedDate(java.util.Date receivedDate) {
        this.receivedDate = receivedDate;
    }

    public java.util.Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(java.util.Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    /**
     * Called by the DAO after an insert with the new row id.
     */
    public void setId(Long id) {
        this.id = id;
    }

}
