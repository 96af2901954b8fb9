/*
 * Shows a partner attribution strip for a venue source: when the source has a logo, the view
 * becomes visible, loads that logo with Glide into svgImageView and builds attribution text in
 * rgsPrivacy whose privacy-policy and terms phrases open the source's URLs. Without a source or
 * logo the whole view is hidden with gone(). bind stores the venue and source in fields first, and
 * the link list is then built from the stored source.
 */
package com.alnotec.android.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.alnotec.android.R
import com.alnotec.android.data.remote.model.finder.VenueSource
import com.alnotec.android.gone
import com.alnotec.android.models.DetailVenue
import com.alnotec.android.visible
import android.content.Intent
import android.net.Uri
import kotlinx.android.synthetic.main.layout_in_partnership_with.view.*

class InPartnershipWith @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    // Set by bind before the link list is built, because the list reads privacyPolicy and
    // termsOfService through this field rather than through the parameter.
    private var source: VenueSource? = null
    private var dv: DetailVenue? = null

    init {
        // Inflating into this layout is what lets the synthetic accessors svgImageView and
        // rgsPrivacy resolve to its children in bind.
        View.inflate(context, R.layout.layout_in_partnership_with, this)
    }

    fun bind(dv: DetailVenue, src: VenueSource? = null) {
        this.dv = dv
        this.source = src
        // Only a non-null logo takes the visible path; a null source or null logo falls through to
        // the elvis branch and hides the view.
        src?.logo?.also { url ->
            visible()
            Glide.with(svgImageView)
                .load(url)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        drawable: Drawable?,
                        p1: Any?,
                        p2: Target<Drawable>?,
                        p3: DataSource?,
                        p4: Boolean
                    ): Boolean {
                        // Resizes the image view to the drawable's intrinsic size, so a 240 by 60
                        // drawable yields a 240 by 60 view; returning false still lets Glide put
                        // the drawable into the target.
                        drawable?.also {
                            val params = svgImageView.layoutParams
                            params.width = drawable.intrinsicWidth
                            params.height = drawable.intrinsicHeight
                            svgImageView.layoutParams = params
                        }
                        return false
                    }

                    override fun onLoadFailed(
                        p0: GlideException?,
                        p1: Any?,
                        p2: Target<Drawable>?,
                        p3: Boolean
                    ): Boolean {
                        // Returning false leaves failure handling to Glide; the view stays visible
                        // and the text is still built.
                        return false
                    }
                })
                .into(svgImageView)

            // Each pair keeps a string resource id with its URL, and that text becomes a
            // SpannableString with a ClickableSpan over its full length, giving the privacy span
            // at index 0 and the terms span at index 1.
            val rgsList = listOf(
                R.string.profile_information_privacy_policy_link to source?.privacyPolicy,
                R.string.profile_information_tos_link to source?.termsOfService
            ).map { rgs ->
                rgs to resources.getString(rgs.first)
            }.map { (link, str) ->
                link to SpannableString(str)
            }.map { (link, str) ->
                str.apply {
                    setSpan(
                        object : ClickableSpan() {
                            override fun onClick(p0: View) {
                                // The URL is parsed when the user taps and is opened through an
                                // ACTION_VIEW intent.
                                context.startActivity(
                                    Intent(Intent.ACTION_VIEW, Uri.parse(link.second))
                                )
                            }
                        },
                        0,
                        length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )

                }
            }

            // Formatting turns the span arguments into plain text, so the loop finds each phrase's
            // first occurrence and replaces it with its span to make it clickable again; a 14
            // character phrase found at 30 replaces range 30 to 44.
            val txt = SpannableStringBuilder(
                resources.getString(
                    R.string.rgs_attribution_start,
                    source?.name ?: "",
                    rgsList[0],
                    rgsList[1]
                )
            ).apply {
                rgsList.forEach { span ->
                    val start = indexOf(span.toString())
                    replace(start, start + span.toString().length, span)
                }
            }

            // LinkMovementMethod is what lets the ClickableSpans in this TextView respond to taps.
            rgsPrivacy.apply {
                text = txt
                movementMethod = LinkMovementMethod.getInstance()
            }

        } ?: gone()
    }

}
