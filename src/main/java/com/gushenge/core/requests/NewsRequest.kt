package com.gushenge.core.requests

import com.google.gson.reflect.TypeToken
import com.gushenge.core.beans.News

object NewsRequest {

    /** [done] gets the page's news of [type], its number and the total pages; nothing when it fails. */
    fun getNewsList(page: Int, type: Int, done: (ArrayList<News>, Int, Int) -> Unit) {
        Http.getPage("news/$type/$page.json", object : TypeToken<Http.Page<News>>() {}.type, done)
    }
}
