/*
 * Renders the description header of a game's detail screen. The registration flag switches between
 * two groups of labels: registered users see their info line, while others see the not-registered
 * notice and their device number. The game rules are shown either way. The refresh button gets its
 * click handler from the caller through setRefreshOnClickListener, because the holder never sets
 * one itself.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallavan.lib.leto.widget.ClickGuard;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.PPGameDetail;
import com.pelnefen.game.base.util.MResource;

public class PPGameDescHolder extends CommonViewHolder<PPGameDetail> {

    private TextView _btnRefresh;

    private TextView _yourInfoLabel;
    private TextView _notRegisteredLabel;
    private TextView _deviceNoLabel;
    private TextView _descLabel;
    private TextView _infoLabel;

    public static PPGameDescHolder create(Context context, ViewGroup parent, IGameSwitchListener listener) {
        View view = LayoutInflater.from(context)
            .inflate(MResource.getIdByName(context, "R.layout.leto_pp_list_item_game_desc"), parent, false);
        return new PPGameDescHolder(view, listener);
    }

    public PPGameDescHolder(View view, IGameSwitchListener listener) {
        super(view, listener);

        Context context = view.getContext();

        _yourInfoLabel = view.findViewById(MResource.getIdByName(context, "R.id.your_info"));
        _notRegisteredLabel = view.findViewById(MResource.getIdByName(context, "R.id.not_registered"));
        _deviceNoLabel = view.findViewById(MResource.getIdByName(context, "R.id.device_no"));
        _btnRefresh = view.findViewById(MResource.getIdByName(context, "R.id.refresh"));
        _descLabel = view.findViewById(MResource.getIdByName(context, "R.id.desc"));

        _infoLabel = view.findViewById(MResource.getIdByName(context, "R.id.info"));
    }

    /**
     * Replaces any earlier listener. Until this is called, the refresh button has no handler from
     * this class.
     */
    public void setRefreshOnClickListener(ClickGuard.GuardedOnClickListener listener) {
        _btnRefresh.setOnClickListener(listener);
    }

    @Override
    public void onBind(PPGameDetail detail, int position) {

        // The four visibilities form two mutually exclusive pairs driven by the same isRegistered
        // value.
        _yourInfoLabel.setVisibility(detail.isRegistered() ? View.VISIBLE : View.GONE);
        _notRegisteredLabel.setVisibility(detail.isRegistered() ? View.GONE : View.VISIBLE);
        _deviceNoLabel.setVisibility(detail.isRegistered() ? View.GONE : View.VISIBLE);
        _infoLabel.setVisibility(detail.isRegistered() ? View.VISIBLE : View.GONE);

        // The device number is set even when it is hidden. The full-width brackets read "（设备号：X）",
        // meaning device number X.
        _deviceNoLabel.setText(String.format("（设备号：%s）", detail.getDevice_no()));
        _descLabel.setText(detail.getGame_rules());

        // The summary is built only when the info label is visible, that is for registered users.
        // It lists nickname, winnings, recharge, game id, new-user 是/否 (yes/no) and device code.
        if (_infoLabel.getVisibility() == View.VISIBLE) {
            _infoLabel.setText(String.format("昵称:%s,赢金:%s,充值:%s,游戏id:%s,是否新用户:%s,设备码:%s",
                detail.getNickname(), detail.getWon(), detail.getRecharge(), detail.getGame_id(), detail.isIs_new_user() ? "是" : "否", detail.getDevice_no()));
        }

    }

}
