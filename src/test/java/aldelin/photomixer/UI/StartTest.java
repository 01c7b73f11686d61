/*
 * Takes the path from Dashbaord to the editor and back. The first button must send ACTION_PICK,
 * and a cancelled pick must start nothing. A picked picture file must start the editor, which is
 * then built from that intent. The editor must show its title, the bg6 background and the picked
 * picture as item 1000. Back from the editor must start Dashbaord again.
 */
package aldelin.photomixer.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import aldelin.photomixer.R;
import aldelin.photomixer.photoitem.PhotoItemView;

public class StartTest extends EditorTestBase {
    @Test
    public void pickedPhotoOpensTheEditorAndBackReturns() throws Exception {
        Dashbaord start = Robolectric.buildActivity(Dashbaord.class).setup().get();
        // Clicks the first Button found depth-first in the start screen's views.
        find(start.getWindow().getDecorView(), Button.class).performClick();
        Intent pick = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        shadowOf(start).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(start).getNextStartedActivity());
        shadowOf(start).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pictureFile()));
        Intent open = shadowOf(start).getNextStartedActivity();
        // Built from the started intent rather than through openEditor, so the editor field is set
        // here directly.
        editor = Robolectric.buildActivity(PhotoMixerIMage.class, open).setup().get();
        idle();

        assertEquals("Photo Mixer", ((TextView) editor.findViewById(R.id.txtTitle)).getText().toString());
        ImageView background = (ImageView) editor.findViewById(R.id.imgDisplay);
        assertTrue(((BitmapDrawable) background.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(editor.getResources(), R.drawable.bg6)));
        PhotoItemView item = (PhotoItemView) editor.findViewById(R.id.photosortr123).findViewById(1000);
        ImageView photo = find(item, ImageView.class);
        // The picture went through a PNG file and back, and must still equal picture() pixel for
        // pixel.
        assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap().sameAs(picture()));

        editor.onBackPressed();
        assertEquals(Dashbaord.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
