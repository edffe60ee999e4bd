// Stand-in for the Tooltip library's com.tooltip.core.Tooltip: a tooltip as its click listener sees it.
package com.tooltip.core;

public interface Tooltip {

    void dismiss();
}
