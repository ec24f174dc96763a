package com.cmcm.cmgame.httpengine

import com.google.gson.JsonObject

/** Collects request parameters as one JSON object. */
open class BaseParamBuilder {
    val params = JsonObject()

    open fun build(): String = params.toString()
}
