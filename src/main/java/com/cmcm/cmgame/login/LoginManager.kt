package com.cmcm.cmgame.login

import com.cmcm.cmgame.CmGameSdk

/** The H5 game SDK's sign-in. */
object LoginManager {
    /** The game account the requests are made for. */
    object Account {
        fun getToken(): String = CmGameSdk.INSTANCE.accountToken ?: ""

        /** The account the host app last asked to restore, "" when none. */
        fun getRestorePayload(): String = CmGameSdk.INSTANCE.restoredAccounts.lastOrNull() ?: ""
    }
}
