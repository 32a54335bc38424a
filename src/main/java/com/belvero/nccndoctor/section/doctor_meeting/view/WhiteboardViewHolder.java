/*
 * Shows a shared whiteboard room inside a main-screen view holder. The constructor hands the room
 * id and token to the base class, processArguments stores them, and loadData builds the SDK on its
 * first call and then joins the room, keeping the joined Room in mRoom. Button clicks then change
 * the tool or color, or clear the scene, by sending MemberState updates to mRoom, and they do
 * nothing until the join has succeeded. The close and back buttons only post messages on the
 * "whiteboard" LiveDataBus channel for code that observes it. strokeColor is shared by the color
 * picker and the pencil button, so a picked color is reused when the pencil is selected again.
 */
package com.belvero.nccndoctor.section.doctor_meeting.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.utils.DoctorLog;
import com.belvero.nccndoctor.section.doctor_main.views.AbsMainViewHolder;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.herewhite.sdk.CommonCallback;
import com.herewhite.sdk.Room;
import com.herewhite.sdk.RoomParams;
import com.herewhite.sdk.WhiteSdk;
import com.herewhite.sdk.WhiteSdkConfiguration;
import com.herewhite.sdk.WhiteboardView;
import com.herewhite.sdk.domain.MemberState;
import com.herewhite.sdk.domain.Promise;
import com.herewhite.sdk.domain.Region;
import com.herewhite.sdk.domain.SDKError;
import com.hjq.toast.ToastUtils;
import com.hyphenate.easeui.livedatas.LiveDataBus;

import org.json.JSONObject;

/**
 * @Description: 白板功能SDK
 */
public class WhiteboardViewHolder extends AbsMainViewHolder implements View.OnClickListener {

    WhiteboardView whiteboardView;
    WhiteSdk whiteSdk;
    String appId = "YOUR_WHITEBOARD_APP_ID";
    String uuid;
    String roomToken;

    // 房间基本参数
    RoomParams roomParams;
    // 最终 Room 对象
    Room mRoom;
    //画笔颜色
    private int[] strokeColor = new int[]{0, 0, 255};




    /**
     * 外部调用接口
     * "String uuid：房间id","String roomToken：房间token"
     */
    public WhiteboardViewHolder(Context context, ViewGroup parentView, String uuid, String roomToken) {
        super(context, parentView, uuid, roomToken);
    }

