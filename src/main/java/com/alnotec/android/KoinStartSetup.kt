package com.alnotec.android

import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.context.loadKoinModules
import org.koin.core.logger.Level

internal class KoinStartSetup(private val app: ResyApplication) : (KoinApplication) -> Unit {

  override fun invoke(koinApplication: KoinApplication) {
    // Koin 2.2 times its DEBUG and INFO logs with the kotlin.time API of Kotlin 1.4, which the
    // Kotlin 1.7 runtime no longer has, so only errors are logged.
    koinApplication.printLogger(Level.ERROR)

    // This must run before modules load so that Context lookups resolve to the application.
    koinApplication.androidContext(app)

    loadKoinModules(listOf(KoinHelper.viewModels, KoinHelper.module))
  }
}
