package com.vallavan.lib.leto.mgc.thirdparty;

/**
 * What the host app answers to a request; error code 0 means it was done.
 */
public class ThirdpartyResult {
    private int _errCode;
    private String _errMsg;

    public int getErrCode() {
        return _errCode;
    }

    public void setErrCode(int errCode) {
        _errCode = errCode;
    }

    public String getErrMsg() {
        return _errMsg;
    }

    public void setErrMsg(String errMsg) {
        _errMsg = errMsg;
    }
}
