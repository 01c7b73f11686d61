/*
 * Opens the background panel and checks its 18 choices. Choosing the third shows bg7, and the
 * panel button hides the panel again. llFlip mirrors the background left to right and btnFlipVer
 * top to bottom, compared pixel by pixel. Last, a rebuilt editor must still show the opening photo
 * as item 1000.
 */
package aldelin.photomixer.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import aldelin.photomixer.R;

public class BackgroundTest extends EditorTestBase {
    @Test
    public void chooseBackgroundAndFlipIt() throws Exception {
        openEditor();
        RecyclerView list = openList(R.id.llSketch, R.id.llSketchLayout, R.id.recyclerViewBackground);
        ImageView background = (ImageView) editor.findViewById(R.id.imgDisplay);
        assertEquals(18, list.getAdapter().getItemCount());

        // The third item in the list is expected to map to bg7.
        list.getChildAt(2).performClick();
        Bitmap shown = ((BitmapDrawable) background.getDrawable()).getBitmap();
        assertTrue(shown.sameAs(BitmapFactory.decodeResource(editor.getResources(), R.drawable.bg7)));
        editor.findViewById(R.id.llSketch).performClick();
        idle();
        assertEquals(View.GONE, editor.findViewById(R.id.llSketchLayout).getVisibility());

        // A left-right mirror sends column 0 to column width-1. For a 120-wide bitmap that is
        // column 119.
        int last = shown.getWidth() - 1;
        editor.findViewById(R.id.llFlip).performClick();
        Bitmap flipped = ((BitmapDrawable) background.getDrawable()).getBitmap();
        // Only the left edge is compared with the right edge. Width and height must match, or
        // getPixel would go out of range.
        for (int y = 0; y < shown.getHeight(); y++) {
            assertEquals(shown.getPixel(0, y), flipped.getPixel(last, y));
        }
        editor.findViewById(R.id.btnFlipVer).performClick();
        Bitmap upsideDown = ((BitmapDrawable) background.getDrawable()).getBitmap();
        // The vertical flip acts on the already mirrored bitmap, so its top row must end up as the
        // bottom row.
        for (int x = 0; x <= last; x++) {
            assertEquals(flipped.getPixel(x, 0), upsideDown.getPixel(x, shown.getHeight() - 1));
        }
        // the screen made again, as when it turns, still shows the user's photo
        PhotoMixerIMage again = Robolectric.buildActivity(PhotoMixerIMage.class).setup().get();
        ImageView photo = find(again.findViewById(1000), ImageView.class);
        assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap().sameAs(picture()));
    }
}
