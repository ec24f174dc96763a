/*
 * Drives the game center home list: sections come from the server page by page, starting at page 0
 * when the view is built and moving to the next page each time the list is scrolled to its end.
 * Paging state is _page, the last page shown, _loading, set while a request is out, and _hasMore;
 * the three together keep one request out at a time and stop paging once a page comes back short.
 * The first page creates the adapter and a feed ad, later pages are appended to the same model and
 * the ad is handed to the adapter again. Taps on games come back through onJump and open the game
 * by its id.
 */
package com.vallavan.lib.minigame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnefen.game.base.ad.AdConst;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.bean.GameExtendInfo;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.api.ApiContainer;
import com.vallavan.lib.leto.api.adext.FeedAd;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.bean.GameCenterResultBean;
import com.vallavan.lib.minigame.model.SharedData;
import com.vallavan.lib.minigame.util.ApiUtil;

/**
 * The game center's home: its sections, loaded from the server a page at a time as the list is
 * scrolled to its end, with a feed ad among them and the footer under them. A game tapped in a
 * section opens in the game container.
 */
public class GameCenterHomeFragment extends Fragment implements IGameSwitchListener {
    /**
     * A page with fewer sections than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 5;

    private RecyclerView _list;
    private GameCenterHomeAdapter _adapter;
    private GameCenterResultBean _model;
    private FeedAd _feedAd;
    private int _page;
    private boolean _loading;
    /**
     * Starts true so the first scroll to the end can ask for page 1.
     */
    private boolean _hasMore = true;

    /**
     * @param dataType one of GameCenterRequestBean's DATA_TYPE_ values
     */
    public static GameCenterHomeFragment create(int gameCenterId, int dataType) {
        // The ids go in the arguments so they survive the fragment being recreated;
        // getGameCenterId and load read them back.
        Bundle args = new Bundle();
        args.putInt("gc_id", gameCenterId);
        args.putInt("data_type", dataType);
        GameCenterHomeFragment fragment = new GameCenterHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public int getGameCenterId() {
        return getArguments().getInt("gc_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _list = new RecyclerView(getContext());
        _list.setLayoutManager(new LinearLayoutManager(getContext()));
        _list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) false means the list is at its bottom; the _loading check
                // keeps a second scroll event from sending the same page twice.
                if (_hasMore && !_loading && !recyclerView.canScrollVertically(1)) {
                    load(_page + 1);
                }
            }
        });
        // The first page is asked for before the list has an adapter; show creates it when the
        // reply arrives.
        load(0);
        return _list;
    }

    private void load(final int page) {
        // Cleared on both success and failure, so a failed page can be asked for again on the next
        // scroll.
        _loading = true;
        ApiUtil.getGameCenterData(getContext(), page, getArguments().getInt("data_type"),
                new HttpCallbackDecode<GameCenterResultBean>(getContext(), null) {
                    @Override
                    public void onDataSuccess(GameCenterResultBean data) {
                        _loading = false;
                        // A reply that arrives after the view is gone, or carries no data, is
                        // dropped, and _page does not advance.
                        if (data != null && getView() != null) {
                            show(page, data);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        _loading = false;
                    }
                });
    }

    private void show(int page, GameCenterResultBean data) {
        // _page moves only on a shown reply, so the next scroll asks for the page after the last
        // one that arrived.
        _page = page;
        // Counts sections, not games: a page with 3 sections is under 5, so paging stops.
        _hasMore = data.getGameCenterData().size() >= PAGE_SIZE;
        for (GameCenterData section : data.getGameCenterData()) {
            if (section.getGameList() != null) {
                for (GameCenterData_Game game : section.getGameList()) {
                    if (game.getIcon() != null) {
                        // Each game's icon is kept in the shared map by game id, later pages
                        // overwriting earlier entries for the same id; games without an icon are
                        // left out.
                        SharedData.gameIcons.put(game.getGameId(), game.getIcon());
                    }
                }
            }
        }
        if (_adapter == null) {
            // The first page's result becomes the model that later pages are appended to.
            _model = data;
            _adapter = new GameCenterHomeAdapter(getContext(), data, this);
            _adapter.setFragment(this);
            _adapter.setGameCenterInfo(getGameCenterId(), "game_center");
            _list.setAdapter(_adapter);
            // The ad is only requested once, with the first page.
            loadFeedAd();
        } else {
            // Later sections are added to the first page's list, so the adapter sees all pages in
            // order.
            _model.getGameCenterData().addAll(data.getGameCenterData());
            _adapter.setGameModels(_model);
            if (_feedAd != null) {
                // The adapter is given the loaded ad again after its models are replaced.
                _adapter.insertFeedAd(_feedAd);
            }
        }
        _adapter.setHasMore(_hasMore);
        _adapter.notifyDataSetChanged();
    }

    /**
     * Asks the ad manager for a preloadable feed ad config; when there is none, the home shows no
     * ad.
     */
    private void loadFeedAd() {
        AdConfig config = AdManager.getInstance().findPreloadableAdConfig(ApiContainer.PLATFORM, AdConst.AD_TYPE_FEED);
        if (config == null) {
            return;
        }
        final FeedAd feedAd = new FeedAd(getContext(), 0, config, new FeedAd.LoadListener() {
            @Override
            public void onLoaded() {
                if (getView() != null) {
                    // Reads the field rather than the local, which was set before load started.
                    _adapter.insertFeedAd(_feedAd);
                    _adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed() {
                // Clearing the field keeps later pages from inserting a failed ad.
                _feedAd = null;
            }
        });
        // Assigned before load so the field is set by the time onLoaded reads it.
        _feedAd = feedAd;
        feedAd.load();
    }

    @Override
    public void onJump(GameCenterData_Game game, GameExtendInfo extendInfo) {
        // Opens the game by its numeric id turned into text, ignoring the extend info.
        Leto.getInstance().jumpMiniGameWithAppId(getActivity(), String.valueOf(game.getId()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ad is released with the view, since the adapter that shows it goes with the list.
        if (_feedAd != null) {
            _feedAd.destroy();
        }
    }
}
