/*
 * Lets the user buy recharge items over a game, then reports to the game once. setModel binds the
 * views and calls load, which fills the shared RechargeViewModel with sections and the gold leaf
 * balance read by SectionAdapter and the coin label. A row's buy choice reaches startPayment,
 * whose path depends on LetoCGC.isYikeApp. Each ending goes through answer, which passes only the
 * first result to the model's callback, and then through close. The answer data differ by path: a
 * coin purchase sends gameCoinOne, a paid order sends orderId, and the close button sends code 1
 * with no data.
 */
package com.pelnefen.game.cgc.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnefen.game.base.http.YikeHttpCallback;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;
import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.bean.YikeRechargeItem;
import com.pelnefen.game.cgc.bean.YikeRechargeListResultBean;
import com.pelnefen.game.cgc.bean.YikeRechargeResultBean;
import com.pelnefen.game.cgc.holder.IBuyButtonListener;
import com.pelnefen.game.cgc.holder.RechargeSectionHolder;
import com.pelnefen.game.cgc.model.RechargeSection;
import com.pelnefen.game.cgc.model.RechargeViewModel;
import com.pelnefen.game.cgc.util.YikeApiUtil;
import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.interfaces.ILetoContainer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.billing.HostPayment;

/**
 * The recharge overlay: the special-offer and normal items from the server and the user's gold
 * leaves. A host that sells for its own coins (LetoCGC.isYikeApp) has items bought with coins on
 * the server; any other host takes the money through its payment for an order the server makes.
 * The game gets one answer: the new balance after a purchase, or code 1 when the overlay is closed
 * without one.
 */
public class RechargeView extends LinearLayout implements IBuyButtonListener {
    /**
     * Shared with the adapter: sections feed the list, currentCoinOne feeds the label, and
     * callback with event receive the answer.
     */
    private RechargeViewModel _model;
    private TextView _coinLabel;
    private RecyclerView _listView;
    /**
     * Set by the first answer that reaches a callback, so later answers are ignored.
     */
    private boolean _answered;

    public RechargeView(Context context) {
        super(context);
    }

