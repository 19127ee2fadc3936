/*
 * Shows a game's detail page inside a screen hosted by GameDetailActivity1: a banner of a video
 * and pictures, an expandable summary, a "fuli" block, a row of liked games and the first two
 * comments with their replies. Once the view exists, GameRequest.getGameDetail is sent with the
 * fragment as its ResultListener, and success fills the banner, summary, like list and fuli views
 * from the GameBottomDetail it gets. Comments are fetched separately on every onResume and bound
 * through the inner PinglunAdapter, whose rows build their own nested lists for pictures and
 * replies. The activity field, set in onCreateView, is shared by the setup methods, and the video
 * player is paused on onPause and whenever the banner scrolls out of sight.
 */
package com.tellerel.core.fragments.v3

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.gushenge.atools.util.ViewSizeUtils
import com.gushenge.core.beans.GameBottomDetail
import com.gushenge.core.beans.Pinglun
import com.gushenge.core.listeners.ResultListener
import com.gushenge.core.requests.GameRequest
import com.tellerel.core.R
import com.tellerel.core.activities.CommentDetailActivity
import com.tellerel.core.activities.GameDetailActivity1
import com.tellerel.core.adapters.BannerAdapter
import com.tellerel.core.adapters.LikeAdapter
import com.tellerel.core.databinding.ItemDynamicDiscussBinding
import com.tellerel.core.fragments.BaseFragment
import com.tellerel.core.utils.DensityUtils
import com.tellerel.core.utils.Navigator
import com.tellerel.core.utils.TextViewExpandableAnimation
import com.tellerel.core.utils.ViewUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager

import org.jetbrains.anko.dip
import org.jetbrains.anko.toast

/**
 * Fetches detail on creation and comments on each resume, so returning from the comment detail
 * screen shows fresh comments and like counts.
 */
class GameDetailFragment : BaseFragment(), ResultListener {

    /**
     * Assigned in onCreateView; reading it before then throws, so every use sits in code that runs
     * after the view is created.
     */
    private lateinit var activity: Activity

