/*
 * Holds a static map from app id to the task list the server sent for it, with both methods
 * synchronized on the class. Adding again under the same id replaces the earlier list, and an id
 * that was never added gives null.
 */
package com.vallavan.lib.leto.mgc;

import com.vallavan.lib.leto.mgc.bean.GameLevelResultBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each game's upgrade rewards as the server gave them.
 */
public class GameLevelTaskManager {
    private static final Map<String, List<GameLevelResultBean>> sTasks = new HashMap<>();

    public static synchronized void addGameTask(String appId, List<GameLevelResultBean> tasks) {
        sTasks.put(appId, tasks);
    }

    public static synchronized List<GameLevelResultBean> getGameTask(String appId) {
        return sTasks.get(appId);
    }
}
