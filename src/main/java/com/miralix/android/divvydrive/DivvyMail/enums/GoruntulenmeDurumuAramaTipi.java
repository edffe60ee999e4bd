/*
 * Three filter choices with fixed int codes 0 to 2, exposed through getValue; Tumu is 0.
 */
package com.miralix.android.divvydrive.DivvyMail.enums;

public enum GoruntulenmeDurumuAramaTipi {
    Tumu(0),
    Goruntulenenler(1),
    Goruntulenmeyenler(2);

    private int value;

    private GoruntulenmeDurumuAramaTipi(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
