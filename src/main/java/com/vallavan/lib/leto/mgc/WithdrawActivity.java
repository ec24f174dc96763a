/*
 * Shell screen that starts a coin screen and hosts one fragment in its container. Subclasses
 * change only createFragment. The static start methods build the Intent, and onCreate inflates the
 * container layout and adds the fragment on first creation.
 */
package com.vallavan.lib.leto.mgc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.pelnefen.game.base.util.MResource;

/**
 * The cash-out screen; subclasses host other coin screens the same way.
 */
public class WithdrawActivity extends FragmentActivity {

    public static void start(Context context) {
        start(context, WithdrawActivity.class);
    }

    /**
     * Package-private launcher shared with the other coin screens. Starting an activity from a
     * context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
     */
    static void start(Context context, Class<? extends Activity> screen) {
        Intent intent = new Intent(context, screen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    protected Fragment createFragment() {
        return WithdrawFragmentV2.create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "R.layout.leto_mgc_activity_fragment"));
        // On recreation the fragment manager restores the earlier fragment on its own, so adding
        // it again would place two fragments in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(MResource.getIdByName(this, "R.id.fragment_container"), createFragment())
                    .commit();
        }
    }
}
