/*
 * Builds a dash-joined label of the network kinds the ConnectivityManager reports as connected,
 * such as "WIFI-VPN". Per-type NetworkInfo checks cover wifi, mobile, ethernet, bluetooth and,
 * from API 21, VPN. From API 23 the active network's capabilities can also set VPN and, on newer
 * levels, Wi-Fi Aware and LoWPAN. "NONE" is returned when no connectivity manager is available or
 * nothing matches, and callers need the ACCESS_NETWORK_STATE permission.
 */
package com.valranix.appconnect.sdk.apm;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

import com.valranix.appconnect.sdk.ApplicationContextProvider;
import com.valranix.appconnect.sdk.util.CollectionUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * Utility class to resolve possible network types by using Android Connectivity Manager
 */
final class NetworkTypeResolver {
    private static final String NETWORK_TYPE_SEPARATOR = "-";

    /**
     * Checks network connectivity capabilities and returns concatenation of possible connections
     *
     * @return returns possible network types as NONE/WIFI/CELLULAR/LOWPAN/WIFI_AWARE/ETHERNET/VPN/BLUETOOTH
     */
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    static String getNetworkTypes() {
        // The list keeps insertion order, so labels always appear in the order they are checked
        // below: WIFI, CELLULAR, ETHERNET, BLUETOOTH, VPN, WIFI_AWARE, LOWPAN.
        final List<String> types = new LinkedList<>();

        final ConnectivityManager connectivityManager =
                (ConnectivityManager) ApplicationContextProvider.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            if (isTypeConnected(connectivityManager, ConnectivityManager.TYPE_WIFI)) {
                types.add("WIFI");
            }

            if (isTypeConnected(connectivityManager, ConnectivityManager.TYPE_MOBILE)) {
                types.add("CELLULAR");
            }

            if (isTypeConnected(connectivityManager, ConnectivityManager.TYPE_ETHERNET)) {
                types.add("ETHERNET");
            }

            if (isTypeConnected(connectivityManager, ConnectivityManager.TYPE_BLUETOOTH)) {
                types.add("BLUETOOTH");
            }

            // VPN is held as a flag instead of being added at once, so the legacy type check and
            // the capability check can both set it without "VPN" appearing twice.
            boolean isVpnConnected = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                isVpnConnected = isTypeConnected(connectivityManager, ConnectivityManager.TYPE_VPN);
            }

            boolean isWifiAwareConnected = false;
            boolean isLowPanConnected = false;
            // Only the active network's capabilities are inspected; when getNetworkCapabilities
            // returns null, the three flags keep the values set above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final Network currentNetwork = connectivityManager.getActiveNetwork();
                final NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(currentNetwork);

                if (networkCapabilities != null) {
                    // The OR keeps a true result from the earlier TYPE_VPN check, even when the
                    // active network has no VPN transport.
                    isVpnConnected = isVpnConnected || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        isWifiAwareConnected = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE);
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                        isLowPanConnected = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN);
                    }
                }
            }

            if (isVpnConnected) {
                types.add("VPN");
            }

            if (isWifiAwareConnected) {
                types.add("WIFI_AWARE");
            }

            if (isLowPanConnected) {
                types.add("LOWPAN");
            }
        } else {
            // Could not obtain connectivity manager
            return "NONE";
        }

        // Example: with only mobile data connected the list holds ["CELLULAR"] and that string is
        // returned; with wifi plus a VPN the join gives "WIFI-VPN".
        if (CollectionUtil.isEmpty(types)) {
            return "NONE";
        }

        return TextUtils.join(NETWORK_TYPE_SEPARATOR, types);
    }

    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    private static boolean isTypeConnected(@NonNull final ConnectivityManager connectivityManager, final int type) {
        // A null NetworkInfo, as for a type the device does not report, counts as not connected,
        // so that label is simply left out.
        final NetworkInfo info = connectivityManager.getNetworkInfo(type);
        return info != null && info.isConnected();
    }
}
