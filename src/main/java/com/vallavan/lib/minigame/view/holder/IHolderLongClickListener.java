package com.vallavan.lib.minigame.view.holder;

/**
 * Hears a long press on a list row.
 */
public interface IHolderLongClickListener {
    void onLongClick(int position);
}
