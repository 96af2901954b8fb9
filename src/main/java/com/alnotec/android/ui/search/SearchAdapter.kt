/*
 * Lists search results as list_item_search rows and passes the tapped result's id to the listener.
 * Setting results redraws the whole list, and null counts as empty. SearchViewHolder.bind builds
 * three texts. The name gets the shared image span when resySelect and isSelectUser are both true.
 * The cuisine line shows its em-tagged part in white, then the separator and price indicators. The
 * location line comes last.
 */
package com.alnotec.android.ui.search

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.loopj.android.image.SmartImageView
import com.alnotec.android.R
import com.alnotec.android.data.local.search.SearchResult

internal class SearchAdapter(private val separator: String,
                             private val indicator: String,
                             private val locationFormat: String,
                             private val isSelectUser: Boolean,
                             context: Context,
                             private val listener: ((Int) -> Unit)) : RecyclerView.Adapter<SearchAdapter.SearchViewHolder>() {
    /**
     * Every assignment calls notifyDataSetChanged, so even equal contents rebind every visible
     * row.
     */
    var results: List<SearchResult>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Built once from the constructor context, and the same instance is set on the name of every
     * row that shows the drawable.
     */
    private var imageSpan = ImageSpan(context, R.drawable.ic_resy_select_gold_inset, ImageSpan.ALIGN_BOTTOM)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder = SearchViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_search, parent, false)
    )

    override fun getItemCount(): Int = results?.size ?: 0

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        results?.also {
            holder.bind(it.get(position), separator, indicator, locationFormat, imageSpan, isSelectUser, listener)
        }
    }

    internal class SearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holds the id of the latest bound result. The click lambda reads it at tap time, so it
         * follows the holder's current row.
         */
        var id = 0
        private val name: TextView = itemView.findViewById<TextView>(R.id.itemSearchName)
        private val image: SmartImageView = itemView.findViewById<SmartImageView>(R.id.itemSearchImage)
        private val info: TextView = itemView.findViewById<TextView>(R.id.itemSearchCuisine)
        private val location: TextView = itemView.findViewById<TextView>(R.id.itemSearchLocation)
        fun bind(searchResult: SearchResult, separator: String, indicator: String, locationFormat: String, imageSpan: ImageSpan, isSelectUser: Boolean, listener: ((Int) -> Unit)) {
            id = searchResult.id

            if(searchResult.resySelect && isSelectUser) {
                // The three spaces leave a gap before the final "|", which the span replaces with
                // the drawable. For "Bistro" the text is 10 characters long and the span covers
                // index 9 to 10.
                val builder = SpannableStringBuilder(searchResult.name + "   |")
                builder.setSpan(imageSpan, builder.length - 1, builder.length, 0)
                name.text = builder
            }
            else{
                name.text = searchResult.name
            }
            image.setImageUrl(searchResult.image)

            val stringBuilder = with(StringBuilder()) {
                append(" $separator ")
                // One indicator per price level
                append(String(CharArray(searchResult.priceIndicator)).replace("\u0000", indicator))
                toString()
            }
            info.text = TextUtils.concat(updateSpannable(searchResult.cuisine), stringBuilder)
            // With a city, locationFormat gets neighborhood then city as its arguments. Without
            // one, the neighborhood is shown alone.
            if (searchResult.city != null) {
                location.text = String.format(locationFormat, searchResult.neighborhood, searchResult.city)
            } else {
                location.text = searchResult.neighborhood
            }
            itemView.setOnClickListener { listener.invoke(id) }
        }

        // Strips the <em> tags and highlights the text between them
        private fun updateSpannable(cuisine: String): SpannableString {
            val string: SpannableString
            if (cuisine.contains("<em>")) {
                val emOpenTag = "<em>"
                val emCloseTag = "</em>"
                val openingIndex = cuisine.indexOf(emOpenTag)
                var updatedCuisine = cuisine.replace(Regex(emOpenTag), "")
                // This index is taken after the open tags are removed, so it already matches the
                // final text. For "Italian <em>Pizza</em>", openingIndex is 8 and this is 13, so
                // the span covers "Pizza" in "Italian Pizza".
                val closingIndex = updatedCuisine.indexOf(emCloseTag, 0)
                updatedCuisine = updatedCuisine.replace(Regex(emCloseTag), "")
                string = SpannableString(updatedCuisine)
                string.setSpan(ForegroundColorSpan(Color.WHITE), openingIndex, closingIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            } else {
                string = SpannableString(cuisine)
            }
            return string
        }
    }
}
