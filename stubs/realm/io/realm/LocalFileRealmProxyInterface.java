// Stand-in for Realm's generated io.realm.LocalFileRealmProxyInterface: the field accessors of the LocalFile model.
package io.realm;

/**
 * Accessors for every persisted field of LocalFile; the model implements them over its own fields.
 */
public interface LocalFileRealmProxyInterface {

    String realmGet$file_name();

    void realmSet$file_name(String value);

    String realmGet$file_path();

    void realmSet$file_path(String value);

    long realmGet$absolute_file_size();

    void realmSet$absolute_file_size(long value);

    String realmGet$file_md5();

    void realmSet$file_md5(String value);

    boolean realmGet$file_synchronized();

    void realmSet$file_synchronized(boolean value);

    int realmGet$folder_id();

    void realmSet$folder_id(int value);

    String realmGet$file_mime_type();

    void realmSet$file_mime_type(String value);

    String realmGet$file_uri();

    void realmSet$file_uri(String value);

    boolean realmGet$deleted_from_local();

    void realmSet$deleted_from_local(boolean value);
}
