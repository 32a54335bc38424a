// Stand-in for the Herewhite/Netless whiteboard SDK (com.herewhite.sdk): not served by Maven Central, and the
// whiteboard is a cloud service that cannot be reached here; written from this app's calls.
// Keeps the member state (tool, colour, width) as the real room does: each set updates only the fields given.
// The scene (the strokes sent by every member) is shared by all who join the same room uuid in this process.
package com.herewhite.sdk;

import android.graphics.Color;
import android.graphics.Path;

import com.herewhite.sdk.domain.MemberState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Room {
    private static final Map<String, List<Stroke>> SCENES = new HashMap<>();

    static final class Stroke {
        final Path path;
        final int color;
        final float width;

        Stroke(Path path, int color, float width) {
            this.path = path;
            this.color = color;
            this.width = width;
        }
    }

    private final MemberState mMemberState = new MemberState();
    private final List<Stroke> mScene;
    private final WhiteboardView mView;

    Room(String uuid, WhiteboardView view) {
        mMemberState.setCurrentApplianceName("pencil");
        mMemberState.setStrokeColor(new int[]{0, 0, 0});
        mMemberState.setStrokeWidth(4.0);
        synchronized (SCENES) {
            List<Stroke> scene = SCENES.get(uuid);
            if (scene == null) {
                scene = new ArrayList<>();
                SCENES.put(uuid, scene);
            }
            mScene = scene;
        }
        mView = view;
    }

    public void setMemberState(MemberState state) {
        if (state.getCurrentApplianceName() != null) {
            mMemberState.setCurrentApplianceName(state.getCurrentApplianceName());
        }
        if (state.getStrokeColor() != null) {
            mMemberState.setStrokeColor(state.getStrokeColor());
        }
        if (state.getStrokeWidth() != null) {
            mMemberState.setStrokeWidth(state.getStrokeWidth());
        }
    }

    public MemberState getMemberState() {
        return mMemberState;
    }

    void send(Path path) {
        int[] rgb = mMemberState.getStrokeColor();
        synchronized (SCENES) {
            mScene.add(new Stroke(path, Color.rgb(rgb[0], rgb[1], rgb[2]), mMemberState.getStrokeWidth().floatValue()));
        }
        mView.invalidate();
    }

    List<Stroke> strokes() {
        synchronized (SCENES) {
            return new ArrayList<>(mScene);
        }
    }

    public void cleanScene(boolean retainPpt) {
        synchronized (SCENES) {
            mScene.clear();
        }
        mView.invalidate();
    }
}
