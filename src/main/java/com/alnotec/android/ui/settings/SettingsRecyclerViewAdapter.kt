/*
 * Turns the settings sections into list rows and reports row taps through an
 * OnSectionSelectedListener.
 */
package com.alnotec.android.ui.settings

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alnotec.android.R
import com.alnotec.android.inflate
import com.alnotec.android.widgets.ResyTextView

class SettingsRecyclerViewAdapter(
    private val mValues: List<SettingsSections.Section>,
    private val mListener: SettingsFragment.OnSectionSelectedListener?
) :
    RecyclerView.Adapter<SettingsRecyclerViewAdapter.ViewHolder>() {

    /**
     * One listener serves every row: onBindViewHolder stores each row's Section in its tag, and
     * this reads it back. When mListener is null, taps are ignored.
     */
    private val mOnClickListener: View.OnClickListener = View.OnClickListener { v ->
        val section = v.tag as SettingsSections.Section
        mListener?.onSectionSelected(section)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_account_section))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val section = mValues[position]
        // labelRes and infoRes are string resource IDs, so setText resolves the text from
        // resources.
        holder.label.setText(section.labelRes)
        holder.info.setText(section.infoRes)

        with(holder.mView) {
            tag = section
            setOnClickListener(mOnClickListener)
        }
    }

    override fun getItemCount(): Int = mValues.size


    /**
     * Finds the label and info views once per holder, so binding only sets text.
     */
    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val label: TextView = mView.findViewById<ResyTextView>(R.id.itemAccountSectionLabel)
        val info: TextView = mView.findViewById<ResyTextView>(R.id.itemAccountSectionInfo)

        override fun toString(): String {
            return super.toString() + " '" + info.text + "'"
        }
    }
}
