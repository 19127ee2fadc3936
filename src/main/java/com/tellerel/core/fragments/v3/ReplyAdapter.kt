package com.tellerel.core.fragments.v3

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gushenge.core.beans.Pinglun

/**
 * The replies to [item], the comment [id] by [userName]: who replied, and what.
 */
class ReplyAdapter(sonList: ArrayList<Pinglun.PingLunSon>?, userName: String?, id: String, item: Pinglun) :
    BaseQuickAdapter<Pinglun.PingLunSon, BaseViewHolder>(android.R.layout.simple_list_item_1, sonList) {

    override fun convert(holder: BaseViewHolder, item: Pinglun.PingLunSon) {
        holder.setText(android.R.id.text1, "${item.user_name}：${item.content}")
    }
}
