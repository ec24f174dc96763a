/*
 * A plain data holder with public fields that describes one red-pack coin request: the level or
 * scene behind it, the amounts, an optional dialog listener and the source beans for level,
 * pass-gift or upgrade rewards. Mode selects among remote pass, upgrade and scene data and two
 * local-limit variants. localLimits carries award ranges and caps for the local modes.
 */
package com.vallavan.lib.leto.api.mgc;

import android.support.annotation.Keep;

import com.vallavan.lib.leto.mgc.bean.BenefitSettings_upgrade;
import com.vallavan.lib.leto.mgc.bean.CoinDialogScene;
import com.vallavan.lib.leto.mgc.bean.GameLevelResultBean;
import com.vallavan.lib.leto.mgc.bean.PassLevelGift;
import com.vallavan.lib.leto.mgc.dialog.IMGCCoinDialogListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class RedPackRequest {
    @Keep
    public static enum Mode {
        PASS_REMOTE,
        UPGRADE_REMOTE,
        SCENE_REMOTE,
        SCENE_LOCAL_LIMIT,
        ROOKIE_LOCAL_LIMIT
    }

    public int level;
    public int workflow;
    public String levelId;
    public int coin;  //红包金额
    public int credit;
    public int videoRatio;
    public int redPackId;
    /**
     * The listener and source beans start as null; callers fill only the ones their mode needs.
     */
    public IMGCCoinDialogListener listener = null;
    public GameLevelResultBean.GameLevel levelReward = null;
    public CoinDialogScene scene = null;
    public PassLevelGift passGift = null;
    public BenefitSettings_upgrade upgrade = null;
    /**
     * mode starts null until a caller sets it.
     */
    public Mode mode;
    /*
     * 目标关卡
     * String: levelId
     * int: level
     * */
    public Map<String, Integer> gameLevels = new HashMap<>();
    public List<LocalLimit> localLimits = new ArrayList<>();

    /**
     * One local-limit entry: an award range from minAward to maxAward, plus a video ratio and a
     * limit.
     */
    @Keep
    public static class LocalLimit {
        public int minAward;
        public int maxAward;
        public int videoRatio;
        public int limit;
    }
}
