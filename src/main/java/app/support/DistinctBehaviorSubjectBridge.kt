package app.support

import io.reactivex.subjects.BehaviorSubject

class DistinctBehaviorSubjectBridge<T> : BehaviorSubjectBridge<T>() {

    val currentValue: T?
        get() = (parent as? BehaviorSubject<T>)?.value

    // Values equal to the current one are not emitted again.
    override fun onNext(t: T) {
        val current = currentValue
        // With a null current value, every value passes, including repeated nulls.
        if (current == null || current != t) {
            super.onNext(t)
        }
    }
}
