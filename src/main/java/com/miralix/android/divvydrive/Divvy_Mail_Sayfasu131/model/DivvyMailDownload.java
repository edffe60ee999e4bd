/*
 * Mutable record for one download entry, holding string identifiers, a target address, a download
 * time as text, two boolean flags and an end time as a long. Each accessor reads or writes one
 * field with no validation, so unset fields stay null, false or 0.
 */
package com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.model;

public class DivvyMailDownload {

    private String id;
    private String target_email;
    private String divvy_mail_ref;
    private String link_guid_ref;
    private String download_time;
    /**
     * Kept apart from is_enabled_information, so setting one flag never changes the other. Their
     * getters, isEnable_information() and is_enabled_information(), are easy to confuse.
     */
    private boolean enable_information;
    private boolean is_enabled_information;
    /**
     * Stored as a long while download_time is a String, and the class converts neither, so the two
     * can disagree.
     */
    private long download_end_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTarget_email() {
        return target_email;
    }

    public void setTarget_email(String target_email) {
        this.target_email = target_email;
    }

    public String getDivvy_mail_ref() {
        return divvy_mail_ref;
    }

    public void setDivvy_mail_ref(String divvy_mail_ref) {
        this.divvy_mail_ref = divvy_mail_ref;
    }

    public String getLink_guid_ref() {
        return link_guid_ref;
    }

    public void setLink_guid_ref(String link_guid_ref) {
        this.link_guid_ref = link_guid_ref;
    }

    public String getDownload_time() {
        return download_time;
    }

    public void setDownload_time(String download_time) {
        this.download_time = download_time;
    }

    public boolean isEnable_information() {
        return enable_information;
    }

    public void setEnable_information(boolean enable_information) {
        this.enable_information = enable_information;
    }

    public boolean is_enabled_information() {
        return is_enabled_information;
    }

    public void setIs_enabled_information(boolean is_enabled_information) {
        this.is_enabled_information = is_enabled_information;
    }

    public long getDownload_end_time() {
        return download_end_time;
    }

    public void setDownload_end_time(long download_end_time) {
        this.download_end_time = download_end_time;
    }
}
