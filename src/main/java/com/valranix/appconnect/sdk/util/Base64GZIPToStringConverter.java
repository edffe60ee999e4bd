package com.valranix.appconnect.sdk.util;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

/**
 * Decodes base64 text holding gzip compressed UTF-8 text.
 */
public final class Base64GZIPToStringConverter implements Converter<String, String> {

    /**
     * @param input base64 text of gzip data.
     * @return the decompressed text, or null when the input is not valid base64 or gzip data.
     */
    @Nullable
    @Override
    public final String convert(@NonNull final String input) {
        try {
            // Bad base64 throws IllegalArgumentException here, and data without a gzip header
            // makes the GZIPInputStream constructor throw IOException. Both are caught below and
            // give null.
            final byte[] compressed = Base64.decode(input, Base64.DEFAULT);
            final GZIPInputStream gzipStream = new GZIPInputStream(new ByteArrayInputStream(compressed));
            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                final byte[] buffer = new byte[4096];
                int read;
                while ((read = gzipStream.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
            } finally {
                // Closed in finally so the inflater is released even when reading stops halfway.
                gzipStream.close();
            }
            // Invalid UTF-8 sequences turn into replacement characters here; they do not give
            // null.
            return new String(output.toByteArray(), Charset.forName("UTF-8"));
        } catch (IOException | IllegalArgumentException e) {
            ConnectLog.getInstance().error("Could not decode base64 gzip text", e);
            return null;
        }
    }
}
