package com.gushenge.core.requests

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.gushenge.core.config.AppConfig
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * GETs a path under AppConfig.baseUrl off the main thread and hands the JSON, read as [type], to
 * [done] on the main thread; on any failure the result is null and the message says why.
 */
internal object Http {

    /** One thread, so requests answer in the order they were made. */
    val executor = Executors.newSingleThreadExecutor()

    private val gson = Gson()
    private val main = Handler(Looper.getMainLooper())

    fun <T> get(path: String, type: Type, done: (T?, String?) -> Unit) {
        val url = AppConfig.baseUrl + path
        executor.execute {
            var result: T? = null
            var error: String? = null
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                        error = "HTTP ${connection.responseCode}: $url"
                    } else {
                        result = gson.fromJson<T>(connection.inputStream.reader(Charsets.UTF_8), type)
                            ?: throw IllegalStateException("empty response: $url")
                    }
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                error = "${e.javaClass.simpleName}: ${e.message}"
            }
            main.post { done(result, error) }
        }
    }

    /** A list endpoint: [done] gets the page's list, its number and the total pages; nothing on failure. */
    fun <T> getPage(path: String, type: Type, done: (ArrayList<T>, Int, Int) -> Unit) {
        get<Page<T>>(path, type) { result, _ ->
            if (result != null) done(result.list ?: arrayListOf(), result.page, result.total_page)
        }
    }

    /** A page of a list, as the list endpoints answer. */
    class Page<T>(val list: ArrayList<T>? = null, val page: Int = 1, val total_page: Int = 1)
}
