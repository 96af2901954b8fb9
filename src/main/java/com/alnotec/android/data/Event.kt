package com.alnotec.android.data

import com.alnotec.android.arch.Consumable

/** A one-time message to the screen: the same thing as [Consumable]. */
typealias Event<T> = Consumable<T>
