/*
 * Opens the text dialog through llText and fills in its text and font with textDialog. The colour
 * button opens the stub picker, where a hex colour is typed and confirmed; after that the text
 * dialog must come back with its text and font kept. Each text placed becomes the last child of
 * the photo area, a wrapper with id base: its TextView has id base-2 and its remove control
 * base-1. A second text gets a different base. The first is then dragged, tapped and removed.
 */
package aldelin.photomixer.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import aldelin.photomixer.R;
import aldelin.photomixer.CommonDataUtils.FontLoader;

public class TextStickerTest extends EditorTestBase {
    @Test
    public void typeChooseFontAndColourThenPlaceMoveAndRemove() {
        openEditor();
        ViewGroup photoArea = (ViewGroup) editor.findViewById(R.id.photosortr123);
        Dialog dialog = textDialog("Hello", "Font Style3");
        dialog.findViewById(R.id.btnColor).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The stub parses "#" plus the typed text, so "FF00AA00" selects 0xFF00AA00. The positive
        // button passes that colour on.
        find(picker.getWindow().getDecorView(), EditText.class).setText("FF00AA00");
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The picker's OK brings a dialog back, and its fields must still hold "Hello" and "Font
        // Style3".
        Dialog reopened = ShadowDialog.getLatestDialog();
        assertEquals("Hello", ((EditText) reopened.findViewById(R.id.etText)).getText().toString());
        assertEquals("Font Style3", ((Spinner) reopened.findViewById(R.id.spFont)).getSelectedItem());
        reopened.findViewById(R.id.btnOk).performClick();

        View wrapper = photoArea.getChildAt(photoArea.getChildCount() - 1);
        int base = wrapper.getId();
        // The child ids are found from the wrapper's own id, not from fixed values.
        TextView text = (TextView) wrapper.findViewById(base - 2);
        assertEquals("Hello", text.getText().toString());
        assertEquals(0xFF00AA00, text.getCurrentTextColor());
        // assertSame means FontLoader is expected to return the same Typeface instance on every
        // call.
        assertSame(FontLoader.getFontStyle3(editor), text.getTypeface());
        View remove = wrapper.findViewById(base - 1);

        textDialog("World", "Serif").findViewById(R.id.btnOk).performClick();
        View second = photoArea.getChildAt(photoArea.getChildCount() - 1);
        // Distinct bases keep the base-2 and base-1 lookups apart between the two texts.
        assertNotEquals(base, second.getId());
        assertSame(Typeface.SERIF, ((TextView) second.findViewById(second.getId() - 2)).getTypeface());

        drag(wrapper, 10, 10, 60, 40);
        // Dragging from (10,10) to (60,40) moves the wrapper by 50 across and 30 down.
        assertEquals(50, wrapper.getTranslationX(), 0.01);
        assertEquals(30, wrapper.getTranslationY(), 0.01);
        tap(wrapper, 10, 10);
        // A tap on the wrapper is expected to show its remove control.
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        // Removing one text must hide its wrapper and leave the other text showing.
        assertEquals(View.GONE, wrapper.getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());
    }

    private Dialog textDialog(String text, String font) {
        editor.findViewById(R.id.llText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etText)).setText(text);
        Spinner fonts = (Spinner) dialog.findViewById(R.id.spFont);
        // Every item equal to the font name is selected in turn, so the last match wins. If no
        // item matches, the selection stays as it was.
        for (int i = 0; i < fonts.getCount(); i++) {
            if (font.equals(fonts.getItemAtPosition(i))) fonts.setSelection(i);
        }
        return dialog;
    }
}
