/*
 * Drives the add-photo path of the editor from end to end. A first tap without storage permission
 * only asks for it. Once permission is granted, a pick result leads to GalleryCropActivity, whose
 * frame is dragged and confirmed. Each RESULT_OK from the crop adds a photo item with the next id,
 * and a cancelled crop adds none. Dragging an item moves it and tints it cyan until a tap on the
 * photo area clears it.
 */
package aldelin.photomixer.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import aldelin.photomixer.AppConfig;
import aldelin.photomixer.R;

public class AddPhotoTest extends EditorTestBase {
    @Test
    public void pickCropAddAndMovePhotos() throws Exception {
        openEditor();
        View add = editor.findViewById(R.id.llAddImage);
        add.performClick();
        // the permission request is all that starts
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(editor).getNextStartedActivity().getAction());
        // No picker opens while permission is missing.
        assertNull(shadowOf(editor).getNextStartedActivity());

        shadowOf(editor.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        add.performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        // The pick result carries a file Uri to the 40x40 test picture.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pictureFile()));
        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals(GalleryCropActivity.class.getName(), crop.getComponent().getClassName());

        // the 40-pixel picture is shown 8 times as large; its frame starts on pixels 10 to 30
        GalleryCropActivity cropper = Robolectric.buildActivity(GalleryCropActivity.class, crop).setup().get();
        idle();
        View frame = find(cropper.getWindow().getDecorView(), GalleryCropActivity.CropView.class);
        // 40 pixels shown 8 times as large make 320 view pixels, centred vertically, so top is the
        // picture's upper edge. Picture pixel p sits at view x p*8.
        float top = (frame.getHeight() - 320) / 2f;
        // Dragging the corner from view 240 to 160 (pixels 30 to 20) leaves a frame on pixels 10
        // to 20, which is 10 wide.
        drag(frame, 240, top + 240, 160, top + 160);
        // This drag starts at view 120 (pixel 15), inside the frame, and pulls it 15 pixels left.
        // The frame is held at 0, so it spans pixels 0 to 10.
        drag(frame, 120, top + 120, 0, top); // stops at the picture's edge
        find(cropper.getWindow().getDecorView(), android.widget.Button.class).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Bitmap cropped = AppConfig.croppedBitmap;
        assertEquals(10, cropped.getWidth());
        // A 10x10 crop from the top-left corner lies wholly in the green 20x20 quarter, so all
        // 10*10 = 100 pixels are green.
        assertEquals(100, count(cropped, Color.GREEN));

        // Each OK result, even for the same intent, is expected to add one photo. These two give
        // ids 1001 and 1002, after the opening photo's 1000.
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, null);
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, null);
        View photoArea = editor.findViewById(R.id.photosortr123);
        View item = photoArea.findViewById(1001);
        ImageView photo = find(item, ImageView.class);
        assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap().sameAs(cropped));
        assertNotNull(photoArea.findViewById(1002));

        // A fresh cropper left with back reports RESULT_CANCELED, and that result must add no item
        // 1003.
        GalleryCropActivity cancelled = Robolectric.buildActivity(GalleryCropActivity.class, crop).setup().get();
        cancelled.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        shadowOf(editor).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertNull(photoArea.findViewById(1003));

        // Dragging from (5,5) to (45,25) moves the item by 40 across.
        drag(item, 5, 5, 45, 25);
        assertEquals(40, item.getTranslationX(), 0.01);
        assertEquals(Color.CYAN, ((ColorDrawable) item.getBackground()).getColor());
        // A tap on the photo area at (300,200) is expected to clear the cyan selection tint.
        tap(photoArea, 300, 200);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) item.getBackground()).getColor());
    }
}
