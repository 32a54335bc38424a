/*
 * A touch-drawing view that marks taps as circles and, in line mode, traces finger strokes as a
 * path, sending each tap or finished stroke as a custom chat message to the id set through
 * setDoctorImId. onTouchEvent updates the drawing state and calls the senders, and onDraw paints
 * the circles and then the path. Every message carries width and height, so setDoctorImId and
 * setWidthAndHeight should be called before the user touches the view.
 */
package com.hyphenate.easeim.common.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public  class MyCircleView extends View {

    /**
     * Tap points, kept until clearCircles and repainted on every draw.
     */
    List<Circle> circles=new ArrayList<>();
    /**
     * Points of the current stroke only; emptied on each line-mode ACTION_DOWN and sent as JSON on
     * ACTION_UP.
     */
    List<Circle> circlesLine=new ArrayList<>();
    /**
     * Holds every stroke since the last clearCircles, because moveTo starts a new subpath without
     * erasing earlier ones, so old strokes stay on screen while circlesLine holds only the latest.
     */
    public Path mPath = new Path();

    boolean isLine;
    /**
     * Stays 0 until setWidthAndHeight is called, and is then sent with each message.
     */
    int width;
    int height;
    String doctorImId;
    public MyCircleView(Context context) {
        super(context);
    }

    public MyCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paints are built fresh on each draw; drawLine sets up the line paint before it
        // strokes the path.
        Paint mCirclePaint = new Paint();
        Paint mLinePaint = new Paint();
        for (Circle circle : circles) {
            circle.drawSelf(canvas, mCirclePaint);
        }
        drawLine(canvas, mLinePaint, mPath);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Circle  circle = new Circle(x, y);
                // In line mode a press starts a new subpath and a new point list; in tap mode the
                // circle is kept and sent at once.
                if (isLine) {
                    circlesLine.clear();
                    mPath.moveTo(x,y);
                    circlesLine.add(circle);
                } else {
                    circles.add(circle);
                    sendXY(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isLine) {
                    circlesLine.add(new Circle(x, y));
                    mPath.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isLine && circlesLine.size()>0) {
                    sendLine(circlesLine);
                }
                break;
        }
        // Actions other than down, move and up change nothing but still trigger a redraw.
        this.invalidate(); //此函数让该view回调onDraw函数
        // Returning true keeps the move and up events of this gesture coming to this view.
        return true;
    }

    public void drawLine(Canvas canvas, Paint paint, Path path) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6);
        paint.setColor(Color.BLUE);
        canvas.drawPath(path, paint);
    }

    public void setDoctorImId(String imId) {
        doctorImId = imId;
    }

    public void setIsLIne(boolean b) {
        isLine = b;
    }

    /**
     * Local state is cleared and redrawn first, then the peer is told to clear with a remove
     * message.
     */
    public void clearCircles() {
        circles.clear();
        circlesLine.clear();
        mPath.reset();
        this.invalidate();
        removeXY();
    }

    public void setWidthAndHeight(int width, int height) {
        this.width = width;
        this.height = height;
        Log.e("width","=="+width);
        Log.e("height","=="+height);
    }

    /**
     * Values go as decimal strings, e.g. x 120.5 becomes "120.5" and width 1080 becomes "1080".
     */
    private void sendXY(float x, float y) {
        EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody("add");
        Map<String, String> mapBody = new HashMap<>();
        mapBody.put("x",""+x);
        mapBody.put("y",""+y);
        mapBody.put("width",""+width);
        mapBody.put("height",""+height);
        body.setParams(mapBody);
        msg.addBody(body);
        msg.setTo(doctorImId);
        EMClient.getInstance().chatManager().sendMessage(msg);
    }

    /**
     * The whole stroke is serialized with fastjson into the single "lines" parameter.
     */
    private void sendLine(List<Circle> c) {
        Log.e("发送线数据==",JSON.toJSONString(c));
        EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody("addLine");
        Map<String, String> mapBody = new HashMap<>();
        mapBody.put("lines", JSON.toJSONString(c));
        mapBody.put("width",""+width);
        mapBody.put("height",""+height);
        body.setParams(mapBody);
        msg.addBody(body);
        msg.setTo(doctorImId);
        EMClient.getInstance().chatManager().sendMessage(msg);
    }

    /**
     * A custom "remove" event with no parameters.
     */
    public void removeXY() {
        EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody("remove");
        msg.addBody(body);
        msg.setTo(doctorImId);
        EMClient.getInstance().chatManager().sendMessage(msg);
    }
}
