/*
 * Fetches the current game's detail and its comments through Http, on paths built from
 * AppConfig.gameId when each call is made, so that id must be set first.
 */
package com.gushenge.core.requests

import com.google.gson.reflect.TypeToken
import com.gushenge.core.beans.GameBottomDetail
import com.gushenge.core.beans.Pinglun
import com.gushenge.core.config.AppConfig
import com.gushenge.core.listeners.ResultListener

/**
 * The game that AppConfig.gameId names.
 */
object GameRequest {

    /**
     * Passes the detail to success, or Http's message to error; an empty string is used when there
     * is no message.
     */
    fun getGameDetail(listener: ResultListener) {
        Http.get<GameBottomDetail>("game/${AppConfig.gameId}/detail.json", GameBottomDetail::class.java) { detail, error ->
            if (detail != null) listener.success(detail) else listener.error(error ?: "")
        }
    }

    /** Answers null when the comments can't be had. */
    fun getComments(done: (ArrayList<Pinglun>?) -> Unit) {
        // The TypeToken keeps the list's element type for Gson. Any error message is dropped, and
        // the caller sees only null.
        Http.get<ArrayList<Pinglun>>("game/${AppConfig.gameId}/comments.json", object : TypeToken<ArrayList<Pinglun>>() {}.type) { list, _ ->
            done(list)
        }
    }
}
