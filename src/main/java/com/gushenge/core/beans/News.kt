/*
 * One news entry of a list page: an id, defaulting to empty, and a title.
 */
package com.gushenge.core.beans

class News(val id: String = "", val title: String? = null)
