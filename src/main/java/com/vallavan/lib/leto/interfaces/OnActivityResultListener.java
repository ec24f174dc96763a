package com.vallavan.lib.leto.interfaces;

import android.content.Intent;

/**
 * A module that waits for the result of an activity it started.
 */
public interface OnActivityResultListener {
    boolean isResultReceiver(int requestCode);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
