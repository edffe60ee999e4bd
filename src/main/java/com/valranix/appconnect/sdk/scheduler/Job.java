/*
 * Read-only description of one piece of background work: the worker class, a tag, an existing-work
 * policy code, an initial delay in seconds, constraint codes and input data. Builder collects
 * these values, and build copies them into a new Job. A scheduler then reads the Job through its
 * getters.
 */
package com.valranix.appconnect.sdk.scheduler;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;

import org.jetbrains.annotations.Contract;

public final class Job {
    /**
     * Null if setService was never called.
     */
    private Class<? extends ListenableWorker> serviceClass;

    @Contract(pure = true)
    public final Class<? extends ListenableWorker> getService() {
        return this.serviceClass;
    }

    /**
     * Null unless setTag was called. The WorkManager scheduler uses it as the unique work name, so
     * jobs with equal tags are resolved by the existing-work policy.
     */
    private String tag;

    @Contract(pure = true)
    public final String getTag() {
        return this.tag;
    }

    /**
     * Integer code rather than a WorkManager enum: 0 is replace, 1 is keep, and anything else,
     * including the builder default of -1, is append.
     */
    private int existingWorkPolicy;

    @Contract(pure = true)
    public final int getExistingWorkPolicy() {
        return this.existingWorkPolicy;
    }

    /**
     * In seconds. The builder default is 0, which means no delay.
     */
    private long initialDelay;

    @Contract(pure = true)
    public final long getInitialDelay() {
        return this.initialDelay;
    }

    /**
     * Null unless setConstraints was called. An empty array means no constraints.
     */
    private int[] constraints;

    @Contract(pure = true)
    public final int[] getConstraints() {
        // Returns the stored array itself, so a caller's changes to it show up in this job.
        return this.constraints;
    }

    private Data inputData;

    @Contract(pure = true)
    public final Data getInputData() {
        return this.inputData;
    }

    public static final class Builder {
        private Class<? extends ListenableWorker> serviceClass;

        private String tag;

        private int existingWorkPolicy;

        private long initialDelay;

        private int[] constraints;

        private Data extras;

        public Builder() {
            // -1 matches neither replace (0) nor keep (1), so new jobs append by default.
            this.existingWorkPolicy = -1;
            this.initialDelay = 0;
            // Starts as empty Data, so a job built without extras still has input data.
            this.extras = new Data.Builder().build();
        }

        /**
         * @param service Class of the worker to be enqueued.
         */
        @NonNull
        @Contract("_ -> this")
        public final Builder setService(@NonNull Class<? extends ListenableWorker> service) {
            this.serviceClass = service;
            return this;
        }

        /**
         * @param tag Unique tag for identifying the Job.
         */
        @NonNull
        @Contract("_ -> this")
        public final Builder setTag(@NonNull String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * @param existingWorkPolicy One of:
         *                           <ul>
         *                           <li>0: replace</li>
         *                           <li>1: keep</li>
         *                           <li>any other value: append</li>
         *                           </ul>
         */
        @NonNull
        @Contract("_ -> this")
        public final Builder setExistingWorkPolicy(int existingWorkPolicy) {
            this.existingWorkPolicy = existingWorkPolicy;
            return this;
        }

        /**
         * @param initialDelay Initial delay for the enqueued work. In seconds.
         */
        @NonNull
        @Contract("_ -> this")
        public final Builder setInitialDelay(long initialDelay) {
            this.initialDelay = initialDelay;
            return this;
        }

        /**
         * @param constraints Array of job constraints, one of:
         *                    <ul>
         *                    <li>1: unmetered network</li>
         *                    <li>2: connected network</li>
         *                    <li>4: device charging</li>
         *                    <li>8: device idle</li>
         *                    </ul>
         */
        @NonNull
        @Contract("_ -> this")
        public final Builder setConstraints(int... constraints) {
            // The varargs array is stored as it is, not copied. Calling setConstraints() with no
            // arguments stores an empty array.
            this.constraints = constraints;
            return this;
        }

        /**
         * @param data {@link Data} object for passing data to the worker.
         */
        @NonNull
        @Contract("_ -> this")
        public final Builder setExtras(@NonNull Data data) {
            this.extras = data;
            return this;
        }

        @NonNull
        @Contract(pure = true, value = " -> new")
        public final Job build() {
            // Each call makes a new Job from the builder's current values, so one builder can
            // produce several jobs.
            return new Job(this);
        }
    }

    private Job(Builder builder) {
        this.serviceClass = builder.serviceClass;
        this.tag = builder.tag;
        this.existingWorkPolicy = builder.existingWorkPolicy;
        this.initialDelay = builder.initialDelay;
        // Shares the builder's array, so jobs built from the same builder share it too.
        this.constraints = builder.constraints;
        this.inputData = builder.extras;
    }
}
