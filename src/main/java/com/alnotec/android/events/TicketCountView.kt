/*
 * Selectable tile that shows a ticket count. bind stores a TicketPresentation and a listener and
 * shows the number. A tap flips the selection, writes it into the stored presentation and passes
 * that presentation to the listener.
 */
package com.alnotec.android.events

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnotec.android.R
import com.alnotec.android.widgets.ResyTextView


class TicketCountView : ConstraintLayout {
  constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
    inflate(context, R.layout.layout_ticket_count, this)
    setOnClickListener{
      isSelected = !isSelected
      // This writes into the bound object itself, so the adapter's list item holds the new
      // selection as well.
      pres.selected = isSelected
      listener.invoke(pres)
    }
    clipChildren = false
    clipToPadding = false
  }



    var listener: (TicketPresentation) -> Unit = {}
    /**
     * Until bind runs, a tap changes this default presentation rather than a list item.
     */
    var pres = TicketPresentation()

    fun bind(
      ticketPresentation: TicketPresentation,
      listener: (TicketPresentation) -> Unit
    ) {
      pres = ticketPresentation
      findViewById<ResyTextView>(R.id.countText).text = ticketPresentation.number.toString()
      // This goes through the setSelected override, so the font weight follows the bound state.
      isSelected = ticketPresentation.selected
      this.listener = listener
    }

  /**
   * Selected text is bold, unselected text regular, and this holds whether bind or a tap
   * changes the selection.
   */
  override fun setSelected(selected: Boolean) {
    super.setSelected(selected)
    when (selected) {
      true -> findViewById<ResyTextView>(R.id.countText).setFont(ResyTextView.EFFRA_BOLD)
      false -> findViewById<ResyTextView>(R.id.countText).setFont(ResyTextView.EFFRA_REGULAR)
    }
  }

}
