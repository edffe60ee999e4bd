// Stand-in for Realm's io.realm.RealmConfiguration: names the in-memory store that a Realm opens.
package io.realm;

import android.content.Context;

import java.io.File;

/**
 * Identifies a Realm by its file path (the app's files directory plus the name); every Realm
 * opened with the same path shares one in-memory store. Nothing is written to that path.
 */
public class RealmConfiguration {

    public static final String DEFAULT_REALM_NAME = "default.realm";

    private final File realmDirectory;
    private final String realmFileName;

    private RealmConfiguration(Builder builder) {
        this.realmDirectory = builder.directory;
        this.realmFileName = builder.fileName;
    }

    public String getPath() {
        return new File(realmDirectory, realmFileName).getAbsolutePath();
    }

    public static class Builder {

        private final File directory;
        private String fileName = DEFAULT_REALM_NAME;

        /**
         * @throws IllegalStateException when {@link Realm#init(Context)} has not run yet.
         */
        public Builder() {
            Context context = Realm.applicationContext;
            if (context == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            this.directory = context.getFilesDir();
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.fileName = filename;
            return this;
        }

        /**
         * Accepted for the callers' sake: an in-memory store lives only as long as the process and
         * its model classes, so its schema never changes and a migration is never needed.
         */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
