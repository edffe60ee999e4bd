/*
 * Holds one lazily created instance that carries a listener, while the media list and clickedFile
 * are static and shared by the whole process. setList stores the caller's list itself, not a copy.
 * getPosition searches that list with File_Folder.equals.
 */
package com.miralix.android.divvydrive.Medyalar_Sayfasi;

import com.miralix.android.divvydrive.File_Folder;

import java.util.ArrayList;

public class MedyaModel {
    private static MedyaModel instance;
    private static ArrayList<File_Folder> file_folders;
    private MedyaModelListener listener;

    private static File_Folder clickedFile;

    public static MedyaModel getInstance() {
        if (instance == null)
            instance = new MedyaModel();
        return instance;
    }

    public ArrayList<File_Folder> getList() {
        if (file_folders == null)
            file_folders = new ArrayList<>();
        return file_folders;
    }

    public MedyaModelListener getListener() {
        return listener;
    }

    /**
     * Returns the first index whose entry equals the file, or -1. The list must already be set
     * through setList or getList.
     */
    public int getPosition(File_Folder file) {
        int i = 0;
        for (File_Folder f : file_folders) {
            if (f.equals(file)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    public void setList(ArrayList<File_Folder> list) {
        // The new list is replaced right away, so the field ends up referring to the caller's
        // list.
        file_folders = new ArrayList<>();
        file_folders = list;
    }

    public void setList(ArrayList<File_Folder> list, MedyaModelListener listener) {
        file_folders = new ArrayList<>();
        file_folders = list;
        this.listener = listener;
    }

    public static interface MedyaModelListener {
        public void onReturn(boolean success, String message, boolean buyuk);
    }
}
