/*
 * Realm model for one tracked media file: its path, size, MD5, mime type, folder id, URI, and
 * whether it was synced or removed from the device. Each public getter and setter forwards to the
 * matching realmGet$ or realmSet$ method, which reads or writes the private field directly. Realm
 * can override those accessors in a proxy subclass, so that managed objects go to the database
 * instead. file_name is the primary key, so a file name identifies a single record.
 */
package com.miralix.android.divvydrive.Senkrnonizasyon.Models;

import io.realm.LocalFileRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class LocalFile extends RealmObject implements LocalFileRealmProxyInterface
{
    /**
     * The key is the name alone, so files with the same name in different folders or paths map to
     * one record.
     */
    @PrimaryKey
    private String file_name;
    private String file_path;
    /**
     * DeleteLocalFileController sends this value unchanged in its server existence check.
     */
    private long absolute_file_size;
    private String file_md5;
    private boolean file_synchronized;
    private int folder_id;
    /**
     * The delete code compares this exactly against image, video and audio. Records with any other
     * value are never deleted there.
     */
    private String file_mime_type;
    private String file_uri;
    /**
     * Set to true in the copies DeleteLocalFileController writes after removing a file or finding
     * it missing.
     */
    private boolean deleted_from_local;

    /**
     * Realm needs a public no-argument constructor. When the object is a Realm proxy, it is first
     * bound to its Realm context.
     */
    public LocalFile() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getAbsolute_file_size() {
        return realmGet$absolute_file_size();
    }

    public void setAbsolute_file_size(long absolute_file_size) {
        realmSet$absolute_file_size(absolute_file_size);
    }

    /**
     * Returns the stored value, or null when none has been stored. The same applies to the other
     * String getters.
     */
    public String getFile_md5() {
        return realmGet$file_md5();
    }

    public void setFile_md5(String file_md5) {
        realmSet$file_md5(file_md5);
    }

    public String getFile_mime_type() {
        return realmGet$file_mime_type();
    }

    public void setFile_mime_type(String file_mime_type)
    {
        realmSet$file_mime_type(file_mime_type);
    }

    public String getFile_name() {
        return realmGet$file_name();
    }

    public void setFile_name(String file_name) {
        realmSet$file_name(file_name);
    }

    public String getFile_path() {
        return realmGet$file_path();
    }

    public void setFile_path(String file_path) {
        realmSet$file_path(file_path);
    }

    public boolean isFile_synchronized() {
        return realmGet$file_synchronized();
    }

    public void setFile_synchronized(boolean file_synchronized) {
        realmSet$file_synchronized(file_synchronized);
    }

    public int getFolder_id() {
        return realmGet$folder_id();
    }

    public void setFolder_id(int folder_id) {
        realmSet$folder_id(folder_id);
    }

    public String getFile_uri() {
        return realmGet$file_uri();
    }

    public void setFile_uri(String file_uri) {
        realmSet$file_uri(file_uri);
    }

    public boolean isDeleted_from_local() {
        return realmGet$deleted_from_local();
    }

    public void setDeleted_from_local(boolean deleted_from_local) {
        realmSet$deleted_from_local(deleted_from_local);
    }

    /**
     * These plain-field methods implement LocalFileRealmProxyInterface. The public accessors call
     * them instead of the fields, so a proxy override takes effect.
     */
    @Override
    public long realmGet$absolute_file_size() {
        return absolute_file_size;
    }

    @Override
    public boolean realmGet$deleted_from_local() {
        return deleted_from_local;
    }

    @Override
    public String realmGet$file_md5() {
        return file_md5;
    }

    @Override
    public String realmGet$file_mime_type() {
        return file_mime_type;
    }

    @Override
    public String realmGet$file_name() {
        return file_name;
    }

    @Override
    public String realmGet$file_path() {
        return file_path;
    }

    @Override
    public boolean realmGet$file_synchronized() {
        return file_synchronized;
    }

    @Override
    public String realmGet$file_uri() {
        return file_uri;
    }

    @Override
    public int realmGet$folder_id() {
        return folder_id;
    }

    @Override
    public void realmSet$absolute_file_size(long absolute_file_size) {
        this.absolute_file_size = absolute_file_size;
    }

    @Override
    public void realmSet$deleted_from_local(boolean deleted_from_local) {
        this.deleted_from_local = deleted_from_local;
    }

    @Override
    public void realmSet$file_md5(String file_md5) {
        this.file_md5 = file_md5;
    }

    @Override
    public void realmSet$file_mime_type(String file_mime_type) {
        this.file_mime_type = file_mime_type;
    }

    @Override
    public void realmSet$file_name(String file_name) {
        this.file_name = file_name;
    }

    @Override
    public void realmSet$file_path(String file_path) {
        this.file_path = file_path;
    }

    @Override
    public void realmSet$file_synchronized(boolean file_synchronized) {
        this.file_synchronized = file_synchronized;
    }

    @Override
    public void realmSet$file_uri(String file_uri) {
        this.file_uri = file_uri;
    }

    @Override
    public void realmSet$folder_id(int folder_id) {
        this.folder_id = folder_id;
    }
}
