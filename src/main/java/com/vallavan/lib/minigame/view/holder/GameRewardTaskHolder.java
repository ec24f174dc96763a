/*
 * Shows one game as a task card with a large picture, a name, a task title and a reward amount,
 * and opens the game's task detail screen when tapped. The constructor looks up the child views
 * and sizes the picture once from the device width. onBind loads the picture with rounded corners
 * at the holder's radius and fills the text views. Both create overloads inflate the same layout.
 * The shorter one passes a radius of 9 to the longer one.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.widget.ClickGuard;
import com.vallavan.lib.minigame.GameTaskDetailActivity;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;

public class GameRewardTaskHolder extends CommonViewHolder<GameCenterData_Game> {
    private ImageView iv_picture;
    private View _rootView;
    private View _infoBar;
    private ImageView _pictureView;
    private TextView _nameLabel;
    private TextView _descriptLabel;
    private TextView _rewardLabel;
    int _style;
    int _radius = 9;

    public static GameRewardTaskHolder create(Context context, ViewGroup parent, int viewType, int style,
            IGameSwitchListener gameswitchlistener) {

        // Passes a radius of 9, the same value _radius starts with, so both overloads draw the
        // same corners unless a caller gives another radius.
        return create(context, parent, viewType, 9, style, gameswitchlistener);
    }

    public static GameRewardTaskHolder create(Context context, ViewGroup parent, int viewType, int radius, int style,
            IGameSwitchListener gameswitchlistener) {
        View view = LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "R.layout.leto_list_item_game_task_level"), parent, false);
        GameRewardTaskHolder holder = new GameRewardTaskHolder(view, style, gameswitchlistener);
        // The radius is set after construction because the constructor takes no radius; onBind
        // reads it, so it must be set before the first bind.
        holder._radius = radius;
        return holder;
    }

    public GameRewardTaskHolder(View itemView, int style, IGameSwitchListener gameswitchlistener) {
        super(itemView, gameswitchlistener);

        Context context = itemView.getContext();

        _rootView = itemView;
        _infoBar = itemView.findViewById(MResource.getIdByName(context, "R.id.info_bar"));
        _pictureView = itemView.findViewById(MResource.getIdByName(context, "R.id.picture"));
        _nameLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.name"));
        _descriptLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.task_descript"));
        _rewardLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.task_award"));
        _style = style;

        // picture keeps a 104:65 aspect ratio
        int screenWidth = BaseAppUtil.getDeviceWidth(context);
        // The width is the device width minus 38dp, in pixels. For example, 1080px at density 3
        // gives 966.
        screenWidth = screenWidth - DensityUtil.dip2px(context, 38);
        // Integer math truncates. A width of 966 gives 966 * 65 / 104 = 603.
        int pictureHeight = screenWidth * 65 / 104;
        // The picture's layout params are changed in place and not set again; the new width and
        // height take effect the next time the view is laid out.
        ViewGroup.LayoutParams imageParams = _pictureView.getLayoutParams();
        imageParams.width = screenWidth;
        imageParams.height = pictureHeight;

    }

    @Override
    public void onBind(final GameCenterData_Game model, int position) {
        final Context ctx = itemView.getContext();

        // The four boolean flags choose which corners of the picture get rounded, and _radius sets
        // the corner size.
        GlideUtil.loadRoundedCorner(ctx, model.getPic(), _pictureView, _radius, true, true, false, false);
        _nameLabel.setText(model.getName());
        // This card shows the task title, where GameRewardListHolder shows the publicity text.
        _descriptLabel.setText(model.getTitle());
        _rewardLabel.setText(model.getAmount());

        // The listener is replaced on every bind so a reused card opens the model it is showing
        // now.
        _rootView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // Here the detail screen is opened through GameTaskDetailActivity.start with the
                // model, not through an Intent built in place as in the list holder.
                GameTaskDetailActivity.start(ctx, model);
                return true;
            }
        });

    }
}
