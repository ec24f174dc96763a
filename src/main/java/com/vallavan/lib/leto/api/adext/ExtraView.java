/*
 * Builds the extra ad card: a border box sized from the preloader's default feed size, an ad area
 * and an action button. The card starts in native-render mode with a loading spinner and a
 * placeholder button text. onExtraAdLoaded then stores the config and feed ad, switches to
 * self-render or native-render mode and sets the button label. A main-thread handler turns the
 * border gradient through four directions; it starts once the border drawable is found and stops
 * and restarts with window detach and attach. Button taps are forwarded to the ad's native view as
 * a synthetic touch.
 */
package com.vallavan.lib.leto.api.adext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallavan.lib.leto.api.adext.util.AdExtUtil;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.pelnefen.game.base.ad.AdPreloader;
import com.pelnefen.game.base.ad.BaseFeedAd;
import com.pelnefen.game.base.ad.FeedAdModel;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.view.avi.AVLoadingIndicatorView;

public class ExtraView extends FrameLayout {
    private static final Point NATIVE_RENDER_BASE_SIZE = new Point(690, 388);

    private View _rootView;
    private FrameLayout _borderContainer;
    private ImageView _picView;
    private TextView _descLabel;
    private TextView _btnAction;
    private View _borderView;
    private FrameLayout _nativeRenderContainer;
    private AVLoadingIndicatorView _loadingIndicator;

    protected int _adId = 0;
    protected int _styleId = 0;
    protected ExtendedAd.Style _style;
    /**
     * _adConfig and _feedAd stay null until onExtraAdLoaded, and the button's click handler checks
     * both, so taps before loading do nothing.
     */
    protected AdConfig _adConfig;
    protected BaseFeedAd _feedAd;

    /**
     * Index into _borderOrients of the next direction to apply; it cycles 0, 1, 2, 3, 0.
     */
    private int _nextOrient = 0;
    private GradientDrawable.Orientation[] _borderOrients = new GradientDrawable.Orientation[] {
            GradientDrawable.Orientation.BOTTOM_TOP,
            GradientDrawable.Orientation.LEFT_RIGHT,
            GradientDrawable.Orientation.TOP_BOTTOM,
            GradientDrawable.Orientation.RIGHT_LEFT,
    };
    private GradientDrawable _borderDrawable;
    private Handler _handler;
    // rotates the border gradient every 100ms
    private Runnable _borderAnimRunnable = new Runnable() {
        @Override
        public void run() {
            _borderDrawable.setOrientation(_borderOrients[_nextOrient]);
            _nextOrient += 1;
            // Modulo 4 matches the array length, so after index 3 the next tick returns to
            // BOTTOM_TOP.
            _nextOrient = _nextOrient % 4;

            // Reposting itself keeps the runnable going until onDetachedFromWindow removes it.
            _handler.postDelayed(this, 100);
        }
    };

    public ExtraView(@NonNull Context context, int adId, int styleId, ExtendedAd.Style style) {
        super(context);

        _adId = adId;
        _styleId = styleId;
        _style = style;
        // The main looper makes the runnable change the drawable on the UI thread, whichever
        // thread builds the view.
        _handler = new Handler(Looper.getMainLooper());
        init();
    }

    public static ExtraView create(Context context, int adId, int styleId, ExtendedAd.Style style) {
        return new ExtraView(context, adId, styleId, style);
    }

