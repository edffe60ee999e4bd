/*
 * Mutable holder for one upload entry with string id, target address, link, status and reference
 * fields, each read and written directly with no checks.
 */
package com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.model;

public class DivvyMailUpload {

    private String id;
    private String target_email;

    private String uploaded_link;

    /**
     * The status is a String rather than a boolean. getIs_uploaded() and is_uploaded() both return
     * this same field, and only setIs_uploaded writes it.
     */
    private String is_uploaded;
    private String divvy_mail_ref;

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

    public String getUploaded_link() {
        return uploaded_link;
    }

    public void setUploaded_link(String uploaded_link) {
        this.uploaded_link = uploaded_link;
    }

    public String getIs_uploaded() {
        return is_uploaded;
    }

    public void setIs_uploaded(String is_uploaded) {
        this.is_uploaded = is_uploaded;
    }

    public String is_uploaded() {
        return is_uploaded;
    }

    public String getDivvy_mail_ref() {
        return divvy_mail_ref;
    }

    public void setDivvy_mail_ref(String divvy_mail_ref) {
        this.divvy_mail_ref = divvy_mail_ref;
    }
}
