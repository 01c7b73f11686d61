package aldelin.photomixer.photoitem;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import aldelin.photomixer.ResettableView;
import aldelin.photomixer.CommonDataUtils.ItemTouchListener;

/**
 * A photo on the picture, sized to fit the photo area. A drag moves it; a touch marks it selected
 * with a frame, which reset() clears.
 */
public class PhotoItemView extends FrameLayout implements ResettableView {
    /** The picture of the newest item; the editor sets its bitmap right after creating the item. */
    public static ImageView imageView;

    public PhotoItemView(Context context) {
        super(context);
        int frame = (int) (3 * context.getResources().getDisplayMetrics().density);
        setPadding(frame, frame, frame, frame);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnTouchListener(new ItemTouchListener());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            setBackgroundColor(Color.CYAN);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void reset() {
        setBackgroundColor(Color.TRANSPARENT);
    }
}
