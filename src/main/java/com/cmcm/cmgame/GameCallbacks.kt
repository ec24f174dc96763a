package com.cmcm.cmgame

import android.content.Context
import android.widget.ImageView

/** Told the player's game account once the SDK has one. */
interface IGameAccountCallback {
    fun onGameAccount(loginInfo: String?)
}

/** Told how long a game was played. */
interface IGamePlayTimeCallback {
    fun gamePlayTimeCallback(userId: String?, second: Int)
}

/** Loads the SDK's images; the host app gives it. */
interface IImageLoader {
    fun loadImage(context: Context, url: String, view: ImageView, resId: Int)
}
