package com.pelnefen.game.ad.toutiao;

import android.app.Application;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.cmcm.cmgame.CmGameSdk;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.bean.ThirdUser;
import com.pelnefen.game.base.util.GameUtil;
import com.vallavan.lib.testing.Results;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CmGameSdkManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final CmGameSdk sdk = CmGameSdk.INSTANCE;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // Clearing the static instance lets intGameGameSdk start the SDK again. Without this, the
        // manager from an earlier test would carry over.
        CmGameSdkManager.mCmGameSdkManager = null;
        sdk.setGameAccountCallback(null);
        sdk.startedGames.clear();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /**
     * Builds an ad config whose video id ends in v and whose banner id ends in b, so each field
     * shows which call's config reached the SDK.
     */
    private static AdConfig ads(String name) {
        AdConfig config = new AdConfig();
        config.video_pos_id = name + "v";
        config.setBanner_pos_id(name + "b");
        return config;
    }

    @Test
    public void startsTheSdkOnceFromMetaDataAndFallbacks() {
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("CMGAME_SDK_ID", "cm7");
        meta.putString("CMGAME_TT_VIDEO_ID", "tv7");
        CmGameSdkManager.intGameGameSdk(app, ads("a"));
        // The second call must change nothing: the banner id stays ab from the first config rather
        // than becoming bb.
        CmGameSdkManager.intGameGameSdk(app, ads("b"));
        assertSame(app, sdk.application);
        assertEquals("cm7", sdk.appInfo.getAppId());
        // No host was put in meta-data, so this value is the fallback.
        assertEquals("https://cmgame-sdk.example", sdk.appInfo.getAppHost());
        // The meta-data value wins over the config's video id, which was av.
        assertEquals("tv7", sdk.appInfo.getTtInfo().getRewardVideoId());
        assertEquals("ab", sdk.appInfo.getTtInfo().getExpressBannerId());
        ImageView view = new ImageView(app);
        sdk.imageLoader.loadImage(app, "http://api.sdk.example/icon.png", view, 0);
        // The image loader given to the SDK leaves a Glide Request as the view's tag, which shows
        // that a load was started.
        assertTrue(view.getTag() instanceof Request);
    }

    @Test
    public void theGameAccountIsSavedAndLinkedToTheUser() {
        CmGameSdkManager.intGameGameSdk(app, ads("a"));
        CmGameSdkManager.initCallback(app);
        // Runs queued main-looper work so the account callback has delivered the uid before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sdk.accountUid, CmGameSdkManager.mCmGameSdkManager.loadUserInfo(app).getUserinfo());
        // Linking goes through the server, so the test polls until a third-party user has been
        // saved.
        Results.waitUntil(() -> GameUtil.getThirdUserInfo(app) != null);
        ThirdUser linked = GameUtil.getThirdUserInfo(app);
        assertEquals(sdk.accountUid, linked.getGuid());
        assertEquals(server.state.thirdUsers.get(sdk.accountUid), linked.getToken());
    }

    @Test
    public void startsOnlyNamedGamesAndRemovesItsCallbacks() {
        CmGameSdkManager.intGameGameSdk(app, ads("a"));
        CmGameSdkManager.initCallback(app);
        // An empty game id starts nothing, so only g1 reaches the SDK.
        CmGameSdkManager.startH5Game(app, "");
        CmGameSdkManager.startH5Game(app, "g1");
        assertEquals(Collections.singletonList("g1"), sdk.startedGames);
        // Removing the callbacks must clear both the account callback and the play-time callback.
        CmGameSdkManager.mCmGameSdkManager.removeAllCallBack();
        assertNull(sdk.accountCallback);
        assertNull(sdk.playTimeCallback);
    }

    @Test
    public void aFailedStartIsTriedAgainAndABadFileReadsAsNone() {
        // a context whose application context is no Application
        ContextWrapper bare = new ContextWrapper(app) {
            @Override
            public android.content.Context getApplicationContext() {
                return this;
            }
        };
        // Init from a context whose application context is not an Application leaves no manager
        // instance. A later call with a real Application still succeeds.
        CmGameSdkManager.intGameGameSdk(bare, ads("a"));
        assertNull(CmGameSdkManager.mCmGameSdkManager);
        CmGameSdkManager.intGameGameSdk(app, ads("a"));
        // Stored user info that is a JSON array rather than an object loads as null instead of
        // throwing.
        GameUtil.saveJson(app, "[1]", "cm_user_info");
        assertNull(CmGameSdkManager.mCmGameSdkManager.loadUserInfo(app));
    }
}
