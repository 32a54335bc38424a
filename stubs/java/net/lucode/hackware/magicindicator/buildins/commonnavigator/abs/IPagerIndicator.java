// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): not served by Maven Central;
// written from this app's calls. Implemented by a View laid over the title row.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {

    /** titles: the title views, in the same coordinates as the indicator; position + offset: the pager's scroll. */
    void onPageScrolled(List<View> titles, int position, float positionOffset);
}
