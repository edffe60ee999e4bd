package com.valranix.appconnect.sdk.location.concurrent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

/**
 * Turns a callback-based operation into a {@link ListenableFuture}: the resolver starts the
 * operation and completes the future through the {@link Completer} it is given.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class CallbackToFutureAdapter {

    private CallbackToFutureAdapter() {
    }

    /**
     * Calls the resolver at once on the calling thread. An exception thrown by the resolver
     * fails the future.
     *
     * @param resolver Starts the operation and keeps the completer for its callbacks.
     * @param <T>      Type of the result.
     * @return future completed by the completer.
     */
    @NonNull
    public static <T> ListenableFuture<T> getFuture(@NonNull Resolver<T> resolver) {
        final Completer<T> completer = new Completer<>();
        try {
            completer.tag = resolver.attachCompleter(completer);
        } catch (Exception e) {
            completer.setException(e);
        }
        return completer.future;
    }

    /**
     * Starts an operation whose callbacks complete the given completer.
     *
     * @param <T> Type of the result.
     */
    public interface Resolver<T> {

        /**
         * @param completer Completer of the future returned by {@link #getFuture(Resolver)}.
         * @return a label describing the operation, used only for debugging.
         * @throws Exception to fail the future.
         */
        @Nullable
        Object attachCompleter(@NonNull Completer<T> completer) throws Exception;
    }

    /**
     * Completes the future once; later calls have no effect and return false.
     *
     * @param <T> Type of the result.
     */
    public static final class Completer<T> {

        private final SettableFuture<T> future = SettableFuture.create();

        @Nullable
        private Object tag;

        Completer() {
        }

        /**
         * Completes the future with a value.
         *
         * @return true if this call completed the future.
         */
        public boolean set(@Nullable T value) {
            return future.set(value);
        }

        /**
         * Fails the future with an error.
         *
         * @return true if this call completed the future.
         */
        public boolean setException(@NonNull Throwable throwable) {
            return future.setException(throwable);
        }

        /**
         * Cancels the future.
         *
         * @return true if this call completed the future.
         */
        public boolean setCancelled() {
            return future.cancel(true);
        }

        @NonNull
        @Override
        public String toString() {
            return "Completer{tag=" + tag + ", done=" + future.isDone() + "}";
        }
    }
}
