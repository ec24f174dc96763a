/*
 * Builds the account endpoint URLs once from the SDK base URL, when the object is first accessed.
 */
package com.cmcm.cmgame.login

import com.cmcm.cmgame.utils.SdkUtils

object AccountUrls {
    /** 游客登录 */
    val touristLoginUrl: String = SdkUtils.getBaseUrl() + "/xyx_sdk/user/tourist_login"
    /** 刷新token */
    val refreshTokenUrl = SdkUtils.getBaseUrl() + "/xyx_sdk/user/refresh_token"
    /** 授权登录 */
    val authLoginUrl = SdkUtils.getBaseUrl() + "/xyx_sdk/user/auth_login"
}
