package com.vallavan.lib.leto.mgc.thirdparty;

import android.content.Context;

/**
 * Asks the host app to grant coins in its own currency; the host answers through
 * notifyMintageResult.
 */
public class MintageRequest extends ThirdpartyRequest {
    private int _scene;
    private String _gameId;
    private int _coin;
    private String _taskId;

    public MintageRequest(Context ctx, String gameId, int coin) {
        this(ctx, 0, gameId, coin);
    }

    public MintageRequest(Context ctx, int scene, String gameId, int coin) {
        super(ctx);
        _scene = scene;
        _gameId = gameId;
        _coin = coin;
    }

    /**
     * A grant for a game's task, whose id the host can use as the order's.
     */
    public MintageRequest(Context ctx, int scene, String gameId, int coin, String taskId) {
        this(ctx, scene, gameId, coin);
        _taskId = taskId;
    }

    public String getTaskId() {
        return _taskId;
    }

    public int getScene() {
        return _scene;
    }

    public String getGameId() {
        return _gameId;
    }

    public int getCoin() {
        return _coin;
    }

    public void notifyMintageResult(MintageResult result) {
    }
}
