/*
 * Holds paged videos: each load asks VideoRequest for a page with type 1 and, in the callback,
 * stores the returned page and total pages and replaces videoLiveData's list.
 */
package com.tellerel.core.fragments.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gushenge.core.beans.Video
import com.gushenge.core.requests.VideoRequest

/**
 * 视频数据
 */
class VideoPageViewModel : ViewModel() {

    var page = 1

    var totalPages = 1

    val videoLiveData by lazy(VideoLiveDataInit)

    private object VideoLiveDataInit : () -> MutableLiveData<ArrayList<Video>> {
        override fun invoke() = MutableLiveData<ArrayList<Video>>().apply { value = arrayListOf() }
    }

    fun loadVideos() {
        VideoRequest.getVideoList(page, 1) { list, p, tp ->
            page = p
            totalPages = tp
            videoLiveData.value = list
        }
    }

    fun loadFirstVideoPage() {
        // Asks for page 1 whatever page holds, then takes page and totalPages from the response.
        VideoRequest.getVideoList(1, 1) { list, p, tp ->
            page = p
            totalPages = tp
            videoLiveData.value = list
        }
    }
}
