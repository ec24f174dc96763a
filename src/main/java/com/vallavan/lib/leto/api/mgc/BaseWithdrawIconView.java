/*
 * A floating FrameLayout that takes every touch from its children, tells taps from drags using the
 * system touch slop, moves itself while dragging and, when dockable, slides to the left or right
 * screen edge after release. Docking runs through an OverScroller that computeScroll steps frame
 * by frame by setting X and Y. On attach it registers with the default EventBus, runs the subclass
 * hook initUI once per instance and requests the user's coin balance; on detach it unregisters.
 * Coin events lead to refreshUserCoin or the handleUserCoinUpdated hook. gotoWithdraw picks the
 * exchange screen, a third-party withdraw handler or the built-in withdraw screen from shared
 * settings.
 */
package com.vallavan.lib.leto.api.mgc;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.mgc.ExchangeActivity;
import com.vallavan.lib.leto.mgc.WithdrawActivity;
import com.vallavan.lib.leto.mgc.bean.GetUserCoinResultBean;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.thirdparty.IWithdraw;
import com.vallavan.lib.leto.mgc.thirdparty.WithdrawRequest;
import com.vallavan.lib.leto.mgc.util.MGCApiUtil;
import com.pelnefen.game.base.event.GetCoinEvent;
import com.pelnefen.game.base.event.UserCoinUpdatedEvent;
import com.pelnefen.game.base.http.HttpCallbackDecode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseWithdrawIconView extends FrameLayout {
    /**
     * Scaled touch slop in pixels: the distance a pointer must travel before a gesture counts as
     * movement rather than a tap.
     */
    private float _touchSlop;
    /**
     * Down position in view-local coordinates; move and release deltas are measured from it.
     */
    private PointF _initialPoint;
    private OverScroller _scroller;
    /**
     * Dragging is off until setDraggable(true) is called, so by default moves never shift the
     * view.
     */
    private boolean _draggable = false;
    private boolean _dockable = false;
    /**
     * Set once a move passes the slop after the last down; on release it decides between docking
     * and treating the gesture as a click.
     */
    private boolean _dragging = false;
    /**
     * Guards initUI so that detaching and re-attaching the same view does not build its UI twice.
     */
    private boolean _inited;
    /**
     * Fractions of screen width kept as margin when docking; dock reads only left and right. For
     * example, left 0.05 on a 1080-pixel-wide screen docks at x 54.
     */
    private RectF _edgeRatio = new RectF();
    /**
     * Stored for callers through getStyleId and setStyleId.
     */
    private int _styleId;

    public BaseWithdrawIconView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BaseWithdrawIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseWithdrawIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors so that the slop, scroller and down point exist before the
     * first touch arrives.
     */
    private void init(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        _touchSlop = vc.getScaledTouchSlop();
        _scroller = new OverScroller(context);
        _initialPoint = new PointF();
    }

    /**
     * Returning true intercepts every gesture, so child views never receive touches and this
     * view's onTouchEvent handles them all.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts fresh, which clears any drag state left from the previous
                // one.
                _initialPoint.set(event.getX(), event.getY());
                _dragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (_draggable) {
                    float deltaX = event.getX() - _initialPoint.x;
                    float deltaY = event.getY() - _initialPoint.y;
                    // The distance test catches diagonal moves that no single axis does. With slop
                    // 24 and delta (20, 20), neither axis exceeds 24, but the distance is about
                    // 28.3, so the gesture becomes a drag.
                    if (Math.abs(deltaX) > _touchSlop || Math.abs(deltaY) > _touchSlop || Math.sqrt(deltaX * deltaX + deltaY * deltaY) > _touchSlop) {
                        _dragging = true;
                        onDragging(event.getX(), event.getY(), deltaX, deltaY);
                    }
                }
                break;

            // A cancel is handled the same way as an up, so a cancelled short touch can still
            // reach handleClick.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (_dragging == false) {
                    float deltaX = event.getX() - _initialPoint.x;
                    float deltaY = event.getY() - _initialPoint.y;
                    // a release that moved beyond the touch slop is not a click
                    if (Math.abs(deltaX) > _touchSlop || Math.abs(deltaY) > _touchSlop || Math.sqrt(deltaX * deltaX + deltaY * deltaY) > _touchSlop) {
                    } else {
                        handleClick();
                    }
                } else {
                    // The flag is cleared before docking so the next gesture begins as a possible
                    // click.
                    _dragging = false;
                    if (_dockable)
                        dock();
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture, the moves and the up, coming to
        // this view.
        return true;
    }

    /**
     * By default this calls performClick, which runs any OnClickListener; subclasses can override
     * it to react to taps differently.
     */
    protected void handleClick() {
        performClick();
    }

    public void setEdgeRatio(RectF ratio) {
        _edgeRatio.set(ratio);
    }

    public void setEdgeRatio(float left, float top, float right, float bottom) {
        _edgeRatio.set(left, top, right, bottom);
    }

    /**
     * Shifts the view's position by the pointer's delta from the down point.
     */
    private void onDragging(float x, float y, float deltaX, float deltaY) {
        setX(getX() + deltaX);
        setY(getY() + deltaY);
    }

    /**
     * Picks a side by comparing the view's left x with half the screen width. With w 1080, x 600,
     * right ratio 0.05 and view width 150, 600 is at least 540, so it docks right at 1080 - 54 -
     * 150 = 876.
     */
    public void dock() {
        int w = getResources().getDisplayMetrics().widthPixels;
        float newX;
        if (getX() < getResources().getDisplayMetrics().widthPixels / 2.0f)//dock to left
        {
            newX = w * _edgeRatio.left;
        } else//dock to right
        {
            newX = w - w * _edgeRatio.right - getWidth();
        }
        // Only x is animated, over 800 ms, so y stays where the drag left it; invalidate starts
        // the redraws that drive computeScroll.
        _scroller.startScroll((int) getX(), (int) getY(), (int) (newX - getX()), 0, 800);
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the animation runs, each frame moves the view to the scroller's current point and
        // invalidates again to ask for the next frame.
        if (_scroller.computeScrollOffset()) {
            setX(_scroller.getCurrX());
            setY(_scroller.getCurrY());
            invalidate();
        }
    }

    public void setDraggable(boolean draggable) {
        _draggable = draggable;
    }

    public boolean isDraggable() {
        return _draggable;
    }

    public void setDockable(boolean dockable) {
        this._dockable = dockable;
    }

    public boolean isDockable() {
        return _dockable;
    }

    protected void initUI() {
        // implement by sub class
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach stops the bus from holding this view after
        // it leaves the window.
        EventBus.getDefault().register(this);
        if (!_inited) {
            initUI();
            _inited = true;
        }

        // The balance is requested on every attach, not only the first.
        refreshUserCoin();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Detaches the view from its parent when it has one; with no parent it does nothing.
     */
    public void removeFromSuperview() {
        if (getParent() != null) {
            ViewGroup parent = (ViewGroup) getParent();
            parent.removeView(this);
        }
    }

    public int getStyleId() {
        return _styleId;
    }

    public void setStyleId(int styleId) {
        this._styleId = styleId;
    }

    /**
     * Requests the user's coin balance through MGCApiUtil with a decoding callback.
     */
    protected void refreshUserCoin() {
        Context context = getContext();
        MGCApiUtil.getUserCoin(context, new HttpCallbackDecode<GetUserCoinResultBean>(context, null) {
            @Override
            public void onDataSuccess(GetUserCoinResultBean data) {
            }

        });
    }

    protected void gotoWithdraw() {
        Context context = getContext();
        // Exchange type 2 opens the exchange screen. Otherwise the third-party handler is used
        // only when the shared flag is set and Leto supplies one; in every other case the built-in
        // withdraw screen opens.
        if (MGCSharedModel.coinExchageType == 2) {
            ExchangeActivity.start(context);
        } else {
            IWithdraw withdraw = Leto.getInstance().getThirdpartyWithdraw();
            if (MGCSharedModel.thirdpartyWithdraw && withdraw != null) {
                withdraw.requestWithdraw(context, new WithdrawRequest(context));
            } else {
                WithdrawActivity.start(getContext());
            }
        }
    }

    /**
     * MAIN mode delivers on the main thread, so the subclass hook may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserCoinUpdated(UserCoinUpdatedEvent evt) {
        handleUserCoinUpdated();
    }

    /**
     * A coin-gain event triggers a fresh balance request rather than using any data from the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCoinEvent(GetCoinEvent evt) {
        refreshUserCoin();
    }

    protected void handleUserCoinUpdated() {
        // implement by sub class
    }

    /**
     * Returns 0 here; subclasses may report their own height.
     */
    public int getPixelHeight() {
        return 0;
    }
}
