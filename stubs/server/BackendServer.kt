/*
 * Stand-in for the app's backend: the HTTP API behind com.ralrofen.common.net.Api and the spark and discover search
 * services, which is not part of this tree. It runs on this machine (127.0.0.1), keeps users, likes, photos, plans and
 * options in memory (loaded from a seed JSON file, see Store.kt and seed.json) and changes them as requests come.
 *
 * Every answer is HTTP 200 with the envelope {"code": 200, "message": "success", "data": ...}; an error carries another
 * code and a readable message (400 bad parameter, 401 missing/unknown token, 403 wrong password, 404 unknown user or
 * object, 409 conflict). The caller is the user whose token comes in "Authorization: Bearer <token>".
 *
 * Adding endpoints: write a Kotlin `object` implementing RouteModule in a file of its own in this folder (package
 * server). The server finds every such object in package `server` when it starts, so nothing else needs editing:
 *
 *     object PaymentRoutes : RouteModule {
 *         override fun register(r: Routes) {
 *             r["GET /v1/x"] = { req -> mapOf("result" to true) }     // the returned value is the envelope's data
 *             r["POST /v1/{type}/y"] = { req -> req.path("type") }   // {name} matches one path segment
 *         }
 *     }
 *
 * A handler gets a Request: req.store (the Store; handlers run one at a time), req.me (the caller's user id; 401
 * without a valid token), req.str/int/dbl/list (query and form fields), req.files (multipart parts). It returns the
 * data (anything Gson writes; Unit or null gives {"result": true}) or throws ApiError(code, message).
 * Registering a route twice is an error at start.
 */
package server

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.JarURLConnection
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

typealias Handler = (Request) -> Any?

class ApiError(val code: Int, message: String) : RuntimeException(message)

interface RouteModule {
    fun register(r: Routes)
}

class Routes {
    private val table = LinkedHashMap<String, Handler>()

    operator fun set(key: String, handler: Handler) {
        check(table.put(key, handler) == null) { "route registered twice: $key" }
    }

    /** The handler for [method] [path] and the values of its {name} segments. */
    fun find(method: String, path: String): Pair<Handler, Map<String, String>>? {
        table["$method $path"]?.let { return it to emptyMap() }
        val segs = path.trim('/').split('/')
        for ((key, h) in table) {
            val (m, p) = key.split(' ', limit = 2)
            val pat = p.trim('/').split('/')
            if (m != method || pat.size != segs.size || pat.none { it.startsWith("{") }) continue
            val vars = HashMap<String, String>()
            if (pat.indices.all { i ->
                    if (pat[i].startsWith("{")) { vars[pat[i].trim('{', '}')] = segs[i]; true } else pat[i] == segs[i]
                }) return h to vars
        }
        return null
    }

    val keys: Set<String> get() = table.keys
}

class Part(val name: String, val fileName: String?, val contentType: String?, val bytes: ByteArray) {
    val text: String get() = String(bytes, Charsets.UTF_8)
}

class Request(
    val store: Store, val method: String, val path: String, val params: Map<String, List<String>>,
    val headers: Headers, val files: List<Part>, private val pathVars: Map<String, String>
) {
    val token: String? = headers.getFirst("Authorization")?.removePrefix("Bearer")?.trim()?.takeIf { it.isNotEmpty() }
    val meOrNull: String? get() = token?.let { store.tokens[it] }
    val me: String
        get() = meOrNull ?: throw ApiError(401, if (token == null) "Please sign in" else "Your session has expired, please sign in again")

    fun str(k: String): String? = params[k]?.firstOrNull()
    fun req(k: String): String = str(k)?.takeIf { it.isNotBlank() } ?: throw ApiError(400, "Missing parameter: $k")
    fun dbl(k: String, def: Double = 0.0): Double =
        str(k)?.takeIf { it.isNotBlank() }?.let { it.toDoubleOrNull() ?: throw ApiError(400, "Bad parameter: $k") } ?: def
    fun int(k: String, def: Int = 0): Int = if (str(k).isNullOrBlank()) def else dbl(k).toInt()
    fun list(k: String): List<String> = params[k] ?: emptyList()
    fun path(k: String): String = pathVars[k] ?: ""
    /** A user id parameter that names a known user (404 otherwise). */
    fun user(k: String = "userId"): String = req(k).also { if (it !in store.users) throw ApiError(404, "User not found") }
}

class BackendServer private constructor(seed: String, port: Int) {
    private val http: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val pool: ExecutorService = Executors.newFixedThreadPool(4) { Thread(it, "backend").apply { isDaemon = true } }
    val url: String = "http://127.0.0.1:${http.address.port}/"
    val store = Store(seed, url)
    val routes = Routes()
    private val inFlight = AtomicInteger()
    @Volatile private var lastActivity = System.currentTimeMillis()
    /** One line per answered request: "GET /v1/x -> 200". */
    val log: MutableList<String> = CopyOnWriteArrayList()
    private val gson = GsonBuilder().disableHtmlEscaping().create()

    init {
        loadModules().forEach { it.register(routes) }
        http.createContext("/") { handle(it) }
        http.executor = pool
        http.start()
    }

    fun stop() {
        http.stop(0)
        pool.shutdownNow()
    }

    /** True when no request is being answered and none came for [ms] milliseconds. */
    fun quietFor(ms: Long): Boolean = inFlight.get() == 0 && System.currentTimeMillis() - lastActivity >= ms

