package com.alnotec.android.back

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Shows the fragment in the activity's container on top of what is there; back removes it again.
 */
fun FragmentActivity.showFragment(fragment: Fragment, containerId: Int) =
    supportFragmentManager.show(fragment, containerId)

fun FragmentActivity.removeFragment(containerId: Int) = supportFragmentManager.remove(containerId)

/**
 * The top fragment handles the press first: a BackFragment through onBack, any other through
 * [otherwise]. Unhandled, the last shown fragment is removed. False when nothing was left to remove.
 */
fun FragmentActivity.onBackExtension(otherwise: (Fragment) -> Boolean): Boolean =
    supportFragmentManager.onBack(otherwise)

/**
 * The same for the fragments that this fragment shows in its own containers; a top one that is no
 * BackFragment lets its own shown fragments go first.
 */
fun Fragment.showFragmentExtension(containerId: Int, fragment: Fragment) =
    childFragmentManager.show(fragment, containerId)

fun Fragment.removeFragmentExtension(containerId: Int) = childFragmentManager.remove(containerId)

fun Fragment.onBackExtension(): Boolean = childFragmentManager.onBack { it.onBackExtension() }

private fun FragmentManager.show(fragment: Fragment, containerId: Int) {
    beginTransaction().add(containerId, fragment).addToBackStack(null).commit()
}

private fun FragmentManager.remove(containerId: Int) {
    val fragment = findFragmentById(containerId) ?: return
    if (backStackEntryCount > 0) popBackStack() else beginTransaction().remove(fragment).commit()
}

private fun FragmentManager.onBack(otherwise: (Fragment) -> Boolean): Boolean {
    val top = fragments.lastOrNull { !it.isHidden }
    if (top != null && if (top is BackFragment) top.onBack() else otherwise(top)) return true
    if (backStackEntryCount == 0) return false
    popBackStack()
    return true
}
