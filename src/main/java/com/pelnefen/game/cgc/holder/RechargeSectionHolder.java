/*
 * Shows one recharge section: its title plus a nested RecyclerView of the section's items. A
 * section whose type is "preferential" is laid out as a single column; any other type is a
 * three-column grid with 10dp spacing. The inner adapter reads from _model each time it is called,
 * so onBind stores the section before it sets or refreshes the adapter. Each inner item holder
 * gets the buy listener held at the moment that item holder is created, so setBuyListener should
 * be called before the first bind.
 */
package com.pelnefen.game.cgc.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.view.recycleview.GridSpacingItemDecoration;
import com.pelnefen.game.cgc.bean.YikeRechargeItem;
import com.pelnefen.game.cgc.model.RechargeSection;

public class RechargeSectionHolder extends CommonViewHolder<RechargeSection> {

    /**
     * Inner-adapter view types; getItemViewType returns only HOT or PREFERENTIAL.
     */
    private static final int HOT = 0;
    private static final int PREFERENTIAL = 1;
    private static final int LIMIT = 2;

    private TextView _titleLabel;
    private RecyclerView _listView;

    /**
     * Section from the latest bind; the inner adapter reads its type and items on every call.
     */
    private RechargeSection _model;
    /**
     * Handed to each inner item holder when it is created; holders that already exist keep the
     * listener they were given.
     */
    private IBuyButtonListener _listener;

    /**
     * Inflated against parent so the layout params are right, but not attached, because the
     * RecyclerView attaches it itself.
     */
    public static RechargeSectionHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "R.layout.leto_cgc_recharge_section"), parent, false);
        return new RechargeSectionHolder(view);
    }

    public RechargeSectionHolder(View itemView) {
        super(itemView);

        Context context = itemView.getContext();
        _titleLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.title"));
        _listView = itemView.findViewById(MResource.getIdByName(context, "R.id.list"));
    }

    @Override
    public void onBind(RechargeSection data, int position) {
        _model = data;
        Context context = itemView.getContext();

        _titleLabel.setText(data.title);

        // The layout manager is set on every bind because a recycled holder may last have shown a
        // section of the other type; so is the grid spacing.
        while (_listView.getItemDecorationCount() > 0) {
            _listView.removeItemDecorationAt(0);
        }
        if("preferential".equals(data.type)) {
            _listView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            _listView.setLayoutManager(new GridLayoutManager(context, 3));
            _listView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(context, 10), false));
        }

        // The adapter is created once per holder; later binds only notify it, because it reads the
        // new _model when it is called.
        if(_listView.getAdapter() == null) {
            _listView.setAdapter(new ItemAdapter());
        } else {
            _listView.getAdapter().notifyDataSetChanged();
        }
    }

    public void setBuyListener(IBuyButtonListener listener) {
        _listener = listener;
    }

    private class ItemAdapter extends RecyclerView.Adapter<CommonViewHolder<YikeRechargeItem>> {
        @NonNull
        @Override
        public CommonViewHolder<YikeRechargeItem> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any view type other than PREFERENTIAL gets the grid-style item holder.
            if(viewType != PREFERENTIAL) {
                RechargeItemHolder holder = RechargeItemHolder.create(itemView.getContext(), parent);
                holder.setBuyListener(_listener);
                return holder;
            }
            RechargePreferentialItemHolder holder = RechargePreferentialItemHolder
                    .create(itemView.getContext(), parent);
            holder.setBuyListener(_listener);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull CommonViewHolder<YikeRechargeItem> holder, int position) {
            // Position indexes _model.items directly; getItemCount reports 0 when items is null,
            // so this is reached only for a non-null list.
            holder.onBind(_model.items.get(position), position);
        }

        @Override
        public int getItemViewType(int position) {
            // The view type comes from the whole section, so every item in one section shares a
            // single type.
            if("preferential".equals(_model.type)) {
                return PREFERENTIAL;
            }
            return HOT;
        }

        @Override
        public int getItemCount() {
            return _model.items == null ? 0 : _model.items.size();
        }
    }
}
