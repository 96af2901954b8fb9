/*
 * Compound view that shows a payment card as masked groups of bullets followed by its display
 * text, with a card icon and a check mark. Setting paymentMethodModel builds the text and the icon
 * visibility, and changing columns rebuilds them from the stored model.
 */
package com.alnotec.android.events

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alnotec.android.R
import com.alnotec.android.gone
import com.alnotec.android.models.PaymentMethodModel
import com.alnotec.android.ui.snack.padding
import com.alnotec.android.visible
import com.alnotec.android.widgets.ResyTextView

class CreditCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): ConstraintLayout(context, attrs) {

    /**
     * Runs before the property declarations below, so the child views exist when any setter calls
     * findViewById; the properties' initial values do not go through their setters.
     */
    init {
        inflate(context, R.layout.layout_credit_card, this)
        padding(top = resources.getDimension(R.dimen.spacing_4dp), bottom = resources.getDimension(R.dimen.spacing_4dp))
    }

    var columns = 3
        set(value) {
            field = value
            // Reassigning the model to itself reruns its setter, so the mask is rebuilt with the
            // new column count.
            paymentMethodModel?.let {
                paymentMethodModel = it
            }
        }

    var iconVisibility = View.VISIBLE
        set(value) {
            field = value
            findViewById<ImageView>(R.id.creditCardIV).visibility = field
        }

    var checked = false
        set(value) {
            field = value
            if (field) {
                findViewById<ImageView>(R.id.checkMarkIV).visible()
            } else {
                findViewById<ImageView>(R.id.checkMarkIV).gone()
            }

        }

    var text: String? = ""
    set(value) {
        field = value
        findViewById<ResyTextView>(R.id.creditCardTV).text = field
    }

    var paymentMethodModel: PaymentMethodModel? = null
    set(value) {
        field = value
        val bullet = resources.getString(R.string.bullet)

        // E.g. columns = 3 and display "4242" give three groups of four bullets joined by spaces,
        // then a space and "4242"; a null model or display sets the text to null and hides the
        // icon.
        val number = value?.display?.let {
            val dots = mutableListOf<String>().apply {
                repeat(columns) {
                    addAll(
                        listOf(
                            bullet.repeat(4)
                        )
                    )
                }
            }

            "${dots.joinToString(" ")} $it"
        }
        text = number

        iconVisibility = if (value?.display != null) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
