package com.pelnefen.game.cgc.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A list row that binds one item of type T.
 */
public abstract class CommonViewHolder<T> extends RecyclerView.ViewHolder {
    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBind(T data, int position);
}
