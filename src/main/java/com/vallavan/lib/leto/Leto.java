package com.vallavan.lib.leto;

import android.content.Context;

import com.pelnefen.game.base.listener.ILoginListener;
import com.vallavan.lib.leto.interfaces.IGameUpgradeListener;
import com.vallavan.lib.leto.interfaces.ILoginCallBack;
import com.vallavan.lib.leto.mgc.thirdparty.IMintage;
import com.vallavan.lib.leto.mgc.thirdparty.IWithdraw;

/**
 * The host app's entry to the SDK, and the hooks it gives the SDK.
 */
public class Leto {
    private static Leto sInstance;

    private IMintage mThirdpartyMintage;
    private IWithdraw mThirdpartyWithdraw;
    private IGameUpgradeListener mGameUpgradeListener;
    private ILoginCallBack mLoginCallBack;

    public static synchronized Leto getInstance() {
        if (sInstance == null) {
            sInstance = new Leto();
        }
        return sInstance;
    }

    public IMintage getThirdpartyMintage() {
        return mThirdpartyMintage;
    }

    public void setThirdpartyMintage(IMintage mintage) {
        mThirdpartyMintage = mintage;
    }

    public IWithdraw getThirdpartyWithdraw() {
        return mThirdpartyWithdraw;
    }

    public void setThirdpartyWithdraw(IWithdraw withdraw) {
        mThirdpartyWithdraw = withdraw;
    }

    public IGameUpgradeListener getGameUpgradeListener() {
        return mGameUpgradeListener;
    }

    public void setGameUpgradeListener(IGameUpgradeListener listener) {
        mGameUpgradeListener = listener;
    }

    public ILoginCallBack getLoginCallBack() {
        return mLoginCallBack;
    }

    public void setLoginCallBack(ILoginCallBack callBack) {
        mLoginCallBack = callBack;
    }

    public void showCustomLogin(Context context, ILoginListener listener) {
        if (mLoginCallBack != null) {
            mLoginCallBack.showLogin(context, listener);
        } else {
            listener.onCancel();
        }
    }
}
