/*
 * Declares a two-argument function interface that can be invoked with call syntax.
 */
package app.function

interface Function2<in P1, in P2, out R>: kotlin.Function<R> {
    operator fun invoke(first: P1, second: P2):R
}
