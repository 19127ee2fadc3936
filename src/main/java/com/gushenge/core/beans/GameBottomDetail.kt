package com.gushenge.core.beans

/**
 * The lower part of a game's detail screen: pictures and video, summary, welfare text and the
 * games that players of this one like.
 */
class GameBottomDetail(
    val imgs: Imgs = Imgs(),
    val content: String? = null,
    val fuli: String? = null,
    val cnlike: ArrayList<Cnlike>? = null
) {
    class Imgs(val imgs: ArrayList<String> = arrayListOf(), val video: Video = Video())

    class Video(val video_url: String? = null)

    class Cnlike(val id: String = "", val name: String? = null, val pic: String? = null)
}
