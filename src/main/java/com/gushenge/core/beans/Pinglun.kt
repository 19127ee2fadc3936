package com.gushenge.core.beans

import java.io.Serializable

/**
 * A player's comment on a game: rating, text, pictures or a video, likes and replies.
 */
class Pinglun(
    val id: String = "",
    val user_name: String? = null,
    val content: String? = null,
    val point: String? = null,
    var zan: String = "0",
    private var is_zan: String = "0",
    val video: String? = null,
    val images: ArrayList<String>? = null,
    val son_list: ArrayList<PingLunSon>? = null
) : Serializable {

    /** "1" when the user has liked this comment. */
    fun is_zan() = is_zan

    fun set_zan(value: String) {
        is_zan = value
    }

    class PingLunSon(val user_name: String? = null, val content: String? = null) : Serializable
}
