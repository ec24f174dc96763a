/*
 * Supplies a fixed token endpoint through a getter that runs on each access.
 */
package com.cmcm.cmgame.login

object LoginConstant {
    val tokenUrl: String
        get() = "https://gamepay.example/v1/thirdgame/getToken"
}
