/*
 * Adapter whose rows are square thumbnails built in code; binding goes through the overridable
 * show, and clicks report the holder's current adapter position to the single listener set by
 * setOnItemClickListener. Subclasses change where thumbnails come from by overriding show and
 * getItemCount.
 */
package aldelin.photomixer.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A horizontal list of drawable thumbnails; a tap on item i tells the listener i.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    private final int[] drawableIds;
    private OnItemClickListener onItemClickListener;

    public BackgroundAdapter(Context context, int[] drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 64 dp square with a 4 dp pad on each side (size / 16).
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        ImageView thumb = new ImageView(context);
        thumb.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        thumb.setPadding(size / 16, size / 16, size / 16, size / 16);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(thumb) {
        };
        thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time, so it follows later moves of the item;
                    // it can be RecyclerView.NO_POSITION (−1) when the item has no current
                    // position. Without a listener the click is ignored.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        show((ImageView) holder.itemView, position);
    }

    protected void show(ImageView thumb, int position) {
        thumb.setImageResource(drawableIds[position]);
    }

    @Override
    public int getItemCount() {
        return drawableIds.length;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
