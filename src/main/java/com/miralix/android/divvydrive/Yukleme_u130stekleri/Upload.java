/*
 * Plain mutable holder for one upload request: a link, a category, creation and last-download date
 * strings, and an integer count, each with its own getter and setter and no validation.
 */
package com.miralix.android.divvydrive.Yukleme_u130stekleri;

public class Upload {
    /**
     * Dates stay raw strings here; UploadRequestAdapter formats and compares them when it draws a
     * row.
     */
    private String last_download, created_date, link, category;
    private int anwswer_count;

    public int getAnwswer_count() {
        return anwswer_count;
    }

    public String getCategory() {
        return category;
    }

    public String getCreated_date() {
        return created_date;
    }

    public String getLast_download() {
        return last_download;
    }

    public String getLink() {
        return link;
    }

    public void setAnwswer_count(int anwswer_count) {
        this.anwswer_count = anwswer_count;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public void setLast_download(String last_download) {
        this.last_download = last_download;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
