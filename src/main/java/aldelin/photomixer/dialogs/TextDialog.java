/*
 * Builds the text-sticker dialog from R.layout.dialog_text and two parallel arrays: FONT_NAMES
 * fills the spinner, and the same index picks the entry in FONT_LOCATIONS. The colour is fixed at
 * construction and is only shown as the text field's colour and passed on at OK. Both buttons
 * dismiss the dialog before calling the listener.
 */
package aldelin.photomixer.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Arrays;

import aldelin.photomixer.R;
import aldelin.photomixer.CommonDataUtils.FontLoader;
import aldelin.photomixer.UI.PhotoMixerIMage;

/**
 * Asks for a text sticker's text and font. Colour hands the text and the font's location to the
 * listener's colour picker; OK hands the text, the colour as #AARRGGBB, the font's location and its
 * name to addTextSticker. A font's location is its asset path, empty for the system fonts.
 */
public class TextDialog extends Dialog {
    /**
     * Must stay index-aligned with FONT_LOCATIONS; both hold 24 entries.
     */
    private static final String[] FONT_NAMES = {"Normal", "Sans serif", "Monospace", "Serif",
            "BLACKJAR", "Black Jar", "BLK CHCRY", "Constanb", "hemi_head", "hotpizza", "RINGM",
            "SFSportsNightNS", "ShindlerFont", "Font Style1", "Font Style2", "Font Style3",
            "Font Style4", "Font Style5", "Font Style6", "Font Style7", "Font Style8",
            "Font Style9", "Font Style10", "Font Style11"};
    /**
     * The first four names share the empty location, and two names share the Black Jar path, so
     * only the name passed on OK tells these apart.
     */
    private static final String[] FONT_LOCATIONS = {"", "", "", "",
            FontLoader.BLACK_JAR_PATH, FontLoader.BLACK_JAR_PATH, FontLoader.BLK_CHCRY_PATH,
            FontLoader.CONSTANB_PATH, FontLoader.HEMI_HEAD_PATH, FontLoader.HOT_PIZZA_PATH,
            FontLoader.RING_M_PATH, FontLoader.SF_SPORTS_NIGHT_NS_PATH, FontLoader.SHINDLER_FONT_PATH,
            FontLoader.FONT_STYLE_1_PATH, FontLoader.FONT_STYLE_2_PATH, FontLoader.FONT_STYLE_3_PATH,
            FontLoader.FONT_STYLE_4_PATH, FontLoader.FONT_STYLE_5_PATH, FontLoader.FONT_STYLE_6_PATH,
            FontLoader.FONT_STYLE_7_PATH, FontLoader.FONT_STYLE_8_PATH, FontLoader.FONT_STYLE_9_PATH,
            FontLoader.FONT_STYLE_10_PATH, FontLoader.FONT_STYLE_11_PATH};

    public TextDialog(Activity activity, String text, PhotoMixerIMage.TextActions listener) {
        // The short form starts with black text and the empty location, which selects "Normal".
        this(activity, listener, Color.BLACK, text, "");
    }

    public TextDialog(Activity activity, final PhotoMixerIMage.TextActions listener, final int color,
                      String text, String font) {
        super(activity);
        setContentView(R.layout.dialog_text);
        final EditText textField = (EditText) findViewById(R.id.etText);
        textField.setText(text);
        textField.setTextColor(color);
        final Spinner fontChoice = (Spinner) findViewById(R.id.spFont);
        ArrayAdapter<String> fonts = new ArrayAdapter<String>(activity,
                android.R.layout.simple_spinner_item, FONT_NAMES);
        fonts.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fontChoice.setAdapter(fonts);
        // indexOf returns the first match, so an empty or shared location selects its first name,
        // and an unknown one gives −1, which max turns into 0.
        fontChoice.setSelection(Math.max(0, Arrays.asList(FONT_LOCATIONS).indexOf(font)));
        findViewById(R.id.btnColor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The colour is not passed here, so the receiver gets only the text and the font
                // location.
                listener.showColorDialog(textField.getText().toString(),
                        FONT_LOCATIONS[fontChoice.getSelectedItemPosition()]);
            }
        });
        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                int chosen = fontChoice.getSelectedItemPosition();
                listener.addTextSticker(textField.getText().toString(),
                        String.format("#%08X", color), FONT_LOCATIONS[chosen], FONT_NAMES[chosen]);
            }
        });
    }
}
