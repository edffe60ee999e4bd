/*
 * Keeps an in-memory list that pairs a path with a dosyaMetaDataID, reached through a lazily
 * created singleton. The list is static, so every instance shares it. get scans the list in order
 * and returns the first match. set appends without checking for duplicates, so after two set calls
 * with the same ID, get returns the older entry.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi;

import java.util.ArrayList;
import java.util.List;

public class UploadThumbnailTemp {
    public static UploadThumbnailTemp instance;

    private static List<UploadThumbnailTempClass> tempPathList;

    public static UploadThumbnailTemp getInstance() {
        if (instance == null)
              instance = new UploadThumbnailTemp();
        return instance;
    }

    /**
     * Returns null when the list was never created or nothing matches. A null thumbnailName throws
     * once the list has entries, because equals is called on it.
     */
    public UploadThumbnailTempClass get(String thumbnailName){
        if (tempPathList != null) {
            for (UploadThumbnailTempClass obj : tempPathList) {
                if (thumbnailName.equals(obj.getDosyaMetaDataID()))
                    return obj;
            }
        }
        return null;
    }

    /**
     * Creates the list as a side effect, so the first call returns 0 and leaves an empty list
     * behind.
     */
    public int getSize(){
        if (tempPathList == null)
            tempPathList = new ArrayList<>();
        return tempPathList.size();
    }

    /**
     * Removes entries whose ID equals thumbnailName while iterating, and ignores any exception
     * raised during the loop.
     */
    public void remove(String thumbnailName){
        if (tempPathList != null){
            try {
                for (UploadThumbnailTempClass obj: tempPathList){
                    if (thumbnailName.equals(obj.getDosyaMetaDataID()))
                        tempPathList.remove(obj);
                }
            } catch (Exception ignored){

            }
        }
    }

    public void set(String path, String thumbnailName){
        if (tempPathList == null)
            tempPathList = new ArrayList<>();

        UploadThumbnailTempClass tempClass = new UploadThumbnailTempClass();
        tempClass.setPath(path);
        tempClass.setDosyaMetaDataID(thumbnailName);
        tempPathList.add(tempClass);
    }



    /**
     * An inner class, so each instance is tied to an enclosing UploadThumbnailTemp; set creates
     * them through the instance it is called on.
     */
    public class UploadThumbnailTempClass {
        private String path;
        private String dosyaMetaDataID;

        public UploadThumbnailTempClass() { }

        public String getDosyaMetaDataID() {
            return dosyaMetaDataID;
        }

        public String getPath() {
            return path;
        }

        public void setDosyaMetaDataID(String dosyaMetaDataID) {
            this.dosyaMetaDataID = dosyaMetaDataID;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
