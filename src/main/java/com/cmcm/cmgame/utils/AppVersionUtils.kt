package com.cmcm.cmgame.utils

import android.content.Context
import android.content.pm.PackageManager

object AppVersionUtils {
    /** The host app's version code, 0 when it cannot be read. */
    fun getVersionCode(context: Context): Int = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        0
    }
}
