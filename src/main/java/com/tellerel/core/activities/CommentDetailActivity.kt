/*
 * Shows one comment, passed in its Intent as a Serializable extra, in the same row layout the
 * comment lists use, with all of its replies listed below it. start builds the Intent that
 * onCreate reads.
 */
package com.tellerel.core.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.gushenge.core.beans.Pinglun
import com.tellerel.core.R
import com.tellerel.core.databinding.ItemDynamicDiscussBinding
import com.tellerel.core.fragments.v3.ReplyAdapter

/**
 * One comment and its replies.
 */
class CommentDetailActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The comment must be in the Intent, because a missing extra makes this cast throw.
        val pinglun = intent.getSerializableExtra(PINGLUN) as Pinglun
        // DataBindingUtil finds this binding through DataBinderMapperImpl, which knows the layout
        // by its root tag.
        val binding = DataBindingUtil.setContentView<ItemDynamicDiscussBinding>(this, R.layout.item_dynamic_discuss)
        binding.setData(pinglun)
        binding.rvPingLun.layoutManager = LinearLayoutManager(this)
        // The adapter gets the whole son_list, so every reply is listed here.
        binding.rvPingLun.adapter = ReplyAdapter(pinglun.son_list, pinglun.user_name, pinglun.id, pinglun)
    }

    companion object {
        private const val PINGLUN = "pinglun"

        /**
         * When context is null, nothing starts.
         */
        fun start(context: Context?, pinglun: Pinglun?) {
            context?.startActivity(Intent(context, CommentDetailActivity::class.java).putExtra(PINGLUN, pinglun))
        }
    }
}
