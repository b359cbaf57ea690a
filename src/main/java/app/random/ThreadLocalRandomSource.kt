/*
 * Gives RandomSourceBase the calling thread's ThreadLocalRandom on each createRandom call.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomSourceBase() {

    override fun createRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
