/*
 * Wraps the Realm reads and writes for the upload queue: UploadLocalFile rows for queued files and
 * UploadLocalFilePiece rows for their pieces, whose yuklemeDurumu holds an UploadState value.
 * Callers own the Realm and pass it into each method, and the controller keeps no state besides
 * its single instance. Each write opens and commits its own transaction, so it must not be called
 * while a transaction is already open on that Realm, because Realm throws on a nested
 * beginTransaction. Every method whose name starts with remove, plus updateRealmItem, then asks
 * UploadController to refresh its notification, so the shown progress follows the committed data.
 */
package com.miralix.android.divvydrive.NewUploadManager.Realm;

import android.util.Log;

import com.miralix.android.divvydrive.NewUploadManager.Controller.UploadController;
import com.miralix.android.divvydrive.NewUploadManager.Model.UploadLocalFile;
import com.miralix.android.divvydrive.NewUploadManager.Model.UploadLocalFilePiece;
import com.miralix.android.divvydrive.NewUploadManager.Model.UploadState;
import com.miralix.android.divvydrive.Senkrnonizasyon.Models.LocalFile;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class UploadRealmController {

    // Uygulama boyunca tek halde tutmak icin kullanilir...
    private static UploadRealmController instance;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static UploadRealmController getInstance() {
        if (instance == null) {
            instance = new UploadRealmController();
        }
        return instance;
    }

    /**
     * copyToRealmOrUpdate replaces the row with the same primary key or inserts a new one. Unlike
     * updateRealmItem, no notification refresh follows.
     */
    public void addOrUpdateRealmItem(RealmModel realmModel, Realm realm) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(realmModel);
        realm.commitTransaction();
    }

    /**
     * Any exception thrown by insert is caught and dropped. The transaction still commits, and the
     * caller is not told that the row was not added.
     */
    public void addRealmItem(RealmModel realmModel, Realm realm) {
        realm.beginTransaction();
        try {
            realm.insert(realmModel);
        } catch (Exception ex) {
        }
        realm.commitTransaction();
    }

    /**
     * The object must be managed by this Realm, because deleteFromRealm works only on managed
     * objects.
     */
    public void deleteItemFromRealm(final LocalFile localFileObj, Realm realm) {
        realm.beginTransaction();
        localFileObj.deleteFromRealm();
        realm.commitTransaction();
    }

    /**
     * Counts the file with this id that is not yet uploaded and whose dosyaMetaDataID is not
     * empty. Since id is the primary key, the result is 0 or 1.
     */
    public int dosyaMetaDataAlinmisMi(Realm realm, String localUploadFileId) {
        RealmResults uploadedLocalFileResults = realm.where(UploadLocalFile.class).equalTo("id", localUploadFileId).equalTo("yuklendiMi", false).notEqualTo("dosyaMetaDataID", "").findAll();
        return uploadedLocalFileResults.size();
    }

    /**
     * Returns 1 if the row with this file's id is marked uploaded, and 0 otherwise.
     */
    public int dosyaYuklenmisMi(Realm realm, UploadLocalFile uploadFileObj) {
        RealmResults uploadedLocalFileResults = realm.where(UploadLocalFile.class).equalTo("yuklendiMi", true).equalTo("id", uploadFileObj.getId()).findAll();
        return uploadedLocalFileResults.size();
    }

    /**
     * Returns the first row of the model's class that has both this path and this folder ref, or
     * null if none does. The model class must have both fields.
     */
    public RealmModel findItem(RealmModel realmModel, String dosyaYolu, String uploadKlasorId, Realm realm) {
        RealmModel item = null;
        RealmQuery<? extends RealmModel> query = realm.where(realmModel.getClass());
        if (query.isValid()) {
            return query.equalTo("dosyaYolu", dosyaYolu).equalTo("klasorRef", uploadKlasorId).findFirst();
        }
        return item;
    }

    /**
     * Counts every row of the model's class; the long count is cast to int.
     */
    public int getAllCount(RealmModel realmModel, Realm realm) {
        RealmQuery<? extends RealmModel> query = realm.where(realmModel.getClass());
        long resultCount = query.count();
        return (int) resultCount;
    }

    /**
     * Finds this file's pieces still in BEKLEMEDE and returns detached copies made by
     * copyFromRealm. The copies stay readable after the Realm closes, but edits to them are saved
     * only when written back, for example with updateRealmItem.
     */
    public List<UploadLocalFilePiece> getAllFilePiece(UploadLocalFile file, Realm realm) {
        RealmQuery<UploadLocalFilePiece> query = realm.where(UploadLocalFilePiece.class);
        RealmResults<UploadLocalFilePiece> pieceResults = query.equalTo("localFileID", file.getId()).equalTo("yuklemeDurumu", UploadState.BEKLEMEDE.getValue()).findAll();
        return realm.copyFromRealm(pieceResults);
    }

    /**
     * Sorts on yuklendiMi ascending, so false rows come before true ones, and within each group by
     * size, smallest first. Returns null if the query is not valid.
     */
    public RealmResults getAllItems(RealmModel realmModel, Realm realm) {
        RealmQuery<? extends RealmModel> query = realm.where(realmModel.getClass());
        RealmResults<? extends RealmModel> queryResults = null;
        if (query.isValid()) {
            queryResults = query.findAllSorted(new String[]{"yuklendiMi", "dosyaBoyutu"}, new Sort[]{Sort.ASCENDING, Sort.ASCENDING});
        }
        return queryResults;
    }

    /**
     * Returns detached copies of the files not yet uploaded, smallest first.
     */
    public List<UploadLocalFile> getAllNotUploadedFile(Realm realm) {
        RealmQuery<UploadLocalFile> query = realm.where(UploadLocalFile.class);
        RealmResults<UploadLocalFile> fileResults = query.equalTo("yuklendiMi", false).findAllSorted(new String[]{"dosyaBoyutu"}, new Sort[]{Sort.ASCENDING});
        return realm.copyFromRealm(fileResults);
    }

    /**
     * Keeps only rows whose yuklendiMi is true, sorted by size ascending. Returns null if the
     * query is not valid.
     */
    public RealmResults getAllNotUploadedItems(RealmModel realmModel, Realm realm) {
        RealmQuery<? extends RealmModel> queryResults = realm.where(realmModel.getClass()).equalTo("yuklendiMi", true);
        RealmResults<? extends RealmModel> results = null;
        if (queryResults.isValid()) {
            results = queryResults.findAllSorted("dosyaBoyutu", Sort.ASCENDING);
        }
        return results;
    }

    /**
     * Returns a managed piece of this file still in BEKLEMEDE, or null when none is left. No sort
     * is applied, so the piece is not chosen by parcaNo.
     */
    public UploadLocalFilePiece getLastPendingFilePiece(UploadLocalFile file, Realm realm) {
        RealmQuery<UploadLocalFilePiece> query = realm.where(UploadLocalFilePiece.class);
        return query.equalTo("localFileID", file.getId()).equalTo("yuklemeDurumu", UploadState.BEKLEMEDE.getValue()).findFirst();
    }

    /**
     * Counts this file's pieces in state YUKLENDI. Any exception from the query gives 0.
     */
    public int getPendingFilePiecesCount(String localFileID, Realm realm) {
        int count = 0;
        try {
            RealmQuery<UploadLocalFilePiece> query = realm.where(UploadLocalFilePiece.class);
            RealmResults<UploadLocalFilePiece> fileResults = query.equalTo("localFileID", localFileID).equalTo("yuklemeDurumu", UploadState.YUKLENDI.getValue()).findAll();
            return fileResults.size();
        } catch (Exception err) {
            return count;
        }
    }

    /**
     * Gives the same count as getPendingFilePiecesCount, but takes the file object and does not
     * catch exceptions.
     */
    public int getPendingFilePiecesCountForFile(UploadLocalFile file, Realm realm) {
        RealmQuery<UploadLocalFilePiece> query = realm.where(UploadLocalFilePiece.class);
        RealmResults<UploadLocalFilePiece> fileResults = query.equalTo("localFileID", file.getId()).equalTo("yuklemeDurumu", UploadState.YUKLENDI.getValue()).findAll();
        return fileResults.size();
    }

    /**
     * A non-empty query string is used as a field name, and the results are sorted on it
     * descending. An empty string leaves the results in Realm's own order.
     */
    public RealmResults<RealmModel> getRealmItems(RealmModel RealmModel, String query, Realm realm) {
        RealmResults userFolderItems_ = realm.where(RealmModel.getClass()).findAll();

        if (!query.equals("")) {
            userFolderItems_ = userFolderItems_.sort(query, Sort.DESCENDING);
        }
        return userFolderItems_;
    }

    public int getUploadedCount(RealmModel RealmModel, Realm realm) {
        RealmResults<? extends RealmModel> results = realm.where(RealmModel.getClass()).equalTo("yuklendiMi", true).findAll();
        return results.size();
    }

    /**
     * Counts rows of the model's class whose yuklemeDurumu equals YUKLENDI's value 2, so that
     * class must have this field.
     */
    public int getUploadedFilePiecesCount(RealmModel RealmModel, Realm realm) {
        RealmResults<? extends RealmModel> results = realm.where(RealmModel.getClass()).equalTo("yuklemeDurumu", UploadState.YUKLENDI.getValue()).findAll();
        return results.size();
    }

    public int getYuklenmeyenlerCount(Realm realm) {
        RealmResults<UploadLocalFile> notUploadedFiles = realm.where(UploadLocalFile.class).equalTo("yuklendiMi", false).findAll();
        return notUploadedFiles.size();
    }

    public int numberOfUploadedFiles(RealmModel realmModel, Realm realm) {
        RealmResults<? extends RealmModel> queryResults = null;
        RealmQuery<? extends RealmModel> query = realm.where(realmModel.getClass());
        if (query.isValid()) {
            queryResults = query.equalTo("yuklendiMi", true).findAll();
        }
        return queryResults.size();
    }

    /**
     * Returns 1 when the piece with this id and number is in state YUKLENDI, and 0 otherwise,
     * since id is the primary key.
     */
    public int parcaYuklenmisMi(Realm realm, String pieceID, int sira) {
        RealmResults realmResults = realm.where(UploadLocalFilePiece.class).equalTo("id", pieceID).equalTo("yuklemeDurumu", UploadState.YUKLENDI.getValue()).equalTo("parcaNo", sira).findAll();
        return realmResults.size();
    }

    public int parcalarOlusturulmusMu(Realm realm, UploadLocalFile uploadFileObj) {
        RealmResults uploadedLocalFileResults = realm.where(UploadLocalFilePiece.class).equalTo("id", uploadFileObj.getId()).findAll();
        return uploadedLocalFileResults.size();
    }

    /**
     * The query runs before the transaction opens, and deleting the results needs the write
     * transaction. The notification refresh comes after the commit, so it sees the emptied table.
     */
    public void removeAllUploadLocalFilePieces(Realm realm) {
        RealmResults<? extends RealmModel> queryResults = null;
        RealmQuery<UploadLocalFilePiece> query = realm.where(UploadLocalFilePiece.class);
        if (query.isValid()) {
            queryResults = query.findAll();
        }
        realm.beginTransaction();
        if (queryResults != null) {
            queryResults.deleteAllFromRealm();
        }
        realm.commitTransaction();
        UploadController.getInstance(UploadController.getActivity()).UpdateNotification();
    }

    /**
     * Deletes every queued file row. Piece rows are left in place and need
     * removeAllUploadLocalFilePieces or removeUploadLocalFilePieces to be removed.
     */
    public void removeAllUploadLocalFiles(Realm realm) {
        RealmResults<UploadLocalFile> queryResults = realm.where(UploadLocalFile.class).findAll();
        realm.beginTransaction();
        queryResults.deleteAllFromRealm();
        realm.commitTransaction();
        Log.i("divvydriveupload", "removeAllUploadLocalFiles");
        UploadController.getInstance(UploadController.getActivity()).UpdateNotification();
    }

    /**
     * Deletes rows of the model's class whose yuklendiMi is true, leaving files that are still
     * waiting.
     */
    public void removeAllUploadedUploadLocalFile(RealmModel RealmModel, Realm realm) {
        RealmResults<? extends RealmModel> queryResults = null;
        RealmQuery<? extends RealmModel> query = realm.where(RealmModel.getClass());
        if (query.isValid()) {
            queryResults = query.equalTo("yuklendiMi", true).findAll();
        }
        realm.beginTransaction();
        if (queryResults != null) {
            queryResults.deleteAllFromRealm();
        }
        realm.commitTransaction();
        UploadController.getInstance(UploadController.getActivity()).UpdateNotification();
    }

    /**
     * Deletes rows of the model's class in state YUKLENDI; pieces in BEKLEMEDE or YUKLEMEDE stay.
     */
    public void removeAllUploadedUploadLocalFilePieces(RealmModel RealmModel, Realm realm) {
        RealmResults<? extends RealmModel> queryResults = null;
        RealmQuery<? extends RealmModel> query = realm.where(RealmModel.getClass());
        if (query.isValid()) {
            queryResults = query.equalTo("yuklemeDurumu", UploadState.YUKLENDI.getValue()).findAll();
        }
        realm.beginTransaction();
        if (queryResults != null) {
            queryResults.deleteAllFromRealm();
        }
        realm.commitTransaction();
        UploadController.getInstance(UploadController.getActivity()).UpdateNotification();
    }

    /**
     * Deletes the file row with this id. An unknown id deletes nothing, but the transaction still
     * commits and the notification is still refreshed.
     */
    public void removeUploadLocalFile(String id, Realm realm) {
        RealmResults<UploadLocalFile> queryResults = realm.where(UploadLocalFile.class).equalTo("id", id).findAll();
        realm.beginTransaction();
        queryResults.deleteAllFromRealm();
        realm.commitTransaction();
        Log.i("removeUploadLocalFile", id);
        UploadController.getInstance(UploadController.getActivity()).UpdateNotification();
    }

    /**
     * Deletes every piece row whose localFileID is this file's id, leaving the file row itself.
     */
    public void removeUploadLocalFilePieces(UploadLocalFile localFileObj, Realm realm) {
        RealmResults<UploadLocalFilePiece> queryResults = realm.where(UploadLocalFilePiece.class).equalTo("localFileID", localFileObj.getId()).findAll();
        realm.beginTransaction();
        queryResults.deleteAllFromRealm();
        realm.commitTransaction();
        Log.i("ploadLocalFilePieces", localFileObj.getDosyaAdi());
        UploadController.getInstance(UploadController.getActivity()).UpdateNotification();
    }

    /**
     * Does the same write as addOrUpdateRealmItem, followed by a notification refresh.
     */
    public void updateRealmItem(RealmModel RealmModel, Realm realm) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(RealmModel);
        realm.commitTransaction();
        UploadController.getInstance(UploadController.getActivity()).UpdateNotification();
    }

    public int yuklenenParcaSayisi(Realm realm, UploadLocalFile uploadFileObj) {
        RealmResults realmResults = realm.where(UploadLocalFilePiece.class).equalTo("yuklemeDurumu", UploadState.YUKLENDI.getValue()).equalTo("id", uploadFileObj.getId()).findAll();
        return realmResults.size();
    }

    /**
     * Returns the first row with this path in any folder, or null if there is none. The
     * four-argument findItem also matches the folder.
     */
    public RealmModel findItem(RealmModel realmModel, String dosyaYolu, Realm realm) {
        RealmModel item = null;
        RealmQuery<? extends RealmModel> query = realm.where(realmModel.getClass());
        if (query.isValid()) {
            item = query.equalTo("dosyaYolu", dosyaYolu).findFirst();
        }
        return item;
    }
}
