/*
 * Empty Dagger module; it adds no bindings to any component.
 */
package com.alnotec.android.di

import dagger.Module

@Module
class EventModule {
}
