/*
 * A touch-drawing view that records taps as circle markers or, in line mode, freehand strokes,
 * redraws them, and sends each mark to one chat user as a Hyphenate custom message. onTouchEvent
 * updates the local lists and path and calls the send methods, and onDraw renders the circles and
 * then the shared path. Call setDoctorImId and setWidthAndHeight before touches so messages carry
 * a recipient and the view size. clearCircles wipes local state and sends a "remove" message.
 */
package com.belvero.nccndoctor.section.doctor_meeting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.belvero.nccndoctor.section.doctor_meeting.model.CircleModel;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCircleView extends View {
    /**
     * Taps made outside line mode; each one is also sent as soon as it is added.
     */
    List<CircleModel> circles = new ArrayList<>();
    /**
     * Points of the current stroke only: cleared on each line-mode down and sent whole on up.
     */
    List<CircleModel> circlesLine = new ArrayList<>();
    String doctorImId;
    boolean isLine;
    /**
     * Sent with every add message; both stay 0 until setWidthAndHeight is called.
     */
    int width, height;

    public MyCircleView(Context context) {
        super(context);
    }

    public MyCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyCircleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        Paint paint1 = new Paint();
        for (CircleModel model : circles) {
            model.drawSelf(canvas, paint);
        }
        // Drawn after the circles so strokes appear on top.
        drawLine(canvas, paint1, mPath);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            CircleModel model = new CircleModel(x, y);
            // A down in line mode starts a new subpath, so earlier strokes stay drawn locally
            // while only the new stroke's points are collected. A down at (10,20) then a move to
            // (30,40) gives two models and moveTo followed by lineTo.
            if (isLine) {
                circlesLine.clear();
                mPath.moveTo(x, y);
                circlesLine.add(model);
            } else {
                circles.add(model);
                sendXY(x, y);
            }
        }
        else if (action == MotionEvent.ACTION_MOVE) {
            if (isLine) {
                circlesLine.add(new CircleModel(x, y));
                mPath.lineTo(x, y);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // The list is empty if no line-mode down started the gesture, and then nothing is
            // sent.
            if (isLine && circlesLine.size() > 0)
                sendLine(circlesLine);
        }
        invalidate();
        // Returning true claims the down, so the view keeps receiving the move and up events.
        return true;
    }

    /**
     * Holds every stroke since the last clear, because only reset() in clearCircles empties it.
     */
    public Path mPath = new Path();

    public void drawLine(Canvas canvas, Paint p, Path mPath) {
        // 设置画笔
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeWidth(6);
        p.setColor(Color.BLUE);
        // 画一条线
        canvas.drawPath(mPath, p);
    }

    /**
     * 设置接收消息方
     *
     * @param doctorImId 接收方医生余信唯一标识
     */
    public void setDoctorImId(String doctorImId) {
        this.doctorImId = doctorImId;
    }

    /**
     * Only switches the mode; existing circles and strokes are kept.
     */
    public void setIsLIne(boolean line) {
        isLine = line;
    }

    public void clearCircles() {
        circles.clear();
        circlesLine.clear();
        mPath.reset();
        invalidate();
        // Local data is cleared first, then the receiver is told to clear with a body that has no
        // params.
        removeXY();
    }

    public void setWidthAndHeight(int width, int height) {
        this.width = width;
        this.height = height;
        Log.e("width", "==" + width);
        Log.e("height", "==" + height);
    }

    private void sendXY(float x, float y) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody("add");
        Map<String, String> params = new HashMap<>();
        // Coordinates are sent as strings, for example 12.5f becomes "12.5".
        params.put("x", x + "");
        params.put("y", y + "");
        params.put("width", width + "");
        params.put("height", height + "");
        body.setParams(params);
        message.addBody(body);
        message.setTo(doctorImId);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    private void sendLine(List<CircleModel> circlesLine) {
        Log.e("发送线数据==", JSON.toJSONString(circlesLine));
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody("addLine");
        Map<String, String> params = new HashMap<>();
        // The whole stroke is sent as one JSON array of point models.
        params.put("lines", JSON.toJSONString(circlesLine));
        params.put("width", width + "");
        params.put("height", height + "");
        body.setParams(params);
        message.addBody(body);
        message.setTo(doctorImId);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    public void removeXY() {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody("remove");
        message.addBody(body);
        message.setTo(doctorImId);
        EMClient.getInstance().chatManager().sendMessage(message);
    }
}
