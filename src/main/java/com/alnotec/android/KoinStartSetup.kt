package com.alnotec.android

import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.context.loadKoinModules
import org.koin.core.logger.Level

internal class KoinStartSetup(private val app: ResyApplication) : (KoinApplication) -> Unit {

  override fun invoke(koinApplication: KoinApplication) {
    // DEBUG level logs every definition load and resolution.
    koinApplication.printLogger(Level.DEBUG)

    // This must run before modules load so that Context lookups resolve to the application.
    koinApplication.androidContext(app)

    loadKoinModules(listOf(KoinHelper.viewModels, KoinHelper.module))
  }
}
