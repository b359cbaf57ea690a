package app.random

import java.util.Random

/** A source of java.util.Random instances; subclasses decide which generator. */
abstract class RandomSourceBase {
    abstract fun createRandom(): Random
}
