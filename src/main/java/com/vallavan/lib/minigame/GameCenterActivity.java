package com.vallavan.lib.minigame;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.pelnefen.game.base.util.MResource;
import com.vallavan.lib.minigame.bean.GameCenterRequestBean;

/**
 * The screen Leto.startGameCenter opens: the game center's home.
 */
public class GameCenterActivity extends FragmentActivity {
    /** Which of the server's lists the home shows; a GameCenterRequestBean DATA_TYPE_ value. */
    protected int dataType() {
        return GameCenterRequestBean.DATA_TYPE_ALL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "R.layout.leto_mgc_activity_fragment"));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(MResource.getIdByName(this, "R.id.fragment_container"), GameCenterHomeFragment.create(dataType(), dataType()))
                    .commit();
        }
    }
}
