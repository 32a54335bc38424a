// Stand-in for Doodle (cn.hzw.doodle): not served by Maven Central; written from this app's calls
// (CloudKnifeMeetingActivity, CloudWardCheckActivity and the app's CustomDoodleActivity that hosts a DoodleView).
// Shows the picture fitted to the view; finger strokes are kept in picture coordinates, so save() draws them
// into a copy of the picture at full size. Size is the stroke width in picture pixels.
package cn.hzw.doodle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class DoodleView extends View {
    private final Bitmap mBitmap;
    private final IDoodleListener mListener;
    private final List<Path> mPaths = new ArrayList<>();
    private final List<Paint> mPaints = new ArrayList<>();
    private final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();
    private DoodlePen mPen = DoodlePen.BRUSH;
    private int mColor = Color.RED;
    private float mSize = 6;
    private Path mPath;

    public DoodleView(Context context, Bitmap bitmap, IDoodleListener listener) {
        super(context);
        mBitmap = bitmap;
        mListener = listener;
    }

    public void setPen(DoodlePen pen) {
        mPen = pen;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setSize(float size) {
        mSize = size;
    }

    /** Removes the last stroke; false when there is none. */
    public boolean undo() {
        if (mPaths.isEmpty()) {
            return false;
        }
        mPaths.remove(mPaths.size() - 1);
        mPaints.remove(mPaints.size() - 1);
        invalidate();
        return true;
    }

    public void clear() {
        mPaths.clear();
        mPaints.clear();
        invalidate();
    }

    public void save() {
        Bitmap result = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        drawStrokes(new Canvas(result));
        mListener.onSaved(result);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mMatrix.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
                new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        mMatrix.invert(mInverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(mMatrix);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        drawStrokes(canvas);
        canvas.restore();
    }

    private void drawStrokes(Canvas canvas) {
        for (int i = 0; i < mPaths.size(); i++) {
            canvas.drawPath(mPaths.get(i), mPaints.get(i));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] p = {event.getX(), event.getY()};
        mInverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPath = new Path();
                mPath.moveTo(p[0], p[1]);
                mPaths.add(mPath);
                mPaints.add(newPaint());
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (mPath != null) {
                    mPath.lineTo(p[0], p[1]);
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(mSize);
        if (mPen == DoodlePen.ERASER) {
            paint.setShader(new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else {
            paint.setColor(mColor);
        }
        return paint;
    }
}
