// Stand-in for the Herewhite/Netless whiteboard SDK (com.herewhite.sdk): not served by Maven Central, and the
// whiteboard is a cloud service that cannot be reached here; written from this app's calls.
// An ordinary view (no WebView) that shows the strokes of the room it is joined to; drawing on it with the pencil
// sends a stroke (the room member state's colour and width) to that room.
package com.herewhite.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class WhiteboardView extends FrameLayout {
    private final Paint mPaint = new Paint();
    private Room mRoom;
    private Path mPath;

    public WhiteboardView(Context context) {
        this(context, null);
    }

    public WhiteboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    void setRoom(Room room) {
        mRoom = room;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRoom == null || !"pencil".equals(mRoom.getMemberState().getCurrentApplianceName())) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPath = new Path();
                mPath.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                mPath.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                mPath.lineTo(event.getX(), event.getY());
                mRoom.send(mPath);
                mPath = null;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRoom == null) {
            return;
        }
        for (Room.Stroke stroke : mRoom.strokes()) {
            mPaint.setColor(stroke.color);
            mPaint.setStrokeWidth(stroke.width);
            canvas.drawPath(stroke.path, mPaint);
        }
    }

    public void destroy() {
        removeAllViews();
        mRoom = null;
    }
}
