/*
 * Tests the news and video view models and the login-state live data against TestBackend's example
 * pages, settling the request thread and the main looper after each load. The models are expected
 * to keep the page number and total pages that the server answers. A refused connection leaves a
 * model's list empty and its paging at page 1 of 1.
 */
package com.tellerel.core.fragments.viewmodel

import com.gushenge.core.config.AppConfig
import com.tellerel.core.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class ViewModelsTest {

    /**
     * Runs before each test so requests go to the loopback server; the no-server test points
     * elsewhere afterwards.
     */
    @Before
    fun backend() = TestBackend.use()

    @Test
    fun newsPagesByTypeAndPage() {
        val model = NewsViewModel()
        // News type 2, first page: two titles, page 1 of 2.
        model.loadFirstNewsPage(2)
        TestBackend.settle()
        assertEquals(listOf("Patch 1.2 notes", "Winter event"), model.newsLiveData.value!!.map { it.title })
        assertEquals(1 to 2, model.page to model.totalPages)

        // Setting page to 2 before loadNews asks for the second page of the same type.
        model.page = 2
        model.loadNews(2)
        TestBackend.settle()
        assertEquals(listOf("Developer diary"), model.newsLiveData.value!!.map { it.title })
        assertEquals(2, model.page)
    }

    @Test
    fun eachVideoModelAsksForItsOwnKind() {
        val videos = VideoViewModel()
        val pages = VideoPageViewModel()
        videos.loadVideos()
        pages.page = 5
        // page was set to 5 first, yet the first page comes back as page 1 of 3.
        pages.loadFirstVideoPage()
        TestBackend.settle()
        assertEquals(listOf("Trailer"), videos.videoLiveData.value!!.map { it.title })
        assertEquals(listOf("Best run", "Boss guide"), pages.videoLiveData.value!!.map { it.title })
        assertEquals(1 to 3, pages.page to pages.totalPages)

        // After the list is cleared, loadVideos is expected to fill it with two items.
        pages.videoLiveData.value = arrayListOf()
        pages.loadVideos()
        TestBackend.settle()
        assertEquals(2, pages.videoLiveData.value!!.size)
    }

    @Test
    fun noServerLeavesTheModelAsItWas() {
        // Binding port 0 gives a free port, which is closed at once, so connecting to it is
        // refused.
        val port = ServerSocket(0).use { it.localPort }
        AppConfig.baseUrl = "http://localhost:$port/"
        val model = NewsViewModel()
        model.loadFirstNewsPage(2)
        TestBackend.settle()
        // The list is expected to be empty, not null, even when no answer comes.
        assertEquals(0, model.newsLiveData.value!!.size)
        assertEquals(1 to 1, model.page to model.totalPages)
    }

    @Test
    fun loginStateIsReadWhenTheLiveDataIsMade() {
        // The token is read when the live data is made. Clearing it afterwards leaves the first
        // value true, and a new instance made after clearing answers false.
        AppConfig.token = "t"
        val loggedIn = LoginStateLiveDataInit()
        AppConfig.token = ""
        assertEquals(true, loggedIn.value)
        assertEquals(false, LoginStateLiveDataInit().value)
    }
}
