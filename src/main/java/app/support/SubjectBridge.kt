package app.support

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.Subject

/**
 * Every call goes to parent; only onNext can be overridden, the rest are final.
 */
abstract class SubjectBridge<T>(protected val parent: Subject<T>) : Observable<T>(), Observer<T> {


    final override fun onComplete() {
        parent.onComplete()
    }

    override fun onNext(t: T) {
        parent.onNext(t)
    }

    final override fun onSubscribe(d: Disposable) {
        parent.onSubscribe(d)
    }

    final override fun onError(e: Throwable) {
        parent.onError(e)
    }

    final override fun subscribeActual(observer: Observer<in T>) {
        parent.subscribe(observer)
    }
}
