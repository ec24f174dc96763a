package com.vallavan.lib.leto.mgc.thirdparty;

/**
 * The coins the host app granted.
 */
public class MintageResult extends ThirdpartyResult {
    private int _coin;

    public int getCoin() {
        return _coin;
    }

    public void setCoin(int coin) {
        _coin = coin;
    }
}