    public RechargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call once the layout with ids coin, list and close is inflated; it relies on those ids.
     */
    public void setModel(RechargeViewModel model) {
        Context context = getContext();
        _model = model;
        // A fresh list here means the list starts with zero rows, whatever the model held before.
        _model.sections = new ArrayList<>();
        _coinLabel = (TextView) findViewById(MResource.getIdByName(context, "R.id.coin"));
        _listView = (RecyclerView) findViewById(MResource.getIdByName(context, "R.id.list"));
        _listView.setLayoutManager(new LinearLayoutManager(context));
        _listView.setAdapter(new SectionAdapter());
        // Touches on the overlay stop here and do not reach the views behind it.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        findViewById(MResource.getIdByName(context, "R.id.close")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Answers code 1 before closing. If a purchase already answered, answer ignores
                // this and the view only closes.
                answer(1, null);
                close();
            }
        });
        showCoin();
        load();
    }

    /**
     * The overlay needs nothing of the container; its module hands it on as to the other overlays.
     */
    public void bindLetoContainer(ILetoContainer container) {
    }

    private void load() {
        final Context context = getContext();
        YikeHttpCallback<YikeRechargeListResultBean> callback = new YikeHttpCallback<YikeRechargeListResultBean>(context) {
            @Override
            public void onDataSuccess(YikeRechargeListResultBean data) {
                // Sections are rebuilt from scratch on each answer, so a reload never duplicates
                // them.
                _model.sections.clear();
                if (data == null) {
                    return;
                }
                _model.currentCoinOne = data.getGameCoinOne();
                // Special offers are added first, so they sit above the normal items; a group that
                // is null or empty gets no section.
                addSection(context, "preferential", "R.string.cgc_preferential", data.getPreferential());
                addSection(context, "normal", "R.string.cgc_normal", data.getNormal());
                _listView.getAdapter().notifyDataSetChanged();
                showCoin();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                ToastUtil.s(context, MResource.getIdByName(context, "R.string.cgc_load_failed"));
            }
        };
        // A coin host gets the list priced in its coins; any other host gets the list paid for
        // with money.
        if (LetoCGC.isYikeApp()) {
            YikeApiUtil.getRechargeListByCoin(context, callback);
        } else {
            YikeApiUtil.getRechargeList(context, callback);
        }
    }

    /**
     * title is a string resource name, resolved through MResource, not display text.
     */
    private void addSection(Context context, String type, String title, List<YikeRechargeItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        RechargeSection section = new RechargeSection();
        section.type = type;
        section.title = context.getString(MResource.getIdByName(context, title));
        section.items = items;
        _model.sections.add(section);
    }

    private void showCoin() {
        // A balance of 120 shows as 120 followed directly by the cgc_gold_leaf text, with no space
        // between.
        _coinLabel.setText(String.format("%d%s", _model.currentCoinOne,
                getContext().getString(MResource.getIdByName(getContext(), "R.string.cgc_gold_leaf"))));
    }

    /**
     * Reached when a section row, which holds this view as its buy listener, passes the chosen
     * item on.
     */
    @Override
    public void startPayment(YikeRechargeItem item) {
        final Context context = getContext();
        if (LetoCGC.isYikeApp()) {
            // On a coin host the server completes the purchase and returns the new balance. The
            // label shows it before the game is told and the overlay closes.
            YikeApiUtil.rechargeByCoin(context, item.getType(), item.getId(), new PurchaseCallback(context) {
                @Override
                public void onDataSuccess(YikeRechargeResultBean data) {
                    _model.currentCoinOne = data.getGameCoinOne();
                    showCoin();
                    JSONObject result = new JSONObject();
                    try {
                        result.put("gameCoinOne", data.getGameCoinOne());
                    } catch (JSONException ignored) {
                    }
                    answer(0, result);
                    close();
                }
            });
        } else {
            // Other hosts first get an order from the server, then HostPayment is asked to take
            // the money for that order's id and amount.
            YikeApiUtil.recharge(context, item.getType(), item.getId(), new PurchaseCallback(context) {
                @Override
                public void onDataSuccess(final YikeRechargeResultBean order) {
                    HostPayment.pay(context, order.getOrderId(), order.getAmount(), new HostPayment.Listener() {
                        @Override
                        public void onResult(boolean paid) {
                            // A false result keeps the overlay open without answering, so the user
                            // can try again or close, which answers code 1.
                            if (!paid) {
                                ToastUtil.s(context, MResource.getIdByName(context, "R.string.cgc_unpaid"));
                                return;
                            }
                            // A paid order answers code 0 with the order id; the balance label is
                            // not updated on this path.
                            JSONObject result = new JSONObject();
                            try {
                                result.put("orderId", order.getOrderId());
                            } catch (JSONException ignored) {
                            }
                            answer(0, result);
                            close();
                        }
                    });
                }
            });
        }
    }

    /**
     * Failure handling shared by both purchase paths. After the base handling it shows the
     * server's message, or the cgc_recharge_failed text when the message is empty. Each path
     * supplies its own onDataSuccess.
     */
    private abstract class PurchaseCallback extends YikeHttpCallback<YikeRechargeResultBean> {
        PurchaseCallback(Context context) {
            super(context);
        }

        @Override
        public void onFailure(String code, String msg) {
            super.onFailure(code, msg);
            Context context = getContext();
            ToastUtil.s(context, TextUtils.isEmpty(msg)
                    ? context.getString(MResource.getIdByName(context, "R.string.cgc_recharge_failed")) : msg);
        }
    }

    /**
     * With no callback in the model nothing is sent and _answered stays false. Codes used are 0
     * after a purchase and 1 on close.
     */
    private void answer(int code, JSONObject data) {
        if (!_answered && _model.callback != null) {
            _answered = true;
            _model.callback.onResult(AbsModule.packageResultData(_model.event, code, data));
        }
    }

    /**
     * A second call finds no parent and does nothing.
     */
    private void close() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * One row per section; each new row gets this view as its buy listener.
     */
    private class SectionAdapter extends RecyclerView.Adapter<RechargeSectionHolder> {
        @NonNull
        @Override
        public RechargeSectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RechargeSectionHolder holder = RechargeSectionHolder.create(getContext(), parent);
            holder.setBuyListener(RechargeView.this);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RechargeSectionHolder holder, int position) {
            holder.onBind(_model.sections.get(position), position);
        }

        @Override
        public int getItemCount() {
            return _model.sections.size();
        }
    }
}
