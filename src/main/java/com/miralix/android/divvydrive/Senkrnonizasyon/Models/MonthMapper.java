/*
 * Formats a month number and a second value as zero-padded text, through one lazily created shared
 * instance.
 */
package com.miralix.android.divvydrive.Senkrnonizasyon.Models;

import android.content.Context;

public class MonthMapper {
    private static MonthMapper month_mapper;
    private static Context context;

    public static MonthMapper getMonth_mapper(Context cntx) {
        context=cntx;
       if (month_mapper==null)
       {
           month_mapper=new MonthMapper();
       }
        return month_mapper;
    }

    /**
     * mvalue below 10 gets a leading zero: getMonth(5, 3) gives 03-5, and getMonth(5, 12) gives
     * 12-5.
     */
    public String getMonth(int mkey,int mvalue){

        if (mvalue<10){
            return "0"+mvalue+"-"+mkey;

        }else{
            return mvalue+"-"+mkey;
        }
    }
}
