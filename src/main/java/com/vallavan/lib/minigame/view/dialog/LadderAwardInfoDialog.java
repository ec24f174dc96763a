/*
 * Shows a frameless dialog listing ladder awards, either rank awards or season awards from the
 * same code. The constructor decides which kind it holds from the runtime type of the first list
 * element and sets the title and score-column header to match. It then hands the same list to an
 * inner RecyclerView adapter that binds each element through LadderAwardInfoHolder. The static
 * show builds and displays the dialog in one call.
 */
package com.vallavan.lib.minigame.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vallavan.lib.leto.widget.ClickGuard;
import com.vallavan.lib.minigame.bean.GetLadderSeasonInfoResultBean;
import com.vallavan.lib.minigame.bean.LadderRankAwardInfo;
import com.vallavan.lib.minigame.view.holder.LadderAwardInfoHolder;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.view.recycleview.GridSpacingItemDecoration;

import java.util.List;

public class LadderAwardInfoDialog extends Dialog {

    public static void show(@NonNull Context context, @NonNull GetLadderSeasonInfoResultBean ladderSeasonInfo,
                            @NonNull List<?> awards) {
        new LadderAwardInfoDialog(context, ladderSeasonInfo, awards).show();
    }

    private TextView _scoreHeaderLabel;
    private View _closeBtn;
    private TextView _titleLabel;
    private RecyclerView _listView;
    /**
     * The caller's list itself, not a copy; the adapter reads it on every bind and is never
     * notified of changes.
     */
    private List<?> _awards;
    private String _ladder_rank_award;
    private String _ladder_season_award;
    /**
     * Indexed by ladder_type: entries 0 and 1 are the same grade label, 2 is score and 3 is level.
     */
    private String[] _ladder_type_strs;

    public LadderAwardInfoDialog(@NonNull Context context, @NonNull GetLadderSeasonInfoResultBean ladderSeasonInfo,
                                 @NonNull List<?> awards) {
        super(context, MResource.getIdByName(context, "R.style.Leto_Dialog_NoFrame"));

        View view = LayoutInflater.from(context)
                .inflate(MResource.getIdByName(context, "R.layout.leto_mgc_ladder_award_dialog"), null);
        _scoreHeaderLabel = view.findViewById(MResource.getIdByName(context, "R.id.score_header"));
        _closeBtn = view.findViewById(MResource.getIdByName(context, "R.id.close"));
        _titleLabel = view.findViewById(MResource.getIdByName(context, "R.id.title"));
        _listView = view.findViewById(MResource.getIdByName(context, "R.id.list"));

        // awards 可能是排名奖励列表(LadderRankAwardInfo)，也可能是赛季奖励列表

        _awards = awards;
        // An empty list, or one whose first element is not a LadderRankAwardInfo, is treated as
        // season awards; only the first element is checked.
        boolean isRankAward = !_awards.isEmpty() && _awards.get(0) instanceof LadderRankAwardInfo;

        Context c = getContext();
        _ladder_rank_award = c.getString(MResource.getIdByName(c, "R.string.ladder_rank_award"));
        _ladder_season_award = c.getString(MResource.getIdByName(c, "R.string.ladder_season_award"));
        _ladder_type_strs =
                new String[]{c.getString(MResource.getIdByName(c, "R.string.ladder_grade")),
                        c.getString(MResource.getIdByName(c, "R.string.ladder_grade")),
                        c.getString(MResource.getIdByName(c, "R.string.ladder_score")),
                        c.getString(MResource.getIdByName(c, "R.string.ladder_level"))
                };

        _titleLabel.setText(isRankAward ? _ladder_rank_award : _ladder_season_award);

        if (isRankAward) {
            _scoreHeaderLabel.setText("排名");
        } else {
            // A ladder_type outside 0 to 3 throws ArrayIndexOutOfBoundsException from the
            // constructor; type 2, for example, shows the score label.
            _scoreHeaderLabel.setText(_ladder_type_strs[ladderSeasonInfo.getLadder_type()]);
        }

        _closeBtn.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                dismiss();
                return true;
            }
        });

        _listView.setLayoutManager(new LinearLayoutManager(c));
        // Adds 5dp spacing for a one-column list.
        _listView.addItemDecoration(new GridSpacingItemDecoration(1,
                DensityUtil.dip2px(c, 5), false));
        _listView.setAdapter(new AwardAdapter());

        setContentView(view);

        Window window = getWindow();
        // Transparent window background so only the inflated layout's own shape is visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attrs = window.getAttributes();
        // Width leaves a 27dp margin on each side: if dip2px gives 81px for 27dp, a 1080px-wide
        // screen yields 1080 - 162 = 918px; the height is a fixed 426dp.
        attrs.width = BaseAppUtil.getDeviceWidth(context) - DensityUtil.dip2px(context, 27) * 2;
        attrs.height = DensityUtil.dip2px(context, 426);
    }

    private class AwardAdapter extends RecyclerView.Adapter<LadderAwardInfoHolder> {

        @NonNull
        @Override
        public LadderAwardInfoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return LadderAwardInfoHolder.create(getContext(), parent);
        }

        @Override
        public void onBindViewHolder(@NonNull LadderAwardInfoHolder holder, int position) {
            // Each element goes to the holder untyped, together with its position.
            holder.onBind(_awards.get(position), position);
        }

        @Override
        public int getItemCount() {
            // Follows the shared list's size; an empty list gives an empty dialog under the
            // season-award title.
            return _awards.size();
        }
    }
}
