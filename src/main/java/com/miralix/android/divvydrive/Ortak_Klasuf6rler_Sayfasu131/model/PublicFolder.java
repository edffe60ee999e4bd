/*
 * A mutable bean that describes one shared folder entry, including its ids, names, server address,
 * a ticket kept both as a String and as a JSONObject, the owning user and two permission flags.
 * Every accessor stores or returns its field directly, with no validation or copying. The
 * sub-header flag lets the same type stand for a heading row in a list as well as a real folder.
 */
package com.miralix.android.divvydrive.Ortak_Klasuf6rler_Sayfasu131.model;

import org.json.JSONObject;

public class PublicFolder{

    /**
     * top_folder_id, id and user_id are longs that default to 0 until set, so 0 also stands for an
     * id that was never assigned.
     */
    private long top_folder_id;
    private String top_folder_name;
    private String folder_name;

    private String server_address;
    private long id;

    /**
     * The setter stores the caller's JSONObject reference itself. Any later change to that object,
     * made here or by the caller, is visible through both sides.
     */
    private JSONObject whole_ticket_json;
    /**
     * ticket is a separate String from whole_ticket_json. No method keeps the two in step, so
     * updating one leaves the other unchanged.
     */
    private String ticket;
    private long user_id;
    private String user_name;

    /**
     * Both permission flags default to false, so a folder whose setters were never called reports
     * neither permission.
     */
    private boolean DosyaGonderme;
    private boolean DosyaOkuma;

    private boolean isSubHeaderItem; //Bu property PublicFolder listesindeki harf başlıklarını eklerken kullanılmaktadır.

    public boolean isDosyaGonderme() {
        return DosyaGonderme;
    }

    public void setDosyaGonderme(boolean dosyaGonderme) {
        DosyaGonderme = dosyaGonderme;
    }

    public boolean isDosyaOkuma() {
        return DosyaOkuma;
    }

    public void setDosyaOkuma(boolean dosyaOkuma) {
        DosyaOkuma = dosyaOkuma;
    }

    public boolean isSubHeaderItem() {
        return isSubHeaderItem;
    }

    public void setSubHeaderItem(boolean subHeaderItem) {
        isSubHeaderItem = subHeaderItem;
    }

    public String getServer_address() {
        return server_address;
    }

    public void setServer_address(String server_address) {
        this.server_address = server_address;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }

    public long getTop_folder_id() {
        return top_folder_id;
    }

    public void setTop_folder_id(long top_folder_id) {
        this.top_folder_id = top_folder_id;
    }

    public String getTop_folder_name() {
        return top_folder_name;
    }

    public void setTop_folder_name(String top_folder_name) {
        this.top_folder_name = top_folder_name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public JSONObject getWhole_ticket_json() {
        return whole_ticket_json;
    }

    public void setWhole_ticket_json(JSONObject whole_ticket_json) {
        this.whole_ticket_json = whole_ticket_json;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }


}
