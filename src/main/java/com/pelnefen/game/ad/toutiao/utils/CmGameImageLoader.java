package com.pelnefen.game.ad.toutiao.utils;

import android.content.Context;
import android.widget.ImageView;

import com.cmcm.cmgame.IImageLoader;
import com.pelnefen.game.base.util.GlideUtil;

public class CmGameImageLoader implements IImageLoader {

    /**
     * 加载图片
     * @param context 上下文
     * @param url 图片url
     * @param view 显示ImageView
     * @param resId 失败默认图
     */
    @Override
    public void loadImage(Context context, String url, ImageView view, int resId) {
        // resId is not passed on, so the fallback image given by the caller is not applied here.
        GlideUtil.load(context, url, view);
    }
}
