package com.miralix.android.divvydrive.Autofill.v2.model;

/**
 * A web domain and the app that shows it, the pair whose Digital Asset Link is checked. Equal pairs
 * share one cached check.
 */
public class DalInfo {

    private final String mWebDomain;
    private final String mPackageName;

    public DalInfo(String webDomain, String packageName) {
        mWebDomain = webDomain;
        mPackageName = packageName;
    }

    public String getWebDomain() {
        return mWebDomain;
    }

    public String getPackageName() {
        return mPackageName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DalInfo)) return false;
        DalInfo other = (DalInfo) o;
        // Both values must be non-null. equals and hashCode call methods on them, and the
        // constructor does not check for null.
        return mWebDomain.equals(other.mWebDomain) && mPackageName.equals(other.mPackageName);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal pairs hash alike and find the same cached
        // check.
        return 31 * mWebDomain.hashCode() + mPackageName.hashCode();
    }
}
