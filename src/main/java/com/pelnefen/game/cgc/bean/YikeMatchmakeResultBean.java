/*
 * The other players a match found; LetoCGC.setMatchedPlayer parses the same YikePlayer type from
 * JSON.
 */
package com.pelnefen.game.cgc.bean;

import java.util.List;

public class YikeMatchmakeResultBean {
    private List<YikePlayer> otherGamers;

    public List<YikePlayer> getOtherGamers() {
        return otherGamers;
    }

    public void setOtherGamers(List<YikePlayer> otherGamers) {
        this.otherGamers = otherGamers;
    }
}
