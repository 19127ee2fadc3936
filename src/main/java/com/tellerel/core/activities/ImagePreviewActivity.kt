/*
 * Shows the picture URLs from its Intent in a horizontal list built in code. It reuses
 * BannerAdapter with no video, so every cell is a picture.
 */
package com.tellerel.core.activities

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tellerel.core.R
import com.tellerel.core.adapters.BannerAdapter

/**
 * The pictures in its Intent side by side, scrolled to the one at the given position.
 */
class ImagePreviewActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the extra is missing, the list is simply empty.
        val images = intent.getStringArrayListExtra(IMAGES) ?: arrayListOf()
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // A null videoUrl and a false flag keep the first cell from becoming a player.
        list.adapter = BannerAdapter(R.layout.game_detail_banner_item1, images, null, false)
        // The position defaults to 0. The layout manager keeps this pending scroll and applies it
        // at the first layout.
        list.scrollToPosition(intent.getIntExtra(POSITION, 0))
        setContentView(list)
    }

    companion object {
        const val IMAGES = "images"
        const val POSITION = "position"
    }
}
