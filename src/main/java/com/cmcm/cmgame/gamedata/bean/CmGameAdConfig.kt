/*
 * Holds Gson-mapped ad settings, flagged by whether they came from the server.
 */
package com.cmcm.cmgame.gamedata.bean

import com.google.gson.annotations.SerializedName

data class CmGameAdConfig(
    // true代表从服务器获取的数据
    var isFromRemote: Boolean = false,
    @SerializedName("ad_config")
    var adConfig: MutableMap<String, MutableMap<String, MutableMap<String, InteractionAd>>>? = null
)
