/*
 * Checks the comment rows in both tabs of the game screens served by TestBackend, reading each row
 * through its ItemDynamicDiscussBinding. It covers media sizes and rating, the like toggle,
 * opening a comment's own screen, and the empty message. The helpers switch tabs and scroll rows
 * into view, idling the main looper after each, because both finish on posted work.
 */
package com.tellerel.core.fragments.v3

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.tellerel.core.R
import com.tellerel.core.TestBackend
import com.tellerel.core.activities.CommentDetailActivity
import com.tellerel.core.activities.GameDetailActivity1
import com.tellerel.core.databinding.ItemDynamicDiscussBinding
import org.jetbrains.anko.dip
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each job runs in both comment lists: the detail tab's (tab 0) and the comment tab's (tab 1). */
@RunWith(RobolectricTestRunner::class)
class CommentsTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Tab 0's comments sit inside the detail page under id pinglun, while tab 1's fragment view is
     * the list itself.
     */
    private fun GameDetailActivity1.comments(tab: Int): RecyclerView {
        selectTab(tab)
        // selectTab commits without waiting, so idle lets the show and hide take effect before the
        // list is read.
        idle()
        return if (tab == 0) findViewById(R.id.pinglun)
        else supportFragmentManager.findFragmentByTag("1")!!.requireView() as RecyclerView
    }

    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.row(i: Int): ItemDynamicDiscussBinding {
        // Scrolling first gives rows below the screen a holder; without it, the lookup could
        // return null.
        scrollToPosition(i)
        idle()
        // The cast needs the list's adapter to use data binding holders of this layout.
        return (findViewHolderForAdapterPosition(i) as BaseDataBindingHolder<ItemDynamicDiscussBinding>).dataBinding!!
    }

    @Test
    fun rowsShowPicturesVideoRatingAndAtMostThreeReplies() {
        val screen = TestBackend.startGame("1")
        for (tab in 0..1) {
            val list = screen.comments(tab)
            // Tab 0 is expected to show two comments and tab 1 all three.
            assertEquals(if (tab == 0) 2 else 3, list.adapter!!.itemCount)
            val pictures = list.row(0)
            // A picture comment's grid is 190 dp tall and a video comment's is 160 dp, compared in
            // pixels through dip.
            assertEquals(screen.dip(190), pictures.rvList.layoutParams.height)
            assertEquals(4, pictures.rvList.adapter!!.itemCount)
            assertEquals(4.5f, pictures.rbStar.rating)
            // The text starts collapsed to three lines.
            assertEquals(3, pictures.root.findViewById<TextView>(R.id.tvContent).maxLines)
            // A row shows at most three replies and, for this comment, the link to all of them;
            // row 1 hides the link.
            assertEquals(3, pictures.rvPingLun.adapter!!.itemCount)
            assertEquals(View.VISIBLE, pictures.tvPingLunAll.visibility)
            val video = list.row(1)
            assertEquals(screen.dip(160), video.rvList.layoutParams.height)
            assertEquals(View.GONE, video.tvPingLunAll.visibility)
        }
        // The third comment appears only in tab 1, and its media list is gone.
        assertEquals(View.GONE, screen.comments(1).row(2).rvList.visibility)
    }

    @Test
    fun aLikeTapMovesTheCountBothWays() {
        val screen = TestBackend.startGame("1")
        for (tab in 0..1) {
            val list = screen.comments(tab)
            // Each check reads the row afresh, so the test holds whether a tap updates the views
            // in place or rebinds the row.
            assertEquals("5", list.row(0).tvZan.text)
            list.row(0).tvZan.performClick()
            // The first tap raises 5 to 6 and the second brings it back, and the reply link stays.
            assertEquals("6", list.row(0).tvZan.text)
            list.row(0).tvZan.performClick()
            assertEquals("5", list.row(0).tvZan.text)
            assertEquals(View.VISIBLE, list.row(0).tvPingLunAll.visibility)
        }
    }

    @Test
    fun aTapOnAReplyOrOnARowOfTheCommentTabOpensThatCommentWithAllItsReplies() {
        val screen = TestBackend.startGame("1")
        // Three ways in, each expected to open the same first comment: a reply in either tab, or a
        // whole row of the comment tab.
        val taps = listOf(
            { screen.comments(0).row(0).rvPingLun.findViewHolderForAdapterPosition(1)!!.itemView.performClick() },
            { screen.comments(1).row(0).rvPingLun.findViewHolderForAdapterPosition(1)!!.itemView.performClick() },
            { screen.comments(1).row(0).root.performClick() })
        for (tap in taps) {
            tap()
            // Builds the recorded Intent into a real CommentDetailActivity to check what it shows.
            val detail = Robolectric.buildActivity(CommentDetailActivity::class.java, shadowOf(screen).nextStartedActivity)
                .setup().get()
            assertEquals("Lin", detail.findViewById<TextView>(R.id.tvName).text)
            assertEquals("Great maps, the later waves get hard.", detail.findViewById<TextView>(R.id.tvContent).text)
            // Five replies here against three in the row, because the detail screen lists them
            // all.
            assertEquals(5, detail.findViewById<RecyclerView>(R.id.rvPingLun).adapter!!.itemCount)
        }
    }

    @Test
    fun aGameWithoutCommentsSaysSo() {
        val screen = TestBackend.startGame("2")
        for (tab in 0..1) {
            // Game 2 has no comments, so both tabs show the empty-list text in view tv1.
            assertEquals("暂无评论", screen.comments(tab).findViewById<TextView>(R.id.tv1).text)
        }
    }
}
