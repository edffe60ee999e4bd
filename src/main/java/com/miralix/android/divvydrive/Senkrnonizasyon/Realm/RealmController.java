/*
 * Wraps Realm reads and writes for whatever model class a caller passes: each method takes a model
 * instance only to pick its class through getClass(), plus a Realm that the caller has opened and
 * still owns. Queries filter on the fields file_name, file_synchronized, file_mime_type and
 * deleted_from_local, so the chosen class must declare them or Realm rejects the query.
 * addOrUpdateRealmItem and deleteItemFromRealm open and commit their own write transaction, so
 * they cannot run inside one the caller already holds, while removeDeletedItems needs the caller's
 * transaction. No state is kept between calls; the static instance only gives callers a shared
 * object.
 */
package com.miralix.android.divvydrive.Senkrnonizasyon.Realm;

import com.miralix.android.divvydrive.Senkrnonizasyon.Models.LocalFile;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

public class RealmController {

    /**
     * Shared instance created on the first getInstance call; it is public, so other code can also
     * read or replace it.
     */
    public static RealmController realmController;

    public RealmController() {
    }

    public static RealmController getInstance()
    {
        if(realmController == null) realmController = new RealmController();
        return realmController;
    }

    /**
     * copyToRealmOrUpdate needs a model with a primary key; an object whose key is already stored
     * is overwritten with the passed values, otherwise a new row is added.
     */
    public void addOrUpdateRealmItem(RealmModel item, Realm realm) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(item);
        realm.commitTransaction();
    }

    /**
     * Whatever the parameter is called, the lookup matches the file_name field; it returns the
     * first match, or null when nothing matches or the query is not valid, for instance on a
     * closed Realm.
     */
    public RealmModel findItem(RealmModel model, String primary_key, Realm realm) {

        RealmModel rm = null;
        RealmQuery<? extends RealmModel> rm_query = realm.where(model.getClass());
        if (rm_query.isValid()) {
            rm = rm_query.equalTo("file_name", primary_key).findFirst();
        }
        return rm;
    }

    /**
     * The item must be a managed object from this realm; it is removed inside a transaction opened
     * and committed here.
     */
    public void deleteItemFromRealm(LocalFile item, Realm realm) {
        realm.beginTransaction();
        item.deleteFromRealm();
        realm.commitTransaction();
    }

    /**
     * An empty sort_col returns all rows in stored order; any other value sorts them descending by
     * that field. A null sort_col throws at equals.
     */
    public RealmResults<RealmModel> getRealmItems(RealmModel model, String sort_col, Realm realm)
    {
        RealmResults fileArrayList= realm.where(model.getClass())
                .findAll();

        if(!sort_col.equals(""))
            fileArrayList = fileArrayList.sort(sort_col,Sort.DESCENDING);

        return fileArrayList;
    }

    /**
     * Rows with file_synchronized true, of any mime type; the result is null only when the query
     * is not valid.
     */
    public RealmResults syncFilesList(RealmModel model, Realm realm)
    {
        RealmResults rm_results = null;
        RealmQuery<? extends RealmModel> rm_query = realm.where(model.getClass());

        if (rm_query.isValid()) {
            rm_results = rm_query.equalTo("file_synchronized", true).findAll();
        }

        return rm_results;
    }

    /**
     * equalTo matches the whole string, so only rows whose file_mime_type is exactly "image" are
     * returned.
     */
    public RealmResults syncImagesList(RealmModel model, Realm realm)
    {
        RealmResults rm_results = null;

        RealmQuery<? extends RealmModel> rm_query = realm.where(model.getClass());
        if (rm_query.isValid()) {
            rm_results = rm_query.equalTo("file_synchronized", true)
                    .equalTo("file_mime_type", "image").findAll();
        }

        return rm_results;
    }

    public RealmResults syncAudiosList(RealmModel model, Realm realm)
    {
        RealmResults rm_results = null;

        RealmQuery<? extends RealmModel> rm_query = realm.where(model.getClass());
        if (rm_query.isValid()) {
            rm_results = rm_query.equalTo("file_synchronized", true)
                    .equalTo("file_mime_type", "audio").findAll();
        }

        return rm_results;
    }

    public RealmResults syncVideosList(RealmModel model, Realm realm)
    {
        RealmResults rm_results = null;

        RealmQuery<? extends RealmModel> rm_query = realm.where(model.getClass());
        if (rm_query.isValid()) {
            rm_results = rm_query.equalTo("file_synchronized", true)
                    .equalTo("file_mime_type", "video").findAll();
        }

        return rm_results;
    }

    /**
     * True when the model's class has no stored rows.
     */
    public boolean isModelTableEmpty(RealmModel model, Realm realm) {
        return realm.where(model.getClass()).findAll().size() <= 0;
    }

    /**
     * Expects an open realm: when the query is not valid the result stays null and size() throws a
     * NullPointerException.
     */
    public int numberOfSyncFiles(RealmModel model, Realm realm) {

        RealmResults rm_result = null;
        RealmQuery<? extends RealmModel> rm_query = realm.where(model.getClass());

        if (rm_query.isValid()) {
             rm_result = rm_query.equalTo("file_synchronized", true).findAll();
        }

        return rm_result.size();
    }

    /**
     * Counts rows that are both synchronized and of mime type exactly "image"; the audio and video
     * counts below work the same way.
     */
    public int numberOfImageSync(RealmModel model, Realm realm) {

        RealmResults rm_result = null;
        RealmQuery<? extends RealmModel> rm_query = realm.where(model.getClass());

        if (rm_query.isValid()) {
            rm_result = rm_query.equalTo("file_synchronized", true)
                    .equalTo("file_mime_type", "image").findAll();
        }

        return rm_result.size();
    }

    public int numberOfAudioSync(RealmModel model, Realm realm) {

        RealmResults rm_result = null;
        RealmQuery<? extends RealmModel> rm_query = realm.where(model.getClass());

        if (rm_query.isValid()) {
            rm_result = rm_query.equalTo("file_synchronized", true)
                    .equalTo("file_mime_type", "audio").findAll();
        }

        return rm_result.size();
    }


    public int numberOfVideoSync(RealmModel model, Realm realm) {

        RealmResults rm_result = null;
        RealmQuery<? extends RealmModel> rm_query = realm.where(model.getClass());
        rm_query.findAll();

        if (rm_query.isValid()) {
            rm_result = rm_query.equalTo("file_synchronized", true)
                    .equalTo("file_mime_type", "video").findAll();
        }

        return rm_result.size();
    }

    /**
     * All stored rows of the class, unsorted and unfiltered.
     */
    public RealmResults registeredFilesList(RealmModel model, Realm realm)
    {
        return realm.where(model.getClass())
                .findAll();

    }

    /**
     * deleteAllFromRealm must run inside a write transaction, and none is opened here, so the
     * caller has to begin and commit one around this call.
     */
    public void removeDeletedItems(RealmModel model, Realm realm) {

        RealmResults rm_results = null;
        RealmQuery<? extends RealmModel> rm_query = realm.where(model.getClass());

        if (rm_query.isValid()) {
            rm_results = rm_query.equalTo("deleted_from_local", true).findAll();
        }

        rm_results.deleteAllFromRealm();
    }

}
