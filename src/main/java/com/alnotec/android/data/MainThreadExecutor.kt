package com.alnotec.android.data

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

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

private val IO_EXECUTOR = Executors.newSingleThreadExecutor()

private val MAIN_EXECUTOR = MainThreadExecutor()

/**
 * Runs the block on the one background thread that database and parsing work share.
 */
fun ioThread(f: () -> Unit) {
    IO_EXECUTOR.execute(f)
}

/**
 * Runs the block on the main thread, later, through the main looper's queue.
 */
fun mainThread(f: () -> Unit) {
    MAIN_EXECUTOR.execute(f)
}
