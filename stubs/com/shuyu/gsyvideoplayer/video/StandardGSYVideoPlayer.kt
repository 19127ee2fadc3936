// Stand-in for the GSY video player's view, which no registry here serves: a plain dark box that
// renders nothing; a tap "plays" the URL it was set up with through GSYVideoManager.
package com.shuyu.gsyvideoplayer.video

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import com.shuyu.gsyvideoplayer.GSYVideoManager

class StandardGSYVideoPlayer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var url: String? = null

    init {
        setBackgroundColor(Color.DKGRAY)
        setOnClickListener { if (url != null) GSYVideoManager.instance().isPlaying = true }
    }

    fun setUp(url: String, cacheWithPlay: Boolean, title: String): Boolean {
        this.url = url
        return true
    }
}
