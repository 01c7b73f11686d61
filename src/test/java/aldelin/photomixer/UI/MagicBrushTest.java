/*
 * Opens the magic brush panel, picks the third of 7 brushes and draws two strokes across the
 * overlay, at y 50 and y 150. It then checks the rendered pixels against a colour sampled from
 * that brush's image. Undo must drop only the later stroke, delete must clear all, and after done
 * the overlay must stop consuming touches.
 */
package aldelin.photomixer.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;

import aldelin.photomixer.R;

public class MagicBrushTest extends EditorTestBase {
    @Test
    public void strokesOfTheChosenBrushUndoDeleteAndDone() throws Exception {
        openEditor();
        RecyclerView list = openList(R.id.llMagicBurshButton, R.id.llMagicBurchLayout, R.id.recyclerViewMagicBursh);
        assertEquals(7, list.getAdapter().getItemCount());
        list.getChildAt(2).performClick();
        idle();

        View overlay = editor.findViewById(R.id.magicburshOverlay);
        drag(overlay, 20, 50, 280, 50);
        drag(overlay, 20, 150, 280, 150);
        // The pixel at (16,16) of brush3_a gives the colour every stamp is compared with.
        int colour = BitmapFactory.decodeResource(editor.getResources(), R.drawable.brush3_a).getPixel(16, 16);
        Bitmap drawn = draw(overlay);
        // the stamps take turns: a round one at x 20, a square one (with corners) at x 85
        assertEquals(colour, drawn.getPixel(20, 50));
        // A point 11 pixels down and right of the round stamp's centre must miss it. The same
        // offset from x 85 falls inside the square stamp's corner.
        assertNotEquals(colour, drawn.getPixel(20 + 11, 50 + 11));
        assertEquals(colour, drawn.getPixel(85 + 11, 50 + 11));
        assertEquals(colour, drawn.getPixel(280, 150));

        editor.findViewById(R.id.layMagicBrushUndo).performClick();
        drawn = draw(overlay);
        // Undo is expected to remove the stroke at y 150 and keep the one at y 50.
        assertEquals(colour, drawn.getPixel(280, 50));
        assertNotEquals(colour, drawn.getPixel(280, 150));
        editor.findViewById(R.id.layMagicBrushDelete).performClick();
        // After delete, no pixel of the overlay may have the brush colour.
        assertEquals(0, count(draw(overlay), colour));

        editor.findViewById(R.id.layMagicBrushDone).performClick();
        // False means the overlay did not consume the touch once done was tapped.
        assertFalse(touch(overlay, MotionEvent.ACTION_DOWN, 20, 50));
    }
}
