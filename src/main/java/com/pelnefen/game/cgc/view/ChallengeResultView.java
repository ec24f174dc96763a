/*
 * Shows a challenge result screen: the score and result message, a horizontal strip of matched
 * players, a five-slot coupon grid, exit and play-again buttons, and a bubble over one coupon slot
 * that offers a video for an extra coupon. setModel must run first, because it looks up the child
 * views, wires the click listeners and layout managers, and stores the model. updateModel then
 * fills the texts, attaches or refreshes both adapters and schedules bubble placement on a
 * main-thread handler. bindLetoContainer must come before any button or bubble tap, since those
 * read _letoContainer and _apiContainer. A bubble tap stores the coupon id and asks the
 * ApiContainer to show a video, passing this view as the result listener. onApiSuccess then
 * requests the video coupon and swaps in the returned coupon list.
 */
package com.pelnefen.game.cgc.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallavan.lib.leto.api.ApiContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.pelnefen.game.base.event.GentleCloseEvent;
import com.pelnefen.game.base.http.YikeHttpCallback;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;
import com.pelnefen.game.base.view.recycleview.GridSpacingItemDecoration;
import com.pelnefen.game.cgc.bean.YikeTodayCoupon;
import com.pelnefen.game.cgc.bean.YikeVideoCouponResultBean;
import com.pelnefen.game.cgc.holder.MatchedPlayerResultHolder;
import com.pelnefen.game.cgc.holder.TodayCouponHolder;
import com.pelnefen.game.cgc.model.ChallengeResult;
import com.pelnefen.game.cgc.util.CGCUtil;
import com.pelnefen.game.cgc.util.YikeApiUtil;

import org.greenrobot.eventbus.EventBus;

public class ChallengeResultView extends LinearLayout implements ApiContainer.IApiResultListener {
    /**
     * Null until setModel; both adapters, the bubble runnable and the API callbacks read it
     * directly, so replacing its lists needs a notify to show.
     */
    private ChallengeResult _model;

    private TextView _scoreText;
    private TextView _resultText;
    private RecyclerView _competitorListView;
    private RecyclerView _couponListView;
    private Button _exitButton;
    private Button _againButton;
    private FrameLayout _couponListContainer;
    /**
     * Positioned through FrameLayout.LayoutParams margins, so it must sit inside a FrameLayout,
     * namely the coupon list container it is measured against.
     */
    private LinearLayout _videoBubble;
    private Handler _handler;
    private ILetoContainer _letoContainer;
    private ApiContainer _apiContainer;
    /**
     * Loading-dialog text, resolved once in init and shown while the video coupon request runs.
     */
    private String _loading;
    /**
     * Written by the bubble click just before the video is shown, and read by onApiSuccess as the
     * coupon to claim.
     */
    private String _videoCouponId;

    public ChallengeResultView(Context context) {
        super(context);
        init(context);
    }

