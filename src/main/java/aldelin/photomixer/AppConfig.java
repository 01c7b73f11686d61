package aldelin.photomixer;

import android.graphics.Bitmap;

/**
 * State shared between the screens: the photo the editor opens with, the crop screen's result and
 * the app's name.
 */
public class AppConfig {
    public static Bitmap currentBitmap;
    public static Bitmap croppedBitmap;
    public static String appName = "Photo Mixer";
}
