/*
 * Maps numeric cash-withdrawal types to drawable icons through a lookup table built once when the
 * class loads.
 */
package com.belvero.nccndoctor.section.doctor_main.utils;

import android.util.SparseIntArray;

import com.belvero.nccndoctor.R;

/**
 * 一些图标的工具类
 */

public class MainIconUtil {

    private static SparseIntArray sCashTypeMap;//提现类型图标映射表

    static {
        sCashTypeMap = new SparseIntArray();
        sCashTypeMap.put(1, R.mipmap.icon_cash_ali);
        sCashTypeMap.put(2, R.mipmap.icon_cash_wx);
        sCashTypeMap.put(3, R.mipmap.icon_cash_bank);
    }

    /**
     * 获取提现类型的图标
     */
    public static int getCashTypeIcon(int type) {
        // SparseIntArray returns 0 for an unmapped key, so any type other than 1, 2 or 3 yields 0
        // instead of an icon.
        return sCashTypeMap.get(type);
    }
}