    public ChallengeResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChallengeResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Bound to the main looper so the bubble runnable, which moves views, runs on the UI
        // thread whoever posts it.
        _handler = new Handler(Looper.getMainLooper());
        _loading = context.getString(MResource.getIdByName(context, "R.string.loading"));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Ends the 500 ms retry loop, which would otherwise keep re-posting itself after the view
        // is gone.
        _handler.removeCallbacks(_showVideoBubbleRunnable);
        if (_apiContainer != null) {
            // Nulling the field makes a later bubble tap skip showVideo instead of using a
            // destroyed container.
            _apiContainer.destroy();
            _apiContainer = null;
        }
    }

    /**
     * Returns the first of the five shown coupons that is recent, is a video coupon and has a coupon
     * size of at least 5, or -1 if none does. This index is also the adapter position, because slot i binds
     * todayCoupons[i]. _model and todayCoupons must be non-null.
     */
    private int getRecentCouponIndex() {
        int index = 0;
        // The cap matches the grid's five slots: with 8 coupons only indexes 0 to 4 are checked,
        // and with 3 coupons only 0 to 2 are.
        int size = Math.min(_model.todayCoupons.size(), 5);
        YikeTodayCoupon todayCoupon;
        while (index < size) {
            todayCoupon = _model.todayCoupons.get(index);
            if (todayCoupon.isRecently() && todayCoupon.isVideo() && todayCoupon.getCouponSize() >= 5) {
                return index;
            }
            ++index;
        }
        return -1;
    }

    /**
     * Places the bubble above the chosen coupon slot. With no such coupon it hides the bubble. If that
     * slot's holder is not laid out yet, it retries every 500 ms.
     */
    private Runnable _showVideoBubbleRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning here also ends any retry loop, since nothing is re-posted.
            if (_model == null || _model.todayCoupons == null) {
                return;
            }
            int index = getRecentCouponIndex();
            if (index < 0) {
                // No coupon qualifies any more, so a bubble shown for an earlier list goes.
                _videoBubble.setVisibility(View.INVISIBLE);
                return;
            }
            // Null until the grid has laid out that position, which is why the else branch
            // retries.
            RecyclerView.ViewHolder holder = _couponListView.findViewHolderForAdapterPosition(index);
            if (holder != null && holder instanceof TodayCouponHolder && holder.itemView != null) {
                Point pt = new Point();
                pt.x = holder.itemView.getWidth() / 2;
                // Anchor in item coordinates: the item's horizontal centre, 6 dp above its
                // vertical centre.
                pt.y = (holder.itemView.getHeight()) / 2 - DensityUtil.dip2px(ChallengeResultView.this.getContext(), 6);
                // The returned point is used as a position inside _couponListContainer, the parent
                // the bubble's margins are measured in.
                Point localPoint = CGCUtil.convertPoint(pt, holder.itemView, _couponListContainer);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)_videoBubble.getLayoutParams();
                // Centres the bubble on the anchor with its bottom edge on it: an anchor of (100,
                // 40) and a 60x30 bubble give margins of 70 and 10.
                params.leftMargin = localPoint.x - _videoBubble.getWidth() / 2;
                params.topMargin = localPoint.y - _videoBubble.getHeight();
                _videoBubble.setLayoutParams(params);
                _videoBubble.setVisibility(View.VISIBLE);
            } else {
                // Retries with no limit until the holder appears; only removeCallbacks in
                // updateModel or onDetachedFromWindow stops it.
                _handler.postDelayed(_showVideoBubbleRunnable, 500);
            }
        }
    };

    /**
     * Expects the layout holding these ids to be inflated already; it stores the model but does
     * not render it, which is left to updateModel.
     */
    public void setModel(ChallengeResult model) {
        Context context = getContext();
        _scoreText = findViewById(MResource.getIdByName(context, "R.id.score"));
        _resultText = findViewById(MResource.getIdByName(context, "R.id.result"));
        _competitorListView = findViewById(MResource.getIdByName(context, "R.id.competitor_list"));
        _couponListView = findViewById(MResource.getIdByName(context, "R.id.coupon_list"));
        _exitButton = findViewById(MResource.getIdByName(context, "R.id.exit_game"));
        _againButton = findViewById(MResource.getIdByName(context, "R.id.play_again"));
        _couponListContainer = findViewById(MResource.getIdByName(context, "R.id.coupon_list_container"));
        _videoBubble = findViewById(MResource.getIdByName(context, "R.id.video_bubble"));
        //prevent click through
        this.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        _model = model;

        // Play-again adds a full-size MatchmakingView to this view's parent, on top of this view.
        // This result view removes itself only once matchmaking reports that it is starting, and
        // the parent must be a ViewGroup that takes FrameLayout params.
        _againButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                Context context = ChallengeResultView.this.getContext();
                MatchmakingView view = (MatchmakingView)LayoutInflater.from(context).inflate(
                        MResource.getIdByName(context, "R.layout.leto_cgc_match_making"), null);
                view.setModel(_model.appId);
                view.bindLetoContainer(_letoContainer);
                view.setListener(new MatchmakingView.IMatchmakingViewListener() {
                    @Override
                    public void onMatchmakingStartNow() {
                        removeFromSuperview();
                    }
                });
                ((ViewGroup) ChallengeResultView.this.getParent()).addView(view, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                return true;
            }
        });

        // Exit only posts a GentleCloseEvent tagged with the running game id; the close itself is
        // left to EventBus subscribers.
        _exitButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                GentleCloseEvent event = new GentleCloseEvent();
                event.setAppId(_letoContainer.getRunningGameId());
                EventBus.getDefault().post(event);
                return true;
            }
        });

        // Stays hidden until the runnable finds a qualifying slot and places it.
        _videoBubble.setVisibility(INVISIBLE);
        _videoBubble.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // Recomputes the same index the runnable used to place the bubble, so the stored
                // id belongs to the slot under the bubble.
                int index = getRecentCouponIndex();
                _videoCouponId = _model.todayCoupons.get(index).getCouponId();
                if (_apiContainer != null) {
                    _apiContainer.showVideo(ChallengeResultView.this);
                }
                return true;
            }
        });

        // Five columns to match TodayCouponAdapter's fixed five slots, so the coupons fill a
        // single row.
        _couponListView.setLayoutManager(new GridLayoutManager(context, 5));
        _couponListView.addItemDecoration(new GridSpacingItemDecoration(5, DensityUtil.dip2px(context, 3), false));
        _competitorListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false));
    }

    /**
     * On API 15 and up this goes through the exit button and its close event. On older versions it
     * finishes the activity directly, which needs the context to be an Activity.
     */
    public void exitGame() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            _exitButton.callOnClick();
        }
        else {
            ((Activity)getContext()).finish();
        }
    }

    public void updateModel() {
        Context context = getContext();
        // Score followed by the localized points suffix, e.g. 120 becomes "120" plus that suffix.
        _scoreText.setText(String.format("%d%s", _model.score, context.getString(MResource.getIdByName(context, "R.string.cgc_point"))));
        _resultText.setText(_model.resultMessage);
        // The first call creates the adapters; later calls only notify, because the adapters read
        // _model on each bind.
        if (_couponListView.getAdapter() == null) {
            _couponListView.setAdapter(new TodayCouponAdapter());
        }
        else {
            _couponListView.getAdapter().notifyDataSetChanged();
        }
        if (_competitorListView.getAdapter() == null) {
            _competitorListView.setAdapter(new PlayerAdapter());
        }
        else {
            _competitorListView.getAdapter().notifyDataSetChanged();
        }

        // Removing first keeps a single pending placement when updateModel is called several times
        // in a row.
        _handler.removeCallbacks(_showVideoBubbleRunnable);
        _handler.postDelayed(_showVideoBubbleRunnable, 200);
    }

    public ChallengeResult getModel() {
        return _model;
    }

    public void bindLetoContainer(ILetoContainer container) {
        _letoContainer = container;
        // Built from the container's context, config and ad container; bubble taps use it to show
        // the video.
        _apiContainer = new ApiContainer(container.getLetoContext(), container.getAppConfig(), container.getAdContainer());
    }

    public void removeFromSuperview() {
        if (getParent() != null) {
            ((ViewGroup)getParent()).removeView(this);
        }
    }

    @Override
    public void onApiSuccess(ApiContainer.ApiName apiName, Object data) {
        // apiName and data are not read; any success leads to a coupon request for _videoCouponId.
        final Context context = _letoContainer.getLetoContext();
        DialogUtil.showDialog(context, _loading);
        YikeApiUtil.requestVideoCoupon(context, _model.appId, _videoCouponId, new YikeHttpCallback<YikeVideoCouponResultBean>(context) {
            @Override
            public void onDataSuccess(YikeVideoCouponResultBean data) {
                // On success the bubble hides and is not rescheduled, so it stays hidden until the
                // next updateModel.
                if (data != null) {
                    _videoBubble.setVisibility(INVISIBLE);
                    _model.todayCoupons = data.getTodayCoupons();
                    _couponListView.getAdapter().notifyDataSetChanged();
                }
                else {
                    ToastUtil.s(ChallengeResultView.this.getContext(), MResource.getIdByName(ChallengeResultView.this.getContext(), "R.string.cgc_get_video_coupon_failed"));
                }
                // Dismissed on both branches so the loading dialog never stays up after a
                // response.
                DialogUtil.dismissDialog();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                DialogUtil.dismissDialog();
                ToastUtil.s(ChallengeResultView.this.getContext(), MResource.getIdByName(ChallengeResultView.this.getContext(), "R.string.cgc_get_video_coupon_failed"));
            }
        });
    }

    @Override
    public void onApiFailed(ApiContainer.ApiName apiName, boolean fullVideo) {
        // fullVideo picks the message asking the user to watch the whole video; otherwise the
        // toast is the generic video failure.
        if (fullVideo) {
            ToastUtil.s(getContext(), MResource.getIdByName(getContext(), "R.string.cgc_view_full_video_to_get_extra_coupon"));
        }
        else {
            ToastUtil.s(getContext(), MResource.getIdByName(getContext(), "R.string.cgc_view_video_failed"));
        }
    }

    private class PlayerAdapter extends RecyclerView.Adapter<MatchedPlayerResultHolder> {

        @Override
        public int getItemCount() {
            // Needs _model.playerResults to be non-null whenever the list lays out.
            return _model.playerResults.size();
        }

        @Override
        @NonNull
        public MatchedPlayerResultHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return MatchedPlayerResultHolder.create(getContext(), viewGroup);
        }

        @Override
        public void onBindViewHolder(@NonNull MatchedPlayerResultHolder holder, int i) {
            holder.onBind(_model.playerResults.get(i), i);
        }
    }

    private class TodayCouponAdapter extends RecyclerView.Adapter<TodayCouponHolder> {

        @Override
        public int getItemCount() {
            // Always five slots whatever the list length; slots past its end bind null, so with 2
            // coupons slots 2, 3 and 4 get null.
            return 5;
        }

        @NonNull
        @Override
        public TodayCouponHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return TodayCouponHolder.create(getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull TodayCouponHolder holder, int i) {
            if (i >= _model.todayCoupons.size()) {
                holder.onBind(null, i);
            }
            else {
                holder.onBind(_model.todayCoupons.get(i), i);
            }
        }
    }
}
