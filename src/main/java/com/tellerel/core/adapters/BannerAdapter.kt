/*
 * Binds one URL per cell to a layout that holds both a video player and an image, and shows
 * exactly one of them.
 */
package com.tellerel.core.adapters

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.tellerel.core.R
import com.tellerel.core.utils.ViewUtils

/**
 * Pictures from their URLs; with [flag] and a [videoUrl], the first cell plays the video instead.
 */
class BannerAdapter(layoutResId: Int, list: ArrayList<String>, private val videoUrl: String?, private val flag: Boolean = true) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, list) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val player = holder.getView<StandardGSYVideoPlayer>(R.id.video)
        val image = holder.getView<ImageView>(R.id.image)
        // Only position 0 can be the video, and then that cell's URL is not loaded. For example,
        // with a video and four URLs, cells 1 to 3 show pictures.
        val isVideo = flag && !videoUrl.isNullOrEmpty() && holder.layoutPosition == 0
        // Both views are set on every bind because holders are recycled, so a holder that showed
        // the player may later show a picture.
        ViewUtils.setVisible(player, isVideo)
        ViewUtils.setVisible(image, !isVideo)
        if (isVideo) {
            // The !! holds because isVideo has already checked that videoUrl is not null or empty.
            player.setUp(videoUrl!!, true, "")
        } else {
            // Glide ties the request to this view, so a recycled view's earlier load is replaced.
            Glide.with(image).load(item).into(image)
        }
    }
}
