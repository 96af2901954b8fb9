/*
 * Adapts Java Class objects to Koin's KClass-based lookups, so Java-style callers can get an
 * activity- or fragment-scoped ViewModel, or a lazy Koin injection.
 */
package com.alnotec.android.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.java.KoinJavaComponent

fun <T : ViewModel> getViewModel(activity: FragmentActivity, clazz: Class<T>): T {
    println("get view model " + clazz)
    return activity.getViewModel(clazz = toKClass(clazz))
}

fun <T : ViewModel> getFragmentViewModel(fragment: Fragment, clazz: Class<T>): T {
    return fragment.getViewModel(clazz = toKClass(clazz))
}

fun <M : Any> toKClass(cls: Class<M>): KClass<M> {
    return cls.kotlin
}

/**
 * Koin resolves the instance when the Lazy's value is first read, not when this returns.
 */
fun <T : Any> inject(clazz: Class<T>): Lazy<T> = KoinJavaComponent.inject(clazz)
