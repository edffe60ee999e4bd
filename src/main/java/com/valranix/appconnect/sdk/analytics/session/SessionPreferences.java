/*
 * Persists the session id, start time and pause time in preferences so SessionManager can carry a
 * session across process restarts. Missing times read back as -1, which SessionManager treats as
 * "no stored session".
 */
package com.valranix.appconnect.sdk.analytics.session;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.AppConnectSharedPreferencesProvider;
import com.valranix.appconnect.sdk.util.AppConnectPreferences;

final class SessionPreferences extends AppConnectPreferences implements SessionInformationContainer {

    SessionPreferences(@NonNull AppConnectSharedPreferencesProvider provider) {
        super(provider);
    }

    @Override
    protected String getFileName() {
        return "0c06070af9e4bc48c88b2740ae37d3e369368fc0";
    }

    @Override
    public void clearSession() {
        // All three keys go in one edit, so the store never keeps a partial session after
        // clearing.
        getPreferences().edit()
                .remove("sessionId")
                .remove("sessionPauseTime")
                .remove("sessionStartTime")
                .apply();
    }

    @Override
    public String getSessionId() {
        return getPreferences().getString("sessionId", SessionInformationContainer
                .DEFAULT_SESSION_ID);
    }

    @Override
    public long getSessionPauseTime() {
        return getPreferences().getLong("sessionPauseTime", -1);
    }

    @Override
    public long getSessionStartTime() {
        return getPreferences().getLong("sessionStartTime", -1);
    }

    @Override
    public void putSessionId(String sessionId) {
        // Each put uses its own edit with apply(), which updates the in-memory preferences at once
        // and writes to disk in the background.
        getPreferences().edit().putString("sessionId", sessionId).apply();
    }

    @Override
    public void putSessionPauseTime(long time) {
        getPreferences().edit().putLong("sessionPauseTime", time).apply();
    }

    @Override
    public void putSessionStartTime(long time) {
        getPreferences().edit().putLong("sessionStartTime", time).apply();
    }
}
