package com.valranix.appconnect.sdk.util;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads properties files from the application assets.
 */
public final class PropertyUtil {

    private PropertyUtil() {
        // Utility class, prevent initialization.
    }

    /**
     * Loads a properties file from the assets folder.
     *
     * @param context  any context of the application.
     * @param fileName path of the file inside the assets folder.
     * @return the loaded properties; empty when the file is missing or cannot be read.
     */
    @NonNull
    public static Properties loadPropertyFile(@NonNull final Context context, @NonNull final String fileName) {
        final Properties properties = new Properties();
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
            // Entries read before a failure are kept, so a file that breaks midway gives a partial
            // result.
            properties.load(inputStream);
        } catch (IOException e) {
            // Logged, not thrown, so callers always get a Properties object.
            ConnectLog.getInstance().error("Could not load property file " + fileName, e);
        } finally {
            if (inputStream != null) {
                try {
                    // A failure to close is ignored, since the properties have already been read.
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return properties;
    }
}
