/*
 * Holds one row of the downloads list: its stored name, file path, separator marker and download
 * percent. It also keeps one optional listener, which doYourWork notifies with the percent.
 */
package com.miralix.android.divvydrive.u130ndirilenler_Sayfasu131;

public class DownloadedFile {

    public String file_name;
    public String file_path;
    /**
     * "seperator" marks a heading row made by AddSeperators; an empty string marks a regular file
     * row.
     */
    public String seperatorIndicator;
    private Listener mListener = null;
    public int percent = 0;

    public void registerListener(Listener listener) {
        // A new listener replaces the previous one; only one is kept.
        mListener = listener;
    }

    public void doYourWork(){
        // Without a registered listener, the call does nothing.
        if(mListener!=null)
            mListener.onStateChange(percent);
    }

    public interface Listener {
        void onStateChange(int state);
    }

    public String getFile_name() {
        String name = this.file_name;
        // Drops the "<id>-" prefix, the text up to the first '-'. Example: "12-my-report.pdf" gives
        // "my-report.pdf"; a name with no '-' is returned whole. A null name throws.
        name = name.substring(name.indexOf("-") + 1);
        return name;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getSeperatorIndicator() {
        return seperatorIndicator;
    }

    public void setSeperatorIndicator(String seperatorIndicator) {
        this.seperatorIndicator = seperatorIndicator;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

}
