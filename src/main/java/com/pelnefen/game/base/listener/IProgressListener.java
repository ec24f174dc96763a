/*
 * Progress as a percentage with current and total sizes, plus an abort callback.
 */
package com.pelnefen.game.base.listener;

public interface IProgressListener {
    void onProgressUpdate(long percentage, long currentSize, long totalSize);

    void abort();
}
