package com.valranix.appconnect.dao;

/**
 * Plain holder for one row of the Event table: the JSON payload of a record and its row key.
 */
public class EventSchemaDBObject {

    private String payload;
    /**
     * Row key; it stays null until the DAO inserts the entity and then holds the generated row id.
     */
    private Long id;

    /**
     * Both fields stay null until set or filled by readEntity.
     */
    public EventSchemaDBObject() {
    }

    /**
     * With only a key, payload stays null and bindValues leaves its column unbound, so it is
     * stored as NULL.
     */
    public EventSchemaDBObject(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the DAO's column order, 0 to 1, with id last, as readEntity passes them.
     */
    public EventSchemaDBObject(String payload, Long id) {
        this.payload = payload;
        this.id = id;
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
