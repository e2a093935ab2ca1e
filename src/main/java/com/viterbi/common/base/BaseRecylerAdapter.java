/*
 * Rows are inflated from mLayoutResId and filled by the subclass in convert. The adapter owns
 * mDatas, and each mutator pairs its list change with the matching notify call. The row click
 * listener is set again on every bind. It reads the row's position when the tap happens, so a row
 * that has moved still reports its own item. The button listener is only stored here; convert
 * implementations read mButtonClickListener.
 */
package com.viterbi.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one row layout. Subclasses fill a row in convert; a tap on a row goes to the
 * OnItemClickLitener, and rows hand their buttons to the ButtonClickListener.
 */
public abstract class BaseRecylerAdapter<T> extends RecyclerView.Adapter<MyRecylerViewHolder> {
    protected Context context;
    protected List<T> mDatas;
    protected int mLayoutResId;
    protected OnItemClickLitener<T> mOnItemClickLitener;
    protected ButtonClickListener<T> mButtonClickListener;

    public interface OnItemClickLitener<T> {
        void onItemClick(View view, int position, T item);
    }

    public interface ButtonClickListener<T> {
        void onButtonClick(View view, int position, T item);
    }

    public BaseRecylerAdapter(Context context, List<T> mDatas, int mLayoutResId) {
        this.context = context;
        // Null becomes an empty list, so getItemCount and the mutators never see null. A non-null
        // list is kept as is, so the caller and the adapter share it.
        this.mDatas = mDatas == null ? new ArrayList<>() : mDatas;
        this.mLayoutResId = mLayoutResId;
    }

    public abstract void convert(MyRecylerViewHolder holder, int position);

    @NonNull
    @Override
    public MyRecylerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyRecylerViewHolder(LayoutInflater.from(context).inflate(mLayoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyRecylerViewHolder holder, int position) {
        // The bound position can be stale after removals, so the current one is read at tap time.
        // NO_POSITION, which a row being removed reports, is ignored.
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mOnItemClickLitener != null && pos != RecyclerView.NO_POSITION) {
                mOnItemClickLitener.onItemClick(v, pos, mDatas.get(pos));
            }
        });
        // convert runs after the row listener is set, so a subclass may replace it on itemView.
        convert(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setOnItemClickLitener(OnItemClickLitener<T> listener) {
        mOnItemClickLitener = listener;
    }

    public void setButtonClickListener(ButtonClickListener<T> listener) {
        mButtonClickListener = listener;
    }

    /**
     * Shows exactly the given items. The list may be the adapter's own, which callers refill and
     * hand back.
     */
    public void addAllAndClear(List<T> list) {
        // If the adapter's own list comes back, clearing it first would also empty the source and
        // leave nothing to add. In that case the copy is skipped and only the refresh runs.
        if (list != mDatas) {
            mDatas.clear();
            if (list != null) {
                mDatas.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * position must be in 0..size-1; otherwise remove throws before any notify call.
     */
    public void deleteItem(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    public void updateItem(int position, T item) {
        mDatas.set(position, item);
        notifyItemChanged(position);
    }
}
