/*
 * Wraps any item view so the favorites adapter can hold it as a RecyclerView row.
 */
package com.alnotec.android.ui.favorite

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class BaseViewHolder(val view: View) : RecyclerView.ViewHolder(view)
