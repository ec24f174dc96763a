/*
 * The title and two icon ids a tab is built from.
 */
package com.pelnefen.game.base.view.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
