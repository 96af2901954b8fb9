/*
 * Renders one collection as a rounded chip with its name and SVG icon, and reports taps through a
 * callback. bind stores the callback and item before filling the views, and the click listener set
 * up at construction reads both later.
 */
package com.alnotec.android.searchv2

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import com.alnotec.android.ui.svgurlimageview.SvgUrlImageView

class CollectionView constructor(
  context: Context,
  attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

  var collectionClicked: (CollectionData) -> Unit = {}
  var collectionData: CollectionData? = null

  init {
    inflate(context, R.layout.view_collection, this)
    setBackgroundResource(R.drawable.background_rad_16)

    // Taps before the first bind do nothing, since collectionData is still null then.
    setOnClickListener {
      collectionData?.let { collectionClicked(it) }
    }
  }

  fun bind(coll: CollectionData, clicked: (CollectionData) -> Unit) {
    collectionClicked = clicked
    collectionData = coll
    findViewById<TextView>(R.id.resyChipText).text = coll.info.name
    findViewById<SvgUrlImageView>(R.id.resyChipIcon).setSvgUrl(coll.info.image)
  }
}
