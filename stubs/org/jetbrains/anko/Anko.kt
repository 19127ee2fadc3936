// Stand-in for the Anko library, which no registry here serves: only the members this app calls.
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

/** dp to pixels on this context's screen. */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
