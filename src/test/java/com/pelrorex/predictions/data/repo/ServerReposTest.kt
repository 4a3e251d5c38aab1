/*
 * Runs the app's repositories, as DependencyProvider builds them, against the test server, which
 * is reset before each test. The tests cover sign-up and sign-in, paging predictions by last id,
 * and buying with bonuses until the balance runs out.
 */
package com.pelrorex.predictions.data.repo

import com.pelrorex.predictions.buyForBonus
import com.pelrorex.predictions.startServer
import com.pelrorex.predictions.util.DependencyProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException

/** Issue 3: the app's repos, as DependencyProvider builds them, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ServerReposTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        startServer()
        // One fixed device id for every call, so the server keeps the test's bonuses and purchases
        // under a single device.
        UserRepo.DEVICE_ID = "repos-test-device"
    }

    @Test
    fun userRepoSignsUpThenRefusesAWrongPasswordAndTakesTheRightOne() = runBlocking {
        val users = DependencyProvider.getUserRepo(app)
        // A status of 0 is a success answer.
        assertEquals(0, users.signUp("ann@example.com", "secret1", "Ann", "Lee").await().status)
        val refused = runCatching { users.signIn("ann@example.com", "secret2").await() }.exceptionOrNull()
        // A wrong password fails the Deferred with HttpException, here with code 401.
        assertEquals(401, (refused as HttpException).code())
        assertEquals("Ann", users.signIn("ann@example.com", "secret1").await().data!!.name)
    }

    @Test
    fun predictionsRepoGivesTheFirstPageThenTheNextByLastId() = runBlocking {
        val repo = DependencyProvider.getPredictionsRepo(app)
        val first = repo.getPredictionsAsync(UserRepo.DEVICE_ID, 20, "en").await().data
        val lastId = first.lastId!!
        val next = repo.getMorePredictionsAsync(UserRepo.DEVICE_ID, 20, lastId, "en").await().data
        assertEquals(20, first.predictions.size)
        // The next page holds only ids below the first page's last id.
        assertTrue(next.predictions.isNotEmpty() && next.predictions.all { it.id < lastId })
    }

    @Test
    fun buyingForBonusesWorksUntilTheBalanceIsSpentThenAnswersNine() = runBlocking {
        val repo = DependencyProvider.getPredictionsRepo(app)
        val balance = DependencyProvider.getUserRepo(app).getBonuses()!!.data.bonuses
        val locked = repo.getPredictionsAsync(UserRepo.DEVICE_ID, 20, "en").await().data.predictions
            .filter { it.type == 2 && it.status == "unknown" && !it.purchased }
        // Buys one more locked prediction than the balance covers: with a balance of 3, four buys
        // expect [0, 0, 0, 9]. The first page of 20 must hold at least balance + 1 locked
        // predictions for this to hold.
        val statuses = locked.take(balance + 1).map { buyForBonus(it.id).status }
        assertEquals(List(balance) { 0 } + 9, statuses)
    }
}
