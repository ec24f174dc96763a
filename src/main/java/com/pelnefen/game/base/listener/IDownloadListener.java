/*
 * Callbacks for a download's progress, its finished file path, its failure or its cancellation.
 */
package com.pelnefen.game.base.listener;

/**
 * Hears a download.
 */
public interface IDownloadListener {
    void onProgressUpdate(int progress, long totalBytes);

    void onComplete(String path);

    void onError(JumpError error, String msg);

    void onCancel();
}
