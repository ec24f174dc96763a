/*
 * Shows a game center section with a title bar and two ranking tabs over a two-page ViewPager,
 * each page a NewMoreRankingFragment listing one ranking's games. onBind reads the section's rank
 * list, builds the two fragments and their titles, finds a FragmentManager and installs a fresh
 * PagerAdapter. The FragmentManager is either the holder fragment's child manager or one found by
 * searching the activity's fragment tree for the matching GameCenterHomeFragment. Tab clicks, page
 * selection and the fragments' reset callbacks each end in resetHeight, which sizes the pager to
 * the shown ranking's game count. _model, _tabIndex and the fragments list are shared between
 * onBind, these listeners and the adapter, so onBind must run before any of them.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallavan.lib.leto.widget.ClickGuard;
import com.vallavan.lib.minigame.GameCenterHomeFragment;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.NewMoreRankingFragment;
import com.vallavan.lib.minigame.SingleGameListAdapter;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.view.ResetListener;
import com.pelnefen.game.base.bean.GameExtendInfo;
import com.pelnefen.game.base.listener.IGlideLoadListener;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;

import java.util.ArrayList;
import java.util.List;

public class GameCenterNewMoreRankingHolder extends CommonViewHolder<GameCenterData>{
    /**
     * Section last bound; onBind skips a rebind with the same instance, and resetHeight and the
     * icon callback read it.
     */
    private GameCenterData _model;
    private TextView _moreLabel;
    private TextView _titleLabel;
    private View _titleBar;
    private SingleGameListAdapter _adapter;
    private View _spaceBar;
    ViewPager _viewPager;
    /**
     * The two pages built by a bind, cleared and refilled there; the adapter serves pages and item
     * ids straight from this list.
     */
    List<NewMoreRankingFragment> fragments;
    /**
     * Page last reported as selected (0 or 1); the reset callbacks use it to resize only for the
     * page on screen.
     */
    int _tabIndex;
    /**
     * Constructor context, used for resources in resetTabStatus and resetHeight, while onBind uses
     * the item view's context.
     */
    Context mContext;
    private List<String> _titles;
    /**
     * True when the section is bound at adapter position 0; passed to each page fragment.
     */
    boolean _isFixed;
    private TextView _leftTitle,_rightTitle;
    public static GameCenterNewMoreRankingHolder create(final Context context, ViewGroup parent, final IGameSwitchListener gameSwitchListener) {
        // The layout is looked up by name through MResource; attachToRoot is false so the parent
        // list attaches the view itself.
        View itemView = LayoutInflater.from(context).inflate(MResource.getIdByName(context,"R.layout.leto_gamecenter_item_new_more_ranking"), parent,
                false);
        return new GameCenterNewMoreRankingHolder(context, itemView, gameSwitchListener);
    }
    public GameCenterNewMoreRankingHolder(final Context context, View itemView, final IGameSwitchListener gameSwitchListener) {
        super(itemView, gameSwitchListener);
        this.mContext = context;
        _titles = new ArrayList<>();
        initViews(itemView.getContext(), itemView);
        // Switches to the first page and styles the left tab at once; _tabIndex and the selected
        // states follow from onPageSelected once the pager reports the change.
        _leftTitle.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                _viewPager.setCurrentItem(0);
                _rightTitle.setBackgroundResource(0);
                _leftTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                _rightTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                _leftTitle.setBackgroundResource(MResource.getIdByName(context,"R.drawable.leto_mgc_game_new_more_ranking_tab_left"));
                resetHeight(0);
                return true;
            }
        });
        // Same as the left tab but for page 1; with a single ranking this opens the empty second
        // page.
        _rightTitle.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                _viewPager.setCurrentItem(1);
                _leftTitle.setBackgroundResource(0);
                _leftTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                _rightTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                _rightTitle.setBackgroundResource(MResource.getIdByName(context,"R.drawable.leto_mgc_game_new_more_ranking_tab_right"));
                resetHeight(1);
                return true;
            }
        });
        // The left tab starts selected, matching page 0 that onBind shows.
        _leftTitle.setSelected(true);
        _rightTitle.setSelected(false);
        fragments =new ArrayList<>();
    }

    private void initViews(Context context, View itemView) {
        _spaceBar = itemView.findViewById(MResource.getIdByName(context, "R.id.split_space"));
        _titleBar = itemView.findViewById(MResource.getIdByName(context, "R.id.titlebar"));
        _moreLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.more"));
        _titleLabel = itemView.findViewById(MResource.getIdByName(context,"R.id.title"));
        _viewPager = itemView.findViewById(MResource.getIdByName(context,"R.id.viewPager"));
        _viewPager.setId(android.support.v4.view.ViewCompat.generateViewId()); // its own id, so that pages of two ranking sections go to their own pager
        _leftTitle = itemView.findViewById(MResource.getIdByName(context,"R.id.left_title"));
        _rightTitle = itemView.findViewById(MResource.getIdByName(context,"R.id.right_title"));
    }

    @Override
    public void onBind(GameCenterData model, final int position) {
        // Rebinding the same model instance, or a null one, leaves the views as they are; any
        // other model first drops the pages and titles of the last bind.
        if(_model == model || model == null)  return;
        fragments.clear();
        _titles.clear();
        _model = model;
        final Context ctx = itemView.getContext();
        // Created once and reused; its compact fields are overwritten on every bind, and the same
        // object goes to both page fragments.
        if(_gameExtendInfo==null){
            _gameExtendInfo = new GameExtendInfo();
        }
        _gameExtendInfo.setCompact_id(model.getId());
        _gameExtendInfo.setCompact(model.getCompact());

        // A showtitle value of 2 hides the whole title bar; any other value shows it.
        if (model != null && model.getShowtitle() == 2) {
            _titleBar.setVisibility(View.GONE);
        }else{
            _titleBar.setVisibility(View.VISIBLE);
        }
        // The first section has no spacer above it and is marked fixed for its fragments.
        _spaceBar.setVisibility(position==0?View.GONE : View.VISIBLE);
        _isFixed = position == 0;
        // With no rankings, or a first ranking without games, nothing more is set; _model is
        // already updated, so the same model will not be processed again.
        if(model ==null || model.getRankList()==null || model.getRankList().size() ==0 || model.getRankList().get(0).getGameList().size()==0){
            return;
        }
        _titleLabel.setText(model.getName());
        // Without an icon URL the bundled ranking drawable is used; both paths give the icon 20dp
        // square bounds, which setCompoundDrawables needs in order to draw it.
        if (TextUtils.isEmpty(model.getIcon())) {
            Drawable drawable = ctx.getResources().getDrawable(MResource.getIdByName(ctx, "R.drawable.leto_mgc_paihang"));
            drawable.setBounds(0, 0, DensityUtil.dip2px(ctx,20), DensityUtil.dip2px(ctx,20));
            _titleLabel.setCompoundDrawables(drawable, null, null, null);
        } else {
            GlideUtil.loadImageResource(ctx, model.getIcon(), new IGlideLoadListener() {

                @Override
                public void onResourceReady(Drawable drawable) {
                    // A holder rebound meanwhile keeps its new section's icon.
                    if(_model != model) return;
                    drawable.setBounds(0, 0, DensityUtil.dip2px(ctx,20), DensityUtil.dip2px(ctx,20));
                    _titleLabel.setCompoundDrawables(drawable, null, null, null);
                }
            });
        }
        // INVISIBLE rather than GONE, so the label still takes its space in the title bar.
        _moreLabel.setVisibility(model.isShowMore() ? View.VISIBLE : View.INVISIBLE);
        _moreLabel.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                return true;
            }
        });
        // Only the first two rankings are used. Each page gets the section id in both id
        // arguments, the first-position flag, the shared extend info and its ranking's game list;
        // the cast requires that list to be an ArrayList at runtime.
        if( model.getRankList().size()>=2){
            _leftTitle.setText(model.getRankList().get(0).getName());
            _rightTitle.setText(model.getRankList().get(1).getName());
            _titles.add(model.getRankList().get(0).getName());
            _titles.add(model.getRankList().get(1).getName());
            fragments.add(NewMoreRankingFragment.getInstance(position,_model.getId(),_model.getId(),_isFixed,_gameExtendInfo,(ArrayList<GameCenterData_Game>) _model.getRankList().get(0).getGameList()));
            fragments.add(NewMoreRankingFragment.getInstance(position,_model.getId(),_model.getId(),_isFixed,_gameExtendInfo,(ArrayList<GameCenterData_Game>) _model.getRankList().get(1).getGameList()));
        }else{
            _leftTitle.setText(model.getRankList().get(0).getName());
            _titles.add(model.getRankList().get(0).getName());
            fragments.add(NewMoreRankingFragment.getInstance(position,_model.getId(),_model.getId(),_isFixed,_gameExtendInfo,(ArrayList<GameCenterData_Game>) _model.getRankList().get(0).getGameList()));
            fragments.add(NewMoreRankingFragment.getInstance(position,_model.getId(),_model.getId(),_isFixed,_gameExtendInfo,new ArrayList<GameCenterData_Game>()));
        }
        // A page's reset callback resizes the pager only while that page is current, so a callback
        // from the offscreen page leaves the visible height alone.
        fragments.get(0).setResetListener(new ResetListener() {
            @Override
            public void reset() {
                if(_tabIndex==0){
                    resetHeight(0);
                }
            }
        });
        fragments.get(1).setResetListener(new ResetListener() {
            @Override
            public void reset() {
                if(_tabIndex==1){
                    resetHeight(1);
                }
            }
        });

        // When the holder's fragment is set, its child manager is used; otherwise the activity's
        // fragment tree is searched, which needs the item view's context to be a FragmentActivity.
        FragmentManager fragmentManager = _fragment == null ? getParentFragmentManager(itemView.getContext(), null) : _fragment.getChildFragmentManager();

        // A new adapter on each bind makes the pager drop its old pages and ask for the ones just
        // built.
        _viewPager.setAdapter(new PagerAdapter(fragmentManager));
        // Cleared first so a rebound holder does not keep listeners from earlier binds, each of
        // which would also restyle the tabs and resize the pager.
        _viewPager.clearOnPageChangeListeners();
        _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int page, float pageOffset, int pageOffsetPixels) {

            }

            @Override
            public void onPageSelected(int page) {
                // Records the page for the reset callbacks, then repeats the tab click styling,
                // sets the selected states and resizes.
                _tabIndex = page;
                if(page==0){
                    _rightTitle.setBackgroundResource(0);
                    _leftTitle.setSelected(true);
                    _rightTitle.setSelected(false);
                    _leftTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    _rightTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    _leftTitle.setBackgroundResource(MResource.getIdByName(ctx,"R.drawable.leto_mgc_game_new_more_ranking_tab_left"));
                }else{
                    _leftTitle.setBackgroundResource(0);
                    _leftTitle.setSelected(false);
                    _rightTitle.setSelected(true);
                    _leftTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    _rightTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    _rightTitle.setBackgroundResource(MResource.getIdByName(ctx,"R.drawable.leto_mgc_game_new_more_ranking_tab_right"));
                }
                resetHeight(page);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit of 1 keeps the other of the two pages alive, so switching tabs does not recreate
        // it.
        _viewPager.setOffscreenPageLimit(1);
        // Shows page 0 without animation; the listener may not fire when page 0 is already
        // current, so the index and tab styling are set directly.
        _viewPager.setCurrentItem(0,false);
        _tabIndex=0;
        resetTabStatus(_tabIndex);
    }

    // Recursively searches the fragment tree for the game center fragment whose id matches this holder's game center.
    public android.support.v4.app.FragmentManager getParentFragmentManager(Context context, Fragment fragment) {
        // Depth-first walk. With a null fragment it starts at the activity's support manager;
        // otherwise the fragment itself is checked before its children. A matching child returns
        // at once, the other children are searched in list order, and null comes back when nothing
        // matches. It compares against _gameExtendInfo, so onBind must have created that first.
        FragmentManager manager = null;
        if(fragment != null) {
            boolean isGameCenterFragment = fragment instanceof GameCenterHomeFragment;
            if (isGameCenterFragment && ((GameCenterHomeFragment)fragment).getGameCenterId() == _gameExtendInfo.getGc_id()) {
                return ((GameCenterHomeFragment) fragment).getChildFragmentManager();
            }
            List<Fragment> fragmentList = fragment.getChildFragmentManager().getFragments();
            if(fragmentList != null && fragmentList.size() > 0) {
                for(Fragment f : fragmentList) {
                    if(f instanceof GameCenterHomeFragment && ((GameCenterHomeFragment)f).getGameCenterId() == _gameExtendInfo.getGc_id()) {
                        if(((GameCenterHomeFragment)f).getGameCenterId() == _gameExtendInfo.getGc_id()) {
                            return ((GameCenterHomeFragment) f).getChildFragmentManager();
                        }
                    }else {
                        manager = getParentFragmentManager(context, f);
                        if (manager != null) {
                            return manager;
                        }
                    }
                }
            }
        }else{
            List<Fragment> fragmentList = ((FragmentActivity)context).getSupportFragmentManager().getFragments();
            if(fragmentList != null && fragmentList.size() > 0) {
                for(Fragment f : fragmentList) {
                    if(f instanceof GameCenterHomeFragment && ((GameCenterHomeFragment)f).getGameCenterId() == _gameExtendInfo.getGc_id()) {
                        if(((GameCenterHomeFragment)f).getGameCenterId() == _gameExtendInfo.getGc_id()) {
                            return ((GameCenterHomeFragment) f).getChildFragmentManager();
                        }
                    }else {
                        manager = getParentFragmentManager(context, f);
                        if (manager != null) {
                            return manager;
                        }
                    }
                }
            }
        }
        return manager;
    }

    /**
     * Applies the fonts and backgrounds for the given tab without touching the selected states or
     * the pager; 0 styles the left tab, and any other value styles the right.
     */
    private void resetTabStatus(int tabIndex) {
        if(tabIndex==0){
            _rightTitle.setBackgroundResource(0);
            _leftTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            _rightTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            _leftTitle.setBackgroundResource(MResource.getIdByName(mContext,"R.drawable.leto_mgc_game_new_more_ranking_tab_left"));
        }else{
            _leftTitle.setBackgroundResource(0);
            _leftTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            _rightTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            _rightTitle.setBackgroundResource(MResource.getIdByName(mContext,"R.drawable.leto_mgc_game_new_more_ranking_tab_right"));
        }
    }

    /**
     * The height is based on the game count of the ranking at pagePosition. For example, 3 or
     * fewer games give 250dp, and 5 games give 250dp + 2 × 74dp = 398dp. The empty second page of
     * a single ranking gets 250dp.
     */
    private void resetHeight(int pagePosition) {
        ViewGroup.LayoutParams layoutParams = _viewPager.getLayoutParams();
        // Positions past the end of the rank list, such as page 1 of a single ranking, stop here
        // before the list is indexed; a bound _model is required.
        if(pagePosition >= _model.getRankList().size()) { layoutParams.height = DensityUtil.dip2px(mContext,250); _viewPager.setLayoutParams(layoutParams); return; }
        // Each dp term is converted on its own, so 4 games give dip2px(250) + 1 × dip2px(74), that
        // is 324dp.
        if(_model.getRankList().get(pagePosition).getGameList().size()>3){
            layoutParams.height = DensityUtil.dip2px(mContext,250)+(_model.getRankList().get(pagePosition).getGameList().size()-3)*DensityUtil.dip2px(mContext,74);
        }else{
            layoutParams.height = DensityUtil.dip2px(mContext,250);
        }
        _viewPager.setLayoutParams(layoutParams);
    }

    /**
     * Serves the pages from the holder's fragments list; the fixed count of 2 relies on every bind
     * that gets past the rank-list check adding exactly two fragments.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return _titles.get(position);
        }


        // Ids unique to this bind's pages, so that the pager does not show pages of an earlier
        // bind (or of another ranking section) that the fragment manager still holds.
        @Override
        public long getItemId(int position) {
            return System.identityHashCode(fragments.get(position));
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
