/*
 * Flips an item's zan state in place, adding one to the count and setting "1", or subtracting one
 * and setting "0" when it was "1", then rebinds the holder's row.
 */
package com.tellerel.core.fragments.v3

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.gushenge.core.beans.Pinglun
import com.tellerel.core.databinding.ItemDynamicDiscussBinding

internal class ZanToggle(
    private val adapter: CommentFragment.PinglunAdapter,
    private val item: Pinglun,
    private val holder: BaseDataBindingHolder<ItemDynamicDiscussBinding>
) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        if (item.is_zan() == "1") {
            // toInt throws when zan does not hold an integer.
            item.zan = (item.zan.toInt() - 1).toString()
            item.set_zan("0")
        } else {
            item.zan = (item.zan.toInt() + 1).toString()
            item.set_zan("1")
        }
        adapter.notifyItemChanged(holder.position)
    }
}
