/*
 * Converts dp to pixels for the context's screen through Anko's dip.
 */
package com.tellerel.core.utils

import android.content.Context
import org.jetbrains.anko.dip

object DensityUtils {

    fun dp2px(context: Context, dp: Int) = context.dip(dp)
}
