/*
 * Cash-detail page whose getHtmlUrl returns an empty string; loading and display are left to
 * AbsCashDetailViewHolder.
 */
package com.cydevex.main.views;

import android.content.Context;
import android.view.ViewGroup;

import com.cydevex.common.CommonAppConfig;

/**
 * 提现明细
 */
public class CashCashViewHolder extends AbsCashDetailViewHolder {

    public CashCashViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public String getHtmlUrl() {
        // The returned instance is discarded; only the call is made.
        CommonAppConfig.getInstance();
        return "";
    }
}
