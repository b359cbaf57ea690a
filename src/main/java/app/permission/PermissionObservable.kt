/*
 * Pairs a Single of InstanceProvider with the instance's Class, which PermissionMapper uses in its
 * log message. Subscribing forwards to the source, and flatMapInstance maps the provided instance
 * through PermissionMapper.
 */
package app.permission

import app.permission.PermissionManager.InstanceProvider
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleObserver

class PermissionObservable<T : PermissionInstance>(
    internal val type: Class<T>,
    private val source: Single<InstanceProvider<T>>
) : Single<InstanceProvider<T>>() {

    override fun subscribeActual(observer: SingleObserver<in InstanceProvider<T>>) {
        source.subscribe(observer)
    }

    fun <R : Any> flatMapInstance(conversionFunction: (T) -> Observable<R>): Observable<R> =
        flatMapObservable(PermissionMapper(conversionFunction, this))
}
