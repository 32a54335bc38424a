// Stand-in for the Herewhite/Netless whiteboard SDK (com.herewhite.sdk): not served by Maven Central, and the
// whiteboard is a cloud service that cannot be reached here; written from this app's calls.
package com.herewhite.sdk;

import com.herewhite.sdk.domain.SDKError;

import org.json.JSONObject;

public interface CommonCallback {
    void sdkSetupFail(SDKError error);

    void onPPTMediaPlay();

    void onPPTMediaPause();

    String urlInterrupter(String sourceUrl);

    void onMessage(JSONObject message);

    void throwError(Object args);
}
