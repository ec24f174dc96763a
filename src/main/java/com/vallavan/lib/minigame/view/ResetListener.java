package com.vallavan.lib.minigame.view;

/**
 * Hears that a ranking page has its rows, so that its pager can fit them.
 */
public interface ResetListener {
    void reset();
}