    /**
     * 获取传递的参数
     */
    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // args[0] is read as the room id and args[1] as the token, matching the order the
        // constructor passes them. Any non-String argument fails here with a ClassCastException.
        uuid = (String) args[0];
        roomToken = (String) args[1];
        DoctorLog.e("uuid==", uuid);
        DoctorLog.e("roomToken==", roomToken);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.whiteboard_view_holder;
    }

    /**
     * 初始化View
     */
    @Override
    public void init() {
        findViewById(R.id.btn_whiteboard_destroy).setOnClickListener(this);
        findViewById(R.id.btn_whiteboard_back).setOnClickListener(this);
        findViewById(R.id.btn_clean).setOnClickListener(this);
        findViewById(R.id.rb_selector).setOnClickListener(this);
        findViewById(R.id.btn_color).setOnClickListener(this);
        findViewById(R.id.rb_eraser).setOnClickListener(this);
        findViewById(R.id.rb_text).setOnClickListener(this);
        findViewById(R.id.rb_ellipse).setOnClickListener(this);
        findViewById(R.id.rb_rectangle).setOnClickListener(this);
        findViewById(R.id.rb_pencil).setOnClickListener(this);

    }

    /**
     * 初始化白板SDK
     */
    private void initSdk() {
        WhiteSdkConfiguration configuration = new WhiteSdkConfiguration(appId, true);
        //设置sdk的区域
        configuration.setRegion(Region.cn);
        // The room id and token are captured at this point, so processArguments must have run
        // before the first loadData.
        roomParams = new RoomParams(uuid, roomToken);
        whiteboardView = (WhiteboardView) findViewById(R.id.white);
        // commonCallback is a field initializer, so it is already set when the constructor has
        // finished and is never null here.
        whiteSdk = new WhiteSdk(whiteboardView, mContext, configuration, commonCallback);
    }

    /**
     * Only SDK setup failures are reported, and only to the log, so a failed setup shows nothing
     * to the user.
     */
    CommonCallback commonCallback = new CommonCallback() {
        @Override
        public void sdkSetupFail(SDKError error) {
            DoctorLog.e("sdkSetupFail=", error.toString());
        }

        @Override
        public void onPPTMediaPlay() {

        }

        @Override
        public void onPPTMediaPause() {

        }

        @Override
        public String urlInterrupter(String sourceUrl) {
            return null;
        }

        @Override
        public void onMessage(JSONObject message) {

        }

        @Override
        public void throwError(Object args) {

        }
    };

    /**
     * 关闭白板房间
     */
    public void releaseRoom() {
        // Without this check, calling releaseRoom before loadData has built the SDK would throw.
        if (whiteSdk != null) {
            whiteSdk.releaseRoom();
        }
    }

    /**
     * 加入白板房间
     */
    @Override
    public void loadData() {
        // The SDK is built once and reused, so a later loadData joins again with the same
        // roomParams.
        if (whiteSdk == null) {
            initSdk();
        }
        whiteSdk.joinRoom(roomParams, new Promise<Room>() {

            @Override
            public void then(Room room) {
                // room 为 加入房间之后的返回值
                // 通过回调参数拿到 room
                mRoom = room;
                // After each join the pencil becomes the active tool with a fixed red color. This
                // literal does not change strokeColor, so the picker still opens on the stored
                // color.
                final String defaultTool = "pencil";

                MemberState memberState = new MemberState();
                memberState.setCurrentApplianceName(defaultTool);
                // 设置画笔颜色
                memberState.setStrokeColor(new int[]{255, 0, 0});
                room.setMemberState(memberState);
            }

            @Override
            public void catchEx(SDKError t) {
                String msg = t.getMessage();
                DoctorLog.e("showToast", msg.toString());
                // The SDK error message is shown to the user as a toast as well as being logged.
                ToastUtils.show(msg.toString());


            }
        });
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        whiteboardView.removeAllViews();
        whiteboardView.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_whiteboard_destroy://通知关闭白板
                // The holder does not close itself. It only posts this string, and code observing
                // the "whiteboard" channel decides what to do.
                LiveDataBus.get().with("whiteboard").postValue("whiteboard_destroy");
                break;
            case R.id.btn_whiteboard_back://返回上一层
                LiveDataBus.get().with("whiteboard").postValue("whiteboard_back");
                break;
            case R.id.btn_clean://擦除所有画笔
                if (mRoom != null) {
                    mRoom.cleanScene(true);
                }

                break;
            case R.id.rb_selector:
                setTools("selector");
                break;
            case R.id.btn_color:

                // Worked example: the stored {0, 0, 255} becomes Color.argb(0xFF, 0, 0, 255), so
                // the picker opens on opaque blue. Picking 0xFF00FF00 stores {0, 255, 0}. Alpha is
                // always dropped, and the alpha slider is hidden.
                ColorPickerDialogBuilder.with(mContext)
                        .initialColor(Color.argb(0xFF, strokeColor[0], strokeColor[1], strokeColor[2]))
                        .showAlphaSlider(false)
                        .setPositiveButton(R.string.cmm_continue, (dialog, selectedColor, allColors) -> {

                            setStrokeColor(new int[]{Color.red(selectedColor), Color.green(selectedColor), Color.blue(selectedColor)});

                        })
                        .setNegativeButton(R.string.cmm_cancel, null)
                        .build()
                        .show();
                break;
            case R.id.rb_eraser:
                setTools("eraser");
                break;
            case R.id.rb_text:
                setTools("text");
                break;
            case R.id.rb_ellipse:
                setTools("ellipse");
                break;
            case R.id.rb_rectangle:
                setTools("rectangle");
                break;
            case R.id.rb_pencil:
                pencil();
                break;
            default:
                break;
        }
    }

    /**
     * 设置画笔工具
     */
    public void setTools(String tools) {
        // Only the tool name is set. If no room has been joined yet, the choice is silently lost
        // and is not kept for later.
        MemberState memberState = new MemberState();
        memberState.setCurrentApplianceName(tools);
        if (mRoom != null) {
            mRoom.setMemberState(memberState);
        }
    }

    //设置画笔
    public void pencil() {
        MemberState memberState = new MemberState();
        // Reapplies the stored color with a width of 4.0, so a color picked earlier comes back
        // when the pencil is selected again.
        memberState.setStrokeColor(strokeColor);
        memberState.setCurrentApplianceName("pencil");
        memberState.setStrokeWidth(4.0);
        if (mRoom != null) {
            mRoom.setMemberState(memberState);
        }
    }

    //设置画笔颜色
    public void setStrokeColor(int[] strokeColor) {
        // The field is updated even when no room exists yet, so a later pencil() call still uses
        // this color. Picking a color also switches the tool to the pencil.
        this.strokeColor = strokeColor;
        MemberState memberState = new MemberState();
        memberState.setStrokeColor(strokeColor);
        memberState.setCurrentApplianceName("pencil");
        memberState.setStrokeWidth(4.0);
        if (mRoom != null) {
            mRoom.setMemberState(memberState);
        }
    }
}
