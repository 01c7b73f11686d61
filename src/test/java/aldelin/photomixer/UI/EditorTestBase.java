/*
 * Subclasses call openEditor first: it puts the test picture in AppConfig and builds
 * PhotoMixerIMage into the editor field, which the other helpers and tests use. The main looper
 * runs posted work only when idle is called, so tests call idle, or await for work that ends off
 * the main thread. touch, drag and tap send MotionEvents in the target view's own coordinates.
 * draw, count and find read pixels and views back for asserts. NATIVE graphics mode makes Canvas
 * drawing yield real pixels, which every pixel check here depends on.
 */
package aldelin.photomixer.UI;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import aldelin.photomixer.AppConfig;

/** What the editor's tests share: the editor with a photo, waiting, touches and pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class EditorTestBase {
    /**
     * Null until openEditor runs, or until a test assigns it itself, as StartTest does.
     */
    PhotoMixerIMage editor;

    PhotoMixerIMage openEditor() {
        // Set before the build, so the new activity finds the picture when it is created.
        AppConfig.currentBitmap = picture();
        editor = Robolectric.buildActivity(PhotoMixerIMage.class).setup().get();
        idle();
        return editor;
    }

    /** Taps the button, waits until the panel's list has items on screen and checks the panel shows. */
    RecyclerView openList(int button, int panel, int list) throws Exception {
        editor.findViewById(button).performClick();
        final RecyclerView items = (RecyclerView) editor.findViewById(list);
        // Polls for at most about 5 s. If the list never fills, the visibility assert that follows
        // is what fails.
        await(() -> items.getChildCount() > 0);
        assertEquals(View.VISIBLE, editor.findViewById(panel).getVisibility());
        return items;
    }

    static void idle() {
        // Advances the main looper's clock by 600 ms and runs every task due by then, including
        // delayed posts up to that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Idles the main looper until the background work (AsyncTask, Glide) has given a result. */
    static void await(Callable<Boolean> done) throws Exception {
        // Each of the 250 rounds sleeps 20 ms of real time, then idles the looper. If done never
        // turns true, the loop just ends, and the caller's later assert reports the failure.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** A 40x40 picture: red left half, blue right half, with a green top-left quarter. */
    static Bitmap picture() {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.drawColor(Color.BLUE);
        // The clips intersect: first the left half, then the top-left quarter. That gives 400
        // green, 400 red (bottom-left) and 800 blue pixels.
        canvas.clipRect(0, 0, 20, 40);
        canvas.drawColor(Color.RED);
        canvas.clipRect(0, 0, 20, 20);
        canvas.drawColor(Color.GREEN);
        return b;
    }

    static Uri pictureFile() throws Exception {
        File file = File.createTempFile("picked", ".png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so a decoded copy of the file matches picture() pixel for pixel.
        picture().compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, with no meta state. The result is whether the
        // view consumed the event; tests read false as "ignored".
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void drag(View view, float x, float y, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // Four moves at quarter steps, then UP at the target. For x from 5 to 45 the moves are at
        // 15, 25, 35 and 45. Unlike tap, drag does not idle afterwards.
        for (int step = 1; step <= 4; step++) {
            touch(view, MotionEvent.ACTION_MOVE, x + (toX - x) * step / 4, y + (toY - y) * step / 4);
        }
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // View posts its click to the looper on ACTION_UP, so the click handler runs only after
        // this idle.
        idle();
    }

    static Bitmap draw(View view) {
        // The view must already be laid out. A zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    /** How many pixels of the picture have this colour. */
    static int count(Bitmap b, int color) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                // Colours must match exactly, including alpha, so blended edge pixels are not
                // counted.
                if (b.getPixel(x, y) == color) n++;
            }
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, checking the root before its children. Gives the first match in child
        // order, or null when none matches.
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
