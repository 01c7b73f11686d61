package aldelin.photomixer.Magicbursh;

import android.content.Context;

import aldelin.photomixer.R;

/**
 * The magic brushes: each brush stamps its images in turn along a stroke.
 */
public class BrushHelper {
    private static final int[][] BRUSHES = {
            {R.drawable.brush1_a, R.drawable.brush1_b},
            {R.drawable.brush2_a, R.drawable.brush2_b},
            {R.drawable.brush3_a, R.drawable.brush3_b},
            {R.drawable.brush4_a, R.drawable.brush4_b},
            {R.drawable.brush5_a, R.drawable.brush5_b},
            {R.drawable.brush6_a, R.drawable.brush6_b},
            {R.drawable.brush7_a, R.drawable.brush7_b}};
    private static BrushHelper instance;

    public static synchronized BrushHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BrushHelper();
        }
        return instance;
    }

    /** The drawable ids of brush position's images. */
    public int[] getBrushResIds(int position) {
        return BRUSHES[position];
    }
}
