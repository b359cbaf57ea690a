package app.support

/**
 * dd.a_2.F() is the parent; DistinctBehaviorSubjectBridge casts parent back to dd.a_2.
 */
abstract class BehaviorSubjectBridge<T> : SubjectBridge<T>(dd.a_2.F())
