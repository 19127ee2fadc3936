/*
 * Holds paged videos of type 0: loadVideos asks for the current page and, in the callback, stores
 * the returned page and total pages and replaces videoLiveData's list.
 */
package com.tellerel.core.fragments.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gushenge.core.beans.Video
import com.gushenge.core.requests.VideoRequest

/**
 * 视频数据
 */
class VideoViewModel : ViewModel() {

    var page = 1
    var totalPages = 1

    val videoLiveData by lazy(VideoViewModelLiveDataInit)

    private object VideoViewModelLiveDataInit : () -> MutableLiveData<ArrayList<Video>> {
        override fun invoke() = MutableLiveData<ArrayList<Video>>().apply { value = arrayListOf() }
    }

    fun loadVideos() {
        VideoRequest.getVideoList(page, 0) { list, p, tp ->
            page = p
            totalPages = tp
            videoLiveData.value = list
        }
    }
}
