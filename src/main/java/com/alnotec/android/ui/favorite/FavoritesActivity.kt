/*
 * Sets the favorites layout and places a FavoritesFragment in its fragmentContainer the first time
 * the activity is created.
 */
package com.alnotec.android.ui.favorite

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alnotec.android.R

/**
 * The favorites list screen ("see all favorites"): hosts FavoritesFragment.
 */
class FavoritesActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorites)
        // After a recreation the fragment manager restores the fragment itself, and adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, FavoritesFragment()).commit()
        }
    }
}
