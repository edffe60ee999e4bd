/*
 * checkValid answers from the cache when it can. Otherwise it reads the app's signing fingerprint,
 * builds the query URL for the routing server, and fetches it with get on a new thread. It then
 * posts the outcome to the main thread, where a successful answer is cached before the callback
 * runs. Only successful answers enter the cache, so a failed check is asked again on the next
 * call. A cache hit, a fingerprint error or a missing server is reported at once, before
 * checkValid returns.
 */
package com.miralix.android.divvydrive.Autofill.v2.data.source;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.miralix.android.divvydrive.Autofill.v2.model.DalCheck;
import com.miralix.android.divvydrive.Autofill.v2.model.DalInfo;
import com.miralix.android.divvydrive.Autofill.v2.util.SecurityHelper;
import com.miralix.android.divvydrive.Autofill.v2.util.Util;
import com.miralix.android.divvydrive.ServiceUrls;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Checks whether a web domain shown by an app is linked to that app with a Digital Asset Link.
 * The check is asked of the assetlinks:check service of the app's own server (the protocol and
 * routing address in ServiceUrls), with the app's certificate fingerprint; the answer is
 * {"linked": true|false}. Answers are cached per domain and app for the life of the process.
 */
public class DigitalAssetLinksRepository {

    private static final String DAL_CHECK_PATH = "/v1/assetlinks:check";
    private static final String PERMISSION_GET_LOGIN_CREDS = "delegate_permission/common.get_login_creds";
    private static final String PERMISSION_HANDLE_ALL_URLS = "delegate_permission/common.handle_all_urls";
    /**
     * Single instance; the PackageManager of the first caller is kept for all later calls.
     */
    private static DigitalAssetLinksRepository sInstance;

    private final PackageManager mPackageManager;
    /**
     * Keyed by DalInfo equality, so one entry serves each domain and package pair; entries are
     * never removed.
     */
    private final Map<DalInfo, DalCheck> mCache = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private DigitalAssetLinksRepository(PackageManager packageManager) {
        mPackageManager = packageManager;
    }

    public static DigitalAssetLinksRepository getInstance(PackageManager packageManager) {
        if (sInstance == null) {
            sInstance = new DigitalAssetLinksRepository(packageManager);
        }
        return sInstance;
    }

    /**
     * Reports the result on the main thread.
     */
    public void checkValid(Util.DalCheckRequirement dalCheckRequirement, final DalInfo dalInfo,
                           final DataCallback<DalCheck> dalCheckCallback) {
        // The map is written on the main thread by the posted runnable, so reads from other
        // threads share this lock.
        synchronized (mCache) {
            DalCheck cached = mCache.get(dalInfo);
            if (cached != null) {
                dalCheckCallback.onLoaded(cached);
                return;
            }
        }

        final String fingerprint;
        try {
            // Any failure here, an unknown package included, ends the check with
            // onDataNotAvailable and no network request.
            PackageInfo packageInfo = mPackageManager.getPackageInfo(dalInfo.getPackageName(), PackageManager.GET_SIGNATURES);
            fingerprint = SecurityHelper.getFingerprint(packageInfo, dalInfo.getPackageName());
        } catch (Exception e) {
            dalCheckCallback.onDataNotAvailable("Error getting fingerprint for %s", dalInfo.getPackageName());
            return;
        }

        // Without a routing address there is no server to ask, so no request is made.
        final String server = ServiceUrls.getRouting_ip();
        if (server == null || server.equals("")) {
            dalCheckCallback.onDataNotAvailable("No server address to check %s", dalInfo.getWebDomain());
            return;
        }

        // LoginOnly asks for the login-credentials relation; every other requirement asks for the
        // handle-all-urls relation.
        final String relation = dalCheckRequirement == Util.DalCheckRequirement.LoginOnly
                ? PERMISSION_GET_LOGIN_CREDS : PERMISSION_HANDLE_ALL_URLS;
        final String url = Uri.parse(ServiceUrls.getInstance().getProtocol() + server + DAL_CHECK_PATH).buildUpon()
                .appendQueryParameter("source.web.site", getCanonicalDomain(dalInfo.getWebDomain()))
                .appendQueryParameter("relation", relation)
                .appendQueryParameter("target.android_app.package_name", dalInfo.getPackageName())
                .appendQueryParameter("target.android_app.certificate.sha256_fingerprint", fingerprint)
                .build().toString();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final DalCheck dalCheck = new DalCheck();
                String error = null;
                try {
                    // optBoolean gives false when "linked" is missing or not a boolean; a body
                    // that is not a JSON object throws and becomes a failure.
                    dalCheck.linked = new JSONObject(get(url)).optBoolean("linked");
                } catch (Exception e) {
                    error = e.toString();
                }
                // The error is copied to a final local so the posted runnable can read it.
                final String failure = error;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request leaves the cache untouched.
                        if (failure != null) {
                            dalCheckCallback.onDataNotAvailable("DAL check failed: %s", failure);
                            return;
                        }
                        synchronized (mCache) {
                            mCache.put(dalInfo, dalCheck);
                        }
                        dalCheckCallback.onLoaded(dalCheck);
                    }
                });
            }
        }).start();
    }

    /**
     * The service names a site by scheme and host, so a bare domain gets "https://".
     */
    private static String getCanonicalDomain(String webDomain) {
        return webDomain.startsWith("http://") || webDomain.startsWith("https://") ? webDomain : "https://" + webDomain;
    }

    private static String get(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Connecting and reading each wait at most 15 seconds; a timeout throws and is reported as
        // a failed check.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            // Any status other than 200 is turned into an exception carrying the code.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // The whole body is buffered and decoded as UTF-8 before JSON parsing.
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on every exception, so the connection is always released.
            connection.disconnect();
        }
    }
}
