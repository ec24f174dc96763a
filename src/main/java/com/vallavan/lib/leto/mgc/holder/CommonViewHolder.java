package com.vallavan.lib.leto.mgc.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A list row that shows one item of type T.
 */
public abstract class CommonViewHolder<T> extends RecyclerView.ViewHolder {
    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBind(T model, int position);
}