    public void removeFromSuperview() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void init() {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the root's own layout params are replaced by the
        // MATCH_PARENT/WRAP_CONTENT params when it is added below.
        _rootView = inflater.inflate(MResource.getIdByName(context, "R.layout.leto_adext_extra_view"), null);

        _borderContainer = _rootView.findViewById(MResource.getIdByName(context, "R.id.border_container"));
        _borderView = _rootView.findViewById(MResource.getIdByName(context, "R.id.border"));
        _picView = _rootView.findViewById(MResource.getIdByName(context, "R.id.pic"));
        _descLabel = _rootView.findViewById(MResource.getIdByName(context, "R.id.desc"));
        _btnAction = _rootView.findViewById(MResource.getIdByName(context, "R.id.action"));
        _nativeRenderContainer = _rootView.findViewById(MResource.getIdByName(context, "R.id.native_render_container"));
        _loadingIndicator = _rootView.findViewById(MResource.getIdByName(context, "R.id.loading_indicator"));
        _loadingIndicator.setIndicator("BallSpinFadeLoaderIndicator");
        _loadingIndicator.setIndicatorColor(0xFFFF9500);
        // Clips the native container to a 12dp rounded rectangle; the check is strictly greater
        // than LOLLIPOP, so API 21 itself skips it and keeps square corners.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            _nativeRenderContainer.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtil.dip2px(getContext(), 12));
                }
            });
            _nativeRenderContainer.setClipToOutline(true);
        }

        Point PredefinedAdContainerSize = AdPreloader.getInstance(context).getDefaultFeedSize();
        int extra_padding = DensityUtil.dip2px(context, 6);
        // The border box is the default feed size plus 6dp on each axis; for example, a 600x338px
        // feed at density 2 becomes 612x350px.
        LinearLayout.LayoutParams lpBorderContainer = new LinearLayout.LayoutParams(PredefinedAdContainerSize.x + extra_padding, PredefinedAdContainerSize.y + extra_padding);
        _borderContainer.setLayoutParams(lpBorderContainer);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(_rootView, lp);

        // Only a LayerDrawable background whose first layer is a GradientDrawable gets animated;
        // any other background leaves _borderDrawable null, and the attach hook then does not
        // start the border turning.
        Drawable borderBg = _borderView.getBackground();
        if (borderBg instanceof LayerDrawable) {
            Drawable borderDraw = ((LayerDrawable) borderBg).getDrawable(0);
            if (borderDraw instanceof GradientDrawable) {
                _borderDrawable = (GradientDrawable) borderDraw;
                _handler.postDelayed(_borderAnimRunnable, 100);
            }
        }

        _btnAction.setText("加载中...");
        // The handler only forwards the tap once both the config and the feed ad are set by
        // onExtraAdLoaded.
        _btnAction.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if (_adConfig != null && _feedAd != null) {
                    performClickFeedAd();
                }
                return true;
            }
        });

        //default is native render mode
        turnIntoNativeRenderMode();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the border turning again after a detach stopped it; the removal keeps one post.
        if (_borderDrawable != null) {
            _handler.removeCallbacks(_borderAnimRunnable);
            _handler.postDelayed(_borderAnimRunnable, 100);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        _handler.removeCallbacks(_borderAnimRunnable);
    }

    /**
     * Simulates a tap by dispatching a down event and then an up event at (10, 10) in the native
     * view's own coordinates, so that view's click handling runs as if the user tapped it; it does
     * nothing without a loaded ad or a native view.
     */
    public void performClickFeedAd() {
        if (_feedAd != null) {
            View nativeView = _feedAd.getNativeView();
            if (nativeView != null) {
                MotionEvent downEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
                nativeView.dispatchTouchEvent(downEvent);
                MotionEvent upEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0);
                nativeView.dispatchTouchEvent(upEvent);
            }
        }
    }

    public void preShow() {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and the
        // cast requires the button background to be a StateListDrawable.
        if (TextUtils.isEmpty(_style.buttonColor) == false) {
            int color = Color.parseColor(_style.buttonColor);
            StateListDrawable drawable = (StateListDrawable) _btnAction.getBackground();
            AdExtUtil.changeDrawableColor(drawable, color);
        }
    }

    public void turnIntoNativeRenderMode() {
        _nativeRenderContainer.setVisibility(VISIBLE);
        _picView.setVisibility(GONE);
        _descLabel.setVisibility(GONE);
    }

    public void turnIntoSelfRenderMode() {
        _nativeRenderContainer.setVisibility(GONE);
        _picView.setVisibility(VISIBLE);
        _descLabel.setVisibility(VISIBLE);
    }

    public FrameLayout getNativeRenderContainer() {
        return _nativeRenderContainer;
    }

    /**
     * Returns the default feed size in dp, while init sizes the border box from the pixel size
     * given by getDefaultFeedSize.
     */
    public Point getNativeRenderContainerSize() {
        return AdPreloader.getInstance(getContext()).getDefaultFeedSizeDp();
    }

    public void onExtraAdLoaded(AdConfig adConf, BaseFeedAd feedAd) {
        _adConfig = adConf;
        _feedAd = feedAd;
        // The spinner is hidden on every load, whichever render mode follows.
        _loadingIndicator.setVisibility(GONE);

        FeedAdModel adModel = feedAd.getGenericModel();
        // Self-render mode fills the image and text views from the generic model; without a model
        // they stay empty.
        if (adConf.isSelfRender()) {
            turnIntoSelfRenderMode();
            if (adModel != null) {
                GlideUtil.load(getContext(), adModel.getImageUrl(), _picView);
                _descLabel.setText(adModel.getDesc());
            }
        } else {
            turnIntoNativeRenderMode();
            // The native view is added only when it has no parent, since addView throws
            // IllegalStateException for a child that already has one; if it is attached elsewhere,
            // the container keeps its current content.
            if (_feedAd.getNativeView().getParent() == null) {
                _nativeRenderContainer.removeAllViews();
                _nativeRenderContainer.addView(_feedAd.getNativeView());
            }
        }
        // Without a model the button is hidden, because there is no interaction type to choose its
        // label from.
        if (adModel != null) {
            _btnAction.setVisibility(VISIBLE);
            //Set call to action
            switch (adModel.getInteractionType()) {
                case 2:
                case 3:
                    _btnAction.setText("立即打开");
                    break;
                case 4:
                    _btnAction.setText("立即安装");
                    break;
                case 5:
                    _btnAction.setText("立即拨打");
                    break;
                default:
                    _btnAction.setText("打开");
                    break;
            }
        } else {
            _btnAction.setVisibility(GONE);
        }
    }
}
