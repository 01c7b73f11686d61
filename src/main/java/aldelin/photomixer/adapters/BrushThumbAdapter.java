/*
 * Reuses BackgroundAdapter's rows and clicks but takes its items from a list of asset paths: the
 * parent's id array is empty, and both show and getItemCount read the path list instead.
 */
package aldelin.photomixer.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The brush list: thumbnails read from the assets, otherwise as in BackgroundAdapter.
 */
public class BrushThumbAdapter extends BackgroundAdapter {
    private final ArrayList<String> assetPaths;

    public BrushThumbAdapter(Context context, ArrayList<String> assetPaths) {
        super(context, new int[0]);
        this.assetPaths = assetPaths;
    }

    @Override
    protected void show(ImageView thumb, int position) {
        try {
            InputStream in = context.getAssets().open(assetPaths.get(position));
            thumb.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return assetPaths.size();
    }
}
