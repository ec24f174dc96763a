package com.vallavan.lib.leto.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * Keeps a view's click from running twice in quick succession.
 */
public class ClickGuard {
    public static final long GUARD_MILLIS = 500;

    public abstract static class GuardedOnClickListener implements View.OnClickListener {
        private long mLastClick = -GUARD_MILLIS;

        @Override
        public final void onClick(View v) {
            long now = SystemClock.uptimeMillis();
            if (now - mLastClick < GUARD_MILLIS) {
                return;
            }
            if (onClicked()) {
                mLastClick = now;
            }
        }

        /**
         * @return true when the click was handled, so that clicks right after it are ignored
         */
        public abstract boolean onClicked();
    }
}
