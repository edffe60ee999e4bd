/*
 * Turns a launch URI, given directly or taken from an Intent's data, into a "deeplinkLaunched"
 * analytics event. The constructors split the URI once with UriSplitter and store its full text,
 * path, query parameters and fragment in fields, which build() reads later. If the splitter
 * reports the URI as invalid, every field stays null and build() returns null, so callers must
 * handle a null event.
 */
package com.valranix.appconnect.sdk.analytics.referrals;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.apm.UriSplitter;
import com.valranix.appconnect.sdk.core.event.Event;
import com.valranix.appconnect.sdk.core.event.EventBuilder;
import com.valranix.appconnect.sdk.util.LruLinkedHashMap;
import com.valranix.appconnect.sdk.util.TextUtils;

import java.util.Map;

public final class DeeplinkLaunchedEventBuilder
{
    @Nullable
    private String uri;

    @Nullable
    private String path;

    @Nullable
    private Map<String, String> queryParameters;

    @Nullable
    private String fragment;

    public DeeplinkLaunchedEventBuilder(@NonNull
                                        Uri uri)
    {
        this(new UriSplitter(uri));
    }

    private DeeplinkLaunchedEventBuilder(@NonNull
                                         UriSplitter uriSplitter)
    {
        if (!uriSplitter.isValidUri())
        {
            return;
        }

        this.uri = uriSplitter.getUri().toString();
        // When the splitter reports a host, only the path is kept; otherwise the host text is put
        // in front of the path.
        this.path = uriSplitter.hasHost() ? uriSplitter.getPath() : uriSplitter.getHost() + uriSplitter.getPath();
        // The query parameters are copied entry by entry into a new map constructed with 10.
        this.queryParameters = new LruLinkedHashMap<String, String>(10);
        this.queryParameters.putAll(uriSplitter.getParameters());
        this.fragment = uriSplitter.getFragment();
    }

    @Nullable
    public final Event build()
    {
        final EventBuilder eventBuilder = EventBuilder.newBuilder("deeplinkLaunched");

        // The check runs after the builder exists but before any attribute is added, so a missing
        // or empty uri gives null instead of an event.
        if (TextUtils.isEmpty(uri))
        {
            return null;
        }

        if (queryParameters != null)
        {
            for (Map.Entry<String, String> queryParameter : queryParameters.entrySet())
            {
                eventBuilder.addAttributes(queryParameter.getKey(), queryParameter.getValue());
            }
        }

        // The fixed uri, path and fragment attributes are added after all the query parameter
        // attributes.
        eventBuilder.addAttributes("uri", uri);
        eventBuilder.addAttributes("path", path);
        eventBuilder.addAttributes("fragment", fragment);

        return eventBuilder.build();
    }

    public DeeplinkLaunchedEventBuilder(@NonNull
                                        Intent intent)
    {
        // A missing data URI is passed to UriSplitter unchanged, and its validity check decides
        // the outcome.
        this(new UriSplitter(intent.getData()));
    }
}
