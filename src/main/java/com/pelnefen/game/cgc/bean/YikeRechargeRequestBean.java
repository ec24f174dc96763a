/*
 * A user request adding an int typeId and a string type to the inherited app id, guid and token;
 * typeId is 0 and type is null until set.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;

public class YikeRechargeRequestBean extends BaseUserRequestBean {
    private int typeId;
    private String type;

    public YikeRechargeRequestBean(Context context) {
        super(context);
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
