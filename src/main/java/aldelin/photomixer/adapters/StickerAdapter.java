package aldelin.photomixer.adapters;

import android.content.Context;

/**
 * The sticker list: drawable thumbnails, as in BackgroundAdapter.
 */
public class StickerAdapter extends BackgroundAdapter {
    public StickerAdapter(Context context, int[] drawableIds) {
        super(context, drawableIds);
    }
}
