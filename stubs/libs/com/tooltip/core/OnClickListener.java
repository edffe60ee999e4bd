// Stand-in for the Tooltip library's com.tooltip.core.OnClickListener: told when the user taps a tooltip.
package com.tooltip.core;

import androidx.annotation.NonNull;

public interface OnClickListener {

    void onClick(@NonNull Tooltip tooltip);
}
