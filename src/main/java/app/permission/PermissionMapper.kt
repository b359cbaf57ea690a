package app.permission

import app.permission.PermissionManager.InstanceProvider
import app.support.ErrorReporter
import jc.f_2
import jc.g_2
import jc.i_2
import mc.e_2

/**
 * Implementation of the flatmap operation for permission observables
 *
 * Takes the instance currently held by an [InstanceProvider], without requesting permission,
 * and maps it to a [f_2] that depends on the instance.
 * Note! [conversionFunction] should never return null.
 */
internal class PermissionMapper<T : PermissionInstance, R : Any>(
    private val conversionFunction: (T) -> f_2<R>, private val observable: PermissionObservable<T>
) : e_2<InstanceProvider<T>, i_2<out R>> {

    /**
     * Called when no instance was immediately available; logs it and completes without a value.
     */
    private fun logAndCancel(observable: PermissionObservable<T>, emitter: g_2) {
        ErrorReporter.log("Permitted instance ${observable.type} may have been removed immediately")
        emitter.a()
    }

    fun resolve(provider: InstanceProvider<T>): i_2<out R> {
        // get() runs with its default false, so resolving an instance never triggers a permission
        // request.
        val flatMapped: f_2<R>? = provider.get()?.let { instance: T ->
            conversionFunction(instance)
        }
        // A provider holding no instance yields a source that ends without a value instead of an
        // error.
        return flatMapped ?: f_2.i { emitter: g_2 ->
            logAndCancel(observable, emitter)
        }
    }

    override fun apply(t: InstanceProvider<T>): i_2<out R> = resolve(t)
}
