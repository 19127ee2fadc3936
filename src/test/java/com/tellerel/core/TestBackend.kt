package com.tellerel.core

import android.content.Intent
import android.os.Looper
import com.gushenge.core.config.AppConfig
import com.gushenge.core.requests.Http
import com.sun.net.httpserver.HttpServer
import com.tellerel.core.activities.GameDetailActivity1
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

/** The example data in stubs/backend, served on a free loopback port as the app's backend serves it. */
object TestBackend {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val file = File("stubs/backend" + exchange.requestURI.path)
            val body = if (file.isFile) file.readBytes() else ByteArray(0)
            exchange.sendResponseHeaders(if (file.isFile) 200 else 404, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    /** Points the app at this server. */
    fun use() {
        AppConfig.baseUrl = "http://${server.address.address.hostAddress}:${server.address.port}/"
    }

    /** Lets every request made so far answer, and the main thread take the answers. */
    fun settle() {
        repeat(2) {
            Http.executor.submit {}.get()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The screen of game [id], not yet started, asking this server. */
    fun gameScreen(id: String): ActivityController<GameDetailActivity1> {
        use()
        return Robolectric.buildActivity(GameDetailActivity1::class.java, Intent().putExtra(GameDetailActivity1.ID, id))
    }

    fun startGame(id: String): GameDetailActivity1 = gameScreen(id).setup().get().also { settle() }
}
