// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): not served by a registry;
// written from this app's calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    void setEnableLoadMore(boolean enabled);
}
