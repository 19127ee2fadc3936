package androidx.databinding

import android.view.View
import com.tellerel.core.R
import com.tellerel.core.databinding.ItemDynamicDiscussBinding

/**
 * What DataBindingUtil loads by this name to find a layout's binding; written by hand, as no data
 * binding compiler runs in this build. A bound layout's root carries the tag "layout/<name>_0".
 */
class DataBinderMapperImpl : DataBinderMapper() {

    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        if (layoutId == R.layout.item_dynamic_discuss) ItemDynamicDiscussBinding(component, view) else null

    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>, layoutId: Int): ViewDataBinding? = null

    override fun getLayoutId(tag: String?) = if (tag == "layout/item_dynamic_discuss_0") R.layout.item_dynamic_discuss else 0

    override fun convertBrIdToString(localId: Int): String? = null
}
