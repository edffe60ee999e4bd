/*
 * Routes the library's log messages and HTTP logging lines to logcat under the tag APPCONNECT, and
 * optionally to a text file on external storage. Every public method funnels into logWithLevel,
 * which drops messages below the configured level and then writes them according to their level.
 * Network errors and arbitrary objects are first rendered into text, with objects shown as JSON
 * through Moshi. A single shared instance holds the level and the file switch, so setting either
 * one affects every caller.
 */
package com.valranix.appconnect.sdk.util;

import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.network.MoshiProvider;
import com.valranix.appconnect.sdk.network.error.AppConnectError;
import com.valranix.appconnect.sdk.network.error.AppConnectRetrofitError;
import com.valranix.appconnect.sdk.util.packaging.AppConnectPackageManagerProvider;
import com.valranix.moshi.Moshi;
import com.valranix.okhttp3.logging.HttpLoggingInterceptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Utility class to perform logging.
 */
public final class ConnectLog implements Logger, HttpLoggingInterceptor.Logger {

    /**
     * Created lazily by the synchronized getInstance; volatile makes the published reference
     * visible across threads.
     */
    private static volatile ConnectLog instance;
    /**
     * Used only by toJsonString, to render the objects passed to debug, error or verbose.
     */
    private final Moshi moshi = new MoshiProvider().getMoshi();
    private boolean writeToFile;
    /**
     * Threshold compared against the Log priority constants, where VERBOSE < DEBUG < INFO < WARN <
     * ERROR; the default of ERROR hides debug and verbose output.
     */
    private int logLevel = Log.ERROR;

    /**
     * Private constructor.
     */
    private ConnectLog() {
    }

    /**
     * Returns the instance of {@link ConnectLog}.
     *
     * @return the instance of {@link ConnectLog}.
     */
    public synchronized static ConnectLog getInstance() {
        if (instance == null) {
            instance = new ConnectLog();
        }
        return instance;
    }

    @Override
    public final void log(final String message) {
        // HTTP logging lines arrive here and are sent at DEBUG, so they appear only when the level
        // is DEBUG or VERBOSE.
        debug(message);
    }

    @Override
    public final void debug(final String message) {
        logWithLevel(message, Log.DEBUG, null);
    }

    @Override
    public final void debug(final String message, final Object object) {
        logWithLevel(message + describeObject(object), Log.DEBUG, null);
    }

    @Override
    public final void error(final String message, @Nullable final AppConnectError appConnectError) {

        final StringBuilder builder = new StringBuilder(message);
        builder.append(" ");

        String errorMessage = "error=";

        // With an error id of 42 and the message "timeout", the text reads "<message>
        // error=ErrorId = 42. Error message=[timeout]"; with a null error it ends in "error=".
        if (appConnectError != null) {
            errorMessage += String.format("ErrorId = %d. Error message=[%s]", appConnectError.getErrorId(), appConnectError.getErrorMessage());
        }
        builder.append(errorMessage);
        logWithLevel(builder.toString(), Log.ERROR, null);
    }

    @Override
    public final void error(final String message) {
        // The cast selects the Throwable overload, because a bare null would be ambiguous among
        // the several two-argument error methods.
        error(message, (Throwable) null);
    }

    @Override
    public final void error(final String message, final Throwable throwable) {
        logWithLevel(message, Log.ERROR, throwable);
    }

    @Override
    public final void error(final String message, @Nullable final AppConnectRetrofitError retrofitError) {

        final StringBuilder builder = new StringBuilder(message);
        builder.append(" ");

        String errorDetails = "";

        // Each optional part is guarded: a missing error type gives an empty description and a
        // missing throwable gives an empty message, while a null error leaves only the message and
        // a trailing space.
        if (retrofitError != null) {
            final String errorMessage = "%s. Status code=[%d], ErrorType=[%s], ErrorTypeDescription=[%s], Throwable Message=[%s]";

            errorDetails = String.format(errorMessage, retrofitError.getErrorBody(),
                                         retrofitError.getStatusCode(),
                                         retrofitError.getErrorType(),
                                         retrofitError.getErrorType() == null ? "" : retrofitError.getErrorType().getDescription(),
                                         retrofitError.getThrowable() != null ? retrofitError.getThrowable().getMessage() : "");
        }

        builder.append(errorDetails);
        logWithLevel(builder.toString(), Log.ERROR, null);
    }

    @Override
    public final void error(final String message, final Object object) {
        logWithLevel(message + describeObject(object), Log.ERROR, null);
    }

