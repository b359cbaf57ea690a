package app.support

class DistinctBehaviorSubjectBridge<T> : BehaviorSubjectBridge<T>() {

    val currentValue: T?
        get() = (parent as? dd.a_2<T>)?.H()

    // Values equal to the current one are not emitted again.
    override fun b(t: T) {
        val current = currentValue
        // With a null current value, every value passes, including repeated nulls.
        if (current == null || current != t) {
            super.b(t)
        }
    }
}