    /**
     * The result comes from getLocalVisibleRect, which overwrites realRect with the part of the
     * view that is visible and returns false once none of it is. getLocationInWindow replaces both
     * entries of location, and the view's window y coordinate is left in its tag.
     */
    private fun isViewVisibleInWindow(context: Context, view: View, height: Int): Boolean {
        val point = Point()
        (context as Activity).windowManager.defaultDisplay.getSize(point)
        val screenWidth = point.x
        val screenHeight = point.y
        val realRect = Rect(0, 0, screenWidth, screenHeight)

        val location = intArrayOf(0, DensityUtils.dp2px(context, height))
        view.getLocationInWindow(location)
        view.tag = location[1]

        return view.getLocalVisibleRect(realRect)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_game_detail, container, false)
        activity = requireActivity()
        return view
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        loadComments()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        requestDetail()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("NewApi")
    private fun setupBanner(images: GameBottomDetail.Imgs) {
        // Nullable because the layout may lack gameNsv, in which case no scroll listener is set
        // and the video keeps playing when scrolled away.
        val nestedScrollView: NestedScrollView? = requireView().findViewById(R.id.gameNsv)

        // Pause the video once the banner is scrolled out of sight
        nestedScrollView?.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
            if (!isViewVisibleInWindow(requireContext(), requireView().findViewById(R.id.banner), 1120)) {
                val videoManager = GSYVideoManager.instance()
                if (videoManager.isPlaying) {
                    GSYVideoManager.onPause()
                }
            }
        })

        val linearLayoutManager = object : LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        // Copies imgs so that adding the video placeholder below leaves images.imgs, which the
        // preview screen still needs, unchanged.
        val list = images.imgs.clone() as ArrayList<String>

        val banner = requireView().findViewById<RecyclerView>(R.id.banner)
        banner.layoutManager = linearLayoutManager

        // An empty string at position 0 holds the slot where BannerAdapter shows the video, so it
        // is added only when a video URL exists.
        if (!images.video.video_url.isNullOrEmpty()) {
            list.add(0, "")
        }

        val adapter = BannerAdapter(R.layout.game_detail_banner_item, list, images.video.video_url, true)

        banner.adapter = adapter

        // A placeholder in front puts each picture one past its index in images.imgs.
        adapter.setOnItemClickListener { _, _, position ->
            Navigator.previewImages(this, images.imgs, position - (list.size - images.imgs.size))
        }
    }

    /**
     * With no liked games the RecyclerView is left without an adapter and stays empty.
     */
    private fun setupLikeList(likes: ArrayList<GameBottomDetail.Cnlike>?) {

        if (likes.isNullOrEmpty()) {
            return
        }

        val linearLayoutManager = object : LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return true
            }

            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        requireView().findViewById<RecyclerView>(R.id.like).layoutManager = linearLayoutManager

        val likeAdapter = LikeAdapter(R.layout.game_detail_like_item, likes)
        requireView().findViewById<RecyclerView>(R.id.like).adapter = likeAdapter

        // Opens another game's detail screen using the tapped entry's id.
        likeAdapter.setOnItemClickListener { _, _, position ->
            Navigator.startGameDetail(this, likes[position].id.toString())
        }

    }

    /**
     * The link to the full comment tab is hidden first and shown again only when the server
     * returns more than two comments, the number the list keeps.
     */
    private fun loadComments() {
        ViewUtils.setVisible(requireView().findViewById(R.id.tvPingLunAll), false)
        GameRequest.getComments {
            // The answer may come after the user has left the screen and the view is gone.
            if (view == null) return@getComments
            if (it != null && it.size > 2) {
                ViewUtils.setVisible(requireView().findViewById(R.id.tvPingLunAll), true)
            }
            setupCommentList(it)
        }
    }

    /**
     * Binds one comment row: a picture grid or a single video cell, the rating, up to three
     * replies, the like button and taps that open CommentDetailActivity for that comment.
     */
    inner class PinglunAdapter(lb: ArrayList<Pinglun>?) : BaseQuickAdapter<Pinglun, BaseDataBindingHolder<ItemDynamicDiscussBinding>>(R.layout.item_dynamic_discuss, lb) {

        var items: ArrayList<Pinglun>? = lb

        @SuppressLint("UseCompatLoadingForDrawables")
        override fun convert(holder: BaseDataBindingHolder<ItemDynamicDiscussBinding>, item: Pinglun) {

            val dataBinding = holder.dataBinding

            if (dataBinding != null) {

                // Rows without a video get a picture grid, rows with one get a single video cell
                // with fixed height.
                if (item.video.isNullOrEmpty()) {

                    // A first entry of "" or "http:" is treated as no pictures and the grid is
                    // hidden.
                    if (item.images != null && item.images.size > 0 && item.images[0] != "http:" && item.images[0] != "") {

                        // 设置每行显示3张
                        val gridLayoutManager = object : GridLayoutManager(context, 6) {
                            override fun canScrollVertically(): Boolean {
                                return false
                            }
                        }
                        // Six spans let one picture take the full row (6), two take half each (3)
                        // and three or more fill a third each (2).
                        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {
                                return when (item.images.size) {
                                    1 -> {
                                        6
                                    }
                                    2 -> {
                                        3
                                    }
                                    else -> {
                                        2
                                    }
                                }
                            }
                        }
                        dataBinding.rvList.apply {
                            ViewUtils.setVisible(this, true)
                            layoutManager = gridLayoutManager
                        }
                        val imageAdapter = BannerAdapter(R.layout.game_detail_banner_item1, item.images, item.video, false)
                        dataBinding.rvList.adapter = imageAdapter

                        // Height follows the row count at 95dp each: 4 pictures give 4 / 3 + 1 = 2
                        // rows, 190dp; 6 pictures give 6 / 3 = 2 rows, also 190dp; one picture
                        // gets a taller 125dp row.
                        if (item.images != null && item.images.size == 1) {
                            ViewSizeUtils.setHeight(dataBinding.rvList, requireActivity().dip(125))
                        } else if (item.images != null && item.images.size == 2) {
                            ViewSizeUtils.setHeight(dataBinding.rvList, requireActivity().dip(95))
                        } else if (item.images.size % 3 == 0) {
                            ViewSizeUtils.setHeight(dataBinding.rvList, requireActivity().dip(95) * (item.images.size / 3))
                        } else {
                            ViewSizeUtils.setHeight(dataBinding.rvList, requireActivity().dip(95) * (item.images.size / 3 + 1))
                        }
                        imageAdapter.setOnItemClickListener { _, _, p ->
                            Navigator.previewImages(this@GameDetailFragment, item.images, p)
                        }
                    } else {
                        ViewUtils.setVisible(dataBinding.rvList, false)
                    }
                } else {
                    ViewSizeUtils.setHeight(dataBinding.rvList, requireActivity().dip(160))

                    val backLayoutManager = object : GridLayoutManager(context, 1) {
                        override fun canScrollHorizontally(): Boolean {
                            return false
                        }

                        override fun canScrollVertically(): Boolean {
                            return false
                        }
                    }

                    dataBinding.rvList.apply {
                        ViewUtils.setVisible(this, true)
                        layoutManager = backLayoutManager
                    }

                    // When the comment has no pictures, one empty entry gives the adapter a single
                    // cell in which to show the video.
                    var list = ArrayList<String>()
                    if (item.images != null && item.images.size != 0) {
                        list = item.images
                    } else {
                        list.add("")
                    }

                    val adapter = BannerAdapter(R.layout.game_detail_banner_item1, list, item.video)

                    dataBinding.rvList.adapter = adapter
                    adapter.setOnItemClickListener { _, _, p ->
                        Navigator.previewImages(this@GameDetailFragment, item.images, p)
                    }

                }
                dataBinding.setData(item)

                // The rating bar is only set when point is present; otherwise it keeps whatever
                // the layout or binding gave it.
                if (!item.point.isNullOrEmpty()) {
                    dataBinding.rbStar.rating = item.point.toFloat()
                }

                val layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                    override fun canScrollHorizontally(): Boolean {
                        return false
                    }

                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                dataBinding.rvPingLun.layoutManager = layoutManager

                // Existing comment below explains the cut to three; the "all" link in the row
                // opens the full comment when there are more.
                var sonList = item.son_list
                if (item.son_list != null && item.son_list.size > 3) {
                    ViewUtils.setVisible(dataBinding.tvPingLunAll, true)
                    // The row shows three replies; item.son_list keeps them all for the detail
                    // screen and for every later bind of this item.
                    sonList = ArrayList(item.son_list.take(3))
                } else {
                    ViewUtils.setVisible(dataBinding.tvPingLunAll, false)
                }

                val tvContent = holder.getView<TextViewExpandableAnimation>(R.id.tvContent)
                tvContent.setText(item.content)
                tvContent.resetState(true)

                // Reply taps and taps on the reply list, reply button and content area all open
                // the same comment detail screen.
                val adapter = ReplyAdapter(sonList, item.user_name, item.id, item)
                dataBinding.rvPingLun.adapter = adapter
                adapter.setOnItemClickListener { _, _, _ ->
                    CommentDetailActivity.start(context, item)
                }
                dataBinding.rvPingLun.setOnClickListener {
                    CommentDetailActivity.start(context, item)
                }
                dataBinding.tvReply.setOnClickListener {
                    CommentDetailActivity.start(context, item)
                }
                dataBinding.llContent.setOnClickListener {
                    CommentDetailActivity.start(context, item)
                }

                // An empty but non-null son_list still shows the reply list, which then has no
                // rows.
                if (item.son_list == null) {
                    ViewUtils.setVisible(dataBinding.rvPingLun, false)
                } else {
                    ViewUtils.setVisible(dataBinding.rvPingLun, true)
                }

                dataBinding.tvPingLunAll.setOnClickListener {
                    CommentDetailActivity.start(context, item)
                }

                // mutate gives this row its own drawable, so tinting it does not change the shared
                // like icon used by other rows.
                val drawable = resources.getDrawable(R.drawable.ic_zan).mutate()

                if (item.is_zan() == "1") {
                    drawable.setTint(resources.getColor(R.color.colorPrimaryDark))
                    dataBinding.tvZan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                } else {
                    drawable.setTint(Color.BLACK)
                    dataBinding.tvZan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                }

                dataBinding.tvZan.setOnClickListener(ZanClickListener(item, holder))
            }
        }

        /**
         * Flips the like state of one comment locally and rebinds its row so the count and icon
         * tint follow.
         */
        private inner class ZanClickListener(
            val item: Pinglun, val holder: BaseDataBindingHolder<ItemDynamicDiscussBinding>
        ) : View.OnClickListener {

            /**
             * With zan "5" and is_zan "0", a tap sets zan to "6" and is_zan to "1"; a second tap
             * brings it back to "5" and "0". zan must hold an integer string or toInt throws.
             */
            private fun toggleZan(result: Boolean) {

                if (item.is_zan() == "1") {
                    item.zan = (item.zan.toInt() - 1).toString()
                    item.set_zan("0")
                } else {
                    item.zan = (item.zan.toInt() + 1).toString()
                    item.set_zan("1")
                }
                // Rebinding through notifyItemChanged reruns convert, which repaints the count and
                // tint from the updated item.
                notifyItemChanged(holder.position)

            }

            override fun onClick(v: View?) {
                toggleZan(true)
            }
        }

    }

    /**
     * Both lists turn off scrolling so the rows lay out at full height and the outer
     * NestedScrollView does the scrolling.
     */
    private fun setupCommentList(comments: ArrayList<Pinglun>?) {
        val layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        requireView().findViewById<RecyclerView>(R.id.pinglun).layoutManager = layoutManager

        // The list is trimmed in place to its first two comments; take copies them before clear
        // empties the list, so 5 comments become comments 0 and 1.
        if (comments != null && comments.size > 2) {
            val list = comments.take(2)
            comments.clear()
            comments.addAll(list)
        }
        val commentAdapter = PinglunAdapter(comments)
        commentAdapter.setOnItemClickListener { _, _, position ->
            CommentDetailActivity.start(activity, comments?.get(position))
        }
        requireView().findViewById<RecyclerView>(R.id.pinglun).adapter = commentAdapter

        // Shown by the adapter while the comment list is null or empty.
        val emptyView = LayoutInflater.from(activity).inflate(R.layout.empty, null)
        emptyView.findViewById<TextView>(R.id.tv1).text = "暂无评论"
        commentAdapter.setEmptyView(emptyView)
        commentAdapter.setOnItemClickListener { _, _, _ -> }
    }

    /**
     * resetState runs after every new text so the expandable view measures the new content again.
     */
    private fun setSummary(content: String?) {
        requireView().findViewById<TextViewExpandableAnimation>(R.id.summary).setText(content)
        requireView().findViewById<TextViewExpandableAnimation>(R.id.summary).resetState(true)
    }

    private fun requestDetail() {
        GameRequest.getGameDetail(this)
    }

    /**
     * The cast needs the fragment to sit in GameDetailActivity1; tab 1 is where the full comment
     * list is shown.
     */
    private fun setupListeners() {
        requireView().findViewById<TextView>(R.id.tvPingLunAll).setOnClickListener {
            (activity as GameDetailActivity1).selectTab(1)
        }
    }

    /**
     * Called back by GameRequest.getGameDetail with a GameBottomDetail; any other type makes the
     * cast throw.
     */
    override fun success(game: Any) {
        // The answer may come after the user has left the screen and the view is gone.
        if (view == null) return
        val detail = game as GameBottomDetail

        setupBanner(detail.imgs)
        setSummary(detail.content)
        setupLikeList(detail.cnlike)

        // Without fuli text the text view is hidden and the weal image shown in its place; with
        // text the two swap.
        if (detail.fuli.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tvFuli).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.weal).visibility = View.VISIBLE

        } else {
            requireView().findViewById<TextView>(R.id.tvFuli).visibility = View.VISIBLE
            // Carriage returns become <br> because HTML parsing would otherwise fold them into
            // spaces and lose the line breaks.
            requireView().findViewById<TextView>(R.id.tvFuli).text = Html.fromHtml(detail.fuli.replace("\r", "<br>"))
            requireView().findViewById<ImageView>(R.id.weal).visibility = View.GONE
        }
    }

    /**
     * context is null once the fragment is detached, and the message is then dropped without a
     * toast.
     */
    override fun error(error: String) {
        context?.toast(error)
    }
}
