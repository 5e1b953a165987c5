/*
 * Small replacement for the BaseQuickAdapter of an outside RecyclerView adapter library that no
 * registry serves: a list adapter over one item layout, with an item click listener. Only the
 * members that the app calls, under the names it calls them by.
 */
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseQuickAdapter.Holder> {

    /** Item click listener. */
    public interface a_2 {
        void a(BaseQuickAdapter adapter, View view, int position);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }

        public <V extends View> V find(int id) {
            return itemView.findViewById(id);
        }
    }

    /** The items. */
    public List<T> w;
    /** The item click listener. */
    public a_2 f;
    public final int layoutResId;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.w = data;
    }

    public void setListener(a_2 listener) {
        f = listener;
    }

    /** Replaces the items. */
    public void a(List<T> data) {
        w = data;
        notifyDataSetChanged();
    }

    protected abstract void convert(Holder holder, T item);

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (f != null && position != RecyclerView.NO_POSITION) {
                f.a(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        convert(holder, w.get(position));
    }

    @Override
    public int getItemCount() {
        return w == null ? 0 : w.size();
    }
}
