// Stand-in for room-rxjava2's androidx.room.RxRoom: room-rxjava2 2.3.0, the Room line pom.xml uses, is not
// served here. The two factories the hand-kept *Dao_Impl classes call, on RxJava 2 and room-runtime's
// InvalidationTracker.
package androidx.room;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class RxRoom {

    /**
     * Runs the query on subscription and again each time one of the tables changes, on the
     * database's query (or transaction) executor, until the subscriber disposes.
     */
    public static <T> Observable<T> createObservable(final RoomDatabase database, final boolean inTransaction,
                                                     final String[] tableNames, final Callable<T> callable) {
        return Observable.<T>create(source -> {
            final ObservableEmitter<T> emitter = source.serialize();
            final InvalidationTracker tracker = database.getInvalidationTracker();
            final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(Set<String> tables) {
                    emit(emitter, database, inTransaction, callable);
                }
            };
            tracker.addObserver(observer);
            emitter.setCancellable(() -> tracker.removeObserver(observer));
            emit(emitter, database, inTransaction, callable);
        }).subscribeOn(Schedulers.from(inTransaction ? database.getTransactionExecutor() : database.getQueryExecutor()));
    }

    /** Runs the query once per subscription; a null result is an error. */
    public static <T> Single<T> createSingle(final Callable<T> callable) {
        return Single.fromCallable(callable);
    }

    private static <T> void emit(ObservableEmitter<T> emitter, RoomDatabase database, boolean inTransaction,
                                 Callable<T> callable) {
        if (emitter.isDisposed()) {
            return;
        }
        try {
            T value = inTransaction ? database.runInTransaction(callable) : callable.call();
            if (value != null) {
                emitter.onNext(value);
            }
        } catch (Exception e) {
            emitter.tryOnError(e);
        }
    }
}
