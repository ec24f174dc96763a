package com.cmcm.cmgame.gamedata.bean

/** One interaction ad's entry in CmGameAdConfig; nothing here reads its fields. */
class InteractionAd
