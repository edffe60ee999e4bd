/*
 * Under Robolectric, checks that the app starts as DivvyDriveApp, with Firebase set up for the
 * drive-local project and Realm initialised, so that a new named Realm opens and holds no rows.
 */
package com.miralix.android.divvydrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.FirebaseApp;
import com.miralix.android.divvydrive.Application.DivvyDriveApp;
import com.miralix.android.divvydrive.Senkrnonizasyon.Models.LocalFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;
import io.realm.RealmConfiguration;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {
    @Test
    public void applicationStartsWithFirebaseAndRealm() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DivvyDriveApp);
        assertEquals("drive-local", FirebaseApp.getInstance().getOptions().getProjectId());
        // RealmConfiguration.Builder needs Realm.init(context), which onCreate runs
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().name("start").build());
        // The Realm named "start" is new to this run, so a LocalFile query on it finds no rows.
        assertTrue(realm.where(LocalFile.class).findAll().isEmpty());
        // Closing releases the instance this test opened.
        realm.close();
    }
}
