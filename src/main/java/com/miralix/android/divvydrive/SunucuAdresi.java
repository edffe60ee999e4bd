/*
 * Realm model for one stored server address: an external ip and a protocol, keyed by id. Because
 * id is the primary key, it must be unique among stored SunucuAdresi objects.
 */
package com.miralix.android.divvydrive;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class SunucuAdresi extends RealmObject{

    @PrimaryKey
    private int id;
    private String external_ip;
    private String protocol;

    public String getExternal_ip() {
        return external_ip;
    }

    public int getId() {
        return id;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setExternal_ip(String external_ip) {
        this.external_ip = external_ip;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
