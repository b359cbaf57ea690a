package app.support

import io.reactivex.subjects.PublishSubject

/**
 * Same forwarding as SubjectBridge, with PublishSubject.create() as the parent.
 */
abstract class PublishSubjectBridge<T> : SubjectBridge<T>(PublishSubject.create())
