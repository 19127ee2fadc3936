package com.gushenge.atools.util

import android.view.View

object ViewSizeUtils {

    /** Sets the view's layout height to [height] pixels. */
    fun setHeight(view: View, height: Int) {
        view.layoutParams = view.layoutParams.also { it.height = height }
    }
}
