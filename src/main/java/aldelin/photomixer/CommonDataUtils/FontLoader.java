/*
 * Hands out text-sticker typefaces built from font files in the app's assets, creating each one at
 * most once per process. Every public getter passes its path constant to load, which looks the
 * path up in a shared static map and builds the typeface from the given context's assets only on a
 * miss, then stores it. The map is guarded by the class lock, so concurrent first calls for one
 * path still build it once. The context matters only on that first call; later calls return the
 * cached object whichever context they pass.
 */
package aldelin.photomixer.CommonDataUtils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads the text-sticker fonts from the assets, each once; the *_PATH constants are their asset paths.
 */
public class FontLoader {
    /**
     * Paths are relative to the assets root; TextDialog stores these same strings as a font's
     * location, so they are shared keys between the two classes.
     */
    public static final String BLACK_JAR_PATH = "font/BLACKJAR.TTF";
    public static final String BLK_CHCRY_PATH = "font/BLKCHCRY.TTF";
    public static final String CONSTANB_PATH = "font/Constanb.ttf";
    public static final String HEMI_HEAD_PATH = "font/hemi_head.ttf";
    public static final String HOT_PIZZA_PATH = "font/hotpizza.ttf";
    public static final String RING_M_PATH = "font/RINGM.TTF";
    public static final String SF_SPORTS_NIGHT_NS_PATH = "font/SFSportsNightNS.ttf";
    public static final String SHINDLER_FONT_PATH = "font/ShindlerFont.ttf";
    public static final String FONT_STYLE_1_PATH = "font/FontStyle1.ttf";
    public static final String FONT_STYLE_2_PATH = "font/FontStyle2.ttf";
    public static final String FONT_STYLE_3_PATH = "font/FontStyle3.ttf";
    public static final String FONT_STYLE_4_PATH = "font/FontStyle4.ttf";
    public static final String FONT_STYLE_5_PATH = "font/FontStyle5.ttf";
    public static final String FONT_STYLE_6_PATH = "font/FontStyle6.ttf";
    public static final String FONT_STYLE_7_PATH = "font/FontStyle7.ttf";
    public static final String FONT_STYLE_8_PATH = "font/FontStyle8.ttf";
    public static final String FONT_STYLE_9_PATH = "font/FontStyle9.ttf";
    public static final String FONT_STYLE_10_PATH = "font/FontStyle10.ttf";
    public static final String FONT_STYLE_11_PATH = "font/FontStyle11.ttf";
    /**
     * Keyed by asset path; entries are never removed, so each loaded typeface lives as long as the
     * class.
     */
    private static final HashMap<String, Typeface> loaded = new HashMap<String, Typeface>();

    /**
     * Synchronized on the class so the get, create and put run as one step. If createFromAsset
     * throws, put is never reached and the next call for that path tries again.
     */
    private static synchronized Typeface load(Context context, String path) {
        Typeface typeface = loaded.get(path);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), path);
            loaded.put(path, typeface);
        }
        return typeface;
    }

    /**
     * Each getter is a fixed path into load, and no two getters share a path, so each returns its
     * own cached typeface.
     */
    public static Typeface getBlackJar(Context context) {
        return load(context, BLACK_JAR_PATH);
    }

    public static Typeface getBlkChcry(Context context) {
        return load(context, BLK_CHCRY_PATH);
    }

    public static Typeface getConstanb(Context context) {
        return load(context, CONSTANB_PATH);
    }

    public static Typeface getHemiHead(Context context) {
        return load(context, HEMI_HEAD_PATH);
    }

    public static Typeface getHotPizza(Context context) {
        return load(context, HOT_PIZZA_PATH);
    }

    public static Typeface getRingM(Context context) {
        return load(context, RING_M_PATH);
    }

    public static Typeface getSfSportsNightNs(Context context) {
        return load(context, SF_SPORTS_NIGHT_NS_PATH);
    }

    public static Typeface getShindlerFont(Context context) {
        return load(context, SHINDLER_FONT_PATH);
    }

    public static Typeface getFontStyle1(Context context) {
        return load(context, FONT_STYLE_1_PATH);
    }

    public static Typeface getFontStyle2(Context context) {
        return load(context, FONT_STYLE_2_PATH);
    }

    public static Typeface getFontStyle3(Context context) {
        return load(context, FONT_STYLE_3_PATH);
    }

    public static Typeface getFontStyle4(Context context) {
        return load(context, FONT_STYLE_4_PATH);
    }

    public static Typeface getFontStyle5(Context context) {
        return load(context, FONT_STYLE_5_PATH);
    }

    public static Typeface getFontStyle6(Context context) {
        return load(context, FONT_STYLE_6_PATH);
    }

    public static Typeface getFontStyle7(Context context) {
        return load(context, FONT_STYLE_7_PATH);
    }

    public static Typeface getFontStyle8(Context context) {
        return load(context, FONT_STYLE_8_PATH);
    }

    public static Typeface getFontStyle9(Context context) {
        return load(context, FONT_STYLE_9_PATH);
    }

    public static Typeface getFontStyle10(Context context) {
        return load(context, FONT_STYLE_10_PATH);
    }

    public static Typeface getFontStyle11(Context context) {
        return load(context, FONT_STYLE_11_PATH);
    }
}
