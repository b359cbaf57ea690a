/*
 * Three-argument function interface with contravariant parameters and a covariant result.
 */
package app.function

interface Function3<in P1, in P2, in P3, out R>: kotlin.Function<R> {
    operator fun invoke(first: P1, second: P2, third: P3):R
}
