/*
 * Records magic-brush strokes as lists of stamps and redraws all of them on each draw, each stamp
 * centred on its point. setBrushResFoundMap must supply the images before a touch can start a
 * stroke; undo drops the newest stroke and delete drops them all.
 */
package aldelin.photomixer.Magicbursh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws magic-brush strokes over the picture: a stroke stamps the brush's images in turn along the
 * finger's path. While brushEnabled is true, or no brush is set, touches pass to the views below.
 */
public class OverlayBrushView extends View {
    /**
     * Static, so one flag governs every instance at once.
     */
    public static boolean brushEnabled = true;
    private Bitmap[] stampImages;
    private final ArrayList<ArrayList<Stamp>> strokes = new ArrayList<ArrayList<Stamp>>();
    private float lastX;
    private float lastY;

    public OverlayBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrushResFoundMap(int[] drawableIds) {
        // Replacing the images leaves finished strokes as they were, since each stamp keeps its
        // own bitmap.
        stampImages = new Bitmap[drawableIds.length];
        for (int i = 0; i < drawableIds.length; i++) {
            stampImages[i] = BitmapFactory.decodeResource(getResources(), drawableIds[i]);
        }
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    public void delete() {
        strokes.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event means this view gets no more of that gesture, so it
        // reaches the views below.
        if (brushEnabled || stampImages == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            strokes.add(new ArrayList<Stamp>());
            stamp(x, y);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // the next image follows once the finger has moved about one image width
            if (Math.hypot(x - lastX, y - lastY) >= stampImages[0].getWidth()) {
                stamp(x, y);
            }
        }
        return true;
    }

    private void stamp(float x, float y) {
        ArrayList<Stamp> stroke = strokes.get(strokes.size() - 1);
        // The image index is the stamp count before adding, so with two images a stroke goes a, b,
        // a, b.
        stroke.add(new Stamp(stampImages[stroke.size() % stampImages.length], x, y));
        // These mark the last stamp, not the last move event, so a slow drag still stamps once its
        // total distance from that stamp reaches one width.
        lastX = x;
        lastY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (ArrayList<Stamp> stroke : strokes) {
            for (Stamp stamp : stroke) {
                canvas.drawBitmap(stamp.image, stamp.x - stamp.image.getWidth() / 2f,
                        stamp.y - stamp.image.getHeight() / 2f, null);
            }
        }
    }

    private static class Stamp {
        final Bitmap image;
        final float x;
        final float y;

        Stamp(Bitmap image, float x, float y) {
            this.image = image;
            this.x = x;
            this.y = y;
        }
    }
}
