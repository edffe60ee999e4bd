package com.valranix.appconnect.dao;

/**
 * Plain holder for one row of the Goal table: a goal of a push, the event that converts it, its
 * expiration date and its payload.
 */
public class GoalSchemaDBObject {

    private String pushIdSchId;
    private String conversionEvent;
    /**
     * Persisted as milliseconds since the epoch, so a stored date keeps millisecond precision and
     * nothing finer; a null date is stored as NULL.
     */
    private java.util.Date expiration_date;
    private String payload;
    /**
     * Row key; it stays null until the DAO inserts the entity and then holds the generated row id.
     */
    private Long id;

    /**
     * All fields stay null until set or filled by readEntity.
     */
    public GoalSchemaDBObject() {
    }

    /**
     * With only a key, the other four columns are stored as NULL when bindValues runs.
     */
    public GoalSchemaDBObject(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the DAO's column order, 0 to 4, with id last, as readEntity passes them.
     */
    public GoalSchemaDBObject(String pushIdSchId, String conversionEvent, java.util.Date expiration_date, String payload, Long id) {
        this.pushIdSchId = pushIdSchId;
        this.conversionEvent = conversionEvent;
        this.expiration_date = expiration_date;
        this.payload = payload;
        this.id = id;
    }

    public String getPushIdSchId() {
        return pushIdSchId;
    }

    public void setPushIdSchId(String pushIdSchId) {
        this.pushIdSchId = pushIdSchId;
    }

    public String getConversionEvent() {
        return conversionEvent;
    }

    public void setConversionEvent(String conversionEvent) {
        this.conversionEvent = conversionEvent;
    }

    public java.util.Date getExpiration_date() {
        return expiration_date;
    }

    public void setExpiration_date(java.util.Date expiration_date) {
        this.expiration_date = expiration_date;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
