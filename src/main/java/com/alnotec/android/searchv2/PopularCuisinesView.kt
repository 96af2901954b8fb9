/*
 * Shows a list of CusineV4 items under the popular-cuisines header, with end spacing taken from
 * spacing_8dp. Assigning cuisineClicked passes the callback to the adapter. bind submits each new
 * list and, when the list has grown, scrolls back to the first item.
 */
package com.alnotec.android.searchv2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.alnotec.android.R
import com.alnotec.android.data.remote.CusineV4
import com.alnotec.android.ui.favorite.SpaceItemDecoration
import kotlinx.android.synthetic.main.view_search_collection.view.*

class PopularCuisinesView : ConstraintLayout {

    var adapter = CuisinesAdapter()

    var cuisineClicked: (CusineV4) -> Unit = {}
        set(value) {
            field = value
            adapter.cuisineClicked = value
        }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        View.inflate(context, R.layout.view_search_collection, this)

        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(
            SpaceItemDecoration(
                end = resources.getDimension(R.dimen.spacing_8dp)
            )
        )

        header.setText(R.string.popular_cuisines)
    }

    fun bind(cuisines: List<CusineV4>) {

        // Read before submitList, because currentList changes once the new list is committed.
        val oldSize = adapter.currentList.size

        // When items were added, scroll back to the start once the animations are done
        adapter.submitList(cuisines) {
            // Shrinking or equal-size updates keep the current scroll position.
            if (cuisines.size > oldSize) {
                // isRunning with a listener calls it immediately when no animation is running, or
                // otherwise when all animations finish. The ?. calls skip the scroll if
                // recyclerView or its animator is null.
                recyclerView?.itemAnimator?.isRunning {
                    val lm: LinearLayoutManager? =
                        recyclerView.layoutManager as? LinearLayoutManager
                    // Offset 0 puts the first item flush with the start edge. The cast above skips
                    // this for layout managers that are not linear.
                    lm?.scrollToPositionWithOffset(0, 0)
                }
            }
        }
    }


}
