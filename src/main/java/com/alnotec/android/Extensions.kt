/*
 * View helpers that inflate a layout without attaching it, switch visibility, and collect a
 * group's descendants into one list.
 */
package com.alnotec.android

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Passing false uses this group for layout params but leaves adding the view to the caller.
 */
fun ViewGroup.inflate(layoutRes: Int): View =
    LayoutInflater.from(context).inflate(layoutRes, this, false)

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * Goes only two levels deep: each child group and its direct children are added, but
 * grandchildren's own children are skipped.
 */
fun ViewGroup.getAllChildren(): List<View> {
    val viewArrayList = mutableListOf<View>()
    for (i in 0 until childCount) {
        if (getChildAt(i) is ViewGroup) {
            viewArrayList.add(getChildAt(i))
            for (j in 0 until (getChildAt(i) as ViewGroup).childCount) {
                viewArrayList.add((getChildAt(i) as ViewGroup).getChildAt(j))
            }
        } else {
            viewArrayList.add(getChildAt(i))
        }
    }
    return viewArrayList
}
