// Stand-in for the Herewhite/Netless whiteboard SDK (com.herewhite.sdk): not served by Maven Central, and the
// whiteboard is a cloud service that cannot be reached here; written from this app's calls.
// Joining a room succeeds: the promise gets the Room on the main thread, as the real SDK delivers it, and the
// view shows that room.
package com.herewhite.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.herewhite.sdk.domain.Promise;

public class WhiteSdk {
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final WhiteboardView mView;

    public WhiteSdk(WhiteboardView view, Context context, WhiteSdkConfiguration configuration, CommonCallback callback) {
        mView = view;
    }

    public void joinRoom(RoomParams params, Promise<Room> promise) {
        final Room room = new Room(params.uuid, mView);
        mMain.post(() -> {
            mView.setRoom(room);
            promise.then(room);
        });
    }

    public void releaseRoom() {
        // nothing is held open: there is no connection to close
    }
}
