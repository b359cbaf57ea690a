/*
 * Declares a one-argument function interface that can be invoked with call syntax.
 */
package app.function

interface Function1<in P1, out R>: kotlin.Function<R> {
    operator fun invoke(arg: P1) : R
}
