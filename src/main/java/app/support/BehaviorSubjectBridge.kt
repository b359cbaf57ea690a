package app.support

import io.reactivex.subjects.BehaviorSubject

/**
 * BehaviorSubject.create() is the parent; DistinctBehaviorSubjectBridge casts parent back to BehaviorSubject.
 */
abstract class BehaviorSubjectBridge<T> : SubjectBridge<T>(BehaviorSubject.create())
