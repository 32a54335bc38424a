/*
 * Screen that shows the privacy policy layout under a localized title; other code opens it through
 * the static forward method, passing a Context to start it from.
 */
package com.cydevex.main.activity;

import android.content.Context;
import android.content.Intent;

import com.cydevex.common.utils.WordUtil;
import com.cydevex.main.R;

public class PrivacyPolicyActivity extends AbsActivity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, PrivacyPolicyActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_policy;
    }

    /**
     * Only the title is set here, so any page content comes from the layout alone.
     */
    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.setting_privacy_policy));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
