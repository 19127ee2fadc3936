package com.tellerel.core.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * A text that shows its first lines while collapsed and all of it while expanded; a tap switches.
 */
class TextViewExpandableAnimation(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    private var collapsed = false

    init {
        setOnClickListener { resetState(!collapsed) }
    }

    fun resetState(collapsed: Boolean) {
        this.collapsed = collapsed
        maxLines = if (collapsed) COLLAPSED_LINES else Int.MAX_VALUE
    }

    companion object {
        const val COLLAPSED_LINES = 3
    }
}
