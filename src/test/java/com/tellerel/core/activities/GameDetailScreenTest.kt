/*
 * Drives the game screen under Robolectric against TestBackend's example data. Each test starts
 * the screen for a game id, lets the requests answer with settle, and then checks the views, the
 * started activities, the toasts or the shared video manager. Game 1 has a video and full data,
 * game 2 has no welfare text, and game 3's request fails with 404.
 */
package com.tellerel.core.activities

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.gushenge.core.requests.Http
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.tellerel.core.R
import com.tellerel.core.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class GameDetailScreenTest {

    /**
     * Finds one of the screen's lists by its view id.
     */
    private fun GameDetailActivity1.list(id: Int) = findViewById<RecyclerView>(id)

    /**
     * The row must already be laid out, or the holder is null and the !! fails.
     */
    private fun RecyclerView.click(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    @Test
    fun showsTheGameAndTheAllLinkOpensTheCommentTab() {
        val screen = TestBackend.startGame("1")
        // Four cells against the three pictures handed to the preview below, because cell 0 is the
        // video.
        assertEquals(4, screen.list(R.id.banner).adapter!!.itemCount)
        assertTrue(screen.findViewById<TextView>(R.id.summary).text.startsWith("A tower defence"))
        val fuli = screen.findViewById<TextView>(R.id.tvFuli)
        assertEquals("First top-up doubled\nDaily sign-in gift", fuli.text.toString())
        // When welfare text is present, the weal picture is hidden; the next test checks the
        // reverse.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.weal).visibility)
        assertEquals(2, screen.list(R.id.like).adapter!!.itemCount)
        // The detail tab shows two comments, while CommentsTest expects three in the comment tab.
        assertEquals(2, screen.list(R.id.pinglun).adapter!!.itemCount)

        val all = screen.findViewById<View>(R.id.tvPingLunAll)
        assertEquals(View.VISIBLE, all.visibility)
        // The link switches to tab 1. selectTab commits without waiting, so idle runs the
        // transaction before the checks.
        all.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.supportFragmentManager.findFragmentByTag("0")!!.isHidden)
        assertFalse(screen.supportFragmentManager.findFragmentByTag("1")!!.isHidden)
    }

    @Test
    fun withoutWelfareTextTheWealPictureShows() {
        val screen = TestBackend.startGame("2")
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tvFuli).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.weal).visibility)
    }

    @Test
    fun tappingTheFirstPictureBehindTheVideoPreviewsPictureZero() {
        val screen = TestBackend.startGame("1")
        // Cell 1 holds the first picture because cell 0 is the video, so the preview must open at
        // picture 0 with only the three pictures.
        screen.list(R.id.banner).click(1)
        // Reads the Intent that Robolectric recorded; the activity itself is not started.
        val preview = shadowOf(screen).nextStartedActivity
        assertEquals(ImagePreviewActivity::class.java.name, preview.component!!.className)
        assertEquals(0, preview.getIntExtra(ImagePreviewActivity.POSITION, -1))
        assertEquals(3, preview.getStringArrayListExtra(ImagePreviewActivity.IMAGES)!!.size)
    }

    @Test
    fun tappingALikedGameOpensItsScreen() {
        val screen = TestBackend.startGame("1")
        // The first liked game is expected to carry id 2, which becomes the new screen's id extra.
        screen.list(R.id.like).click(0)
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(GameDetailActivity1::class.java.name, next.component!!.className)
        assertEquals("2", next.getStringExtra(GameDetailActivity1.ID))
    }

    @Test
    fun aFailingRequestShowsAToast() {
        // The backend has no file for game 3 and answers 404, and Http's message includes that
        // code.
        TestBackend.startGame("3")
        assertTrue(ShadowToast.getTextOfLatestToast().contains("404"))
    }

    @Test
    fun leavingTheScreenBeforeTheAnswersComeIsNoCrash() {
        // One game whose data exists and one whose request fails, so both the success and the
        // error callbacks arrive after the screen is gone.
        for (id in listOf("1", "3")) {
            val answers = CountDownLatch(1)
            // This blocks the single request thread, so every request the screen makes waits until
            // countDown, after destroy.
            Http.executor.submit { answers.await() }
            TestBackend.gameScreen(id).setup().pause().stop().destroy()
            answers.countDown()
            // The test passes when callbacks landing on the destroyed screen throw nothing.
            TestBackend.settle()
        }
    }

    @Test
    fun theBannerVideoStopsOnPauseAndWhenScrolledAway() {
        // The controller is kept so the test can pause and resume this same screen.
        val controller = TestBackend.gameScreen("1")
        val screen = controller.setup().get()
        TestBackend.settle()
        // A tap on cell 0's player marks the shared manager as playing.
        screen.list(R.id.banner).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.video).performClick()
        assertTrue(GSYVideoManager.instance().isPlaying)
        controller.pause()
        // The screen is expected to pause the video in its onPause.
        assertFalse(GSYVideoManager.instance().isPlaying)

        // Playing is set again directly, so the scroll checks start from a playing state.
        GSYVideoManager.instance().isPlaying = true
        controller.resume()
        // Lets any requests and posted work finish before scrolling.
        TestBackend.settle()
        val scroll = screen.findViewById<NestedScrollView>(R.id.gameNsv)
        // A small scroll keeps the banner in view, so playback goes on.
        scroll.scrollTo(0, 100)
        assertTrue(GSYVideoManager.instance().isPlaying)
        // Scrolling far enough for the banner to leave the view is expected to stop the video.
        scroll.scrollTo(0, 2000)
        assertFalse(GSYVideoManager.instance().isPlaying)
    }
}
