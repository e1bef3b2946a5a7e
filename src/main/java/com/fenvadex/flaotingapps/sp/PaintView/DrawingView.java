package com.fenvadex.flaotingapps.sp.PaintView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A canvas that draws one stroke per touch, from finger down to finger up, with the pen size and
 * colour set at the time. Strokes are kept in order so undo can take back the last one.
 */
public class DrawingView extends View {

    private final ArrayList<Path> paths = new ArrayList<>();
    private final ArrayList<Paint> paints = new ArrayList<>();
    private Paint mPenPaint;
    private Path mPath;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializePen();
    }

    /** A round, anti-aliased black pen of width 1. */
    public void initializePen() {
        mPenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPenPaint.setColor(Color.BLACK);
        mPenPaint.setStyle(Paint.Style.STROKE);
        mPenPaint.setStrokeJoin(Paint.Join.ROUND);
        mPenPaint.setStrokeCap(Paint.Cap.ROUND);
        mPenPaint.setStrokeWidth(1);
    }

    public void setPenSize(float size) {
        mPenPaint.setStrokeWidth(size);
    }

    public void setPenColor(int color) {
        mPenPaint.setColor(color);
    }

    /** Removes the last stroke; nothing happens when there is none. */
    public void undo() {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            paints.remove(paints.size() - 1);
            invalidate();
        }
    }

    /** The picture as shown: background and strokes, at the size of the view. */
    public Bitmap getImageBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The stroke is listed at once so it shows while the finger moves; its paint is a
                // copy, so later pen changes leave it as drawn.
                mPath = new Path();
                mPath.moveTo(x, y);
                mPath.lineTo(x, y);
                paths.add(mPath);
                paints.add(new Paint(mPenPaint));
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (mPath != null) {
                    mPath.lineTo(x, y);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mPath = null;
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
