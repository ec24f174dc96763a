package com.cmcm.cmgame.gamedata

/** What the host app tells the H5 game SDK about itself when it starts the SDK. */
class CmGameAppInfo {
    var appId: String = ""
    var appHost: String = ""
    var quitGameConfirmFlag: Boolean = true
    var ttInfo: TTInfo? = null

    /** The ad network's slot ids the games show ads in. */
    class TTInfo {
        var rewardVideoId: String? = null
        var expressBannerId: String? = null
    }
}
