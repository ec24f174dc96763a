package com.cmcm.cmgame.httpengine

/** The HTTP method of a HappyRequest. */
enum class Method {
    GET, POST
}

/** HttpHelper's name for Method. */
typealias HttpMethod = Method
