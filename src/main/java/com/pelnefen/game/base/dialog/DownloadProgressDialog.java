/*
 * Full-screen dialog that shows download progress and also serves as the download listener,
 * passing each event on to a wrapped listener set through setOriginalListener. Progress callbacks
 * may arrive off the main thread, so the bar and label are updated through a main-looper handler,
 * while forwarding happens on the calling thread. Cancelling, by back press or cancelDownload,
 * reports at most one final outcome to the wrapped listener based on the completed and error
 * flags, detaches it, then cancels the stored OkHttp call. reset clears the cancelled flag and the
 * progress so the dialog can be reused.
 */
package com.pelnefen.game.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnefen.game.base.listener.IDownloadListener;
import com.pelnefen.game.base.listener.JumpError;
import com.pelnefen.game.base.util.MResource;

import okhttp3.Call;

public class DownloadProgressDialog extends Dialog implements IDownloadListener {
    Context _ctx;
    private ProgressBar _progressBar;
    private TextView _percentText;
    private Handler _handler;
    private Call _call;
    private boolean _cancelled;
    private IDownloadListener _originalListener;

    boolean _isCompleted = false;
    boolean _isError = false;

    public DownloadProgressDialog(@NonNull Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar);
        _ctx = context;
        // Bound to the main looper so onProgressUpdate can safely be called from a network thread.
        _handler = new Handler(Looper.getMainLooper());
        View v = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.mgc_download_progress_view"), null);
        _progressBar = v.findViewById(MResource.getIdByName(context, "R.id.progress"));
        _percentText = v.findViewById(MResource.getIdByName(context, "R.id.percent"));
        setProgress(0);
        setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // Moves the percent label so it follows the end of the progress bar
    private void repositionPercentText() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) _percentText.getLayoutParams();
        // Example: a bar at left 20, width 200 and progress 50 gives a margin of 20 + 100 + 5 =
        // 125. This assumes a bar maximum of 100 and a FrameLayout parent; before layout the width
        // is 0, so the label sits at left + 5.
        params.leftMargin = _progressBar.getLeft() + (_progressBar.getWidth() * _progressBar.getProgress() / 100) + 5;
        _percentText.setLayoutParams(params);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super dismisses the dialog first; cancelDownload then notifies the listener and stops
        // the request.
        cancelDownload();
    }

    public void cancelDownload() {
        // The wrapped listener is reported to and detached before the HTTP call is cancelled.
        onCancel();
        if (_call != null) {
            _call.cancel();
            _call = null;
        }
    }

    private void setProgress(int progress) {
        _progressBar.setProgress(progress);
        // The label is capped at 99, so it never reads 100% even when the bar is full.
        _percentText.setText(String.format("%d%%", Math.min(99, progress)));
        repositionPercentText();
    }

    public void setCompleted(boolean completed) {
        _isCompleted = completed;
    }

    public void setError(boolean error) {
        _isError = error;
    }

    @Override
    public void onProgressUpdate(final int progress, final long totalSize) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                setProgress(progress);
            }
        });
        if (_originalListener != null) {
            _originalListener.onProgressUpdate(progress, totalSize);
        }
    }

    @Override
    public void onComplete(String filePath) {
        if (_originalListener != null) {
            _originalListener.onComplete(filePath);
        }
        // Because this flag is set, a later onCancel sends nothing to the wrapped listener, only
        // detaching it.
        _isCompleted = true;
    }

    @Override
    public void onError(JumpError error, String results) {
        if (_originalListener != null) {
            _originalListener.onError(error, results);
        }
        // Once this is set, a later onCancel reports a second onError with JumpError.COMMON and
        // empty text instead of onCancel.
        _isError = true;
    }

    @Override
    public void onCancel() {
        _cancelled = true;
        if (_originalListener != null) {
            // An error takes precedence over completion; if the download completed without error,
            // nothing is sent.
            if (_isError) {
                _originalListener.onError(JumpError.COMMON, "");
            } else if (!_isCompleted) {
                _originalListener.onCancel();
            }
            // After detaching, repeat cancels and later events are no longer forwarded.
            _originalListener = null;
        }
    }

    public void setCall(Call call) {
        _call = call;
    }

    public boolean isCancelled() {
        return _cancelled;
    }


    /**
     * Only the cancelled flag and the progress are reset; the completed and error flags and the
     * listener are left as they are.
     */
    public void reset() {
        _cancelled = false;
        setProgress(0);
    }

    public void setOriginalListener(IDownloadListener originalListener) {
        _originalListener = originalListener;
    }
}
