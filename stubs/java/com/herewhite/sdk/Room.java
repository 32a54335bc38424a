// Stand-in for the Herewhite/Netless whiteboard SDK (com.herewhite.sdk): not served by Maven Central, and the
// whiteboard is a cloud service that cannot be reached here; written from this app's calls.
// Keeps the member state (tool, colour, width) as the real room does: each set updates only the fields given.
package com.herewhite.sdk;

import com.herewhite.sdk.domain.MemberState;

public class Room {
    private final MemberState mMemberState = new MemberState();

    Room() {
        mMemberState.setCurrentApplianceName("pencil");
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

    public void cleanScene(boolean retainPpt) {
    }
}
