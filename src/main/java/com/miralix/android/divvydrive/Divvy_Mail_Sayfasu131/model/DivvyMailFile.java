/*
 * Mutable holder for one file entry: an id, a string reference, a name, a metadata reference and
 * the size kept twice, as text and as a long. Each getter returns its field and each setter
 * overwrites it without checks.
 */
package com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.model;

public class DivvyMailFile {

    private String id;
    private String divvy_mail_ref;
    private String file_size;
    private String file_name;
    private String file_metadata_ref;
    /**
     * Not derived from file_size, and file_size is not derived from it, so the caller must set
     * both; an unset one reads 0 or null.
     */
    private long absolute_file_size;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDivvy_mail_ref() {
        return divvy_mail_ref;
    }

    public void setDivvy_mail_ref(String divvy_mail_ref) {
        this.divvy_mail_ref = divvy_mail_ref;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_metadata_ref() {
        return file_metadata_ref;
    }

    public void setFile_metadata_ref(String file_metadata_ref) {
        this.file_metadata_ref = file_metadata_ref;
    }

    public long getAbsolute_file_size() {
        return absolute_file_size;
    }

    public void setAbsolute_file_size(long absolute_file_size) {
        this.absolute_file_size = absolute_file_size;
    }
}
