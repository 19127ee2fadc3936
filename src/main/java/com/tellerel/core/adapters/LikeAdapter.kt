/*
 * Lists the games that players of this one also like, showing each one's name and picture.
 */
package com.tellerel.core.adapters

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gushenge.core.beans.GameBottomDetail
import com.tellerel.core.R

/** A game players also like: its picture and name. */
class LikeAdapter(layoutResId: Int, list: ArrayList<GameBottomDetail.Cnlike>) :
    BaseQuickAdapter<GameBottomDetail.Cnlike, BaseViewHolder>(layoutResId, list) {

    override fun convert(holder: BaseViewHolder, item: GameBottomDetail.Cnlike) {
        holder.setText(R.id.name, item.name)
        // Glide is tied to the item view, so each load follows that view's lifecycle.
        Glide.with(holder.itemView).load(item.pic).into(holder.getView(R.id.icon))
    }
}
