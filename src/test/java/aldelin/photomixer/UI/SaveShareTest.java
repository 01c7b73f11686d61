/*
 * Adds a magenta 60x60 layer and a green text sticker, then saves. It decodes the file in "Photo
 * Mixer" on external storage and checks the background corner, the text and the sticker, then
 * checks that SavedActivity gets the file's Uri and shows the same picture. A second save must add
 * a second file. Two shares must each rewrite one Sketch.png and send it through a chooser. With a
 * plain file in place of the save folder, saving must fail with a toast and start nothing.
 */
package aldelin.photomixer.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import aldelin.photomixer.R;

public class SaveShareTest extends EditorTestBase {
    @Test
    public void saveWritesThePictureAndShareSendsIt() throws Exception {
        openEditor();
        Bitmap sticker = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        sticker.eraseColor(Color.MAGENTA);
        editor.addPhotoLayer(sticker);
        // The text colour is later looked for as 0xFF00AA00 among the saved pixels.
        editor.textEditorListener.addTextSticker("Hi", "#FF00AA00", "", "Normal");
        idle();

        editor.findViewById(R.id.imgSave).performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Photo Mixer").listFiles();
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        Bitmap background = BitmapFactory.decodeResource(editor.getResources(), R.drawable.bg6);
        // The saved picture's bottom-right pixel is expected to equal bg6's pixel at (119,159).
        assertEquals(background.getPixel(119, 159), picture.getPixel(picture.getWidth() - 1, picture.getHeight() - 1));
        assertTrue(count(picture, 0xFF00AA00) > 0);
        // the sticker, in the middle, without the delete control that its edit frame has on this corner
        assertEquals(Color.MAGENTA, picture.getPixel(picture.getWidth() / 2 - 29, picture.getHeight() / 2 - 29));
        Intent show = shadowOf(editor).getNextStartedActivity();
        assertEquals("file://" + saved[0].getPath(), show.getStringExtra("URI"));
        SavedActivity savedScreen = Robolectric.buildActivity(SavedActivity.class, show).setup().get();
        ImageView shown = find(savedScreen.getWindow().getDecorView(), ImageView.class);
        assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(picture));

        // The two saves run 5 ms apart. The second must add a file, not replace the first.
        Thread.sleep(5);
        editor.findViewById(R.id.imgSave).performClick();
        assertEquals(2, new File(Environment.getExternalStorageDirectory(), "Photo Mixer").listFiles().length);

        editor.addPhotoLayer(sticker); // a layer in edit shows its frame, which the shared picture leaves out
        idle();
        File shared = new File(Environment.getExternalStorageDirectory(), "Paper Sketch Color Photo/Sketch.png");
        for (int i = 0; i < 2; i++) {
            // Deleting first means exists() proves that each share wrote the file anew. One file
            // left after two shares means the same name is reused.
            shared.delete();
            editor.findViewById(R.id.btnShare).performClick();
            assertTrue(shared.exists());
        }
        assertEquals(1, shared.getParentFile().listFiles().length);
        // The newly added layer is in edit, yet the shared file shows plain magenta where its edit
        // frame's corner would be.
        assertEquals(Color.MAGENTA, BitmapFactory.decodeFile(shared.getPath()).getPixel(picture.getWidth() / 2 - 29, picture.getHeight() / 2 - 29));
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) chooser = shadowOf(editor).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Paper Sketch Color Photo Create By : Photo Mixer", send.getStringExtra(Intent.EXTRA_TEXT));

        // a file where the folder goes: the save fails, and says so
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Mixer");
        for (File f : folder.listFiles()) f.delete();
        folder.delete();
        // An ordinary file now takes the folder's name, so nothing can be written inside it.
        folder.createNewFile();
        // Clears intents started earlier, so the null check below concerns only this save.
        shadowOf(editor).clearNextStartedActivities();
        editor.findViewById(R.id.imgSave).performClick();
        assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
