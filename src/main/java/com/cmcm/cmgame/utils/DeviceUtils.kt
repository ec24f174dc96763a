/*
 * Returns what DeviceInfo.getAndroidID gives for the context as the device id.
 */
package com.cmcm.cmgame.utils

import android.content.Context
import com.vallavan.lib.leto.utils.DeviceInfo

object DeviceUtils {
    fun getDeviceId(context: Context): String = DeviceInfo.getAndroidID(context)
}
