/*
 * Receives the parsed quota on the UI thread; the argument may be null.
 */
package com.miralix.android.divvydrive.Ayarlar_Sayfasu131.Kota;

public interface KotaListener {

    public void onFinish(Kota kota);

}
