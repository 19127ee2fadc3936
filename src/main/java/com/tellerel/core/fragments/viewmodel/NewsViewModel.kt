/*
 * Holds paged news for a screen: each load asks NewsRequest for a page of the given type and, in
 * the callback, stores the returned page and total pages and replaces newsLiveData's list.
 */
package com.tellerel.core.fragments.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gushenge.core.beans.News
import com.gushenge.core.requests.NewsRequest

/**
 * 新闻数据
 */
class NewsViewModel : ViewModel() {

    /**
     * loadNews asks for whatever page holds; in this class only the request callbacks write it.
     */
    var page = 1
    var totalPages = 1

    val newsLiveData by lazy(NewsLiveDataInit)

    private object NewsLiveDataInit : () -> MutableLiveData<ArrayList<News>> {
        override fun invoke(): MutableLiveData<ArrayList<News>> {
            return MutableLiveData<ArrayList<News>>().apply { value = arrayListOf() }
        }
    }

    fun loadNews(type: Int) {
        NewsRequest.getNewsList(page, type) { list, p, tp ->
            page = p
            totalPages = tp
            newsLiveData.value = list
        }
    }

    /**
     * 加载第一页新闻数据
     */
    fun loadFirstNewsPage(type: Int) {
        // Always asks for page 1, whatever page holds.
        NewsRequest.getNewsList(1, type) { list, p, tp ->
            page = p
            totalPages = tp
            newsLiveData.value = list
        }
    }
}
