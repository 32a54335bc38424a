// Stand-in for the Herewhite/Netless whiteboard SDK (com.herewhite.sdk): not served by Maven Central, and the
// whiteboard is a cloud service that cannot be reached here; written from this app's calls.
package com.herewhite.sdk;

import com.herewhite.sdk.domain.Region;

public class WhiteSdkConfiguration {
    final String appIdentifier;
    final boolean log;
    Region region;

    public WhiteSdkConfiguration(String appIdentifier, boolean log) {
        this.appIdentifier = appIdentifier;
        this.log = log;
    }

    public void setRegion(Region region) {
        this.region = region;
    }
}
