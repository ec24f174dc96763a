/*
 * Exposes three script-callable actions that manage one floating score overlay: create inflates
 * the overlay view, show attaches it to the activity's decor view at the top-left corner, and
 * update pushes a new score into it. The single view field is shared by all three calls, so the
 * expected order is create, then show, then any number of updates. Calls made out of order leave
 * the view alone but still report status 0.
 */
package com.pelnefen.game.cgc.api;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.cgc.view.LiveDefeatView;

import org.json.JSONObject;

@LetoApi(names = {
        "LiveDefeat_create",
        "LiveDefeat_show",
        "LiveDefeat_update"
})
public class LiveDefeatModule extends AbsModule {

    // Null until create runs; while its parent is null the view exists but is not on screen.
    private LiveDefeatView _liveDefeatView;

    public LiveDefeatModule(Context context) {
        super(context);
    }

    public void create(String event, String params, final IApiCallback callback) {
        // Inflating only once keeps a repeated create from replacing a view that may already be
        // shown.
        if (_liveDefeatView == null) {
            _liveDefeatView = (LiveDefeatView) LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "R.layout.leto_cgc_live_defeat_view"), null);
        }
        callback.onResult(packageResultData(0, null));
    }

    public void show(String event, String params, final IApiCallback callback) {
        // The parent check stops a second show from adding the same view again, which addView
        // rejects for a view that already has a parent.
        if (_liveDefeatView != null && _liveDefeatView.getParent() == null) {
            // The overlay goes into the window's decor view, so mContext must be an Activity here.
            Activity activity = (Activity) mContext;
            ViewGroup container = (ViewGroup) activity.getWindow().getDecorView();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            // Both margins are plain pixel values, not dp.
            lp.topMargin = 10;
            lp.leftMargin = 10;
            container.addView(_liveDefeatView, lp);
            _liveDefeatView.updateWithScore(0);
        }
        callback.onResult(packageResultData(0, null));
    }

    public void update(String event, String params, final IApiCallback callback) {
        try {
            JSONObject json = new JSONObject(params);
            // optInt yields 0 when score is missing, so params of {} reset the display to 0; a
            // malformed string jumps to the catch and reports status 1.
            int score = json.optInt("score");
            // Before show attaches the view, the score is dropped but the call still reports
            // status 0.
            if (_liveDefeatView != null && _liveDefeatView.getParent() != null) {
                _liveDefeatView.updateWithScore(score);
            }
            callback.onResult(packageResultData(0, null));
        } catch (Throwable e) {
            callback.onResult(packageResultData(1, null));
        }
    }
}
