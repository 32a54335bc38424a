// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner): not served by a registry;
// written from this app's calls. Makes a page Holder over a view inflated from getLayoutId().
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {

    Holder createHolder(View itemView);

    int getLayoutId();
}
