package com.vallavan.lib.leto.main;

import android.app.Activity;

import com.vallavan.lib.leto.interfaces.ILetoContainerProvider;

/**
 * A screen that shows web content around a game container, which it hands out through
 * getLetoContainer.
 */
public abstract class LetoWebContainerActivity extends Activity implements ILetoContainerProvider {
}
