/*
 * Manages a guess-you-like strip of recommended games pinned to the bottom of the host activity's
 * window. create inflates the strip once and adds it, hidden, to the decor view. show marks it
 * wanted and, when the app config enables the feature, fetches the recommended list; a main-thread
 * task then reveals the strip and binds a fresh GameAdapter. hide clears the wanted flag, and
 * destroy also removes the view. The module listens to AppConfig, so a config update while the
 * strip is wanted creates the view, and each row opens its game through Leto when tapped.
 */
package com.vallavan.lib.leto.api.mgc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.LetoScene;
import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.config.IAppConfigListener;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.interact.GetRecommentGameInteract;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 猜你喜欢
 */
@LetoApi(names = {"createGuessYouLike", "GuessYouLike_show", "GuessYouLike_hide", "GuessYouLike_destroy"})
public class GuessYouLikeModule extends AbsModule implements IAppConfigListener {
    // Root of the inflated strip; it is null before create and after destroy.
    View mGuessYouLike;
    GameAdapter mGameAdapter;
    HorizontalListView listView;
    // Records the latest show or hide call and is checked again when results arrive and when the
    // config changes.
    boolean isShow = false;
    // Shared with the adapter; each load either refills it in place or replaces it.
    List<GameModel> mGameList = new ArrayList<GameModel>();
    private AppConfig mAppConfig;

    public GuessYouLikeModule(Context mContext, AppConfig appConfig) {
        super(mContext);
        this.mAppConfig = appConfig;
        // Registration makes onAppConfigUpdated run whenever the app config changes.
        this.mAppConfig.addListener(this);
    }

    // Any Throwable while building, such as a context that is not an Activity, is reported as
    // status 1.
    public void createGuessYouLike(String event, String params, final IApiCallback cb) {
        try {
            createGuessYouLikeView();
            cb.onResult(packageResultData(event, 0, null));
        } catch (Throwable throwable) {
            cb.onResult(packageResultData(event, 1, null));
        }
    }

    public void destroy(String event, String params, IApiCallback cb) {
        // destroy may come before create, or twice, when there is no strip to remove
        if (mGuessYouLike != null) {
            ((ViewGroup) mGuessYouLike.getParent()).removeView(mGuessYouLike);
        }
        mGuessYouLike = null;
        isShow = false;
        cb.onResult(packageResultData(event, 0, null));
    }

    public void hide(String event, String params, IApiCallback cb) {
        isShow = false;
        if (mGuessYouLike != null) {
            mGuessYouLike.setVisibility(View.GONE);
        }
        cb.onResult(packageResultData(event, 0, null));
    }

    public void show(String event, String params, IApiCallback cb) {
        // The list is fetched only when the config enables the feature; otherwise nothing is
        // loaded, yet status 0 is still reported.
        isShow = true;
        if (isShow && mAppConfig.isGuessYouLikeEnabled()) {
            loadGameList();
        }
        cb.onResult(packageResultData(event, 0, null));
    }

    private void createGuessYouLikeView() {
        if (mGuessYouLike == null) {
            // The context must be an Activity; the strip is added over the content, in the
            // window's decor view.
            ViewGroup viewGroup = ((ViewGroup) ((Activity) mContext).getWindow().getDecorView());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            params.leftMargin = DensityUtil.dip2px(mContext, 10);
            params.rightMargin = DensityUtil.dip2px(mContext, 10);
            // A fixed 121dp height with 10dp side margins replaces the WRAP_CONTENT height set
            // above.
            params.height = DensityUtil.dip2px(mContext, 121);
            // The layout and the list id are looked up by name at run time through MResource.
            mGuessYouLike = View.inflate(mContext, MResource.getIdByName(mContext, "R.layout.leto_game_layout_guess_you_like"), null);
            listView = mGuessYouLike.findViewById(MResource.getIdByName(mContext, "R.id.listView"));
            // The strip starts hidden; only the load callback makes it visible.
            mGuessYouLike.setVisibility(View.GONE);
            viewGroup.addView(mGuessYouLike, params);
        }

    }

