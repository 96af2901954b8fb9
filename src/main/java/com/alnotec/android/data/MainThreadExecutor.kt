package com.alnotec.android.data

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * Posts each command to the main looper's queue, so it runs later even when called from the main
 * thread.
 */
private class MainThreadExecutor : Executor {
    private val mainThreadHandler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        mainThreadHandler.post(command)
    }
}
