package com.tellerel.core.activities

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.gushenge.core.config.AppConfig
import com.tellerel.core.R
import com.tellerel.core.fragments.v3.CommentFragment
import com.tellerel.core.fragments.v3.GameDetailFragment

/**
 * A game's screen, for the game id in its Intent: tab 0 shows the game, tab 1 all its comments.
 */
class GameDetailActivity1 : FragmentActivity() {

    private val tabs = intArrayOf(R.id.tab0, R.id.tab1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_detail)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content, GameDetailFragment(), "0")
                .add(R.id.content, CommentFragment(), "1")
                .commitNow()
        }
        tabs.forEachIndexed { i, tab -> findViewById<View>(tab).setOnClickListener { selectTab(i) } }
        selectTab(0)
    }

    /** The requests read the game from AppConfig: it is this screen's again whenever it comes back. */
    override fun onStart() {
        AppConfig.gameId = intent.getStringExtra(ID) ?: ""
        super.onStart()
    }

    /** Shows tab [i] and hides the other. */
    fun selectTab(i: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        tabs.forEachIndexed { t, tab ->
            findViewById<View>(tab).isSelected = t == i
            val fragment = supportFragmentManager.findFragmentByTag(t.toString())!!
            if (t == i) transaction.show(fragment) else transaction.hide(fragment)
        }
        transaction.commit()
    }

    companion object {
        const val ID = "id"
    }
}
