/*
 * Binds each ImgItem of a grid to a cell holding an image, a progress view and a lock mark. On
 * bind the cell shows its progress view, and shows the lock only for vip items while sku is false.
 * It also starts an ImgCashLoader for the item's file. Clicks and long clicks on a cell go to the
 * ItemClickListener with the holder's current adapter position; with no listener set, a long click
 * is reported unhandled.
 */
package com.talmelin.fill.filib.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.fill.filib.R;
import com.talmelin.fill.filib.lib.ImgCashLoader;
import com.talmelin.fill.filib.lib.dto.ImgItem;

import java.util.List;

/**
 * Grid cells: each loads its preview through ImgCashLoader and marks vip items while there is no
 * subscription
 */
public class RVAdapter extends RecyclerView.Adapter<RVAdapter.ItemHolder> {

    private List<ImgItem> items;
    private Context context;
    private ItemClickListener mClickListener;
    /**
     * Subscription state, read only during binding, so a later change affects just the cells bound
     * afterwards.
     */
    private boolean sku;

    public RVAdapter(List<ImgItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setmClickListener(ItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public void setSku(boolean sku) {
        this.sku = sku;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        ImgItem item = items.get(position);
        // ImgCashLoader only fills views still tagged with its position once it is done
        holder.img.setTag(position);
        holder.progress.setTag(position);
        // Reset on every bind because holders are reused across positions.
        holder.progress.setVisibility(View.VISIBLE);
        holder.lock.setVisibility(item.vip && !sku ? View.VISIBLE : View.GONE);
        // A new loader runs on every bind. A loader started for a scrolled-away position still
        // finishes, and the tag set above keeps its result out of the reused views.
        new ImgCashLoader(context, holder.img, holder.progress, position).execute(item.file);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView img;
        View progress;
        View lock;

        ItemHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.item_img);
            progress = itemView.findViewById(R.id.item_progress);
            lock = itemView.findViewById(R.id.item_lock);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be NO_POSITION (-1) while the list is changing; it is passed
            // on as is.
            if (mClickListener != null)
                mClickListener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            return mClickListener != null && mClickListener.onLongClick(v, getAdapterPosition());
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        boolean onLongClick(View view, int position);
    }
}
