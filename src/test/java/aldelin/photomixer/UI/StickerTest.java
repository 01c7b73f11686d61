package aldelin.photomixer.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import aldelin.photomixer.R;

public class StickerTest extends EditorTestBase {
    @Test
    public void addSelectMoveResizeAndDeleteStickers() throws Exception {
        openEditor();
        RecyclerView list = openList(R.id.llStickerButton, R.id.llStickerLayout, R.id.recyclerViewSticker);
        assertEquals(18, list.getAdapter().getItemCount());

        final ViewGroup layers = (ViewGroup) editor.findViewById(R.id.mContentRootView);
        list.getChildAt(0).performClick();
        await(() -> layers.getChildCount() == 1);
        list.getChildAt(1).performClick();
        await(() -> layers.getChildCount() == 2);
        View first = layers.getChildAt(0);
        View second = layers.getChildAt(1);
        assertFalse(inEdit(first));
        assertTrue(inEdit(second));

        // both start in the middle: move the second aside, then touch the first
        float cx = layers.getWidth() / 2f;
        float cy = layers.getHeight() / 2f;
        drag(layers, cx, cy, cx + 100, cy);
        int color2 = sticker(R.drawable.e2);
        assertEquals(cx + 100, centre(draw(second), color2), 1);
        tap(layers, cx, cy);
        assertTrue(inEdit(first));
        assertFalse(inEdit(second));

        tap(layers, cx - 48, cy - 48);
        assertEquals(1, layers.getChildCount());
        assertTrue(layers.getChildAt(0) == second);

        // selected again, the second grows by a drag on its bottom-right resize control
        tap(layers, cx + 100, cy);
        int before = count(draw(second), color2);
        drag(layers, cx + 100 + 48, cy + 48, cx + 100 + 96, cy + 96);
        assertTrue(count(draw(second), color2) > 2 * before);

        // a tap beside the layers reaches the photo area, which clears the edit
        assertFalse(touch(layers, MotionEvent.ACTION_DOWN, 5, 150));
        tap((View) layers.getParent(), 5, 150);
        assertFalse(inEdit(second));
    }

    private int sticker(int drawable) {
        return BitmapFactory.decodeResource(editor.getResources(), drawable).getPixel(48, 48);
    }

    /** A layer in edit draws its red delete control. */
    private static boolean inEdit(View layer) {
        return count(draw(layer), Color.RED) > 0;
    }

    /** The mean x of the pixels of this colour. */
    private static float centre(Bitmap b, int color) {
        long sum = 0;
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (b.getPixel(x, y) == color) {
                    sum += x;
                    n++;
                }
            }
        }
        return (float) sum / n;
    }
}
