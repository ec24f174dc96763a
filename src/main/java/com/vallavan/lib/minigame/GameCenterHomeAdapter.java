/*
 * Turns a game center result into a vertically scrolling home list with one row per section, plus
 * a trailing footer and an optional feed ad row. The integer list _itemTypes is rebuilt from the
 * model's section list and mirrors it index for index, with TYPE_FOOTER appended last.
 * getItemViewType reads that list, onCreateViewHolder maps each type to a section holder, and
 * onBindViewHolder hands each section holder the matching model entry along with shared state (ad
 * container, fragment, extend info, source game). insertFeedAd splices an ad row into both lists
 * so they stay aligned. None of the setters or insertFeedAd call any notify method, so the caller
 * must refresh the RecyclerView itself.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.vallavan.lib.leto.api.adext.FeedAd;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterResultBean;
import com.vallavan.lib.minigame.view.holder.CommonViewHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterBigPicHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterButtonListHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterCategoryRankingHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterChallengeGamesHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterChessBoardHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterCompetitionHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterDayGameHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterFeedAdHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterFooterHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterGalleryHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterGridLayoutHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterGridListHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterHighCoinListHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterLadderHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterNewMoreRankingHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterOneRankingHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterProfileLottteryHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterRotationChartHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterSigninHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterSingleRotationChartHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterTabRankingHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterTripleRowListHolder;
import com.vallavan.lib.minigame.view.holder.GameCenterTwoHorizontalHolder;
import com.pelnefen.game.base.bean.GameExtendInfo;
import com.pelnefen.game.base.util.MResource;

import java.util.ArrayList;
import java.util.List;

public class GameCenterHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer and feed ad use negative values so they never collide with the positive section
     * layout codes read from getCompact().
     */
    final static int TYPE_FOOTER = -13;
    final static int TYPE_FEED_AD = -14;
    /**
     * High coin sections get this type whatever their compact value, so they always get the high
     * coin holder.
     */
    private final static int TYPE_HIGH_COIN = -5;

    private Context mContext;
    private GameCenterResultBean _model;
    private boolean _hasMore = false;
    /**
     * One view type per row. Indices below the footer match the positions in
     * _model.getGameCenterData(), and onBindViewHolder relies on that to fetch data.
     */
    private List<Integer> _itemTypes;
    private IGameSwitchListener switchListener;
    private String _footer_loading;
    private String _footer_slogan;
    private String _customer_service_wechat;

    ViewGroup _adContainer;
    Fragment _fragment;
    GameExtendInfo _gameExtendInfo;
    private int gc_id;
    private String gc_source;
    private String mOrientation;
    private String mSrcAppId;
    private String mSrcAppPath;

    private FeedAd _feedAd;
    /**
     * The blank entry inserted into the model's own section list for an ad placed at the my-game
     * position. insertFeedAd uses it to find and remove that ad again.
     */
    private GameCenterData _feedAdPlaceholder;

    /**
     * The model's section list must be non-null here; unlike setGameModels there is no null or
     * empty check. For compacts [1, 5, 7] the types become [1, 5, 7, TYPE_FOOTER], so getItemCount
     * is 4.
     */
    public GameCenterHomeAdapter(Context ctx, GameCenterResultBean model, IGameSwitchListener switchListener) {
        mContext = ctx;
        _model = model;
        this.switchListener = switchListener;

        _itemTypes = new ArrayList<>();
        for (GameCenterData item : model.getGameCenterData()) {
            if (item.isHighCoin()) {
                _itemTypes.add(TYPE_HIGH_COIN);
            } else
                _itemTypes.add(item.getCompact());
        }

        _itemTypes.add(TYPE_FOOTER);

        // Strings are resolved by name at runtime through MResource rather than through R
        // constants.
        _footer_loading = ctx.getString(MResource.getIdByName(ctx, "R.string.footer_loading"));
        _footer_slogan = ctx.getString(MResource.getIdByName(ctx, "R.string.footer_slogan"));
        _customer_service_wechat = ctx.getString(MResource.getIdByName(ctx, "R.string.customer_service_wechat"));

        _gameExtendInfo = new GameExtendInfo();
    }

    @Override
    public int getItemCount() {
        return _itemTypes.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return _itemTypes.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Section layout types map to their holders; unknown types use the triple row list
        switch (viewType) {
            case TYPE_FOOTER:
                holder = GameCenterFooterHolder.create(mContext, parent);
                break;
            case TYPE_FEED_AD:
                holder = GameCenterFeedAdHolder.create(mContext, parent);
                break;
            case 1:
                holder = GameCenterRotationChartHolder.create(mContext, parent, switchListener);
                break;
            case 4:
                holder = GameCenterButtonListHolder.create(mContext, parent);
                break;
            case 3:
            case 5:
                holder = GameCenterGridListHolder.create(mContext, parent, switchListener);
                break;
            case 13:
                holder = GameCenterTwoHorizontalHolder.create(mContext, parent, switchListener);
                break;
            case 8:
                holder = GameCenterCategoryRankingHolder.create(mContext, parent, switchListener);
                break;
            case 9:
                holder = GameCenterOneRankingHolder.create(mContext, parent, switchListener);
                break;
            case 10:
                holder = GameCenterBigPicHolder.create(mContext, parent, switchListener);
                break;
            case 11:
                holder = GameCenterDayGameHolder.create(mContext, parent, switchListener);
                break;
            case 12:
                holder = GameCenterChessBoardHolder.create(mContext, parent, switchListener);
                break;
            case 14:
                holder = GameCenterNewMoreRankingHolder.create(mContext, parent, switchListener);
                break;
            case 6:
                holder = GameCenterGalleryHolder.create(mContext, parent, switchListener);
                break;
            case 7:
                holder = GameCenterTabRankingHolder.create(mContext, parent, switchListener);
                break;
            case TYPE_HIGH_COIN:
                holder = GameCenterHighCoinListHolder.create(mContext, parent, switchListener);
                break;
            case 23:
                holder = GameCenterSingleRotationChartHolder.create(mContext, parent, switchListener);
                break;

            case 18:
                holder = GameCenterGridLayoutHolder.create(mContext, parent, 3, switchListener);
                break;

            case 20:
                holder = GameCenterSigninHolder.create(mContext, parent, switchListener);
                break;
            case 21:
                holder = GameCenterLadderHolder.create(mContext, parent, switchListener);
                break;
            case 22:
                holder = GameCenterCompetitionHolder.create(mContext, parent, switchListener);
                break;
            case 19:
                holder = GameCenterChallengeGamesHolder.create(mContext, parent, 2, switchListener);
                break;
            case 24: {
                holder = GameCenterProfileLottteryHolder.create(mContext, parent);
                break;
            }
        }

        // The switch covers only known codes, so any other compact value, such as 2 or 15, falls
        // back to the triple row list.
        if (holder == null) {
            holder = GameCenterTripleRowListHolder.create(mContext, parent, switchListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (_itemTypes.get(position)) {
            case TYPE_FOOTER:
                GameCenterFooterHolder footer = (GameCenterFooterHolder) holder;
                // While more pages can load, the footer shows the loading text. Otherwise it shows
                // the slogan, plus the customer service line when MGCSharedModel holds a non-empty
                // id.
                if (_hasMore)
                    footer.onBind(_footer_loading, position);
                else {
                    if (TextUtils.isEmpty(MGCSharedModel.customerServiceWechat)) {
                        footer.onBind(_footer_slogan, position);
                    } else {
                        // With slogan S, label L and id X, the result is "S\nL: X" across two
                        // lines.
                        String footerTxt = String.format("%s\n%s: %s", _footer_slogan, _customer_service_wechat, MGCSharedModel.customerServiceWechat);
                        footer.onBind(footerTxt, position);
                    }
                }
                break;
            case TYPE_FEED_AD:
                GameCenterFeedAdHolder feedAdHolder = (GameCenterFeedAdHolder) holder;
                feedAdHolder.onBind(_feedAd, position);
                break;
            // Every section type, high coin included, lands here. The cast requires each such
            // holder to be a CommonViewHolder, and the data comes from the model entry at the same
            // position, which holds only while both lists stay aligned.
            default:
                CommonViewHolder baseHolder = (CommonViewHolder) holder;
                baseHolder.setAdContainer(_adContainer);
                baseHolder.setFragment(_fragment);
                baseHolder.setGameExtendInfo(_gameExtendInfo);
                baseHolder.onBind(_model.getGameCenterData().get(position), position);
                // Source game values are set after onBind, so a holder reads them only if it uses
                // them later, for example on click.
                baseHolder.setSourceGame(mOrientation, mSrcAppId, mSrcAppPath);
                break;
        }
    }

    /**
     * This only changes what the footer shows on its next bind.
     */
    public void setHasMore(boolean hasMore) {
        _hasMore = hasMore;
    }

    public void setSourceGame(String orientation, String srcAppId, String srcAppPath) {
        this.mOrientation = orientation;
        this.mSrcAppId = srcAppId;
        this.mSrcAppPath = srcAppPath;
    }

    public void setGameCenterInfo(int gc_id, String gc_source) {
        this.gc_id = gc_id;
        this.gc_source = gc_source;

        // The shared GameExtendInfo instance is what setGameExtendInfo passes to every section
        // holder, so the ids reach holders when they bind.
        _gameExtendInfo.setGc_id(gc_id);
        _gameExtendInfo.setGc_source(gc_source);
    }

    public GameExtendInfo getGameExtendInfo() {
        return _gameExtendInfo;
    }

    /**
     * A null or empty model is ignored, and the current rows are kept. A rebuild produces only
     * section types and the footer, so any feed ad row is gone until insertFeedAd runs again.
     */
    public void setGameModels(GameCenterResultBean model) {
        if (model == null || model.getGameCenterData() == null || model.getGameCenterData().isEmpty()) {
            return;
        }
        _model = model;
        _itemTypes.clear();
        for (GameCenterData item : model.getGameCenterData()) {
            if (item.isHighCoin()) {
                _itemTypes.add(TYPE_HIGH_COIN);
            } else
                _itemTypes.add(item.getCompact());
        }

        _itemTypes.add(TYPE_FOOTER);
    }

    public void setAdContainer(ViewGroup container) {
        _adContainer = container;
    }

    public void setFragment(Fragment fragment) {
        _fragment = fragment;
    }

    /**
     * Calling again moves the ad instead of adding a second one, because the old ad entry is
     * dropped first: its placeholder and type when it had one, else the TYPE_FEED_AD entry.
     */
    public void insertFeedAd(FeedAd feedAd) {
        _feedAd = feedAd;
        // Any earlier ad is removed first. If it sat at the my-game position, its placeholder is
        // found in the model list and removed from both lists at the same index. Otherwise the
        // first TYPE_FEED_AD entry is removed from the type list only.
        if (_itemTypes != null) {
            int old = _model.getGameCenterData().indexOf(_feedAdPlaceholder);
            if (old >= 0) { _model.getGameCenterData().remove(old); _itemTypes.remove(old); } else _itemTypes.remove(Integer.valueOf(TYPE_FEED_AD));
            // count is the number of rows excluding the footer, which is the index just before the
            // footer.
            int count = _itemTypes.size();
            if (!_itemTypes.isEmpty() && _itemTypes.get(count - 1) == TYPE_FOOTER)
                count--;
            // With five sections plus the footer and a my-game position of 2, the ad type goes in
            // at index 2 and a placeholder goes into the model list at 2, shifting later sections
            // down. A negative position, or one past count, puts the ad just before the footer,
            // and no model entry is added, because that index is already past the last section.
            if (_model.getMyGamePosition() >= 0 && count >= _model.getMyGamePosition()) {
                _itemTypes.add(_model.getMyGamePosition(), TYPE_FEED_AD);
                _model.getGameCenterData().add(_model.getMyGamePosition(), _feedAdPlaceholder = new GameCenterData());
            } else
                _itemTypes.add(count, TYPE_FEED_AD);
        }
    }

}
