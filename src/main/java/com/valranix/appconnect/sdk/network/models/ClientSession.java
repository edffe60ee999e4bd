/*
 * Records one client session: an identifier, start and stop timestamps as strings, and a duration.
 * Instances come either from JSON through the private no-argument constructor, or from Builder,
 * whose build copies its four fields into a new object. The MapProperty keys repeat the JSON
 * names, so both mappings use the same keys.
 */
package com.valranix.appconnect.sdk.network.models;

import com.valranix.appconnect.sdk.annotations.MapProperty;
import com.valranix.appconnect.sdk.network.NullSafe;
import com.valranix.moshi.Json;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

@NullSafe
public final class ClientSession {
    @MapProperty("duration")
    @Json(name = "duration")
    private Long duration;

    @MapProperty("sessionId")
    @Json(name = "sessionId")
    private String sessionId;

    @MapProperty("startDateTime")
    @Json(name = "startDateTime")
    private String startDateTime;

    @MapProperty("stopDateTime")
    @Json(name = "stopDateTime")
    private String stopDateTime;

    public static final class Builder {
        private Long duration;
        private String sessionId;
        private String startDateTime;
        private String stopDateTime;

        /**
         * The session id is the only value the Builder needs up front; start, stop and duration
         * stay null unless their with methods are called.
         */
        public Builder(String sessionId) {
            this.sessionId = sessionId;
        }

        @NotNull
        @Contract(pure = true, value = " -> new")
        public final ClientSession build() {
            // Each call makes a new session from the Builder's current values, so one Builder can
            // produce several sessions.
            return new ClientSession(this, (byte) 0);
        }

        @Contract("_ -> this")
        public final Builder withDuration(Long duration) {
            this.duration = duration;
            return this;
        }

        @Contract("_ -> this")
        public final Builder withStartDateTime(String startDateTime) {
            this.startDateTime = startDateTime;
            return this;
        }

        @Contract("_ -> this")
        public final Builder withStopDateTime(String stopDateTime) {
            this.stopDateTime = stopDateTime;
            return this;
        }
    }

    /**
     * The byte parameter only gives this constructor a signature distinct from the private one it
     * forwards to; its value is never read.
     */
    ClientSession(Builder builder, byte b) {
        this(builder);
    }

    @Contract(pure = true)
    public final long getDuration() {
        // duration is a boxed Long but this returns long, so it is unboxed, and a session built
        // without withDuration or parsed without a duration throws NullPointerException here.
        return this.duration;
    }

    @Contract(pure = true)
    public final String getSessionId() {
        return this.sessionId;
    }

    @Contract(pure = true)
    public final String getStartDateTime() {
        return this.startDateTime;
    }

    @Contract(pure = true)
    public final String getStopDateTime() {
        return this.stopDateTime;
    }

    @NotNull
    @Contract(pure = true)
    public final String toString() {
        return "ClientSession{sessionId='" + this.sessionId + "', startDateTime='" + this.startDateTime
            + "', stopDateTime='" + this.stopDateTime + "', duration=" + this.duration + "}";
    }

    /**
     * Used for reflective creation during JSON parsing; every field starts null.
     */
    private ClientSession() {
    }

    private ClientSession(Builder builder) {
        this.sessionId = builder.sessionId;
        this.startDateTime = builder.startDateTime;
        this.stopDateTime = builder.stopDateTime;
        this.duration = builder.duration;
    }
}
