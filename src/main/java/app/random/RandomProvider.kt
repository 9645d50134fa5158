/*
 * Returns the calling thread's ThreadLocalRandom whenever c is asked for a Random.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import le.a_2

class RandomProvider : a_2() {
    override fun c(): Random = ThreadLocalRandom.current()
}
