package ng

/**
 * Implementations take an element through c and a failure cause through b.
 */
interface l_2<E> {
	fun c(element: E): Any
	fun b(cause: Throwable): Boolean
}
