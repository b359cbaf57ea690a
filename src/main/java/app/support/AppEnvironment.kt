/*
 * Exposes a fixed environment setting, which as declared is always REAL.
 */
package app.support

object AppEnvironment {

    enum class Environment {
        DEV,
        REAL
    }

    val environment: Environment = Environment.REAL
}
