package com.cmcm.cmgame.utils

import android.content.Context
import com.cmcm.cmgame.CmGameSdk
import java.util.UUID

/** What the H5 game SDK was started with (CmGameSdk.initCmGameSdk) and its account. */
object SdkUtils {
    fun getAppContext(): Context = CmGameSdk.INSTANCE.application

    fun getContext(): Context = getAppContext()

    fun getAppId(): String = CmGameSdk.INSTANCE.appInfo?.appId ?: ""

    fun getBaseUrl(): String = CmGameSdk.INSTANCE.appInfo?.appHost ?: ""

    /** The game account's user id, "" before there is one. */
    fun getUid(): String = CmGameSdk.INSTANCE.accountUid ?: ""

    /** This install's id: made once, then kept. */
    fun getIid(): String {
        val prefs = getAppContext().getSharedPreferences("cmgame_sdk", Context.MODE_PRIVATE)
        return prefs.getString("iid", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("iid", it).apply()
        }
    }
}
