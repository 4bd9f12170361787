// Backend stand-in: a small server of our own that answers the REST routes of the app's *Api classes
// and ApiClient, keeping all data in memory, plus a socket.io channel (netty-socketio) that emits the
// realtime events after the changes that cause them. Start it with Backend.start(); main() runs it.
package stubs.backend

import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOServer
import com.corundumstudio.socketio.listener.DataListener
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCallPipeline
import io.ktor.server.application.call
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.path
import io.ktor.server.response.respondText
import io.ktor.server.routing.routing
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject
import java.net.ServerSocket

/** A started backend: [baseUrl] for BACKEND_BASE_URL, [socketUrl] for SOCKET_BASE_URL. */
class RunningBackend internal constructor(
    val baseUrl: String,
    val socketUrl: String,
    internal val db: Db,
    private val stopper: () -> Unit,
) {
    /** The activation code that register handed out for [email] (a real server would mail it). */
    fun activationCode(email: String): String? = db.userByEmail(email)?.s("activationCode")

    /** The reset token that forgot-password handed out for [email] (a real server would mail it). */
    fun resetToken(email: String): String? = db.userByEmail(email)?.s("resetToken")

    /** Points the app at this backend: the system properties that AppDependencies reads (tt.backend.url, tt.socket.url). */
    fun applySystemProperties(): RunningBackend = apply {
        System.setProperty("tt.backend.url", baseUrl)
        System.setProperty("tt.socket.url", socketUrl)
    }

    fun stop() = stopper()
}

object Backend {
    @Volatile private var last: RunningBackend? = null

    /** Starts HTTP on 127.0.0.1:[port] (0 = a free port) and socket.io on [socketPort] (0 = a free port). */
    fun start(port: Int = 0, socketPort: Int = 0): RunningBackend {
        val db = Db()
        val sPort = if (socketPort == 0) freePort() else socketPort
        val sockets = SocketIOServer(Configuration().apply { hostname = "127.0.0.1"; this.port = sPort })
        sockets.addEventListener("join-club", Any::class.java, DataListener { client, data, _ -> client.joinRoom("club:$data") })
        sockets.addEventListener("leave-club", Any::class.java, DataListener { client, data, _ -> client.leaveRoom("club:$data") })
        sockets.start()
        db.emitter = { clubId, event, payload -> sockets.getRoomOperations("club:$clubId").sendEvent(event, toPlain(payload)) }
        val lock = Mutex()
        val server = embeddedServer(CIO, port = port, host = "127.0.0.1") {
            intercept(ApplicationCallPipeline.Call) {
                lock.withLock {
                    val started = System.currentTimeMillis()
                    try {
                        val path = call.request.path()
                        if (path.startsWith("/api/") && !isPublic(path)) {
                            val user = db.authenticate(call.request.headers)
                                ?: throw HttpError(HttpStatusCode.Unauthorized, "Nicht angemeldet oder Session abgelaufen")
                            call.attributes.put(UserKey, user)
                        }
                        proceed()
                    } catch (e: HttpError) {
                        call.respondText(JsonObject(mapOf("error" to js(e.message))).toString(), JSON_UTF8, e.status)
                        finish()
                    } catch (e: kotlinx.serialization.SerializationException) {
                        call.respondText(JsonObject(mapOf("error" to js("Ungültige Anfrage: ${e.message}"))).toString(), JSON_UTF8, HttpStatusCode.BadRequest)
                        finish()
                    } catch (e: Exception) {
                        if (e is kotlinx.coroutines.CancellationException) throw e
                        e.printStackTrace()
                        call.respondText(JsonObject(mapOf("error" to js("Serverfehler: $e"))).toString(), JSON_UTF8, HttpStatusCode.InternalServerError)
                        finish()
                    } finally {
                        db.log(call, started)
                    }
                }
            }
            routing {
                authRoutes(db); clubRoutes(db); diaryRoutes(db); memberRoutes(db)
                scheduleRoutes(db); tournamentRoutes(db); officialRoutes(db); miscRoutes(db)
            }
        }.start(wait = false)
        val httpPort = runBlocking { server.engine.resolvedConnectors().first().port }
        val running = RunningBackend("http://127.0.0.1:$httpPort", "http://127.0.0.1:$sPort", db) {
            server.stop(100, 1000)
            sockets.stop()
        }
        last = running
        println("[backend] REST on ${running.baseUrl}, socket.io on ${running.socketUrl}")
        return running
    }

    /** Activation code of [email] in the backend started last. */
    fun activationCode(email: String): String? = last?.activationCode(email)

    /** Password reset token of [email] in the backend started last. */
    fun resetToken(email: String): String? = last?.resetToken(email)

    private fun freePort(): Int = ServerSocket(0).use { it.localPort }

    private val publicPaths = listOf(
        "/api/auth/login", "/api/auth/register", "/api/auth/activate/", "/api/auth/forgot-password",
        "/api/auth/reset-password", "/api/session/status", "/api/clicktt/proxy",
    )
    private fun isPublic(path: String) = publicPaths.any { path == it || (it.endsWith("/") && path.startsWith(it)) }
}

/** Runs the backend on the port given as first argument (default 3050), socket.io on the second (default port+1). */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toIntOrNull() ?: 3050
    Backend.start(port, args.getOrNull(1)?.toIntOrNull() ?: (port + 1))
    Thread.currentThread().join()
}
