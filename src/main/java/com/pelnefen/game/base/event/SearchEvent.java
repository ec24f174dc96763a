package com.pelnefen.game.base.event;

/**
 * Asks the search screen to search for a keyword.
 */
public class SearchEvent {
    public final String keyword;

    public SearchEvent(String keyword) {
        this.keyword = keyword;
    }
}
