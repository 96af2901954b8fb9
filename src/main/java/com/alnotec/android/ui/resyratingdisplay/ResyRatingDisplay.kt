/*
 * Draws a row of five star bitmaps, filled for each index below rating and empty for the rest, and
 * sizes itself to fit that row. Each constructor decodes both bitmaps once. onMeasure and onDraw
 * both step stars by the empty bitmap's width plus padding, so the two must keep the same step.
 */
package com.alnotec.android.ui.resyratingdisplay

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

import com.alnotec.android.R

/**
 * Custom display for star ratings
 */
class ResyRatingDisplay : View
{
    // Number of filled stars: any value of five or more fills all of them, and zero or less fills
    // none.
    var rating = 0
    private var emptyDisplay: Bitmap
    private var fullDisplay: Bitmap
    var padding = resources.getDimension(R.dimen.spacing_1dp)


    constructor(context: Context) : super(context)
    {
        emptyDisplay = BitmapFactory.decodeResource(resources, R.drawable.ic_rating_view_empty)
        fullDisplay = BitmapFactory.decodeResource(resources, R.drawable.ic_rating_view_filled)
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    {
        emptyDisplay = BitmapFactory.decodeResource(resources, R.drawable.ic_rating_view_empty)
        fullDisplay = BitmapFactory.decodeResource(resources, R.drawable.ic_rating_view_filled)
    }


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,
            defStyleAttr)
    {
        emptyDisplay = BitmapFactory.decodeResource(resources, R.drawable.ic_rating_view_empty)
        fullDisplay = BitmapFactory.decodeResource(resources, R.drawable.ic_rating_view_filled)
    }


    override fun onDraw(canvas: Canvas?)
    {
        for (i in 0 until TOTAL_STARS)
        {
            if (i < rating)
            {
                // Star i starts at x = i * (width + padding), so with a 20 px bitmap and 1 px
                // padding the fifth star (i = 4) starts at 84.
                canvas?.drawBitmap(fullDisplay, (i * (emptyDisplay.width + padding)), 0f, null)
            } else
            {
                canvas?.drawBitmap(emptyDisplay, i * (emptyDisplay.width + padding), 0f, null)
            }
        }

    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)
    {
        // The width counts the padding after every star, including the last, so 5 * (20 + 1) = 105
        // px; the incoming measure specs are not consulted.
        setMeasuredDimension(((TOTAL_STARS * (emptyDisplay.width + padding)).toInt()),
                emptyDisplay.height)
    }


    companion object
    {
        private const val TOTAL_STARS = 5
    }

}
