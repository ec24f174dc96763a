/*
 * Declares a no-argument callback, onAppConfigUpdated, for listeners of app config updates.
 */
package com.vallavan.lib.leto.config;

/**
 * leto 配置获取拉取成功回调
 */
public interface IAppConfigListener {
    public void onAppConfigUpdated();
}
