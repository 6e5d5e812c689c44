/*
 * Backend stand-in (see BackendServer.kt): accounts and profiles. Sign-up, sign-in, tokens, email checks and codes,
 * profiles (view, update, location), photo order and avatar, private album sharing and photo requests.
 * (Uploads, photo delete and type, and the answers to album requests are in UserAlbumRoutes.kt.)
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

object AccountRoutes : RouteModule {
    private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
    /** Text fields whose values may look like numbers. */
    private val TEXT = setOf("username", "about", "headline", "matchAbout", "birthday", "city", "state", "country", "curAddress")
    /** Fields that update_profile may not change: identity, sign-in and membership. */
    private val LOCKED = setOf("userId", "email", "password", "member", "expiredDate", "remainingDay", "isBlocked", "created")

    private fun signIn(req: Request): JsonObject {
        val email = req.req("email")
        val u = req.store.userByEmail(email) ?: throw ApiError(404, "No account with this email")
        val id = u.s("userId")
        if (req.store.passwords[id] != req.req("password")) throw ApiError(403, "Incorrect password")
        return u
    }

    /** Writes the form fields user[x] (or user[x][y]) into [u]; a new field holding a number is stored as one. */
    private fun applyUserFields(u: JsonObject, req: Request) {
        for ((k, v) in req.params) {
            if (!k.startsWith("user[")) continue
            val path = Regex("\\[(\\w+)]").findAll(k).map { it.groupValues[1] }.toList()
            if (path.isEmpty() || path[0] in LOCKED) continue
            var target = u
            path.dropLast(1).forEach { target = target.obj(it) }
            val key = path.last()
            val old = target.get(key) ?: v.first().toLongOrNull()?.takeIf { !key.endsWith("Id") && key !in TEXT }?.let { JsonPrimitive(0) }
            target.add(key, typed(old, v.first()))
        }
    }

    private fun album(req: Request, type: Int): JsonArray =
        req.store.users[req.me]!!.arr(if (type == 2) "privateAlbum" else "photos")

    override fun register(r: Routes) {
        r["POST /v1/signin"] = { req -> signIn(req).let { req.store.view(it.s("userId"), it.s("userId")) } }
        r["POST /v1/access_token"] = { req -> mapOf("accessToken" to req.store.newToken(signIn(req).s("userId"))) }
        r["POST /v1/signout"] = { req -> req.me; req.store.tokens.remove(req.token); mapOf("result" to true) }
        r["POST /v1/google/signin"] = { req ->
            val googleUid = req.req("googleUid")
            val u = req.store.users.values.firstOrNull { it.s("googleUid") == googleUid } ?: throw ApiError(404, "No account for this Google user")
            req.store.view(u.s("userId"), u.s("userId"))
        }
        r["POST /v1/signup"] = { req ->
            val s = req.store
            val email = (req.str("user[email]") ?: req.str("email"))?.trim() ?: throw ApiError(400, "Missing parameter: email")
            if (!EMAIL.matches(email)) throw ApiError(400, "Please enter a valid email")
            if (s.userByEmail(email) != null) throw ApiError(409, "This email is already registered")
            val password = (req.str("user[password]") ?: req.str("password"))?.takeIf { it.length >= 6 }
                ?: throw ApiError(400, "Password must have at least 6 characters")
            val id = ((s.users.keys.mapNotNull { it.toIntOrNull() }.maxOrNull() ?: 1000) + 1).toString()
            val u = JsonObject().apply {
                addProperty("userId", id); addProperty("email", email); addProperty("member", 0)
                addProperty("created", System.currentTimeMillis()); addProperty("lastActiveTime", System.currentTimeMillis())
            }
            applyUserFields(u, req)
            s.fixDerived(u)
            s.users[id] = u
            s.passwords[id] = password
            s.view(id, id)
        }
        r["GET /v1/check_email"] = { req ->
            val email = req.req("email").trim()
            if (!EMAIL.matches(email)) throw ApiError(400, "Please enter a valid email")
            if (req.store.userByEmail(email) != null) throw ApiError(409, "This email is already registered")
            mapOf("result" to true)
        }
        r["GET /v1/email_verification_code"] = { req ->
            val email = req.req("email").trim()
            if (!EMAIL.matches(email)) throw ApiError(400, "Please enter a valid email")
            val key = req.store.newId("k")
            val code = (1000..9999).random().toString()
            req.store.emailCodes[email.lowercase()] = key to code
            println("backend stand-in: verification code for $email is $code")  // stands in for the mail
            mapOf("key" to key, "email" to email)
        }
        r["POST /v1/verify_email"] = { req ->
            val email = req.req("email").trim().lowercase()
            val sent = req.store.emailCodes[email] ?: throw ApiError(404, "No code was sent to this email")
            if (sent.first != req.req("key") || sent.second != req.req("code")) throw ApiError(400, "The code is not correct")
            req.store.emailCodes.remove(email)
            req.store.userByEmail(email)?.addProperty("emailVerified", 1)
            mapOf("result" to true)
        }
        r["GET /v1/get_profile"] = { req ->
            val me = req.me
            val id = req.str("profId")?.takeIf { it.isNotBlank() } ?: me
            if (id !in req.store.users) throw ApiError(404, "User not found")
            if (id != me && req.int("isViewProfile", 1) == 1 && !req.store.eitherBlocked(me, id)) {
                val v = req.store.visits.getOrPut(id) { LinkedHashMap() }
                val visit = v.remove(me)?.apply { count++; time = System.currentTimeMillis() } ?: Visit(1, System.currentTimeMillis())
                v[me] = visit
                req.store.seenSet("visitedMe", id).remove(me)
            }
            req.store.view(id, me)
        }
        r["POST /v1/update_profile"] = { req ->
            val me = req.me
            val u = req.store.users[me]!!
            applyUserFields(u, req)
            u.addProperty("lastActiveTime", System.currentTimeMillis())
            req.store.fixDerived(u)
            req.store.view(me, me)
        }
        r["POST /v1/set/user/location"] = { req ->
            val me = req.me
            val lat = req.dbl("latitude"); val lon = req.dbl("longitude")
            if (lat != 0.0 || lon != 0.0) req.store.coords[me] = doubleArrayOf(lat, lon)
            val cur = req.store.users[me]!!.obj("curLocation")
            mapOf("countryId" to "curCountryId", "stateId" to "curStateId", "cityId" to "curCityId", "curAddress" to "curAddress")
                .forEach { (field, p) -> req.str(p)?.let { cur.addProperty(field, it) } }
            Unit
        }
        r["POST /v1/photos/sort"] = { req ->
            val list = album(req, req.int("type", 1))
            val ids = req.list("attachIds[]").ifEmpty { req.list("attachIds") }
            val byId = list.associateBy { it.asJsonObject.s("attachId") }
            if (ids.toSet() != byId.keys || ids.size != byId.size) throw ApiError(400, "The photos do not match the album")
            val sorted = ids.map { byId.getValue(it) }
            while (list.size() > 0) list.remove(0)
            sorted.forEach { list.add(it) }
            req.store.fixDerived(req.store.users[req.me]!!)
            mapOf("photos" to list)
        }
        r["POST /v1/set_avatar"] = { req ->
            val u = req.store.users[req.me]!!
            val (list, i) = UserAlbumRoutes.find(u, req.req("attachId"))
            if (list !== u.arr("photos")) throw ApiError(400, "A private photo cannot be the avatar")
            val p = list[i]
            val arr = u.arr("photos"); val all = arr.toList()
            while (arr.size() > 0) arr.remove(0)
            (listOf(p) + all.filter { it !== p }).forEach { arr.add(it) }
            req.store.fixDerived(u)
            mapOf("result" to true)
        }
        // type: share (let userId see my private album), unshare (take that back), quit (leave userId's album),
        // request (ask userId for theirs)
        r["POST /v1/{type}/private/album"] = { req ->
            val me = req.me; val other = req.user(); val s = req.store
            when (req.path("type")) {
                "share" -> { s.shares.getOrPut(me) { HashSet() }.add(other); s.albumRequests[me]?.remove(other) }
                "unshare" -> s.shares[me]?.remove(other)
                "quit" -> s.shares[other]?.remove(me)
                "request" -> if (s.shares[other]?.contains(me) != true) {
                    s.albumRequests.getOrPut(other) { LinkedHashSet() }.add(me); s.albumRejects[other]?.remove(me)
                }
                else -> throw ApiError(404, "No such endpoint")
            }
            mapOf("result" to true)
        }
        r["POST /v1/photo/request/add"] = { req ->
            req.store.photoRequests.getOrPut(req.user("profId")) { LinkedHashSet() }.add(req.me)
            mapOf("result" to true)
        }
    }
}
