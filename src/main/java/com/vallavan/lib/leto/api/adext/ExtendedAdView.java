/*
 * Hosts an extended ad panel with two slots, a subject view and an extra view, placed in
 * containers found among this view's own children. init must run first. It stores the ad and style
 * settings, finds both containers, widens them in landscape, and builds and adds the two child
 * views. Before init, every forwarding method does nothing because the child fields are still
 * null. Later calls such as preShow and onExtraAdLoaded fan out to the children, and window attach
 * and detach pause and resume the game container when the style asks for it.
 */
package com.vallavan.lib.leto.api.adext;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vallavan.lib.leto.api.adext.subject.BaseSubjectView;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.pelnefen.game.base.ad.AdPreloader;
import com.pelnefen.game.base.ad.BaseFeedAd;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.MResource;

import org.json.JSONObject;

public class ExtendedAdView extends FrameLayout {
    private FrameLayout _subjectContainer;
    private FrameLayout _extraContainer;

    private int _adId = 0;
    private int _styleId = 0;

    private ExtendedAd.Style _style;
    private ILetoContainer _letoContainer;
    private BaseSubjectView _subjectView;
    private ExtraView _extraView;

    public ExtendedAdView(@NonNull Context context) {
        super(context);
    }

    public ExtendedAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void removeFromSuperview() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Finds the containers with findViewById on this view, so children with the subject_container
     * and extra_container ids must already be inside it before this is called.
     */
    public void init(int adId, int styleId, ExtendedAd.Style style, ILetoContainer letoContainer) {
        _adId = adId;
        _styleId = styleId;
        _style = style;
        _letoContainer = letoContainer;

        // Consuming every touch stops taps on empty parts of the panel from reaching views behind
        // it, while child views that handle a touch still get it first.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                //intercept touch action
                return true;
            }
        });

        Context context = getContext();
        _subjectContainer = findViewById(MResource.getIdByName(context, "R.id.subject_container"));
        _extraContainer = findViewById(MResource.getIdByName(context, "R.id.extra_container"));

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Landscape is judged from the display size, not this view's size: any screen wider than
        // it is tall counts.
        boolean isLandscape = dm.widthPixels > dm.heightPixels;
        if (isLandscape) {
            Point PredefinedAdContainerSize = AdPreloader.getInstance(context).getDefaultFeedSize();
            // Both containers get the default feed width plus 6dp, matching the border box that
            // ExtraView sizes the same way; for example, a 600px feed width at density 2 gives 600
            // + 12 = 612px.
            int extra_padding = DensityUtil.dip2px(context, 6);

            ViewGroup.LayoutParams lpSubjectContainer = _subjectContainer.getLayoutParams();
            lpSubjectContainer.width = PredefinedAdContainerSize.x + extra_padding;
            _subjectContainer.setLayoutParams(lpSubjectContainer);
            ViewGroup.LayoutParams lpExtraContainer = _extraContainer.getLayoutParams();
            lpExtraContainer.width = PredefinedAdContainerSize.x + extra_padding;
            _extraContainer.setLayoutParams(lpExtraContainer);
        }

        // The subject view fills the container's width and sets its own height; the extra view
        // below is added the same way.
        _subjectView = BaseSubjectView.create(context, _adId, _styleId, _style, _letoContainer);
        _subjectContainer.addView(_subjectView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        _extraView = ExtraView.create(context, _adId, _styleId, _style);
        _extraContainer.addView(_extraView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pausing on attach and resuming on detach keep the two calls paired as long as pauseGame
        // and the container stay the same while the view is shown.
        if (_letoContainer != null && _style.pauseGame == true) {
            _letoContainer.pauseContainer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (_letoContainer != null && _style.pauseGame == true) {
            _letoContainer.resumeContainer();
        }
    }

    public void preShow(JSONObject extraData) {
        if (_subjectView != null) {
            _subjectView.preShow(extraData);
        }

        if (_extraView != null) {
            _extraView.preShow();
        }
    }

    public int getAdId() {
        return _adId;
    }

    public ExtraView getExtraView() {
        return _extraView;
    }

    /**
     * Both children receive the loaded ad, so the subject view can react to it while the extra
     * view renders it.
     */
    public void onExtraAdLoaded(AdConfig adConf, BaseFeedAd feedAd) {
        if (_subjectView != null) {
            _subjectView.onExtraAdLoaded(adConf, feedAd);
        }

        if (_extraView != null) {
            _extraView.onExtraAdLoaded(adConf, feedAd);
        }
    }

    /**
     * On failure only the extra slot is hidden; the subject view is left as it was.
     */
    public void onExtraAdLoadFailed() {
        if (_extraContainer != null) {
            _extraContainer.setVisibility(GONE);
        }
    }

    /**
     * This and the following update methods reach only the subject view, and each does nothing
     * before init has created it.
     */
    public void updateTitle(String title) {
        if (_subjectView != null) {
            _subjectView.updateTitle(title);
        }
    }

    public void updateVideoButtonTitle(String videoButtonTitle) {
        if (_subjectView != null) {
            _subjectView.updateVideoButtonTitle(videoButtonTitle);
        }
    }

    public void notify(int eventType) {
        if (_subjectView != null) {
            _subjectView.notify(eventType);
        }
    }

    public void updateMyCoin() {
        if (_subjectView != null) {
            _subjectView.updateMyCoin();
        }
    }

}
