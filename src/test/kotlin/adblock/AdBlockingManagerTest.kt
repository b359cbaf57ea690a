/*
 * Robolectric tests of AdBlockingManager with the remote config fetched from the stub values.
 * TrueTime is initialized before each test, and services are stopped after it. manager() builds a
 * fresh manager, observes dailyUseLiveData forever and returns a getter that idles before it reads
 * the last value.
 */
package adblock

import app.remoteconfig.RemoteConfigWrapper
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.instacart.library.truetime.TrueTime
import java.util.concurrent.TimeUnit
import kr.co.valrarix.flashbomb.AppHost
import kr.co.valrarix.flashbomb.application.FlashBombApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The daily pass and the free-swipe limit, with the counts of stubs/resources/remote_config.json (3 ads, 10 swipes). */
@RunWith(RobolectricTestRunner::class)
class AdBlockingManagerTest {

    @After
    fun stopTheApp() = AppHost.stopServices()

    private val preferences get() = FlashBombApp.instance.preferences

    @Before
    fun fetchRemoteConfig() {
        val fetch = Firebase.remoteConfig.fetchAndActivate()
        AppHost.idleUntil { fetch.isComplete }
        TrueTime.build().initialize()
    }

    /**
     * The getter idles first so that posted LiveData updates arrive before the read. It gives null
     * if nothing was emitted.
     */
    private fun manager(): Pair<AdBlockingManager, () -> Boolean?> {
        val manager = AdBlockingManager(preferences, RemoteConfigWrapper(Firebase.remoteConfig))
        var dailyUse: Boolean? = null
        manager.dailyUseLiveData.observeForever { dailyUse = it }
        AppHost.idle()
        return manager to { AppHost.idle(); dailyUse }
    }

    @Test
    fun theNeededAdsGrantTheDailyPassForOneDay() {
        val (manager, dailyUse) = manager()

        // With 3 ads needed, the first two calls return the running counts 1 and 2.
        assertEquals(listOf(1, 2), listOf(manager.recordAdWatched(), manager.recordAdWatched()))
        assertEquals(false, dailyUse())
        val before = System.currentTimeMillis()
        // The third ad returns 0, grants the pass and resets the count.
        assertEquals(0, manager.recordAdWatched())

        assertEquals(true, dailyUse())
        assertEquals(0, manager.getAdCount())
        // The expiry is measured from just before the granting call and must fall within 23 to 25
        // hours.
        val expiresIn = manager.getExpireDate() - before
        assertTrue(expiresIn in TimeUnit.HOURS.toMillis(23)..TimeUnit.HOURS.toMillis(25))
    }

    @Test
    fun aStoredPassIsRestoredAtStartAndExpiresOnTime() {
        // An expiry 1 ms in the past means no pass at start.
        preferences.put("DAILY_USE_EXPIRE_DATE", System.currentTimeMillis() - 1)
        assertEquals(false, manager().second())

        // An expiry 300 ms ahead means the pass is on at creation. The test then waits until the
        // getter reports false.
        preferences.put("DAILY_USE_EXPIRE_DATE", System.currentTimeMillis() + 300)
        val (_, dailyUse) = manager()
        assertEquals(true, dailyUse())
        AppHost.idleUntil { dailyUse() == false }
    }

    @Test
    fun freeSwipesBlockAtTheLimitUntilResetAndNeverDuringThePass() {
        val (manager, _) = manager()
        // Nine of the ten free swipes leave it unblocked; the tenth blocks.
        repeat(9) { manager.recordFreeSwipe() }
        assertFalse(manager.blocked().value!!)
        manager.recordFreeSwipe()
        assertTrue(manager.blocked().value!!)

        manager.resetFreeSwipes()
        assertFalse(manager.blocked().value!!)

        // Three ads grant the daily pass, and after that even ten swipes don't block.
        repeat(3) { manager.recordAdWatched() }
        repeat(10) { manager.recordFreeSwipe() }
        assertFalse(manager.blocked().value!!)
    }
}
