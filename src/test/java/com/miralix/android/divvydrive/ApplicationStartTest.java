package com.miralix.android.divvydrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.FirebaseApp;
import com.miralix.android.divvydrive.Application.DivvyDriveApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {
    @Test
    public void applicationStartsWithFirebaseAndRealm() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DivvyDriveApp);
        assertEquals("drive-local", FirebaseApp.getInstance().getOptions().getProjectId());
        Realm realm = Realm.getDefaultInstance();
        assertTrue(realm.where(com.miralix.android.divvydrive.Senkrnonizasyon.Models.LocalFile.class).findAll().isEmpty());
        realm.close();
    }
}