    private void loadGameList() {
        GetRecommentGameInteract.getGuessYouLikeGameList(mContext, mAppConfig.getAppId(), new GetRecommentGameInteract.GetGameListListener() {
            @Override
            public void onSuccess(List<GameModel> gameList) {
                // A non-empty list is refilled in place so the same object stays shared; an empty
                // one is replaced. On the first load the empty list gives way to gameList; on a
                // second load that list is cleared and refilled.
                if (mGameList != null && mGameList.size() > 0) {
                    mGameList.clear();
                    mGameList.addAll(gameList);

                } else {
                    mGameList = gameList;
                }
                // View changes are posted to the main looper. A strip hidden meanwhile stays
                // hidden.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mGuessYouLike != null && isShow) {
                            mGuessYouLike.setVisibility(View.VISIBLE);
                        }
                        updateGameList();
                    }
                });

            }

            // A failed fetch leaves both the strip and the list unchanged.
            @Override
            public void onFail(String errorCode, String msg) {
            }
        });
    }


    private void updateGameList() {
        // show may come before create, when there is no strip to fill yet
        if (listView == null) {
            return;
        }
        // Each update binds a new adapter rather than notifying the old one.
        mGameAdapter = new GameAdapter(mContext, mGameList);
        listView.setAdapter(mGameAdapter);
    }

    @Override
    public void onAppConfigUpdated() {
        // This only builds the view; it stays hidden and empty until a later show loads the list.
        if (isShow && mAppConfig.isGuessYouLikeEnabled()) {
            createGuessYouLikeView();
        }
    }

    // Binds the game list to strip rows, each with a name, a rounded icon and a click that
    // launches the game.
    public class GameAdapter extends BaseAdapter {
        public Context mContext;
        List<GameModel> gameList;

        public GameAdapter(Context mContext, List<GameModel> gameList) {
            this.mContext = mContext;
            this.gameList = gameList;
        }

        @Override
        public int getCount() {
            // A null list counts as empty rather than failing.
            return gameList == null ? 0 : gameList.size();
        }

        @Override
        public Object getItem(int position) {
            return gameList == null ? null : gameList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they do not stay stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GameHolder holder = null;
            // Rows are recycled: a row is inflated only when none is offered, and its holder is
            // kept in the view tag.
            if (convertView == null) {
                convertView = View.inflate(mContext, MResource.getIdByName(mContext, "R.layout.leto_game_item_guess_you_like_game"), null);
                holder = new GameHolder();
                holder.tv_game_name = convertView.findViewById(MResource.getIdByName(mContext, "R.id.tv_game_name"));
                holder.iv_game_icon = convertView.findViewById(MResource.getIdByName(mContext, "R.id.iv_game_icon"));
                holder.root = convertView;
                convertView.setTag(holder);
            } else {
                holder = (GameHolder) convertView.getTag();
            }
            final GameModel gameModel = gameList.get(position);
            holder.tv_game_name.setText(gameModel.getName());
            // Icon loading is skipped once the activity is destroyed; mContext must be an Activity
            // for this cast.
            if (!BaseAppUtil.isDestroy((Activity) mContext)) {
                GlideUtil.loadRoundedCornerWithBorder(mContext,gameModel.getIcon(), holder.iv_game_icon, 4, 2,Color.parseColor("#ffffff"));
            }
            // The listener is set on every bind, so a recycled row opens the game now at its
            // position.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The game id is passed as a string along with the model, and the scene marks
                    // the launch as coming from this strip.
                    Leto.getInstance().jumpGameWithGameInfo(mContext, mAppConfig.getAppId(), String.valueOf(gameModel.getId()), gameModel, LetoScene.GUESS_YOU_LIKE, null);
                }
            });
            return convertView;
        }


        /**
         * Caches a row's child views so that binding a recycled row needs no new lookups.
         */
        class GameHolder {
            TextView tv_game_name;
            ImageView iv_game_icon;
            View root;

        }

    }
}
