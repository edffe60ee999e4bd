package com.valranix.appconnect.sdk.inbox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;

/**
 * Filter for {@link InboxClient#getMessages(InboxQuery, com.valranix.appconnect.sdk.util.Callback)}.
 * Unset fields do not filter; build instances with {@link Builder}.
 */
public final class InboxQuery {

    @Nullable
    private final String type;

    @Nullable
    private final String status;

    /**
     * Both bounds are exclusive, so a message received exactly at from or to is left out.
     */
    @Nullable
    private final Date from;

    @Nullable
    private final Date to;

    private final boolean anonymous;

    /**
     * Values are copied from the builder, so later builder calls do not change a built query; Date
     * objects are shared, not copied.
     */
    private InboxQuery(@NonNull Builder builder) {
        this.type = builder.type;
        this.status = builder.status;
        this.from = builder.from;
        this.to = builder.to;
        this.anonymous = builder.anonymous;
    }

    /**
     * @return message type to match ("PUSH-MESSAGE" or "INAPP-MESSAGE"), or null for any.
     */
    @Nullable
    public String getType() {
        return type;
    }

    /**
     * @return status to match ("UNREAD", "READ" or "DISMISSED"), or null for any.
     */
    @Nullable
    public String getStatus() {
        return status;
    }

    /**
     * @return exclusive lower bound of the received date, or null for none.
     */
    @Nullable
    public Date getFrom() {
        return from;
    }

    /**
     * @return exclusive upper bound of the received date, or null for none.
     */
    @Nullable
    public Date getTo() {
        return to;
    }

    /**
     * @return whether messages without a customer id are included for a known customer.
     */
    public boolean anonymous() {
        return anonymous;
    }

    /**
     * Builder of {@link InboxQuery}. By default nothing is filtered and anonymous messages are
     * included.
     */
    public static final class Builder {

        private String type;

        private String status;

        private Date from;

        private Date to;

        /**
         * True by default so a query that never calls withAnonymous still returns messages meant
         * for everyone.
         */
        private boolean anonymous = true;

        @NonNull
        public Builder withType(@Nullable String type) {
            this.type = type;
            return this;
        }

        @NonNull
        public Builder withStatus(@Nullable String status) {
            this.status = status;
            return this;
        }

        @NonNull
        public Builder withFrom(@Nullable Date from) {
            // No check is made that from lies before to, or that either date is set.
            this.from = from;
            return this;
        }

        @NonNull
        public Builder withTo(@Nullable Date to) {
            this.to = to;
            return this;
        }

        @NonNull
        public Builder withAnonymous(boolean anonymous) {
            this.anonymous = anonymous;
            return this;
        }

        @NonNull
        public InboxQuery build() {
            return new InboxQuery(this);
        }
    }
}
