/*
 * One video entry of a list page: an id, a title and the address to play.
 */
package com.gushenge.core.beans

class Video(val id: String = "", val title: String? = null, val video_url: String? = null)
