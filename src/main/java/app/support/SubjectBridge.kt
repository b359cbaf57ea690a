package app.support

/**
 * Every call goes to parent; only b can be overridden, the rest are final.
 */
abstract class SubjectBridge<T>(protected val parent: dd.c_2<T>) : jc.f_2<T>(), jc.k_2<T> {


    final override fun a() {
        parent.a()
    }

    override fun b(t: T) {
        parent.b(t)
    }

    final override fun c(d: kc.c_2) {
        parent.c(d)
    }

    final override fun onError(e: Throwable) {
        parent.onError(e)
    }

    final override fun x(observer: jc.k_2<in T>) {
        parent.d(observer)
    }
}
