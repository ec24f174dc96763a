/*
 * Builds a three-tab history screen: a CommonTabLayout header sits above a ViewPager whose pages
 * are WithdrawSubHistoryFragment instances chosen by position. The tab listener and the page
 * listener each move the other widget only when its index differs, so a swipe updates the header
 * and a tap updates the pager. The adapter creates pages lazily and caches them in a map, so each
 * position reuses one fragment instance. Layout and view ids are resolved at runtime by resource
 * name through MResource.
 */
package com.vallavan.lib.leto.mgc;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.view.tablayout.CommonTabLayout;
import com.pelnefen.game.base.view.tablayout.entity.TabEntity;
import com.pelnefen.game.base.view.tablayout.listener.CustomTabEntity;
import com.pelnefen.game.base.view.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawHistoryFragmentV2 extends Fragment implements ViewPager.OnPageChangeListener, OnTabSelectListener {
    private View _rootView;
    private CommonTabLayout _tabs;
    private ViewPager _viewPager;
    private int _originalPagerId;
    /**
     * The list comes from Arrays.asList, so its size is fixed. Its size drives the adapter's page
     * count, and its order must match the tab entries built in onCreateView.
     */
    private List<String> _titles = Arrays.asList("游戏赚记录", "小游戏赚记录", "提现记录");
    /**
     * This is the page cache keyed by pager position, filled only by getItem.
     */
    Map<Integer, Fragment> _fragments = new HashMap<>();

    @Keep
    public static WithdrawHistoryFragmentV2 create() {
        return new WithdrawHistoryFragmentV2();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Context ctx = getContext();
        // The view is inflated with attachToRoot false because the fragment returns it and the
        // framework attaches it.
        _rootView = inflater.inflate(MResource.getIdByName(ctx, "R.layout.leto_mgc_withdraw_history_fragment_v2"), container, false);
        _tabs = _rootView.findViewById(MResource.getIdByName(ctx, "R.id.tabs"));
        _originalPagerId = MResource.getIdByName(ctx, "R.id.viewPager");
        _viewPager = _rootView.findViewById(_originalPagerId);
        // Pages are this fragment's children.
        FragmentManager fm = getChildFragmentManager();
        // With three pages, a limit of 2 keeps every page alive from any position. For example, on
        // page 0 both pages 1 and 2 stay retained.
        _viewPager.setOffscreenPageLimit(2);
        _viewPager.addOnPageChangeListener(this);
        _viewPager.setAdapter(new TabPagerAdapter(fm));

        _tabs.setOnTabSelectListener(this);
        _tabs.setTabPadding(20);
        _tabs.setIndicatorMargin(20, 0, 20, 0);
        _tabs.setIconVisible(false);
        _tabs.setIndicatorColor(Color.parseColor("#FF9500"));
        _tabs.setIndicatorHeight(2);
        _tabs.setTabSpaceEqual(true);
        _tabs.setTextSelectColor(Color.parseColor("#333333"));
        _tabs.setTextUnselectColor(Color.parseColor("#999999"));
        _tabs.setTextsize(12);
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        // The bound of 3 is fixed here rather than read from _titles. Shrinking the list would
        // make get(i) throw.
        for (int i = 0; i < 3; i++) {
            tabs.add(new TabEntity(_titles.get(i), 0, 0));
        }
        _tabs.setTabData(tabs);
        // Selecting the first tab matches the pager's default item 0.
        _tabs.setCurrentTab(0);
        return _rootView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The check skips a redundant update when the change already came from the tab side.
        if (_tabs.getCurrentTab() != position) {
            _tabs.setCurrentTab(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelect(int position) {
        // setCurrentItem fires onPageSelected, which then finds the tab already matching and stops
        // there.
        if (_viewPager.getCurrentItem() != position) {
            _viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    private class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return _titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return _titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter calls getItem whenever it needs a page. After the first
            // call for a position, the map returns the same instance.
            Fragment fragment = _fragments.get(position);
            if (fragment == null) {
                // Each position lists its own history type.
                fragment = WithdrawSubHistoryFragment.create(position);
                _fragments.put(position, fragment);
            }

            return fragment;
        }
    }
}
