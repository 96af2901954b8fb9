package com.alnotec.android.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.java.KoinJavaComponent

/**
 * Koin lookups in the form that the Java screens call them.
 */
fun <T : Any> inject(clazz: Class<T>): Lazy<T> = KoinJavaComponent.inject(clazz)

/** The view model kept by the owner, an activity or a fragment: one instance per owner. */
fun <T : ViewModel> getViewModel(owner: ViewModelStoreOwner, clazz: Class<T>): T =
    owner.getViewModel(clazz = clazz.kotlin)

/** The fragment's own view model. */
fun <T : ViewModel> getFragmentViewModel(fragment: Fragment, clazz: Class<T>): T =
    fragment.getViewModel(clazz = clazz.kotlin)
