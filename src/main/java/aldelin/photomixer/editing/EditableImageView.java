/*
 * Keeps one Matrix as the bitmap's placement in the view and changes it only by translating and
 * uniform scaling, so the bitmap always maps to an axis-aligned box whose two corners corners()
 * computes. Drawing puts the frame and controls on that box, and a touch-down in edit hit-tests
 * the controls first, then the bitmap through the inverse matrix. The view only reports delete and
 * select to its listener, which must be set before the bitmap is touched.
 */
package aldelin.photomixer.editing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker layer that fills its parent and draws one bitmap, at first in its middle. In edit it
 * also draws a frame with a delete control (top left) and a resize control (bottom right): a drag
 * on the bitmap moves it, a drag on the resize control scales it, a tap on delete removes it.
 * Touches that miss the bitmap and its controls are left to the views below.
 */
public class EditableImageView extends View {
    /**
     * The current drag, chosen on touch-down and cleared by any action other than down or move.
     */
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int RESIZE = 2;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float controlRadius;
    private Bitmap bitmap;
    /**
     * Set once the bitmap has been centred; if the bitmap arrives after the first size change, it
     * stays at the view's origin until the next one.
     */
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;
    private int mode = NONE;
    private float lastX;
    private float lastY;

    public EditableImageView(Context context) {
        super(context);
        controlRadius = 12 * context.getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(controlRadius / 6);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        operationListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!placed && bitmap != null) {
            matrix.setTranslate((w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f);
            placed = true;
        }
    }

    /** The bitmap's corners on screen: left, top, right, bottom as mapped by the matrix. */
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    private boolean onBitmap(float x, float y) {
        float[] point = {x, y};
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        // Maps the touch back into bitmap pixels: with the matrix translating by (150, 300) and a
        // 100 × 50 bitmap, (200, 320) maps to (50, 20), which is on it.
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    private boolean near(float x, float y, float cx, float cy) {
        // The hit area is 1.5 times the drawn radius, 18 dp for the 12 dp circles.
        return Math.hypot(x - cx, y - cy) <= controlRadius * 1.5;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawRect(c[0], c[1], c[2], c[3], paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], controlRadius, paint);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(c[2], c[3], controlRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Delete is tested first, so a touch near the top-left corner deletes even when it
                // also lies on the bitmap; mode NONE makes the rest of that gesture do nothing.
                if (inEdit && near(x, y, c[0], c[1])) {
                    operationListener.onDelete();
                    mode = NONE;
                } else if (inEdit && near(x, y, c[2], c[3])) {
                    mode = RESIZE;
                } else if (onBitmap(x, y)) {
                    // A touch on an item not in edit asks the listener to select it and also
                    // starts moving it in the same gesture.
                    if (!inEdit) {
                        operationListener.onSelect(this);
                    }
                    mode = MOVE;
                } else {
                    // Returning false lets the touch reach the views below; this view then gets no
                    // more of that gesture.
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == RESIZE) {
                    float[] corner = corners();
                    float centerX = (corner[0] + corner[2]) / 2;
                    float centerY = (corner[1] + corner[3]) / 2;
                    // Scales by the ratio of the finger's distance from the box centre now to
                    // before, about that centre: centre (200, 200), last point (260, 280) at 100
                    // and new point (290, 320) at 150 give 1.5, and the centre stays put.
                    float scale = (float) (Math.hypot(x - centerX, y - centerY)
                            / Math.hypot(lastX - centerX, lastY - centerY));
                    matrix.postScale(scale, scale, centerX, centerY);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                mode = NONE;
                return true;
        }
    }

    public interface OperationListener {
        void onDelete();

        void onSelect(EditableImageView item);
    }
}
