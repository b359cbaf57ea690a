package ng

/**
 * Implementations take an element through trySend and a failure cause through close.
 */
interface SendChannel<E> {
	fun trySend(element: E): Any
	fun close(cause: Throwable): Boolean
}
