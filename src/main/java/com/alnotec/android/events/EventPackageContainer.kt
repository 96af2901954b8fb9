/*
 * Lays out one EventPackageView per package of the wrapped event, stacked vertically with an 8dp
 * spacer after each. Assigning packages rebuilds all children. Book requests from the children
 * pass through internalListener to whatever onBookEventPackage holds at the time of the click.
 */
package com.alnotec.android.events

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.alnotec.android.R

class EventPackageContainer @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : LinearLayoutCompat(context, attributeSet) {

    var onBookEventPackage: OnBookEventPackage? = null

    /**
     * Children keep this fixed listener, so onBookEventPackage can be set or replaced after the
     * packages are bound and still receive clicks.
     */
    private val internalListener =
        object : OnBookEventPackage {
            override fun onBookEventPackage(eventSlotPackageWrapper: EventSlotPackageWrapper) {
                onBookEventPackage?.onBookEventPackage(eventSlotPackageWrapper)
            }

        }

    init {
        orientation = VERTICAL
    }

    var packages: EventPackageWrapper? = null
        set(value) {
            field = value
            // Old views are cleared first, so assigning null leaves the container empty.
            removeAllViews()
            // getDimension returns pixels as a float, which is truncated here.
            val simpleMarginFrom8 =
                resources.getDimension(R.dimen.spacing_8dp).toInt()

            value?.let { ev ->
                ev.event.packages.forEach { pack ->

                    val eventPackage = EventPackageView(context)
                    eventPackage.bind(ev.event, pack, ev.size, ev.bookToken, internalListener)
                    addView(
                        eventPackage,
                        LinearLayoutCompat.LayoutParams(
                            LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                            LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                        )
                    )
                    // A spacer follows every package, including the last. Three packages produce
                    // six children.
                    addView(
                        View(context),
                        LinearLayoutCompat.LayoutParams(
                            LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                            simpleMarginFrom8
                        )
                    )
                }
            }
        }


}
