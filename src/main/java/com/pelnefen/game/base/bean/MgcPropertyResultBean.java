/*
 * The data of the user-property answer, which PropertyInteract decodes and passes to its callback.
 */
package com.pelnefen.game.base.bean;

public class MgcPropertyResultBean {
    private String ttProperty;

    public String getTtProperty() {
        return ttProperty;
    }

    public void setTtProperty(String ttProperty) {
        this.ttProperty = ttProperty;
    }
}
