package com.vallavan.lib.leto.mgc.thirdparty;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.vallavan.lib.leto.mgc.util.MGCApiUtil;

/**
 * ExchangeRequest 类用于表示货币兑换请求的详细信息。
 */
@Keep
public class ExchangeRequest extends ThirdpartyRequest implements Parcelable {


    /**
     * 用于创建 ExchangeRequest 对象的 Parcel.Creator 实例。
     */
    public static final Creator<ExchangeRequest> CREATOR = new Creator<ExchangeRequest>() {
        // Rebuilds a request through the Parcel constructor, which reads the fields in the order
        // writeToParcel writes them.
        @Override
        public ExchangeRequest createFromParcel(Parcel in) {
            return new ExchangeRequest(in);
        }

        @Override
        public ExchangeRequest[] newArray(int size) {
            return new ExchangeRequest[size];
        }
    };

    private int _coin;
    private String _gameId;

    /**
     * ExchangeRequest 类的构造函数。
     *
     * @param ctx 上下文对象。
     */
    public ExchangeRequest(Context ctx) {
        super(ctx);
    }

    /**
     * ExchangeRequest 类的构造函数。
     *
     * @param coin   用户兑换的金币数量。
     * @param gameId 用户兑换时所在的游戏的 ID。
     * @param ctx    上下文对象。
     */
    public ExchangeRequest(Context ctx, String gameId, int coin) {
        // The arguments come in the order context, game id, coin.
        super(ctx);
        _gameId = gameId;
        _coin = coin;
    }

    /**
     * ExchangeRequest 类的构造函数，通过 Parcel 对象来创建实例。
     *
     * @param in Parcel 对象。
     */
    public ExchangeRequest(Parcel in) {
        // Reads user id, guid, token, coin and game id in exactly the order writeToParcel writes
        // them. Changing one method without the other shifts every field.
        _userId = in.readString();
        _guid = in.readString();
        _token = in.readString();
        _coin = in.readInt();
        _gameId = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_userId);
        dest.writeString(_guid);
        dest.writeString(_token);
        dest.writeInt(_coin);
        dest.writeString(_gameId);
    }

    /**
     * 通知兑换结果。
     *
     * @param ctx    上下文对象。
     * @param result 兑换结果。
     */
    public void notifyExchangeResult(Context ctx, ExchangeResult result) {
        // The result is passed on unchanged to MGCApiUtil.reportThirdpartyExchange; the context is
        // used only for that call.
        MGCApiUtil.reportThirdpartyExchange(ctx, result);
    }

    /**
     * 获取用户兑换的金币数量。
     *
     * @return 用户兑换的金币数量。
     */
    public int getCoin() {
        return _coin;
    }

    /**
     * 设置用户兑换的金币数量。
     *
     * @param coin 用户兑换的金币数量。
     */
    public void setCoin(int coin) {
        _coin = coin;
    }

    /**
     * 获取用户兑换时所在的游戏的 ID。
     *
     * @return 用户兑换时所在的游戏的 ID。
     */
    public String getGameId() {
        return _gameId;
    }

    /**
     * 设置用户兑换时所在的游戏的 ID。
     *
     * @param gameId 用户兑换时所在的游戏的 ID。
     */
    public void setGameId(String gameId) {
        _gameId = gameId;
    }
}
