/*
 * Runs AuthManager, ClubManager and AuthedHttpClient against Ktor's MockEngine under Robolectric,
 * so token and club storage use the real application context. Each wire() call builds a fresh
 * token provider, client and AuthManager. A second call in the same test models an app restart
 * that reads what the first one stored. Every request is recorded, and the client's unauthorized
 * callback bumps a counter, so tests can check the sent headers and how often that callback fired.
 */
package de.elronex.tt_tagebuch.shared.state

import android.content.Context
import de.elronex.tt_tagebuch.shared.api.ApiConfig
import de.elronex.tt_tagebuch.shared.api.AuthApi
import de.elronex.tt_tagebuch.shared.api.ClubsApi
import de.elronex.tt_tagebuch.shared.api.PermissionsApi
import de.elronex.tt_tagebuch.shared.api.SessionApi
import de.elronex.tt_tagebuch.shared.api.http.ApiException
import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.http.HttpClientEngineFactory
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.MockRequestHandleScope
import io.ktor.client.engine.mock.respond
import io.ktor.client.request.HttpRequestData
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The session rules the app rests on, through AuthManager, ClubManager and the authed client. */
@RunWith(RobolectricTestRunner::class)
class SessionRulesTest {
    /**
     * Storage built from this context is shared by every wire() call and every ClubManager in a
     * test, which is what lets a "restart" find earlier data.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    private val requests = mutableListOf<HttpRequestData>()
    /**
     * Counts calls of the last lambda given to AuthedHttpClient. JUnit makes a new instance for
     * each test, so the count starts at 0 every time.
     */
    private var unauthorized = 0

    private fun wire(handler: MockRequestHandleScope.(HttpRequestData) -> io.ktor.client.request.HttpResponseData): Triple<MutableTokenProvider, AuthedHttpClient, AuthManager> {
        val tokens = MutableTokenProvider()
        val engine = object : HttpClientEngineFactory {
            override fun create() = MockEngine { request -> requests += request; handler(request) }
        }
        val client = AuthedHttpClient(ApiConfig("http://backend.test"), tokens, engine) { unauthorized++ }
        return Triple(tokens, client, AuthManager(tokens, AndroidTokenStorage(context), AuthApi(client), SessionApi(client)))
    }

    private fun MockRequestHandleScope.json(body: String, status: HttpStatusCode = HttpStatusCode.OK) =
        respond(body, status, headersOf(HttpHeaders.ContentType, "application/json"))

    @Test
    fun loginStoresTokensSendsThemAndSurvivesRestart() = runBlocking {
        // Login returns the token, and the session check reports valid only when the authcode
        // header carries that token. Every other path answers with admin permissions.
        val (_, client, auth) = wire { request ->
            when (request.url.encodedPath) {
                "/api/auth/login" -> json("""{"token":"tok-1"}""")
                "/api/session/status" -> json("""{"valid":${request.headers["authcode"] == "tok-1"}}""")
                else -> json("""{"role":"admin","isOwner":true}""")
            }
        }
        auth.login("anna@club.test", "secret")
        assertTrue(auth.state.value.isLoggedIn)
        PermissionsApi(client).getUserPermissions(7)
        // After login, every authed request carries the token as authcode and the login e-mail as
        // userid.
        assertEquals("tok-1", requests.last().headers["authcode"])
        assertEquals("anna@club.test", requests.last().headers["userid"])

        // The second wiring has a new provider and manager but the same storage. Its handler
        // answers every request with the session check.
        val (restored, _, secondStart) = wire { request -> json("""{"valid":${request.headers["authcode"] == "tok-1"}}""") }
        secondStart.hydrate()
        assertEquals("tok-1", restored.token)
        assertTrue(secondStart.state.value.isLoggedIn)
        assertFalse(secondStart.state.value.isHydrating)
    }

    @Test
    fun invalidSessionAtStartClearsStoredTokens() = runBlocking {
        AndroidTokenStorage(context).save(AuthTokens("old", "anna@club.test"))
        val (tokens, _, auth) = wire { json("""{"valid":false}""") }
        auth.hydrate()
        // An invalid session clears the token from both the provider and storage, not only from
        // the login state.
        assertNull(tokens.token)
        assertNull(AndroidTokenStorage(context).load())
        assertFalse(auth.state.value.isLoggedIn)
    }

    @Test
    fun unauthorizedAndErrorBodiesBecomeApiExceptions() = runBlocking {
        // Paths ending in /1 get a 401 with an empty body, and all other paths get a 403 with the
        // error code noaccess.
        val (_, client, _) = wire { request ->
            if (request.url.encodedPath.endsWith("/1")) json("", HttpStatusCode.Unauthorized)
            else json("""{"error":"noaccess"}""", HttpStatusCode.Forbidden)
        }
        val expired = runCatching { PermissionsApi(client).getUserPermissions(1) }.exceptionOrNull() as ApiException
        assertEquals(401, expired.statusCode)
        // The 401 message is fixed text and does not depend on the empty body.
        assertEquals("Session abgelaufen", expired.message)
        assertEquals(1, unauthorized)
        val denied = runCatching { PermissionsApi(client).getUserPermissions(2) }.exceptionOrNull() as ApiException
        assertEquals(403, denied.statusCode)
        assertEquals("Kein Zugriff auf diese Ressource.", denied.message)
        // The count is still 1: a 403 becomes an ApiException without calling the unauthorized
        // hook.
        assertEquals(1, unauthorized)
    }

    @Test
    fun chosenClubSurvivesRestartAndIsDroppedWhenPermissionsFail() = runBlocking {
        // The handler reads this flag on every request, so flipping it later changes what the same
        // client receives.
        var allowed = true
        val (_, client, _) = wire {
            if (allowed) json("""{"role":"admin","isOwner":true}""") else json("""{"error":"noaccess"}""", HttpStatusCode.Forbidden)
        }
        ClubManager(AndroidClubStorage(context), ClubsApi(client), PermissionsApi(client)).selectClub(7)

        val restarted = ClubManager(AndroidClubStorage(context), ClubsApi(client), PermissionsApi(client))
        // A new ClubManager over the same storage restores club 7 and loads its permissions during
        // hydrate().
        restarted.hydrate()
        assertEquals(7, restarted.state.value.currentClubId)
        assertEquals("admin", restarted.state.value.currentPermissions?.role)

        allowed = false
        val denied = ClubManager(AndroidClubStorage(context), ClubsApi(client), PermissionsApi(client))
        denied.hydrate()
        assertNull(denied.state.value.currentClubId)
        // The state's error text differs from the ApiException message that the same noaccess body
        // produced in the previous test. The stored club id is removed as well.
        assertEquals("Keine Berechtigung f\u00fcr diese Aktion.", denied.state.value.error)
        assertNull(AndroidClubStorage(context).loadCurrentClubId())
    }
}
