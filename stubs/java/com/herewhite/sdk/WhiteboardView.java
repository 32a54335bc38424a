// Stand-in for the Herewhite/Netless whiteboard SDK (com.herewhite.sdk): not served by Maven Central, and the
// whiteboard is a cloud service that cannot be reached here; written from this app's calls.
// An ordinary view (no WebView): nothing is drawn from the cloud room.
package com.herewhite.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WhiteboardView extends FrameLayout {

    public WhiteboardView(Context context) {
        super(context);
    }

    public WhiteboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void destroy() {
        removeAllViews();
    }
}
