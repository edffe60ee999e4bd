/*
 * Turns view start and stop notifications into core events and hands each one to
 * AppConnect.collectEvent. The attribute names "viewId" and "viewLabel" written here are the ones
 * ScreenTracker reads back from the latest "viewStart" event to answer which view was last
 * visible, and to store that id when the app goes to the background.
 */
package com.valranix.appconnect.sdk.analytics.screentracking;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.core.event.Event;
import com.valranix.appconnect.sdk.core.event.EventBuilder;
import com.valranix.appconnect.sdk.util.DateTimeUtil;

final class ScreenEventCollectorImpl implements ScreenEventCollector {

    @Override
    public final void trackViewStart(@NonNull String viewClass,
                                     @NonNull String viewId,
                                     @NonNull String viewCustomLabel,
                                     long enterTime) {

        // The custom label is stored under "viewLabel", and the enter time is converted from its
        // epoch form by DateTimeUtil before it is stored.
        final Event event = EventBuilder.newBuilder("viewStart")
                .addAttributes("viewClass", viewClass)
                .addAttributes("viewId", viewId)
                .addAttributes("viewLabel", viewCustomLabel)
                .addAttributes("enterTime", DateTimeUtil.convertEpochToDate(enterTime))
                .build();

        AppConnect.collectEvent(event);
    }

    @Override
    public final void trackViewStop(@NonNull String viewClass,
                                    @NonNull String viewId,
                                    @NonNull String viewCustomLabel,
                                    long enterTime,
                                    long exitTime,
                                    long duration) {

        final Event event = EventBuilder.newBuilder("viewStop")
                .addAttributes("viewClass", viewClass)
                .addAttributes("viewId", viewId)
                .addAttributes("viewLabel", viewCustomLabel)
                .addAttributes("enterTime", DateTimeUtil.convertEpochToDate(enterTime))
                .addAttributes("exitTime", DateTimeUtil.convertEpochToDate(exitTime))
                .addAttributes("duration", duration)
                .build();

        AppConnect.collectEvent(event);
    }
}
