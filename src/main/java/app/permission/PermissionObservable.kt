package app.permission

import app.permission.PermissionManager.InstanceProvider
import jc.f_2
import jc.m_2
import jc.n_2

class PermissionObservable<T : PermissionInstance>(
    internal val type: Class<T>,
    private val source: m_2<InstanceProvider<T>>
) : m_2<InstanceProvider<T>>() {

    /**
     * Subscribers are passed straight to the source, so this type adds no subscription behaviour
     * of its own.
     */
    override fun i(observer: n_2<in InstanceProvider<T>>) {
        source.a(observer)
    }

    fun <R : Any> flatMapInstance(conversionFunction: (T) -> f_2<R>): f_2<R> =
        d(PermissionMapper(conversionFunction, this))
}
