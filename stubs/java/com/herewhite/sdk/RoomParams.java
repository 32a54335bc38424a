// Stand-in for the Herewhite/Netless whiteboard SDK (com.herewhite.sdk): not served by Maven Central, and the
// whiteboard is a cloud service that cannot be reached here; written from this app's calls.
package com.herewhite.sdk;

public class RoomParams {
    final String uuid;
    final String roomToken;

    public RoomParams(String uuid, String roomToken) {
        this.uuid = uuid;
        this.roomToken = roomToken;
    }
}
