package com.pelnefen.game.base.ad;

/**
 * What a feed ad advertises. Interaction types: 2 and 3 open a page, 4 installs an app, 5 calls.
 */
public class FeedAdModel {
    private final String mTitle;
    private final String mDesc;
    private final String mImageUrl;
    private final int mInteractionType;

    public FeedAdModel(String title, String desc, String imageUrl, int interactionType) {
        mTitle = title;
        mDesc = desc;
        mImageUrl = imageUrl;
        mInteractionType = interactionType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public int getInteractionType() {
        return mInteractionType;
    }
}
