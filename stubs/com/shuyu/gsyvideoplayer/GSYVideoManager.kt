// Stand-in for the GSY video player's manager, which no registry here serves: it decodes and
// renders nothing, it only keeps whether the one shared player is playing.
package com.shuyu.gsyvideoplayer

class GSYVideoManager private constructor() {

    var isPlaying = false

    companion object {
        private val manager = GSYVideoManager()

        @JvmStatic
        fun instance() = manager

        /** Pauses whatever is playing. */
        @JvmStatic
        fun onPause() {
            manager.isPlaying = false
        }
    }
}
