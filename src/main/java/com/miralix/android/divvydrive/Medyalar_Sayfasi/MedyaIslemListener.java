/*
 * Two callbacks, success and finish, for a media action; extends Serializable.
 */
package com.miralix.android.divvydrive.Medyalar_Sayfasi;

import java.io.Serializable;

public interface MedyaIslemListener extends Serializable {
    void onSuccess();

    void onFinish();
}
