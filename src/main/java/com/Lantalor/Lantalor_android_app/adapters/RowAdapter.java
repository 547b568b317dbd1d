/*
 * Binds the guide list that LINK.load filled into RecyclerView rows, reading
 * LINK.allJsonData.guides at every bind and count rather than keeping a copy, so a guide whose
 * lock flag changes shows the new state once its row is rebound. Each ViewHolder handles its own
 * row's taps and forwards each one, with the row's adapter position, to the single listener set
 * through setClickListener.
 */
package com.Lantalor.Lantalor_android_app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Lantalor.Lantalor_android_app.LINK;
import com.Lantalor.Lantalor_android_app.R;

/**
 * A row per guide of the config, with a lock while the guide is locked.
 */
public class RowAdapter extends RecyclerView.Adapter<RowAdapter.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private final LayoutInflater inflater;
    /**
     * Null until setClickListener is called; taps before then do nothing.
     */
    private ItemClickListener clickListener;

    public RowAdapter(Context context, Activity activity) {
        inflater = LayoutInflater.from(context);
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Adapter positions index straight into the shared list, so row 2 shows guides.get(2).
        LINK.Guide guide = LINK.allJsonData.guides.get(position);
        holder.title.setText(guide.getTitle());
        holder.lock.setVisibility(guide.isLocked() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return LINK.allJsonData.guides.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView title;
        final View lock;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            lock = itemView.findViewById(R.id.lock);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is RecyclerView.NO_POSITION (-1) while the row is being removed
            // or is not yet laid out, so the listener can receive -1.
            if (clickListener != null) clickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
