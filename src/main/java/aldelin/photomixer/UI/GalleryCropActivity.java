/*
 * Lets the user frame part of a picture file and returns that part through shared state. CropView
 * keeps the frame in the picture's own pixel coordinates; drawing scales the picture to fit the
 * view and centres it, and touches go through the reverse mapping, so the frame does not depend on
 * the screen size.
 */
package aldelin.photomixer.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import aldelin.photomixer.AppConfig;

/**
 * Shows the picture at the "image-path" extra with a crop frame: a drag inside the frame moves it,
 * a drag on its bottom-right corner resizes it. Done puts the framed part in AppConfig.croppedBitmap
 * and finishes with RESULT_OK; Back finishes with RESULT_CANCELED.
 */
public class GalleryCropActivity extends AppCompatActivity {
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must name a decodable file, since CropView reads the picture's size in its
        // constructor.
        Bitmap picture = BitmapFactory.decodeFile(getIntent().getStringExtra("image-path"));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        cropView = new CropView(this, picture);
        root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.croppedBitmap = cropView.crop();
                setResult(RESULT_OK);
                finish();
            }
        });
        root.addView(done);
        setContentView(root);
    }

    /** The picture, fitted to the view, and the frame, kept in the picture's pixels. */
    static class CropView extends View {
        private final Bitmap picture;
        private final RectF frame;
        private final Paint paint = new Paint();
        private final float corner;
        private boolean resizing;
        private float lastX;
        private float lastY;

        CropView(Context context, Bitmap picture) {
            super(context);
            this.picture = picture;
            float w = picture.getWidth();
            float h = picture.getHeight();
            // The frame starts as the centre half: an 800 × 600 picture gets (200, 150, 600, 450).
            frame = new RectF(w / 4, h / 4, w * 3 / 4, h * 3 / 4);
            corner = 24 * context.getResources().getDisplayMetrics().density;
        }

        private float scale() {
            // Fit scale: a 400 × 600 view and an 800 × 600 picture give min(0.5, 1) = 0.5.
            return Math.min((float) getWidth() / picture.getWidth(), (float) getHeight() / picture.getHeight());
        }

        /**
         * With that example, left is (400 − 400) / 2 = 0 and top is (600 − 300) / 2 = 150, which
         * centres the scaled picture.
         */
        private float left() {
            return (getWidth() - picture.getWidth() * scale()) / 2;
        }

        private float top() {
            return (getHeight() - picture.getHeight() * scale()) / 2;
        }

        Bitmap crop() {
            return Bitmap.createBitmap(picture, Math.round(frame.left), Math.round(frame.top),
                    Math.round(frame.width()), Math.round(frame.height()));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float s = scale();
            canvas.translate(left(), top());
            canvas.scale(s, s);
            canvas.drawBitmap(picture, 0, 0, null);
            paint.setStyle(Paint.Style.STROKE);
            // Widths and radii are divided by s because the canvas is already scaled by s, so the
            // outline is 3 screen pixels wide and the handle's radius is corner / 2 on screen.
            paint.setStrokeWidth(3 / s);
            paint.setColor(Color.YELLOW);
            canvas.drawRect(frame, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(frame.right, frame.bottom, corner / 2 / s, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float s = scale();
            // Screen point to picture pixels, the inverse of the translate and scale in onDraw.
            float x = (event.getX() - left()) / s;
            float y = (event.getY() - top()) / s;
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // The handle's hit radius is corner on screen, 24 dp, converted to picture pixels;
                // a down outside both the handle and the frame returns false, so the gesture is
                // not handled here.
                resizing = Math.hypot(x - frame.right, y - frame.bottom) <= corner / s;
                if (!resizing && !frame.contains(x, y)) {
                    return false;
                }
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float minimum = corner / s;
                if (resizing) {
                    // Resizing keeps the frame at least 24 dp wide and tall on screen and its
                    // right and bottom edges inside the picture; left and top stay put.
                    frame.right = Math.max(frame.left + minimum, Math.min(picture.getWidth(), frame.right + x - lastX));
                    frame.bottom = Math.max(frame.top + minimum, Math.min(picture.getHeight(), frame.bottom + y - lastY));
                } else {
                    // The move delta is clamped so no edge leaves the picture: with left at 10 and
                    // a −30 drag, dx becomes −10.
                    float dx = Math.max(-frame.left, Math.min(picture.getWidth() - frame.right, x - lastX));
                    float dy = Math.max(-frame.top, Math.min(picture.getHeight() - frame.bottom, y - lastY));
                    frame.offset(dx, dy);
                }
                invalidate();
            }
            // Set on down too, so the first move measures from the touch-down point.
            lastX = x;
            lastY = y;
            return true;
        }
    }
}
