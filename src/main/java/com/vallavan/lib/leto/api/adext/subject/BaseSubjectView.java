/*
 * Base for the reward panel inside an extended ad. create inflates a layout into a new subject and
 * preShow reads the game's options; subclasses then call addCoin, showVideo, close, customClose
 * and notifyNormalClaim as the user acts. Coin grants go through MGCApiUtil for the running game,
 * and the video plays through this view's own ApiContainer, which reports back here. Each game
 * notification is a JSON string with adId, plus action when one is given.
 */
package com.vallavan.lib.leto.api.adext.subject;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.pelnefen.game.base.ad.BaseFeedAd;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.util.MResource;
import com.vallavan.lib.leto.api.ApiContainer;
import com.vallavan.lib.leto.api.adext.ExtendedAd;
import com.vallavan.lib.leto.api.adext.ExtendedAdView;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.mgc.bean.AddCoinResultBean;
import com.vallavan.lib.leto.mgc.bean.CoinDialogScene;
import com.vallavan.lib.leto.mgc.util.MGCApiUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reward panel of an extended ad (its "subject"). It grants coins, plays the rewarded video and
 * closes the ad; with custom logic on, the game grants the coins itself and hears the claims.
 */
public abstract class BaseSubjectView extends FrameLayout implements ApiContainer.IApiResultListener {
    protected int _adId;
    protected int _coin;
    protected int _videoRatio;
    protected ExtendedAd.Style _style;
    protected ILetoContainer _letoContainer;
    protected ApiContainer _apiContainer;
    protected View _rootView;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    protected Handler _handler = new Handler(Looper.getMainLooper());
    protected boolean _customLogic;
    protected String _customClose;
    protected boolean _baseCoinAdded;
    protected int _totalCoinAdded;

    public BaseSubjectView(Context context, int coin, int videoRatio, ExtendedAd.Style style, ILetoContainer container) {
        super(context);
        _coin = coin;
        _videoRatio = videoRatio;
        _style = style;
        _letoContainer = container;
        // Built for each subject from the container's config and ad container. showVideo depends
        // on it and passes this view as the listener for results.
        _apiContainer = new ApiContainer(context, container.getAppConfig(), container.getAdContainer());
    }

    /**
     * The subject of a style; style 1 is the only one.
     */
    public static BaseSubjectView create(Context context, int adId, int styleId, ExtendedAd.Style style,
                                         ILetoContainer container) {
        BaseSubjectView view = new SubjectStyle1(context, style.coin, style.videoRatio, style, container);
        // Set after construction because the constructor takes no ad id.
        view._adId = adId;
        view._rootView = LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "R.layout.leto_adext_subject_style_" + 1), view, false);
        view.addView(view._rootView);
        return view;
    }

    /**
     * Reads what the game gave for this showing: customLogic and customClose.
     */
    public void preShow(JSONObject data) {
        // A null data keeps the current values, which are false and null on a fresh view.
        if (data != null) {
            _customLogic = data.optBoolean("customLogic", false);
            // With no customClose key this stays null, so customClose later sends no action field.
            _customClose = data.optString("customClose", null);
        }
    }

    public void onExtraAdLoaded(AdConfig adConf, BaseFeedAd feedAd) {
    }

    public void updateTitle(String title) {
    }

    public void updateVideoButtonTitle(String title) {
    }

    public void notify(int action) {
    }

    public abstract void updateMyCoin();

    protected void addCoin(int coin, HttpCallbackDecode<AddCoinResultBean> callback) {
        // The grant goes to the currently running game, tagged with the event scene. The outcome
        // arrives only through the callback.
        MGCApiUtil.addCoin(getContext(), _letoContainer.getRunningGameId(), coin, "",
                CoinDialogScene.getScene(CoinDialogScene.SCENE_EVENT, true), callback);
    }

    protected void showVideo() {
        _apiContainer.showVideo(this);
    }

    /**
     * Removes the whole extended ad and tells the game.
     */
    protected void close() {
        // The close event goes out first. The view then climbs its parents to the nearest
        // ExtendedAdView and removes that whole ad. Without one, it removes only itself from its
        // direct parent, and a detached view just notifies.
        notifyGame("onAppExtendedAdClose", null);
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof ExtendedAdView)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            ((ExtendedAdView) parent).removeFromSuperview();
        } else if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Closes with the game's own close action.
     */
    protected void customClose() {
        // Sends the game's customClose string back as the action, then runs the normal close, so
        // the game hears the custom event and then the plain close event.
        notifyGame("onAppExtendedAdCustomClose", _customClose);
        close();
    }

    /**
     * Tells the game, which grants the coins itself, that the user claimed them.
     */
    protected void notifyNormalClaim() {
        notifyGame("onAppExtendedAdNormalClaim", null);
    }

    private void notifyGame(String event, String action) {
        JSONObject data = new JSONObject();
        try {
            data.put("adId", _adId);
            if (action != null) {
                data.put("action", action);
            }
        } catch (JSONException e) {
            // the id and action are plain values
        }
        // Posted as a string, for example {"adId":3,"action":"back"}.
        _letoContainer.notifyServiceSubscribeHandler(event, data.toString(), 0);
    }

    /**
     * Left empty here, so showVideo results are dropped unless a subclass overrides this.
     */
    @Override
    public void onApiSuccess(ApiContainer.ApiName apiName, Object data) {
    }

    @Override
    public void onApiFailed(ApiContainer.ApiName apiName, boolean isCanceled) {
    }
}
