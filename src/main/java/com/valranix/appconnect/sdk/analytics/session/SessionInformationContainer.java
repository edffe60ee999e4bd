package com.valranix.appconnect.sdk.analytics.session;

/**
 * Storage for the session that survives a process restart. Times are epoch milliseconds, -1 when
 * nothing is stored.
 */
interface SessionInformationContainer {

    /**
     * Session id returned when no session is stored.
     */
    String DEFAULT_SESSION_ID = null;

    /**
     * Removes the stored session id, start time and pause time.
     */
    void clearSession();

    /**
     * Returns DEFAULT_SESSION_ID, which is null, when no session is stored, so callers must handle
     * null.
     */
    String getSessionId();

    long getSessionPauseTime();

    long getSessionStartTime();

    void putSessionId(String sessionId);

    void putSessionPauseTime(long time);

    void putSessionStartTime(long time);
}
