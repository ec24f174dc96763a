package com.vallavan.lib.leto.mgc.thirdparty;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/**
 * ExchangeResult 类用于表示货币兑换结果的详细信息。
 */
@Keep
public class ExchangeResult extends ThirdpartyResult implements Parcelable {

    /**
     * Parcelable requires this CREATOR to rebuild results from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<ExchangeResult> CREATOR = new Creator<ExchangeResult>() {
        @Override
        public ExchangeResult createFromParcel(Parcel in) {
            return new ExchangeResult(in);
        }

        @Override
        public ExchangeResult[] newArray(int size) {
            return new ExchangeResult[size];
        }
    };

    /**
     * Amount, received amount and coin are separate ints, and nothing here ties one value to
     * another.
     */
    private int _amount = 0;
    private int _receivedAmount = 0;
    private int _coin = 0;
    /**
     * The strings start empty rather than null. A setter may still store null, and writeString and
     * readString carry the null across.
     */
    private String _symbol = "";
    private String _orderId = "";
    /**
     * A result built with the no-argument constructor reports type 3 and status 1 until the
     * setters change them.
     */
    private int _type = 3;
    private String _account = "";
    private String _realName = "";
    private String _bankCode = "";
    private String _paymentNo = "";
    private int _status = 1;

    /**
     * ExchangeResult 类的构造函数。
     */
    public ExchangeResult() {

    }

    /**
     * ExchangeResult 类的构造函数，通过 Parcel 对象来创建实例。
     *
     * @param in Parcel 对象。
     */
    public ExchangeResult(Parcel in) {
        // The read order must match writeToParcel exactly: three ints, two strings, an int, four
        // strings, then an int. Changing one side alone misreads every later field.
        _amount = in.readInt();
        _receivedAmount = in.readInt();
        _coin = in.readInt();
        _symbol = in.readString();
        _orderId = in.readString();
        _type = in.readInt();
        _account = in.readString();
        _realName = in.readString();
        _bankCode = in.readString();
        _paymentNo = in.readString();
        _status = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor. A new field must be added at the
        // same position in both.
        dest.writeInt(_amount);
        dest.writeInt(_receivedAmount);
        dest.writeInt(_coin);
        dest.writeString(_symbol);
        dest.writeString(_orderId);
        dest.writeInt(_type);
        dest.writeString(_account);
        dest.writeString(_realName);
        dest.writeString(_bankCode);
        dest.writeString(_paymentNo);
        dest.writeInt(_status);
    }

    /**
     * 获取兑换的货币数量。
     * @return 兑换的货币数量。
     */
    public int getAmount() {
        return _amount;
    }

    /**
     * 设置兑换的货币数量。
     * @param _amount 兑换的货币数量。
     */
    public void setAmount(int _amount) {
        this._amount = _amount;
    }

    /**
     * 获取实际收到的货币数量。
     * @return 实际收到的货币数量。
     */
    public int getReceivedAmount() {
        return _receivedAmount;
    }

    /**
     * 设置实际收到的货币数量。
     * @param _receivedAmount 实际收到的货币数量。
     */
    public void setReceivedAmount(int _receivedAmount) {
        this._receivedAmount = _receivedAmount;
    }

    /**
     * 获取兑换的金币数量。
     * @return 兑换的金币数量。
     */
    public int getCoin() {
        return _coin;
    }

    /**
     * 设置兑换的金币数量。
     * @param _coin 兑换的金币数量。
     */
    public void setCoin(int _coin) {
        this._coin = _coin;
    }

    /**
     * 获取货币兑换的符号。
     * @return 货币兑换的符号。
     */
    public String getSymbol() {
        return _symbol;
    }

    /**
     * 设置货币兑换的符号。
     * @param _symbol 货币兑换的符号。
     */
    public void setSymbol(String _symbol) {
        this._symbol = _symbol;
    }

    /**
     * 获取货币兑换的订单 ID。
     * @return 货币兑换的订单 ID。
     */
    public String getOrderId() {
        return _orderId;
    }

    /**
     * 设置货币兑换的订单 ID。
     * @param _orderId 货币兑换的订单 ID。
     */
    public void setOrderId(String _orderId) {
        this._orderId = _orderId;
    }

    /**
     * 获取兑换类型。
     * @return 兑换类型。
     */
    public int getType() {
        return _type;
    }

    /**
     * 设置兑换类型。
     * @param _type 兑换类型。
     */
    public void setType(int _type) {
        this._type = _type;
    }

    /**
     * 获取账号信息。
     * @return 账号信息。
     */
    public String getAccount() {
        return _account;
    }

    /**
     * 设置账号信息。
     * @param _account 账号信息。
     */
    public void setAccount(String _account) {
        this._account = _account;
    }

    /**
     * 获取真实姓名。
     * @return 真实姓名。
     */
    public String getRealName() {
        return _realName;
    }

    /**
     * 设置真实姓名。
     * @param _realName 真实姓名。
     */
    public void setRealName(String _realName) {
        this._realName = _realName;
    }

    /**
     * 获取银行代码。
     * @return 银行代码。
     */
    public String getBankCode() {
        return _bankCode;
    }

    /**
     * 设置银行代码。
     * @param _bankCode 银行代码。
     */
    public void setBankCode(String _bankCode) {
        this._bankCode = _bankCode;
    }

    /**
     * 获取付款单号。
     * @return 付款单号。
     */
    public String getPaymentNo() {
        return _paymentNo;
    }

    /**
     * 设置付款单号。
     * @param _paymentNo 付款单号。
     */
    public void setPaymentNo(String _paymentNo) {
        this._paymentNo = _paymentNo;
    }

    /**
     * 获取兑换状态。
     * @return 兑换状态。
     */
    public int getStatus() {
        return _status;
    }

    /**
     * 设置兑换状态。
     * @param _status 兑换状态。
     */
    public void setStatus(int _status) {
        this._status = _status;
    }
}
