/*
 * Creates LiveData holding AppConfig.isLogin() as read at creation time; later changes appear only
 * when someone sets it.
 */
package com.tellerel.core.fragments.viewmodel

import androidx.lifecycle.MutableLiveData
import com.gushenge.core.config.AppConfig

internal object LoginStateLiveDataInit : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData<Boolean>().apply { value = AppConfig.isLogin() }
    }
}
