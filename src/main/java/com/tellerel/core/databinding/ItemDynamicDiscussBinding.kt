/*
 * Binds one comment row. It looks up the item_dynamic_discuss views once, when it is made, and
 * setData copies a comment's author, text and like count into three of them. The other views are
 * public, so code holding the binding fills and wires them. No variables or observables are bound,
 * so the ViewDataBinding hooks do nothing.
 */
package com.tellerel.core.databinding

import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.gushenge.core.beans.Pinglun
import com.tellerel.core.R

/**
 * The binding of layout item_dynamic_discuss, written by hand as no data binding compiler runs
 * in this build: its views, and [setData] showing a comment's author, text and like count.
 */
class ItemDynamicDiscussBinding(bindingComponent: DataBindingComponent?, root: View) :
    ViewDataBinding(bindingComponent, root, 0) {

    /**
     * Each id must exist in the layout: a missing one fails a non-null field here, at
     * construction.
     */
    val llContent: View = root.findViewById(R.id.llContent)
    val rbStar: RatingBar = root.findViewById(R.id.rbStar)
    val rvList: RecyclerView = root.findViewById(R.id.rvList)
    val rvPingLun: RecyclerView = root.findViewById(R.id.rvPingLun)
    val tvPingLunAll: TextView = root.findViewById(R.id.tvPingLunAll)
    val tvPingLunReply: TextView = root.findViewById(R.id.tvPingLunReply)
    val tvComment: TextView = root.findViewById(R.id.tvComment)
    val tvReply: TextView = root.findViewById(R.id.tvReply)
    val tvZan: TextView = root.findViewById(R.id.tvZan)
    /**
     * Name and content are private, so only setData writes them.
     */
    private val tvName: TextView = root.findViewById(R.id.tvName)
    private val tvContent: TextView = root.findViewById(R.id.tvContent)

    init {
        // Stores this binding on the root view, so DataBindingUtil can find it again from that
        // view.
        setRootTag(root)
    }

    /**
     * Only text is set. zan shows exactly as the server sent it, and a null name or content leaves
     * its view empty.
     */
    fun setData(data: Pinglun) {
        tvName.text = data.user_name
        tvContent.text = data.content
        tvZan.text = data.zan
    }

    /**
     * No expressions are bound, so there is nothing to run, and setVariable refuses every id.
     */
    override fun executeBindings() {}

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false

    override fun setVariable(variableId: Int, value: Any?) = false

    /**
     * With nothing ever pending, executePendingBindings has no work to do.
     */
    override fun hasPendingBindings() = false

    override fun invalidateAll() {}
}
