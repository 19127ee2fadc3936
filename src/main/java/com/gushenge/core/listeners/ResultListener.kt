package com.gushenge.core.listeners

/**
 * Receives a request's result on the main thread.
 */
interface ResultListener {
    fun success(game: Any)

    fun error(error: String)
}
