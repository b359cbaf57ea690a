package app.support

/**
 * Same forwarding as SubjectBridge, with dd.b_2.F() as the parent.
 */
abstract class PublishSubjectBridge<T> : SubjectBridge<T>(dd.b_2.F())
