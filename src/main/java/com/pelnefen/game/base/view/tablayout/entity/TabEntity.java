/*
 * Holds a tab's title and its selected and unselected icon resource ids, all fixed at
 * construction, for CommonTabLayout.setTabData, which reads only the title.
 */
package com.pelnefen.game.base.view.tablayout.entity;

import com.pelnefen.game.base.view.tablayout.listener.CustomTabEntity;

public class TabEntity implements CustomTabEntity {
    private final String mTitle;
    private final int mSelectedIcon;
    private final int mUnselectedIcon;

    public TabEntity(String title, int selectedIcon, int unselectedIcon) {
        mTitle = title;
        mSelectedIcon = selectedIcon;
        mUnselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return mTitle;
    }

    @Override
    public int getTabSelectedIcon() {
        return mSelectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return mUnselectedIcon;
    }
}
