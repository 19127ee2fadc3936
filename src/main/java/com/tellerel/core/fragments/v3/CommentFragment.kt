/*
 * Shows a list of Pinglun items fetched through GameRequest.getComments, refetching on every
 * resume and replacing the RecyclerView's adapter with each response. The inner PinglunAdapter
 * binds each row in turn: a media strip (a one-column banner when the item has a video, a six-span
 * image grid sized by image count otherwise, hidden when neither applies), expandable text, a star
 * rating, up to three replies and the zan icon. Taps on the row, the reply link, the comment
 * button or the "all" link open CommentDetailActivity with the item, and taps on media open
 * Navigator.previewImages at that position. Tapping zan runs ZanToggle, which changes the item in
 * place and asks this adapter to rebind the row, so each bind reads the item's state afresh. Video
 * playback is paused through GSYVideoManager in onPause.
 */
package com.tellerel.core.fragments.v3

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.gushenge.atools.util.ViewSizeUtils
import com.gushenge.core.beans.Pinglun
import com.gushenge.core.requests.GameRequest
import com.tellerel.core.R
import com.tellerel.core.activities.CommentDetailActivity
import com.tellerel.core.adapters.BannerAdapter
import com.tellerel.core.databinding.ItemDynamicDiscussBinding
import com.tellerel.core.utils.Navigator
import com.tellerel.core.utils.TextViewExpandableAnimation
import com.tellerel.core.utils.ViewUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager
import org.jetbrains.anko.dip

class CommentFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_comment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }


    fun init() {

    }

    fun loadComments() {
        // The list is rebuilt from whatever this callback returns, so each response replaces the
        // shown rows rather than adding to them.
        GameRequest.getComments {
            // The answer may come after the user has left the screen and the view is gone.
            if (view == null) return@getComments
            updateComments(it)
        }
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so coming back from CommentDetailActivity
        // shows fresh data.
        loadComments()
    }

    private fun updateComments(list: ArrayList<Pinglun>?) {
        // The view check in loadComments's callback keeps requireView from throwing here.
        val rvList = requireView().findViewById<RecyclerView>(R.id.rvList)
        rvList.layoutManager = LinearLayoutManager(context)
        val pinglunAdapter = PinglunAdapter(list)
        pinglunAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                CommentDetailActivity
                    .start(requireContext(), list?.get(position))
            }
        })
        pinglunAdapter.setEmptyView(R.layout.empty)
        rvList.adapter = pinglunAdapter
        // The setEmptyView call below replaces the layout set above, so the empty state shows this
        // inflated copy with its tv1 text changed.
        val emptyView = LayoutInflater.from(context)
            .inflate(R.layout.empty, null)
        val tv1 = emptyView.findViewById<TextView>(R.id.tv1)
        tv1.text = "暂无评论"
        pinglunAdapter.setEmptyView(emptyView)
    }


    /**
     * Inner so that bind can reach requireActivity, resources and this@CommentFragment for sizes,
     * tints and navigation.
     */
    inner class PinglunAdapter(
        var items: ArrayList<Pinglun>?
    ) : BaseQuickAdapter<Pinglun, BaseDataBindingHolder<ItemDynamicDiscussBinding>>(R.layout.item_dynamic_discuss, items) {

        override fun convert(
            holder: BaseDataBindingHolder<ItemDynamicDiscussBinding>,
            item: Pinglun
        ) {
            // A holder without a binding is left as it is.
            val db = holder.dataBinding ?: return

            // An empty video string counts as no video, so such items fall through to the image
            // checks.
            val video = item.video.run { if (isNullOrEmpty()) null else this }
            if (video != null) {
                ViewSizeUtils.setHeight(db.rvList, requireActivity().dip(160))
                val layoutManager = GridLayoutManager(context, 1)
                ViewUtils.setVisible(db.rvList, true)
                // A list with no images gets one empty entry, so the banner still has a single
                // page to carry the video.
                val list = if (item.images.isNullOrEmpty()) {
                    arrayListOf("")
                } else item.images
                db.rvList.layoutManager = layoutManager
                val bannerAdapter =
                    BannerAdapter(
                        R.layout.game_detail_banner_item1,
                        list,
                        item.video
                    )
                db.rvList.adapter = bannerAdapter
                bannerAdapter.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        Navigator.previewImages(this@CommentFragment, item.images, position)
                    }
                })

            } else if (!item.images.isNullOrEmpty() &&
                item.images!![0] != "http:" &&
                item.images!![0] != ""
            ) {
                // Six spans let one image fill the width (span 6), two split it in halves (span 3)
                // and three or more sit three to a row (span 2).
                val layoutManager = GridLayoutManager(context, 6)
                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return when (item.images!!.size) {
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
                ViewUtils.setVisible(db.rvList, true)
                db.rvList.layoutManager = layoutManager
                val bannerAdapter =
                    BannerAdapter(
                        R.layout.game_detail_banner_item1,
                        item.images,
                        item.video,
                        false
                    )
                db.rvList.adapter = bannerAdapter
                // 三张及以上按每行三张计算高度
                if (item.images != null && item.images!!.size == 1) {
                    ViewSizeUtils.setHeight(
                        db.rvList,
                        requireActivity().dip(125))
                } else if (item.images != null && item.images!!.size == 2) {
                    ViewSizeUtils.setHeight(
                        db.rvList,
                        requireActivity().dip(95))
                } else if (item.images!!.size % 3 == 0) {
                    ViewSizeUtils.setHeight(
                        db.rvList,
                        requireActivity().dip(95) * (item.images!!.size / 3)
                    )
                } else {
                    ViewSizeUtils.setHeight(
                        db.rvList,
                        requireActivity().dip(95) * (item.images!!.size / 3 + 1)
                    )
                }
                bannerAdapter.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        Navigator.previewImages(
                            this@CommentFragment,
                            item.images,
                            position
                        )
                    }
                })

            } else
                ViewUtils.setVisible(db.rvList, false)
            // The item goes to the layout's data variable first; the views handled below are set
            // directly afterwards.
            db.setData(item)
            holder.getView<TextViewExpandableAnimation>(R.id.tvContent).apply {
                setText(item.content)
                // Reset on each bind, because the holder may have shown a different item before.
                resetState(true)
            }

            // An empty or null point string becomes null here, which sends the rating to zero
            // below.
            val point = item.point.run { if (isNullOrEmpty()) null else this }
            if (point != null) {
                // point must parse as a float. When it is empty, the row shows no stars.
                db.rbStar.rating = point.toFloat()
            } else {
                db.rbStar.rating = 0f
            }
            // Each bind gives the nested reply list a new vertical layout manager and a new
            // ReplyAdapter.
            val layoutManagerSon = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

            db.tvPingLunReply.setOnClickListener {
                CommentDetailActivity.start(context, item)
            }

            db.rvPingLun.layoutManager = layoutManagerSon

            // The row shows the first three replies; the item keeps them all for the detail screen,
            // so every rebind finds them and shows tvPingLunAll again.
            var sonList = item.son_list
            // Example: 5 replies show the first 3 and make tvPingLunAll visible; 3 replies show
            // all 3 and hide it. A null son_list hides rvPingLun, and the ReplyAdapter below then
            // gets null.
            if (item.son_list != null && item.son_list.size > 3) {
                ViewUtils.setVisible(db.tvPingLunAll, true)
                val subList: List<Pinglun.PingLunSon> =
                    item.son_list.take(3)
                sonList = ArrayList(subList)
            } else {
                ViewUtils.setVisible(db.tvPingLunAll, false)
            }
            if (item.son_list == null) {
                ViewUtils.setVisible(db.rvPingLun, false)
            } else {
                ViewUtils.setVisible(db.rvPingLun, true)
            }
            // Besides the replies, ReplyAdapter receives the parent's user_name, id and the item
            // itself.
            val replyAdapter = ReplyAdapter(sonList, item.user_name, item.id, item)
            db.rvPingLun.adapter = replyAdapter
            replyAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    CommentDetailActivity.start(context, item)
                }
            })
            db.tvComment.setOnClickListener {
                CommentDetailActivity.start(context, item)
            }
            db.tvPingLunAll.setOnClickListener {
                CommentDetailActivity.start(context, item)

            }

            // mutate gives this row its own drawable state, so the tint set below does not recolor
            // the shared ic_zan drawable in other rows.
            val dra = resources.getDrawable(R.drawable.ic_zan).mutate()


            // An is_zan value of "1" tints the icon with colorPrimaryDark; any other value, null
            // included, tints it black.
            if (item.is_zan() == "1") {
                dra.setTint(resources.getColor(R.color.colorPrimaryDark))
                db.tvZan.setCompoundDrawablesWithIntrinsicBounds(dra, null, null, null)
            } else {
                dra.setTint(Color.BLACK)
                db.tvZan.setCompoundDrawablesWithIntrinsicBounds(dra, null, null, null)
            }

            db.tvZan.setOnClickListener {
                // The adapter is passed as this, so ZanToggle can ask it to rebind this row once
                // the item has changed.
                ZanToggle(this, item, holder)(true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
