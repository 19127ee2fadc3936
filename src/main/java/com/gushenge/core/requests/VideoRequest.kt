package com.gushenge.core.requests

import com.google.gson.reflect.TypeToken
import com.gushenge.core.beans.Video

object VideoRequest {

    /** [done] gets the page's videos of kind [n], its number and the total pages; nothing when it fails. */
    fun getVideoList(page: Int, n: Int, done: (ArrayList<Video>, Int, Int) -> Unit) {
        Http.getPage("video/$n/$page.json", object : TypeToken<Http.Page<Video>>() {}.type, done)
    }
}