    private fun handle(ex: HttpExchange) {
        inFlight.incrementAndGet()
        try {
            val method = ex.requestMethod.uppercase()
            val path = ex.requestURI.rawPath.replace(Regex("/+"), "/").trimEnd('/').ifEmpty { "/" }
            if (method == "GET" && path.startsWith("/files/")) {
                val (type, bytes) = synchronized(store) { store.file(path.removePrefix("/files/")) }
                    ?: return send(ex, 404, "text/plain", "not found".toByteArray())
                return send(ex, 200, type, bytes)
            }
            val params = LinkedHashMap<String, MutableList<String>>()
            parseForm(ex.requestURI.rawQuery, params)
            val body = ex.requestBody.readBytes()
            val ctype = ex.requestHeaders.getFirst("Content-Type") ?: ""
            val parts = if (ctype.startsWith("multipart/")) parseMultipart(body, ctype) else emptyList()
            if (ctype.startsWith("application/x-www-form-urlencoded")) parseForm(String(body, Charsets.UTF_8), params)
            parts.filter { it.fileName == null }.forEach { params.getOrPut(it.name) { mutableListOf() }.add(it.text) }
            val env = JsonObject()
            try {
                val (h, vars) = routes.find(method, path) ?: throw ApiError(404, "No such endpoint: $method $path")
                val data = synchronized(store) {
                    val req = Request(store, method, path, params, ex.requestHeaders, parts.filter { it.fileName != null }, vars)
                    req.meOrNull?.let { store.users[it]?.addProperty("lastActiveTime", System.currentTimeMillis()) }
                    h(req)
                }
                env.addProperty("code", 200)
                env.addProperty("message", "success")
                env.add("data", gson.toJsonTree(if (data == null || data == Unit) mapOf("result" to true) else data))
            } catch (e: ApiError) {
                env.addProperty("code", e.code)
                env.addProperty("message", e.message)
            } catch (e: Exception) {
                e.printStackTrace()
                env.addProperty("code", 500)
                env.addProperty("message", "Server error: $e")
            }
            log.add("$method $path -> ${env["code"]}")
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(env).toByteArray())
        } finally {
            lastActivity = System.currentTimeMillis()
            inFlight.decrementAndGet()
        }
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong().takeIf { it > 0 } ?: -1)
        ex.responseBody.use { it.write(bytes) }
    }

    private fun parseForm(s: String?, into: MutableMap<String, MutableList<String>>) {
        s?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            val kv = it.split('=', limit = 2)
            val k = URLDecoder.decode(kv[0], "UTF-8")
            into.getOrPut(k) { mutableListOf() }.add(URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8"))
        }
    }

    private fun parseMultipart(body: ByteArray, ctype: String): List<Part> {
        val boundary = ctype.substringAfter("boundary=", "").trim('"').takeIf { it.isNotEmpty() } ?: return emptyList()
        val text = String(body, Charsets.ISO_8859_1)  // one char per byte, so offsets are byte offsets
        return text.split("--$boundary").drop(1).filter { !it.startsWith("--") }.mapNotNull { chunk ->
            val headEnd = chunk.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return@mapNotNull null
            val head = chunk.substring(0, headEnd)
            val disp = head.lines().firstOrNull { it.startsWith("Content-Disposition", true) } ?: ""
            fun attr(n: String) = Regex("$n=\"([^\"]*)\"").find(disp)?.groupValues?.get(1)
            val type = head.lines().firstOrNull { it.startsWith("Content-Type", true) }?.substringAfter(':')?.trim()
            val content = chunk.substring(headEnd + 4).removeSuffix("\r\n")
            Part(attr("name") ?: "", attr("filename"), type, content.toByteArray(Charsets.ISO_8859_1))
        }
    }

    /** Every object in package `server` that implements RouteModule (class-path scan of the package). */
    private fun loadModules(): List<RouteModule> {
        val loader = BackendServer::class.java.classLoader
        val names = sortedSetOf<String>()
        for (u in loader.getResources("server").toList()) {
            when (u.protocol) {
                "file" -> File(u.toURI()).list()?.let { names.addAll(it) }
                "jar" -> (u.openConnection() as JarURLConnection).jarFile.entries().toList()
                    .map { it.name }.filter { it.startsWith("server/") && it.count { c -> c == '/' } == 1 }
                    .forEach { names.add(it.removePrefix("server/")) }
            }
        }
        return names.filter { it.endsWith(".class") && !it.contains('$') }.mapNotNull { n ->
            val c = runCatching { Class.forName("server." + n.removeSuffix(".class"), true, loader) }.getOrNull()
            if (c != null && RouteModule::class.java.isAssignableFrom(c) && !c.isInterface)
                runCatching { c.getField("INSTANCE").get(null) as RouteModule }.getOrNull() else null
        }
    }

    companion object {
        /** Starts a server on 127.0.0.1 ([port] 0 = a free one) with [seed]: a seed file's path or the JSON itself. */
        @JvmStatic
        @JvmOverloads
        fun start(seed: String, port: Int = 0): BackendServer =
            BackendServer(if (seed.trimStart().startsWith("{")) seed else File(seed).readText(), port)
    }
}

/** Standalone run: `main(seed path [port])`; serves until the process ends. */
fun main(args: Array<String>) {
    val server = BackendServer.start(args.getOrElse(0) { "stubs/server/seed.json" }, args.getOrNull(1)?.toInt() ?: 0)
    println("Backend stand-in serving ${server.routes.keys.size} endpoints at ${server.url}")
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    Thread.currentThread().join()
}
