/*
 * Declares a Dagger module class whose body contributes no bindings.
 */
package com.alnotec.android.net

import dagger.Module

@Module
class ApiModule
