/*
 * Maps the LocalFile model onto a table named class_LocalFile in a Realm database.
 * LocalFileColumnInfo resolves each of the nine column names to a column index once, and the proxy
 * accessors reach their row through those indexes. The static side checks an existing table
 * against the expected schema, builds managed objects from JSON objects or streams, copies
 * unmanaged objects in, inserts them in bulk through native table calls, and makes detached copies
 * back out. file_name is the primary key: row creation stores it, lookups for update search by it,
 * and the proxy refuses to change it afterwards.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.miralix.android.divvydrive.Senkrnonizasyon.Models.LocalFile;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed form of LocalFile, whose field reads and writes go to the row held in proxyState rather
 * than to Java fields. The static methods in this class fill the object context with set() right
 * before new LocalFileRealmProxy() and clear it in a finally block, so the context must be
 * populated while the constructor runs.
 */
public class LocalFileRealmProxy extends LocalFile
    implements RealmObjectProxy, LocalFileRealmProxyInterface {

    /**
     * Holds the column index of each LocalFile field in the opened table, so accessors never look
     * columns up by name. The indexes come from the table in the file, not from field order here,
     * which is why they are resolved at open time instead of being constants.
     */
    static final class LocalFileColumnInfo extends ColumnInfo {
        /**
         * absoluteFileSizeIndex and folderIdIndex point at INTEGER columns, the two boolean flags
         * at BOOLEAN columns, and the rest at STRING columns.
         */
        long fileNameIndex;
        long filePathIndex;
        long absoluteFileSizeIndex;
        long fileMd5Index;
        long fileSynchronizedIndex;
        long folderIdIndex;
        long fileMimeTypeIndex;
        long fileUriIndex;
        long deletedFromLocalIndex;

        /**
         * Looks up all nine columns in the table; 9 sizes the base class's store of column
         * details. addColumnDetails records each name with its expected type and returns the index
         * that the matching field keeps.
         */
        LocalFileColumnInfo(SharedRealm realm, Table table) {
            super(9);
            this.fileNameIndex = addColumnDetails(table, "file_name", RealmFieldType.STRING);
            this.filePathIndex = addColumnDetails(table, "file_path", RealmFieldType.STRING);
            this.absoluteFileSizeIndex = addColumnDetails(table, "absolute_file_size", RealmFieldType.INTEGER);
            this.fileMd5Index = addColumnDetails(table, "file_md5", RealmFieldType.STRING);
            this.fileSynchronizedIndex = addColumnDetails(table, "file_synchronized", RealmFieldType.BOOLEAN);
            this.folderIdIndex = addColumnDetails(table, "folder_id", RealmFieldType.INTEGER);
            this.fileMimeTypeIndex = addColumnDetails(table, "file_mime_type", RealmFieldType.STRING);
            this.fileUriIndex = addColumnDetails(table, "file_uri", RealmFieldType.STRING);
            this.deletedFromLocalIndex = addColumnDetails(table, "deleted_from_local", RealmFieldType.BOOLEAN);
        }

        /**
         * Copy constructor used by copy(boolean): the base copies its own state with the requested
         * mutability, then copy(src, this) transfers the nine indexes, so any new index field must
         * be added to copy(ColumnInfo, ColumnInfo) as well.
         */
        LocalFileColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new LocalFileColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final LocalFileColumnInfo src = (LocalFileColumnInfo) rawSrc;
            final LocalFileColumnInfo dst = (LocalFileColumnInfo) rawDst;
            dst.fileNameIndex = src.fileNameIndex;
            dst.filePathIndex = src.filePathIndex;
            dst.absoluteFileSizeIndex = src.absoluteFileSizeIndex;
            dst.fileMd5Index = src.fileMd5Index;
            dst.fileSynchronizedIndex = src.fileSynchronizedIndex;
            dst.folderIdIndex = src.folderIdIndex;
            dst.fileMimeTypeIndex = src.fileMimeTypeIndex;
            dst.fileUriIndex = src.fileUriIndex;
            dst.deletedFromLocalIndex = src.deletedFromLocalIndex;
        }
    }

    /**
     * Built once when the class loads; the properties it lists are the shape the schema expects
     * for LocalFile.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both stay null until realm$injectObjectContext runs, and the accessors use them without a
     * null check.
     */
    private LocalFileColumnInfo columnInfo;
    private ProxyState<LocalFile> proxyState;
    /**
     * Column names in the same order as the LocalFileColumnInfo fields; wrapped unmodifiable so
     * callers of getFieldNames cannot alter the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("file_name");
        fieldNames.add("file_path");
        fieldNames.add("absolute_file_size");
        fieldNames.add("file_md5");
        fieldNames.add("file_synchronized");
        fieldNames.add("folder_id");
        fieldNames.add("file_mime_type");
        fieldNames.add("file_uri");
        fieldNames.add("deleted_from_local");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Marking construction finished is what switches the realmSet$ methods from their
     * construction-time branch to writing through the row, and what makes realmSet$file_name throw
     * from then on.
     */
    LocalFileRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Returns early on a second call so an injected proxy keeps its row and column info
        // instead of taking whatever the context holds later.
        if (this.proxyState != null) {
            return;
        }
        // The caller fills the context just before construction with the Realm, the row, the
        // column info, whether default values are written, and the fields to exclude.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast requires the context to carry a LocalFileColumnInfo; any other ColumnInfo type
        // fails here.
        this.columnInfo = (LocalFileColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<LocalFile>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$file_name() {
        // checkIfValid runs before the row is read so use of a closed Realm, or one used from the
        // wrong thread, is reported by the Realm rather than as a row access failure.
        proxyState.getRealm$realm().checkIfValid();
        // Returns null when the stored primary key is null, which the schema allows for file_name.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.fileNameIndex);
    }

    @Override
    public void realmSet$file_name(String value) {
        if (proxyState.isUnderConstruction()) {
            // The primary key is written when the row is created.
            return;
        }
        // Validity is checked before throwing, so use on a closed Realm reports that state instead
        // of the key error. Any call after construction throws, even one passing the current
        // value.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'file_name' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$file_path() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.filePathIndex);
    }

    /**
     * String setters share one pattern: during construction the write happens only if the context
     * accepts default values and goes straight to the table with the trailing default flag set;
     * after construction a null clears the column and any other value replaces it.
     */
    @Override
    public void realmSet$file_path(String value) {
        if (proxyState.isUnderConstruction()) {
            // When default values are not accepted, setter calls made during construction are
            // dropped and the row stays as it was; the update paths in this class pass false so
            // existing data is not overwritten while the proxy is built.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The table-level setters address a cell by column and row index, hence the row
            // lookup.
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.filePathIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.filePathIndex, row.getIndex(), value, true);
            }
            // This return keeps the construction branch from also running the validity check and
            // the row write below.
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.filePathIndex);
            return;
        }
        // file_path is nullable in the schema, so null and non-null values both reach the row; no
        // length or format check is made.
        proxyState.getRow$realm().setString(columnInfo.filePathIndex, value);
    }

    @Override
    public long realmGet$absolute_file_size() {
        proxyState.getRealm$realm().checkIfValid();
        // Stored in a 64-bit INTEGER column, so the full long range round-trips without loss.
        return (long) proxyState.getRow$realm().getLong(columnInfo.absoluteFileSizeIndex);
    }

    @Override
    public void realmSet$absolute_file_size(long value) {
        // Primitive setters keep the string setters' construction rule but have no null branch,
        // since a long cannot be null; validateTable insists the column is non-nullable.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // The trailing true flag marks this as a default value rather than an explicit set.
            row.getTable().setLong(columnInfo.absoluteFileSizeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.absoluteFileSizeIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$file_md5() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.fileMd5Index);
    }

    @Override
    public void realmSet$file_md5(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.fileMd5Index, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.fileMd5Index, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.fileMd5Index);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.fileMd5Index, value);
    }

    @Override
    public boolean realmGet$file_synchronized() {
        proxyState.getRealm$realm().checkIfValid();
        // The BOOLEAN column is required, so a row always yields true or false here.
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.fileSynchronizedIndex);
    }

    @Override
    public void realmSet$file_synchronized(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.fileSynchronizedIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.fileSynchronizedIndex, value);
    }

    @Override
    public int realmGet$folder_id() {
        proxyState.getRealm$realm().checkIfValid();
        // The column holds a 64-bit value but this getter narrows it to int: a stored 4294967301
        // (2^32 + 5) comes back as 5, so values beyond the int range do not survive the round
        // trip.
        return (int) proxyState.getRow$realm().getLong(columnInfo.folderIdIndex);
    }

    @Override
    public void realmSet$folder_id(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // The int is widened to long for storage, so every int value is written exactly.
            row.getTable().setLong(columnInfo.folderIdIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.folderIdIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$file_mime_type() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.fileMimeTypeIndex);
    }

    @Override
    public void realmSet$file_mime_type(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.fileMimeTypeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.fileMimeTypeIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.fileMimeTypeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.fileMimeTypeIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$file_uri() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.fileUriIndex);
    }

    @Override
    public void realmSet$file_uri(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.fileUriIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.fileUriIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.fileUriIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.fileUriIndex, value);
    }

    @Override
    public boolean realmGet$deleted_from_local() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.deletedFromLocalIndex);
    }

    @Override
    public void realmSet$deleted_from_local(boolean value) {
        // Same construction-time rule as file_synchronized; the flag is only written when the
        // context accepts default values.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.deletedFromLocalIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.deletedFromLocalIndex, value);
    }

    /**
     * Describes the properties LocalFile should have; each addProperty takes the name, the type,
     * then primary-key, indexed and required flags. file_name is the indexed, nullable primary
     * key, the four primitive fields are required and the other strings nullable, which are the
     * same rules validateTable enforces against an existing file.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("LocalFile");
        builder.addProperty("file_name", RealmFieldType.STRING, true, true, false);
        builder.addProperty("file_path", RealmFieldType.STRING, false, false, false);
        builder.addProperty("absolute_file_size", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("file_md5", RealmFieldType.STRING, false, false, false);
        builder.addProperty("file_synchronized", RealmFieldType.BOOLEAN, false, false, true);
        builder.addProperty("folder_id", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("file_mime_type", RealmFieldType.STRING, false, false, false);
        builder.addProperty("file_uri", RealmFieldType.STRING, false, false, false);
        builder.addProperty("deleted_from_local", RealmFieldType.BOOLEAN, false, false, true);
        return builder.build();
    }

    @SuppressWarnings("cast")
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Checks that an opened file has a class_LocalFile table whose columns match this model and
     * returns the resolved column indexes. Any mismatch throws RealmMigrationNeededException
     * carrying the file path. Checks run in a fixed order of table, column count, primary key,
     * then each field's presence, type and nullability, and the first failure wins.
     */
    public static LocalFileColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_LocalFile")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'LocalFile' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_LocalFile");
        final long columnCount = table.getColumnCount();
        // Fewer than nine columns always fails. More than nine is only logged when
        // allowExtraColumns is true: 11 columns with true logs and carries on, 11 with false
        // throws, and 8 throws either way.
        if (columnCount != 9) {
            if (columnCount < 9) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 9 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 9 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 9 but was " + columnCount);
            }
        }
        // Maps each column name to its type so the field checks below can test presence and type
        // by name.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the field checks because the primary key and nullability tests need the
        // resolved indexes.
        final LocalFileColumnInfo columnInfo = new LocalFileColumnInfo(sharedRealm, table);

        // check primary key
        if (!table.hasPrimaryKey()) {
            // A table without a primary key, or with its key on a column other than file_name,
            // must be migrated before it can be used.
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'file_name' in existing Realm file. @PrimaryKey was added.");
        } else if (table.getPrimaryKey() != columnInfo.fileNameIndex) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field file_name");
        }

        // Each field gets the same three checks in turn: present, of the expected type, and
        // nullable or not as the model requires.
        if (!columnTypes.containsKey("file_name")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'file_name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("file_name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'file_name' in existing Realm file.");
        }
        // The String primary key must allow null here, so one row may be keyed by null.
        if (!table.isColumnNullable(columnInfo.fileNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field 'file_name' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // file_name must also carry a search index, matching the indexed flag in the expected
        // schema.
        if (!table.hasSearchIndex(table.getColumnIndex("file_name"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'file_name' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("file_path")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'file_path' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("file_path") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'file_path' in existing Realm file.");
        }
        // Nullable strings must stay nullable, since the setters write null into them.
        if (!table.isColumnNullable(columnInfo.filePathIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'file_path' is required. Either set @Required to field 'file_path' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("absolute_file_size")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'absolute_file_size' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("absolute_file_size") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'absolute_file_size' in existing Realm file.");
        }
        // Primitive columns must not be nullable, since a null could not be returned through the
        // long, int or boolean getters.
        if (table.isColumnNullable(columnInfo.absoluteFileSizeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'absolute_file_size' does support null values in the existing Realm file. Use corresponding boxed type for field 'absolute_file_size' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("file_md5")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'file_md5' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("file_md5") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'file_md5' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.fileMd5Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'file_md5' is required. Either set @Required to field 'file_md5' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("file_synchronized")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'file_synchronized' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("file_synchronized") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'file_synchronized' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.fileSynchronizedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'file_synchronized' does support null values in the existing Realm file. Use corresponding boxed type for field 'file_synchronized' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("folder_id")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'folder_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("folder_id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'folder_id' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.folderIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'folder_id' does support null values in the existing Realm file. Use corresponding boxed type for field 'folder_id' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("file_mime_type")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'file_mime_type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("file_mime_type") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'file_mime_type' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.fileMimeTypeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'file_mime_type' is required. Either set @Required to field 'file_mime_type' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("file_uri")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'file_uri' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("file_uri") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'file_uri' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.fileUriIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'file_uri' is required. Either set @Required to field 'file_uri' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("deleted_from_local")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'deleted_from_local' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("deleted_from_local") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'deleted_from_local' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.deletedFromLocalIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'deleted_from_local' does support null values in the existing Realm file. Use corresponding boxed type for field 'deleted_from_local' or migrate using RealmObjectSchema.setNullable().");
        }
        // Returned only when every check passed; its indexes are what the accessors use to reach
        // the columns.
        return columnInfo;
    }

    public static String getTableName() {
        // The class name with the class_ prefix, the same name validateTable looks for.
        return "class_LocalFile";
    }

    public static List<String> getFieldNames() {
        // Returns the shared unmodifiable list, not a copy.
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static LocalFile createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // No fields are excluded when a new object is created.
        final List<String> excludeFields = Collections.<String> emptyList();
        LocalFile obj = null;
        // With update set, the row whose key equals the JSON file_name is reused; a JSON null
        // looks for the row keyed by null.
        if (update) {
            Table table = realm.getTable(LocalFile.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // isNull is also true when the key is absent, so a JSON object without file_name
            // matches the row keyed by null if one exists, and is otherwise rejected further down.
            if (json.isNull("file_name")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("file_name"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The context carries the found row with default values turned off, so
                // constructing the proxy binds it to existing data without writing anything.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(LocalFile.class), false, Collections.<String> emptyList());
                    obj = new LocalFileRealmProxy();
                } finally {
                    // Cleared in finally so a failure during construction does not leave this row
                    // in the context for the next proxy.
                    objectContext.clear();
                }
            }
        }
        // Reached when update was false or no row matched: a new row is created with the JSON key,
        // and without a file_name key the input is rejected before any row exists.
        if (obj == null) {
            if (json.has("file_name")) {
                if (json.isNull("file_name")) {
                    // The cast relies on createObjectInternal returning this proxy class for
                    // LocalFile.
                    obj = (LocalFileRealmProxy) realm.createObjectInternal(LocalFile.class, null, true, excludeFields);
                } else {
                    obj = (LocalFileRealmProxy) realm.createObjectInternal(LocalFile.class, json.getString("file_name"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'file_name'.");
            }
        }
        // The proxy is fully constructed by now, so each setter below writes through to the row at
        // once.
        if (json.has("file_path")) {
            if (json.isNull("file_path")) {
                ((LocalFileRealmProxyInterface) obj).realmSet$file_path(null);
            } else {
                ((LocalFileRealmProxyInterface) obj).realmSet$file_path((String) json.getString("file_path"));
            }
        }
        // The null check runs before getLong so a JSON null on a primitive field is reported as an
        // illegal argument rather than a JSONException; fields written earlier in this method stay
        // written.
        if (json.has("absolute_file_size")) {
            if (json.isNull("absolute_file_size")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'absolute_file_size' to null.");
            } else {
                ((LocalFileRealmProxyInterface) obj).realmSet$absolute_file_size((long) json.getLong("absolute_file_size"));
            }
        }
        if (json.has("file_md5")) {
            if (json.isNull("file_md5")) {
                ((LocalFileRealmProxyInterface) obj).realmSet$file_md5(null);
            } else {
                ((LocalFileRealmProxyInterface) obj).realmSet$file_md5((String) json.getString("file_md5"));
            }
        }
        if (json.has("file_synchronized")) {
            if (json.isNull("file_synchronized")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'file_synchronized' to null.");
            } else {
                ((LocalFileRealmProxyInterface) obj).realmSet$file_synchronized((boolean) json.getBoolean("file_synchronized"));
            }
        }
        // getInt converts the JSON number to int, so a value such as 12.7 is stored as 12.
        if (json.has("folder_id")) {
            if (json.isNull("folder_id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'folder_id' to null.");
            } else {
                ((LocalFileRealmProxyInterface) obj).realmSet$folder_id((int) json.getInt("folder_id"));
            }
        }
        if (json.has("file_mime_type")) {
            if (json.isNull("file_mime_type")) {
                ((LocalFileRealmProxyInterface) obj).realmSet$file_mime_type(null);
            } else {
                ((LocalFileRealmProxyInterface) obj).realmSet$file_mime_type((String) json.getString("file_mime_type"));
            }
        }
        if (json.has("file_uri")) {
            if (json.isNull("file_uri")) {
                ((LocalFileRealmProxyInterface) obj).realmSet$file_uri(null);
            } else {
                ((LocalFileRealmProxyInterface) obj).realmSet$file_uri((String) json.getString("file_uri"));
            }
        }
        if (json.has("deleted_from_local")) {
            if (json.isNull("deleted_from_local")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'deleted_from_local' to null.");
            } else {
                ((LocalFileRealmProxyInterface) obj).realmSet$deleted_from_local((boolean) json.getBoolean("deleted_from_local"));
            }
        }
        // Returns the managed proxy, whether it was found or newly created.
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static LocalFile createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Tracks whether file_name was seen at all; a JSON null still counts as present and
        // becomes a null key.
        boolean jsonHasPrimaryKey = false;
        LocalFile obj = new LocalFile();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("file_name")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token has to be consumed with skipValue, otherwise the next
                    // nextName call would find a value where it expects a name.
                    reader.skipValue();
                    ((LocalFileRealmProxyInterface) obj).realmSet$file_name(null);
                } else {
                    ((LocalFileRealmProxyInterface) obj).realmSet$file_name((String) reader.nextString());
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("file_path")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((LocalFileRealmProxyInterface) obj).realmSet$file_path(null);
                } else {
                    ((LocalFileRealmProxyInterface) obj).realmSet$file_path((String) reader.nextString());
                }
            } else if (name.equals("absolute_file_size")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null is consumed before throwing, but parsing of this object stops here.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'absolute_file_size' to null.");
                } else {
                    ((LocalFileRealmProxyInterface) obj).realmSet$absolute_file_size((long) reader.nextLong());
                }
            } else if (name.equals("file_md5")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((LocalFileRealmProxyInterface) obj).realmSet$file_md5(null);
                } else {
                    ((LocalFileRealmProxyInterface) obj).realmSet$file_md5((String) reader.nextString());
                }
            } else if (name.equals("file_synchronized")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'file_synchronized' to null.");
                } else {
                    ((LocalFileRealmProxyInterface) obj).realmSet$file_synchronized((boolean) reader.nextBoolean());
                }
            } else if (name.equals("folder_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'folder_id' to null.");
                } else {
                    ((LocalFileRealmProxyInterface) obj).realmSet$folder_id((int) reader.nextInt());
                }
            } else if (name.equals("file_mime_type")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((LocalFileRealmProxyInterface) obj).realmSet$file_mime_type(null);
                } else {
                    ((LocalFileRealmProxyInterface) obj).realmSet$file_mime_type((String) reader.nextString());
                }
            } else if (name.equals("file_uri")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((LocalFileRealmProxyInterface) obj).realmSet$file_uri(null);
                } else {
                    ((LocalFileRealmProxyInterface) obj).realmSet$file_uri((String) reader.nextString());
                }
            } else if (name.equals("deleted_from_local")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'deleted_from_local' to null.");
                } else {
                    ((LocalFileRealmProxyInterface) obj).realmSet$deleted_from_local((boolean) reader.nextBoolean());
                }
            } else {
                // Keys that match no field are skipped with their whole value, so nested objects
                // or arrays under them are passed over too.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after the whole object is read, so file_name may appear at any position
        // among the keys.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'file_name'.");
        }
        // copyToRealm copies the unmanaged object into a new row; the managed result is returned,
        // not obj.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed LocalFile for object. A proxy already in a Realm at the same path is
     * returned as is, and one from a Realm on a different thread is refused. cache maps inputs to
     * the proxies made for them within one operation, so a repeated input returns the same proxy.
     * With update set, a row with the same file_name is overwritten through update; otherwise, or
     * if no row matches, copy creates a new row.
     */
    public static LocalFile copyOrUpdate(Realm realm, LocalFile object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            final BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
            // The thread is checked before the path, so a cross-thread object is rejected even
            // when it comes from the same file.
            if (otherRealm != null && otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same file: the object already lives here, so nothing is copied or updated and the
            // cache is not touched.
            if (otherRealm != null && otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (LocalFile) cachedRealmObject;
        }
        LocalFile realmObject = null;
        boolean canUpdate = update;
        // canUpdate starts as update and drops to false when no row has the key, which routes the
        // call to copy.
        if (canUpdate) {
            Table table = realm.getTable(LocalFile.class);
            long pkColumnIndex = table.getPrimaryKey();
            String value = ((LocalFileRealmProxyInterface) object).realmGet$file_name();
            long rowIndex = Table.NO_MATCH;
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // Default values are turned off so building the proxy does not overwrite the
                    // existing row before update writes the new values.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(LocalFile.class), false, Collections.<String> emptyList());
                    realmObject = new LocalFileRealmProxy();
                    // Cached before update runs, so the input maps to this proxy for the rest of
                    // the operation.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new row keyed by the object's file_name and copies every other field into it. The
     * cache is checked first and filled as soon as the row exists, so the same input within one
     * operation always maps to one row.
     */
    public static LocalFile copy(Realm realm, LocalFile newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy realmObjectProxy = (RealmObjectProxy) cache.get(newObject);
        if (realmObjectProxy != null) {
            return (LocalFile) realmObjectProxy;
        }
        // The key is stored by createObjectInternal, which is why no file_name setter follows;
        // realmSet$file_name on the new proxy would throw.
        LocalFile realmObject = realm.createObjectInternal(LocalFile.class, ((LocalFileRealmProxyInterface) newObject).realmGet$file_name(), false, Collections.<String>emptyList());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((LocalFileRealmProxyInterface) realmObject).realmSet$file_path(((LocalFileRealmProxyInterface) newObject).realmGet$file_path());
        ((LocalFileRealmProxyInterface) realmObject).realmSet$absolute_file_size(((LocalFileRealmProxyInterface) newObject).realmGet$absolute_file_size());
        ((LocalFileRealmProxyInterface) realmObject).realmSet$file_md5(((LocalFileRealmProxyInterface) newObject).realmGet$file_md5());
        ((LocalFileRealmProxyInterface) realmObject).realmSet$file_synchronized(((LocalFileRealmProxyInterface) newObject).realmGet$file_synchronized());
        ((LocalFileRealmProxyInterface) realmObject).realmSet$folder_id(((LocalFileRealmProxyInterface) newObject).realmGet$folder_id());
        ((LocalFileRealmProxyInterface) realmObject).realmSet$file_mime_type(((LocalFileRealmProxyInterface) newObject).realmGet$file_mime_type());
        ((LocalFileRealmProxyInterface) realmObject).realmSet$file_uri(((LocalFileRealmProxyInterface) newObject).realmGet$file_uri());
        ((LocalFileRealmProxyInterface) realmObject).realmSet$deleted_from_local(((LocalFileRealmProxyInterface) newObject).realmGet$deleted_from_local());
        return realmObject;
    }

    /**
     * Writes one object straight through native table calls without building a proxy and returns
     * its row index. A managed object already in this Realm file is not written again; its row
     * index is returned. Null strings are left unwritten, so those columns keep the value the new
     * row was created with.
     */
    public static long insert(Realm realm, LocalFile object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(LocalFile.class);
        long tableNativePtr = table.getNativePtr();
        LocalFileColumnInfo columnInfo = (LocalFileColumnInfo) realm.schema.getColumnInfo(LocalFile.class);
        long pkColumnIndex = table.getPrimaryKey();
        String value = ((LocalFileRealmProxyInterface) object).realmGet$file_name();
        long rowIndex = Table.NO_MATCH;
        if (value == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
        }
        if (rowIndex == Table.NO_MATCH) {
            // createRowWithPrimaryKey both adds the row and stores the key, so the key needs no
            // separate write.
            rowIndex = OsObject.createRowWithPrimaryKey(table, (Object) value);
        } else {
            // An existing row with this key is handed to throwDuplicatePrimaryKeyException instead
            // of being overwritten; that is the difference from insertOrUpdate.
            Table.throwDuplicatePrimaryKeyException(value);
        }
        // Recorded before the field writes so the cache maps this object to its row.
        cache.put(object, rowIndex);
        String realmGet$file_path = ((LocalFileRealmProxyInterface)object).realmGet$file_path();
        if (realmGet$file_path != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.filePathIndex, rowIndex, realmGet$file_path, false);
        }
        // The final false on each native write marks an explicit value, not a default.
        Table.nativeSetLong(tableNativePtr, columnInfo.absoluteFileSizeIndex, rowIndex, ((LocalFileRealmProxyInterface)object).realmGet$absolute_file_size(), false);
        String realmGet$file_md5 = ((LocalFileRealmProxyInterface)object).realmGet$file_md5();
        if (realmGet$file_md5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fileMd5Index, rowIndex, realmGet$file_md5, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.fileSynchronizedIndex, rowIndex, ((LocalFileRealmProxyInterface)object).realmGet$file_synchronized(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.folderIdIndex, rowIndex, ((LocalFileRealmProxyInterface)object).realmGet$folder_id(), false);
        String realmGet$file_mime_type = ((LocalFileRealmProxyInterface)object).realmGet$file_mime_type();
        if (realmGet$file_mime_type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fileMimeTypeIndex, rowIndex, realmGet$file_mime_type, false);
        }
        String realmGet$file_uri = ((LocalFileRealmProxyInterface)object).realmGet$file_uri();
        if (realmGet$file_uri != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fileUriIndex, rowIndex, realmGet$file_uri, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.deletedFromLocalIndex, rowIndex, ((LocalFileRealmProxyInterface)object).realmGet$deleted_from_local(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insert: the table, native pointer, column info and key index are looked up once
     * for the whole batch. Objects already in cache are skipped, so an object listed twice is
     * written once, and managed objects from this file are only recorded with their row index.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(LocalFile.class);
        long tableNativePtr = table.getNativePtr();
        LocalFileColumnInfo columnInfo = (LocalFileColumnInfo) realm.schema.getColumnInfo(LocalFile.class);
        long pkColumnIndex = table.getPrimaryKey();
        while (objects.hasNext()) {
            LocalFile object = (LocalFile) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((LocalFileRealmProxyInterface) object).realmGet$file_name();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, (Object) primaryKeyValue);
                } else {
                    // A key already in the table, including one written earlier in this batch by
                    // another object, is handed to throwDuplicatePrimaryKeyException.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$file_path = ((LocalFileRealmProxyInterface)object).realmGet$file_path();
                if (realmGet$file_path != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.filePathIndex, rowIndex, realmGet$file_path, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.absoluteFileSizeIndex, rowIndex, ((LocalFileRealmProxyInterface)object).realmGet$absolute_file_size(), false);
                String realmGet$file_md5 = ((LocalFileRealmProxyInterface)object).realmGet$file_md5();
                if (realmGet$file_md5 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fileMd5Index, rowIndex, realmGet$file_md5, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.fileSynchronizedIndex, rowIndex, ((LocalFileRealmProxyInterface)object).realmGet$file_synchronized(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.folderIdIndex, rowIndex, ((LocalFileRealmProxyInterface)object).realmGet$folder_id(), false);
                String realmGet$file_mime_type = ((LocalFileRealmProxyInterface)object).realmGet$file_mime_type();
                if (realmGet$file_mime_type != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fileMimeTypeIndex, rowIndex, realmGet$file_mime_type, false);
                }
                String realmGet$file_uri = ((LocalFileRealmProxyInterface)object).realmGet$file_uri();
                if (realmGet$file_uri != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fileUriIndex, rowIndex, realmGet$file_uri, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.deletedFromLocalIndex, rowIndex, ((LocalFileRealmProxyInterface)object).realmGet$deleted_from_local(), false);
            }
        }
    }

    /**
     * Like insert, but an existing row with the same file_name is overwritten instead of refused.
     * Null strings are written as null explicitly, so values left from the earlier row are cleared
     * rather than kept.
     */
    public static long insertOrUpdate(Realm realm, LocalFile object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(LocalFile.class);
        long tableNativePtr = table.getNativePtr();
        LocalFileColumnInfo columnInfo = (LocalFileColumnInfo) realm.schema.getColumnInfo(LocalFile.class);
        long pkColumnIndex = table.getPrimaryKey();
        String value = ((LocalFileRealmProxyInterface) object).realmGet$file_name();
        long rowIndex = Table.NO_MATCH;
        if (value == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
        }
        // Only a missing key creates a row; otherwise rowIndex already points at the row to
        // overwrite.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, (Object) value);
        }
        cache.put(object, rowIndex);
        String realmGet$file_path = ((LocalFileRealmProxyInterface)object).realmGet$file_path();
        if (realmGet$file_path != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.filePathIndex, rowIndex, realmGet$file_path, false);
        } else {
            // Without this, an update that sets file_path to null would leave the old path in the
            // row.
            Table.nativeSetNull(tableNativePtr, columnInfo.filePathIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.absoluteFileSizeIndex, rowIndex, ((LocalFileRealmProxyInterface)object).realmGet$absolute_file_size(), false);
        String realmGet$file_md5 = ((LocalFileRealmProxyInterface)object).realmGet$file_md5();
        if (realmGet$file_md5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fileMd5Index, rowIndex, realmGet$file_md5, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fileMd5Index, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.fileSynchronizedIndex, rowIndex, ((LocalFileRealmProxyInterface)object).realmGet$file_synchronized(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.folderIdIndex, rowIndex, ((LocalFileRealmProxyInterface)object).realmGet$folder_id(), false);
        String realmGet$file_mime_type = ((LocalFileRealmProxyInterface)object).realmGet$file_mime_type();
        if (realmGet$file_mime_type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fileMimeTypeIndex, rowIndex, realmGet$file_mime_type, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fileMimeTypeIndex, rowIndex, false);
        }
        String realmGet$file_uri = ((LocalFileRealmProxyInterface)object).realmGet$file_uri();
        if (realmGet$file_uri != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fileUriIndex, rowIndex, realmGet$file_uri, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fileUriIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.deletedFromLocalIndex, rowIndex, ((LocalFileRealmProxyInterface)object).realmGet$deleted_from_local(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate with the same lookups hoisted out of the loop. If two distinct
     * objects in one batch share a file_name, the first creates the row, the second finds and
     * overwrites it, and the later values win.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(LocalFile.class);
        long tableNativePtr = table.getNativePtr();
        LocalFileColumnInfo columnInfo = (LocalFileColumnInfo) realm.schema.getColumnInfo(LocalFile.class);
        long pkColumnIndex = table.getPrimaryKey();
        while (objects.hasNext()) {
            LocalFile object = (LocalFile) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((LocalFileRealmProxyInterface) object).realmGet$file_name();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, (Object) primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$file_path = ((LocalFileRealmProxyInterface)object).realmGet$file_path();
                if (realmGet$file_path != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.filePathIndex, rowIndex, realmGet$file_path, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.filePathIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.absoluteFileSizeIndex, rowIndex, ((LocalFileRealmProxyInterface)object).realmGet$absolute_file_size(), false);
                String realmGet$file_md5 = ((LocalFileRealmProxyInterface)object).realmGet$file_md5();
                if (realmGet$file_md5 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fileMd5Index, rowIndex, realmGet$file_md5, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fileMd5Index, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.fileSynchronizedIndex, rowIndex, ((LocalFileRealmProxyInterface)object).realmGet$file_synchronized(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.folderIdIndex, rowIndex, ((LocalFileRealmProxyInterface)object).realmGet$folder_id(), false);
                String realmGet$file_mime_type = ((LocalFileRealmProxyInterface)object).realmGet$file_mime_type();
                if (realmGet$file_mime_type != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fileMimeTypeIndex, rowIndex, realmGet$file_mime_type, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fileMimeTypeIndex, rowIndex, false);
                }
                String realmGet$file_uri = ((LocalFileRealmProxyInterface)object).realmGet$file_uri();
                if (realmGet$file_uri != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fileUriIndex, rowIndex, realmGet$file_uri, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fileUriIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.deletedFromLocalIndex, rowIndex, ((LocalFileRealmProxyInterface)object).realmGet$deleted_from_local(), false);
            }
        }
    }

    /**
     * Makes an unmanaged LocalFile holding the managed object's values. Returns null for a null
     * input or when currentDepth is past maxDepth, e.g. depth 2 with maxDepth 1. cache keeps one
     * copy per source object, tagged with the smallest depth at which it was reached.
     */
    public static LocalFile createDetachedCopy(LocalFile realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        LocalFile unmanagedObject;
        // A first visit creates a new LocalFile and records it; all nine fields, file_name
        // included, are then copied from the managed object.
        if (cachedObject == null) {
            unmanagedObject = new LocalFile();
            // Cached with its depth before the fields are filled.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Reached before at this depth or a shallower one, e.g. minDepth 1 and now 2, so
                // the existing copy is returned unchanged.
                return (LocalFile)cachedObject.object;
            } else {
                // Now reached at a shallower depth, e.g. minDepth 3 and now 1: the same instance
                // is refilled and its minDepth lowered, so holders of that instance see the
                // refreshed values.
                unmanagedObject = (LocalFile) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        ((LocalFileRealmProxyInterface) unmanagedObject).realmSet$file_name(((LocalFileRealmProxyInterface) realmObject).realmGet$file_name());
        ((LocalFileRealmProxyInterface) unmanagedObject).realmSet$file_path(((LocalFileRealmProxyInterface) realmObject).realmGet$file_path());
        ((LocalFileRealmProxyInterface) unmanagedObject).realmSet$absolute_file_size(((LocalFileRealmProxyInterface) realmObject).realmGet$absolute_file_size());
        ((LocalFileRealmProxyInterface) unmanagedObject).realmSet$file_md5(((LocalFileRealmProxyInterface) realmObject).realmGet$file_md5());
        ((LocalFileRealmProxyInterface) unmanagedObject).realmSet$file_synchronized(((LocalFileRealmProxyInterface) realmObject).realmGet$file_synchronized());
        ((LocalFileRealmProxyInterface) unmanagedObject).realmSet$folder_id(((LocalFileRealmProxyInterface) realmObject).realmGet$folder_id());
        ((LocalFileRealmProxyInterface) unmanagedObject).realmSet$file_mime_type(((LocalFileRealmProxyInterface) realmObject).realmGet$file_mime_type());
        ((LocalFileRealmProxyInterface) unmanagedObject).realmSet$file_uri(((LocalFileRealmProxyInterface) realmObject).realmGet$file_uri());
        ((LocalFileRealmProxyInterface) unmanagedObject).realmSet$deleted_from_local(((LocalFileRealmProxyInterface) realmObject).realmGet$deleted_from_local());
        // The copy is a plain LocalFile, so its file_name could be set above, unlike on a
        // constructed proxy.
        return unmanagedObject;
    }

    /**
     * Overwrites every non-key field of the managed realmObject with newObject's values; file_name
     * is left alone because the row was found by that key and its setter would throw. cache is
     * neither read nor changed here, and the same managed object is returned.
     */
    static LocalFile update(Realm realm, LocalFile realmObject, LocalFile newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((LocalFileRealmProxyInterface) realmObject).realmSet$file_path(((LocalFileRealmProxyInterface) newObject).realmGet$file_path());
        ((LocalFileRealmProxyInterface) realmObject).realmSet$absolute_file_size(((LocalFileRealmProxyInterface) newObject).realmGet$absolute_file_size());
        ((LocalFileRealmProxyInterface) realmObject).realmSet$file_md5(((LocalFileRealmProxyInterface) newObject).realmGet$file_md5());
        ((LocalFileRealmProxyInterface) realmObject).realmSet$file_synchronized(((LocalFileRealmProxyInterface) newObject).realmGet$file_synchronized());
        ((LocalFileRealmProxyInterface) realmObject).realmSet$folder_id(((LocalFileRealmProxyInterface) newObject).realmGet$folder_id());
        ((LocalFileRealmProxyInterface) realmObject).realmSet$file_mime_type(((LocalFileRealmProxyInterface) newObject).realmGet$file_mime_type());
        ((LocalFileRealmProxyInterface) realmObject).realmSet$file_uri(((LocalFileRealmProxyInterface) newObject).realmGet$file_uri());
        ((LocalFileRealmProxyInterface) realmObject).realmSet$deleted_from_local(((LocalFileRealmProxyInterface) newObject).realmGet$deleted_from_local());
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid object yields fixed text instead of reading fields, since each getter would
        // first fail its validity check.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Produces text such as LocalFile =
        // proxy[{file_name:a.txt},{file_path:null},{absolute_file_size:0},...] with null strings
        // spelled out as null.
        StringBuilder stringBuilder = new StringBuilder("LocalFile = proxy[");
        stringBuilder.append("{file_name:");
        stringBuilder.append(realmGet$file_name() != null ? realmGet$file_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{file_path:");
        stringBuilder.append(realmGet$file_path() != null ? realmGet$file_path() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{absolute_file_size:");
        stringBuilder.append(realmGet$absolute_file_size());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{file_md5:");
        stringBuilder.append(realmGet$file_md5() != null ? realmGet$file_md5() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{file_synchronized:");
        stringBuilder.append(realmGet$file_synchronized());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{folder_id:");
        stringBuilder.append(realmGet$folder_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{file_mime_type:");
        stringBuilder.append(realmGet$file_mime_type() != null ? realmGet$file_mime_type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{file_uri:");
        stringBuilder.append(realmGet$file_uri() != null ? realmGet$file_uri() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deleted_from_local:");
        stringBuilder.append(realmGet$deleted_from_local());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns the state set by realm$injectObjectContext, or null before that has run;
     * copyOrUpdate and the insert methods read it to find which Realm an object belongs to.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hash of Realm file path, table name and row index, so it agrees with equals and ignores
     * field values. The row index is folded to 32 bits by XOR of its halves: index 5 gives 5,
     * while 4294967297 (2^32 + 1) gives 4294967296, which the int cast turns into 0.
     */
    @Override
    public int hashCode() {
        // Reads the Realm and row directly, so a proxy whose proxyState is still null throws
        // NullPointerException here.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Seed 17 and multiplier 31 combine the three parts in order; a null path or table name
        // contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so a plain LocalFile never equals a proxy, even with the
        // same field values.
        if (o == null || getClass() != o.getClass()) return false;

        LocalFileRealmProxy aLocalFile = (LocalFileRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aLocalFile.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aLocalFile.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same file and table: equality now rests on the row index alone.
        if (proxyState.getRow$realm().getIndex() != aLocalFile.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
