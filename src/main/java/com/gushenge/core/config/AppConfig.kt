package com.gushenge.core.config

object AppConfig {

    /** The backend every request goes to, ending in "/"; point it at the server that answers. */
    var baseUrl = "http://localhost:8000/"

    /** The game the detail screen shows; GameDetailActivity1 sets it from its Intent. */
    var gameId = ""

    /** The signed-in user's token; empty while nobody is signed in. */
    var token = ""

    fun isLogin() = token.isNotEmpty()
}
