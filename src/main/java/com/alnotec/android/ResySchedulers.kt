package com.alnotec.android

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher

/**
 * Each factory casts one shared Any-typed transformer to the caller's type; this works because
 * generics are erased and the transformers keep no state tied to T.
 */
@Suppress("UNCHECKED_CAST")
object ResySchedulers {

    // Generic SingleTransformer that can be used to subscribe
    // on the IO scheduler and observe on the main thread.
    class DefaultTransformer<T> : SingleTransformer<T, T> {
        override fun apply(upstream: Single<T>): SingleSource<T> =
            upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    // Declaring an "instance" of the DefaultTransformer and store it
    // in a private field, which means it will only be created once.
    private val SINGLE_DEFAULT = DefaultTransformer<Any>()

    // This function will return the SINGLE_DEFAULT "instance"
    fun <T> singleDefault(): DefaultTransformer<T> {
        return SINGLE_DEFAULT as DefaultTransformer<T>
    }

    /**
     * Observable version of DefaultTransformer: work on IO, delivery on the main thread.
     */
    class ObservableDefault<T> : ObservableTransformer<T, T> {
        override fun apply(upstream: Observable<T>): ObservableSource<T> =
            upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Shared instance, handed out by observableDefault().
     */
    private val OBSERVABLE_DEFAULT = ObservableDefault<Any>()

    fun <T> observableDefault(): ObservableDefault<T> {
        return OBSERVABLE_DEFAULT as ObservableDefault<T>
    }

    /**
     * Flowable version of the same IO-to-main-thread switch.
     */
    class FlowableDefault<T> : FlowableTransformer<T, T> {
        override fun apply(upstream: Flowable<T>): Publisher<T> =
            upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    private val FLOWABLE_DEFAULT = FlowableDefault<Any>()

    fun <T> flowableDefault(): FlowableDefault<T> {
        return FLOWABLE_DEFAULT as FlowableDefault<T>
    }

    // Subscribe, unsubscribe and receive values all on the IO scheduler.
    class SingleBgTransformer<T> : SingleTransformer<T, T> {
        override fun apply(upstream: Single<T>): SingleSource<T> {
            // unsubscribeOn moves disposal onto IO as well, so it never runs on the disposing
            // thread.
            return upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
        }
    }

    // Declaring an "instance" of the SingleBgTransformer and store it
    // in a private field, which means it will only be created once.
    private val SINGLE_BG = SingleBgTransformer<Any>()

    // This function will return the SINGLE_BG "instance"
    fun <T : Any> singleBg(): SingleBgTransformer<T> {
        return SINGLE_BG as SingleBgTransformer<T>
    }
}
