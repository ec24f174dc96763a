/*
 * Manages at most one floating withdraw icon view per module, chosen by a numeric style. create
 * inflates the layout named after the style, falling back to style 1, and reports the view's pixel
 * height. show attaches that view to the activity's decor view, positions it and sets up dragging
 * and docking. hide detaches the view but keeps the instance for reuse. show and hide leave the
 * screen untouched until create has run, yet they still answer with code 0.
 */
package com.vallavan.lib.leto.api.mgc;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.api.ad.MainHandler;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.pelnefen.game.base.util.MResource;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {"WithdrawIcon_create", "WithdrawIcon_show", "WithdrawIcon_hide"})
public class WithdrawIconModule extends AbsModule {

    // This view is kept across calls and is replaced only when create asks for a different style.
    private BaseWithdrawIconView _withdrawIconView;

    public WithdrawIconModule(ILetoContainer container) {
        super(container);
    }

    public WithdrawIconModule(Context mContext) {
        super(mContext);
    }

    public void create(String action, String param, IApiCallback callback) {
        int styleId = 1;
        try {
            JSONObject paramObj = new JSONObject(param);
            // A missing key or an unparsable param both leave the style at 1.
            styleId = paramObj.optInt("styleId", 1);
        } catch (Throwable t) {

        }
        // A style change removes the old view from the screen and discards it, so a fresh layout
        // is inflated below. The same style reuses the existing instance.
        if (null != _withdrawIconView && _withdrawIconView.getStyleId() != styleId) {
            _withdrawIconView.removeFromSuperview();
            _withdrawIconView = null;
        }
        if (null == _withdrawIconView) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Layouts are looked up by name at runtime; for example, style 3 resolves
            // R.layout.leto_withdraw_icon_view_style_3. A result of 0 means there is no such
            // layout.
            int resId = MResource.getIdByName(mContext, String.format("R.layout.leto_withdraw_icon_view_style_%d", styleId));
            // unknown style falls back to the first layout
            if (0 == resId) {
                resId = MResource.getIdByName(mContext, String.format("R.layout.leto_withdraw_icon_view_style_%d", 1));
                styleId = 1;
            }
            // The layout root must be a BaseWithdrawIconView subclass for this cast to succeed.
            // The stored style is the one actually used, so a style 7 with no layout is recorded
            // as 1.
            _withdrawIconView = (BaseWithdrawIconView) inflater.inflate(resId, null);
            _withdrawIconView.setStyleId(styleId);
        }

        try {
            JSONObject jsonObject = new JSONObject();
            // The height comes from the style class, which lets the caller reserve room before
            // showing the icon.
            jsonObject.put("height", _withdrawIconView.getPixelHeight());
            callback.onResult(packageResultData(0, jsonObject));
        } catch (JSONException e) {
        }
    }

    public void show(String action, String param, IApiCallback callback) {
        if (null != _withdrawIconView) {
            // These defaults apply when param is missing or unparsable: position (10, 10),
            // draggable, and no docking.
            int left = 10, top = 10;
            boolean pinned = false, dock = false;
            try {
                JSONObject paramObj = new JSONObject(param);
                left = paramObj.optInt("left", 10);
                top = paramObj.optInt("top", 10);
                pinned = paramObj.optBoolean("pinned", false);
                dock = paramObj.optBoolean("dock", false);
            } catch (Throwable t) {
            }

            // The view is added only when it is detached, so repeated show calls just move the
            // icon; after hide, it is re-added here.
            if (null == _withdrawIconView.getParent()) {
                ViewGroup decorView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
                decorView.addView(_withdrawIconView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // setX and setY take the pixel values as given, with no density scaling.
            _withdrawIconView.setX(left);
            _withdrawIconView.setY(top);
            // pinned is inverted: a pinned icon is not draggable.
            _withdrawIconView.setDraggable(!pinned);
            _withdrawIconView.setDockable(dock);
            // Docking needs both flags as the view reports them after the setters. It is posted on
            // the main handler with a 100 ms delay, and the field is read again when the task
            // runs. As a result, a view that create replaced in the meantime is the one docked,
            // and nothing is docked if the field is null.
            if (_withdrawIconView.isDraggable() && _withdrawIconView.isDockable()) {
                MainHandler.getInstance().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (null != _withdrawIconView) {
                            _withdrawIconView.dock();
                        }
                    }
                }, 100);
            }

        }

        callback.onResult(packageResultData(0, null));
    }

    public void hide(String action, String param, IApiCallback callback) {
        if (null != _withdrawIconView) {
            // The view is detached but not cleared, so a later show re-adds it without calling
            // create again.
            _withdrawIconView.removeFromSuperview();
        }

        callback.onResult(packageResultData(0, null));
    }
}
