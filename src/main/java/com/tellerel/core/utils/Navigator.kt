/*
 * Starts the image preview and game screens from a fragment, putting their arguments under the
 * keys those activities read.
 */
package com.tellerel.core.utils

import android.content.Intent
import androidx.fragment.app.Fragment
import com.tellerel.core.activities.GameDetailActivity1
import com.tellerel.core.activities.ImagePreviewActivity

object Navigator {

    /** Shows [images], starting at the one at [position]. */
    fun previewImages(fragment: Fragment, images: ArrayList<String>?, position: Int) {
        // requireContext throws when the fragment is not attached, so call this only while it is
        // attached.
        fragment.startActivity(Intent(fragment.requireContext(), ImagePreviewActivity::class.java)
            .putStringArrayListExtra(ImagePreviewActivity.IMAGES, images)
            .putExtra(ImagePreviewActivity.POSITION, position))
    }

    /**
     * Opens another game screen on top. Its onStart copies id into AppConfig.gameId, so the new
     * screen's requests ask for this game.
     */
    fun startGameDetail(fragment: Fragment, id: String) {
        fragment.startActivity(Intent(fragment.requireContext(), GameDetailActivity1::class.java)
            .putExtra(GameDetailActivity1.ID, id))
    }
}
