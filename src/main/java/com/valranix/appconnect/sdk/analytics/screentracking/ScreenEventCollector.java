/*
 * Contract for reporting a view's appearance and disappearance; a stop call repeats the start's
 * identifying values and adds the exit time and duration.
 */
package com.valranix.appconnect.sdk.analytics.screentracking;

interface ScreenEventCollector {

    void trackViewStart(String viewClass,
                        String viewId,
                        String viewCustomLabel,
                        long enterTime);

    void trackViewStop(String viewClass,
                       String viewId,
                       String viewCustomLabel,
                       long enterTime,
                       long exitTime,
                       long duration);
}