    /**
     * Convenience method for a quick way to denote fatal error in code.
     *
     * @param message of the error.
     */
    @Override
    public final void fatalError(final String message) {
        // Emits seven ERROR lines that frame the message between arrows; they pass the level check
        // like any other error, so they show unless the level is set above ERROR.
        for (int i = 0; i < 2; ++i) {
            error("WARNING:          ||");
        }
        error("WARNING:          \\/");
        error("WARNING: " + message);
        error("WARNING:          /\\");
        for (int i = 0; i < 2; ++i) {
            error("WARNING:          ||");
        }
    }

    /**
     * Sets the log level. Default is {@link Log#ERROR}.
     *
     * @param logLevel level of logging. Use {@link Log} constants.
     */
    public final void setLogLevel(final int logLevel) {
        this.logLevel = logLevel;
    }

    /**
     * Sets whether logs should be written to a file.
     *
     * @param writeToFile true to write to a file.
     */
    public final void setWriteToFile(final boolean writeToFile) {
        this.writeToFile = writeToFile;
    }

    @Override
    public final void verbose(final String message) {
        logWithLevel(message, Log.VERBOSE, null);
    }

    @Override
    public final void verbose(final String message, final Object object) {
        logWithLevel(message + describeObject(object), Log.VERBOSE, null);
    }

    private void logWithLevel(final String message, final int level, final Throwable throwable) {
        // Lower priority numbers are less severe; for example, with the level set to DEBUG, a
        // VERBOSE (2) message fails 2 >= 3 and is dropped, while DEBUG and ERROR messages pass.
        if (level >= logLevel) {
            switch (level) {
                case Log.INFO:
                    break;
                case Log.WARN:
                    break;
                case Log.ERROR:
                    Log.e("APPCONNECT", message, throwable);
                    // The file copy is written after the logcat line, and only when setWriteToFile
                    // has enabled it; each write opens and closes the file.
                    if (writeToFile) {
                        appendToFile("E", message, throwable);
                    }
                    break;
                case Log.DEBUG:
                    Log.d("APPCONNECT", message, throwable);
                    if (writeToFile) {
                        appendToFile("D", message, throwable);
                    }
                    break;
                case Log.VERBOSE:
                    Log.v("APPCONNECT", message, throwable);
                    if (writeToFile) {
                        appendToFile("V", message, throwable);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @NonNull
    private String describeObject(@Nullable final Object object) {
        // A null object yields "null" without the leading space that other objects get.
        if (object == null) {
            return "null";
        } else {
            // Produces, for example, " Point: {"x":1}": the simple class name followed by the JSON
            // form.
            return String.format(" %1s: %2s", object.getClass().getSimpleName(), toJsonString(object));
        }
    }

    @NonNull
    private String toJsonString(final Object object) {
        try {
            // An empty indent gives compact single-line JSON; any failure, including an Error
            // thrown by the adapter, falls back to toString, so serialization problems do not
            // escape the log call.
            return moshi.adapter(Object.class).indent("").toJson(object);
        } catch (Throwable t) {
            return object.toString();
        }
    }

    /**
     * Appender for local debugging.
     *
     * @param prefix  one of V, D or E.
     * @param message message to write.
     */
    private static void appendToFile(final String prefix, final String message, final Throwable throwable) {
        FileOutputStream fOut = null;
        final File sdCard = Environment.getExternalStorageDirectory();
        // The folder is named after the host app's package and created with mkdir, which makes
        // only this last level, directly under the external storage root.
        final File dir = new File(sdCard.getPath() + "/" + AppConnectPackageManagerProvider.getPackageManager().getAppPackageName());

        if (dir.exists() || dir.mkdir()) {
            try {
                final File logFile = new File(dir.getPath() + "/appconnect-log.txt");
                if (logFile.exists() || logFile.createNewFile()) {
                    // Passing true opens the file in append mode, so earlier entries are kept.
                    fOut = new FileOutputStream(logFile.getPath(), true);
                    // Example line: "-<timestamp> | E : Sync failed", with the timestamp formatted
                    // by DateTimeUtil in the device time zone; when a throwable is present, its
                    // toString follows on a line of its own.
                    String messageToLog = "-" + DateTimeUtil.convertEpochToDate(System.currentTimeMillis()) + " | " + prefix + " : " + message;
                    if (throwable != null) {
                        messageToLog += "\n" + throwable.toString();
                    }
                    messageToLog += "\n"; //add new line after each message
                    fOut.write(messageToLog.getBytes());
                }
            } catch (FileNotFoundException e) {
                // Failures go straight to android Log rather than through logWithLevel, so a
                // broken file cannot trigger another appendToFile call.
                Log.e("APPCONNECT", "Failed to write log to file", e);
            } catch (IOException e) {
                Log.d("APPCONNECT", "Failed to write log to file", e);
            } finally {
                // Closing in finally releases the stream whether or not the write succeeded; a
                // failure to close is only logged.
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (Exception e) {
                        Log.d("APPCONNECT", "Failed to close file output stream", e);
                    }
                }
            }
        }
    }

}
