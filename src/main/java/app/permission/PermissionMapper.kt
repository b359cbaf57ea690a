package app.permission

import app.permission.PermissionManager.InstanceProvider
import app.support.ErrorReporter
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Implementation of the flatmap operation for permission observables
 *
 * Takes the instance currently held by an [InstanceProvider], without requesting permission,
 * and maps it to a [Observable] that depends on the instance.
 * Note! [conversionFunction] should never return null.
 */
internal class PermissionMapper<T : PermissionInstance, R : Any>(
    private val conversionFunction: (T) -> Observable<R>, private val observable: PermissionObservable<T>
) : Function<InstanceProvider<T>, ObservableSource<out R>> {

    /**
     * Called when no instance was immediately available; logs it and completes without a value.
     */
    private fun logAndCancel(observable: PermissionObservable<T>, emitter: ObservableEmitter<R>) {
        ErrorReporter.log("Permitted instance ${observable.type} may have been removed immediately")
        emitter.onComplete()
    }

    fun resolve(provider: InstanceProvider<T>): ObservableSource<out R> {
        // get() runs with its default false, so resolving an instance never triggers a permission
        // request.
        val flatMapped: Observable<R>? = provider.get()?.let { instance: T ->
            conversionFunction(instance)
        }
        // A provider holding no instance yields a source that ends without a value instead of an
        // error.
        return flatMapped ?: Observable.create { emitter: ObservableEmitter<R> ->
            logAndCancel(observable, emitter)
        }
    }

    override fun apply(t: InstanceProvider<T>): ObservableSource<out R> = resolve(t)
}
