/*
 * Backend stand-in (see BackendServer.kt): finding and meeting people. The spark and discover searches, the guests'
 * promo users, likes, passes, matches, the likes-me / visited-me / liked / matched / blocked lists, blocks, reports,
 * new badges, the service config (the day's like and spark counters) and boosts.
 */
package server

import com.google.gson.JsonObject

object MatchRoutes : RouteModule {
    /** Attribute filters of the search: query key -> user field. */
    private val ATTRS = mapOf(
        "marital" to "marital", "relation" to "relation", "ethnicity" to "ethnicity", "smoke" to "smoke",
        "drink" to "drink", "children" to "haveChildren", "income" to "income", "religion" to "religion",
        "body" to "body", "education" to "education"
    )

    /** A wanted key (or sum of bit keys) against a user's key; 0 wants anything. */
    private fun fits(want: Int, have: Int) = want <= 0 || want == have || (want and have) != 0

    /** The search query value for [k], sent as find[k] or as plain k. */
    private fun Request.find(k: String): String? = (str("find[$k]") ?: str(k))?.takeIf { it.isNotBlank() && it != "0" }
    private fun Request.findInt(k: String) = find(k)?.toDoubleOrNull()?.toInt() ?: 0

    /**
     * Users [me] may be shown, filtered by the query: gender (bit keys of the wanted gender), seeking (my gender in
     * their wishes), age range, country/state/city ids, distance in miles from the sent or stored place, photo,
     * verified, height range and the attribute keys. The spark deck leaves out users I liked or passed and puts
     * boosted users first; order is latest, activity (default), distance or age.
     */
    private fun search(req: Request, spark: Boolean): List<JsonObject> {
        val s = req.store; val me = req.me
        val mine = s.users[me]!!
        val gender = req.findInt("gender"); val seeking = req.findInt("seeking")
        val minAge = req.findInt("minAge"); val maxAge = req.findInt("maxAge")
        val minH = req.findInt("minHeight"); val maxH = req.findInt("maxHeight")
        val miles = req.find("distance")?.toDoubleOrNull() ?: 0.0
        val lat = req.find("latitude")?.toDoubleOrNull(); val lon = req.find("longitude")?.toDoubleOrNull()
        val origin = if (lat != null && lon != null) doubleArrayOf(lat, lon) else s.coords[me]
        val now = System.currentTimeMillis()
        val list = s.users.values.filter { u ->
            val id = u.s("userId"); val loc = u.obj("location")
            id != me && !s.eitherBlocked(me, id) && u.i("hidden") != 1 &&
                (u.i("hiddenGender") == 0 || u.i("hiddenGender") != mine.i("gender")) &&
                !(spark && (s.liked(me, id) || s.passes[me]?.containsKey(id) == true)) &&
                fits(gender, u.i("gender")) && (seeking <= 0 || u.i("matchGender") == 0 || fits(seeking, u.i("matchGender"))) &&
                (minAge <= 0 || u.i("age") >= minAge) && (maxAge <= 0 || u.i("age") <= maxAge) &&
                (minH <= 0 || u.i("height") >= minH) && (maxH <= 0 || u.i("height") <= maxH) &&
                listOf("country", "state", "city").all { k -> req.find(k)?.let { it == loc.s(k + "Id") || it.equals(loc.s(k), true) } ?: true } &&
                (miles <= 0 || origin == null || (s.distance(origin, s.coords[id]) ?: Double.MAX_VALUE) <= miles) &&
                (req.findInt("photo") == 0 || u.arr("photos").size() > 0) &&
                (req.findInt("verified") == 0 || u.i("verified") == 1) &&
                ATTRS.all { (q, f) -> fits(req.findInt(q), u.i(f)) }
        }
        val order: Comparator<JsonObject> = when (req.str("order")) {
            "latest" -> compareByDescending { it.l("created") }
            "distance" -> compareBy { s.distance(origin, s.coords[it.s("userId")]) ?: Double.MAX_VALUE }
            "age" -> compareBy { it.i("age") }
            else -> compareByDescending { it.l("lastActiveTime") }
        }
        val sorted = list.sortedWith(if (spark) compareByDescending<JsonObject> { s.isBoosted(it.s("userId"), now) }.then(order) else order)
        val size = req.int("offset", req.int("size", req.int("limit", 20))).coerceIn(1, 100)
        return s.page(sorted, req.int("page", 1), size).map { s.view(it.s("userId"), me) }
    }

    /** Likes and passes answer {matched, userId}; matched is 1 when the other user already liked me. */
    private fun act(req: Request, what: (Store, String, String, String?) -> Unit): Map<String, Any> {
        val me = req.me; val other = req.user()
        if (other == me) throw ApiError(400, "You cannot do this to yourself")
        what(req.store, me, other, req.str("from"))
        return mapOf("matched" to if (req.store.liked(me, other) && req.store.liked(other, me)) 1 else 0, "userId" to other)
    }

    /** [ids] (newest last) as list users of [me], new ones (not seen under [kind]) marked isNew, one page. */
    private fun people(req: Request, ids: List<String>, kind: String? = null): List<JsonObject> {
        val s = req.store; val me = req.me
        val shown = ids.filter { it in s.users && !s.eitherBlocked(me, it) }.reversed()
        return s.page(shown, req.int("page", 1), req.int("offset", 30).coerceAtLeast(1)).map { id ->
            s.view(id, me).apply { if (kind != null) addProperty("isNew", if (id in s.seenSet(kind, me)) 0 else 1) }
        }
    }

    private fun likedMe(s: Store, me: String) = s.likes.filter { (from, to) -> me in to && from != me }
        .entries.sortedBy { it.value[me] }.map { it.key }.filter { s.removedLikedMe[me]?.contains(it) != true }

    private fun matched(s: Store, me: String) = s.likes[me].orEmpty().keys.filter { s.liked(it, me) }

    override fun register(r: Routes) {
        r["GET /v1/spark/search"] = { req -> search(req, true) }
        r["GET /v1/search"] = { req -> search(req, false) }
        r["GET /v1/promo_users"] = { req ->
            val s = req.store
            val gender = req.int("gender")
            val country = req.str("country")?.trim().orEmpty()
            val open = s.users.values.filter { it.i("hidden") != 1 && fits(gender, it.i("gender")) }
            val here = open.filter { u -> u.obj("location").let { loc -> listOf("countCode", "countryId", "country", "countAbbr").any { loc.s(it).equals(country, true) } } }
            (here.ifEmpty { open }).sortedByDescending { it.l("lastActiveTime") }.take(20).map { s.view(it.s("userId"), null) }
        }
        r["POST /v1/like_user"] = { req -> act(req) { s, me, o, from -> s.like(me, o, from) } }
        r["POST /v1/unlike_user"] = { req -> act(req) { s, me, o, from -> s.pass(me, o, from) } }
        r["POST /v1/cancel_like_user"] = { req -> act(req) { s, me, o, _ -> s.likes[me]?.remove(o); s.passes[me]?.remove(o) } }
        r["GET /v1/likedme_users"] = { req -> people(req, likedMe(req.store, req.me), "likedMe") }
        r["GET /v1/visitedme_users"] = { req ->
            val v = req.store.visits[req.me].orEmpty()
            val ids = when (req.str("sort")) {
                "1" -> v.keys.sortedByDescending { req.store.users[it]?.i("age") ?: 0 }
                "visitedCnt" -> v.keys.sortedBy { v.getValue(it).count }
                else -> v.keys.sortedBy { v.getValue(it).time }
            }
            people(req, ids, "visitedMe")
        }
        r["GET /v1/liked_users"] = { req -> people(req, req.store.likes[req.me].orEmpty().keys.toList()) }
        r["GET /v1/matched_users"] = { req -> people(req, matched(req.store, req.me), "matched") }
        r["GET /v1/blocked_users"] = { req ->
            req.store.page(req.store.blocks[req.me].orEmpty().filter { it in req.store.users }, req.int("page", 1), req.int("offset", 20))
                .map { req.store.view(it, req.me) }
        }
        r["POST /v1/block_user"] = { req -> req.store.blocks.getOrPut(req.me) { LinkedHashSet() }.add(req.user()); mapOf("result" to true) }
        r["POST /v1/unblock_user"] = { req ->
            if (req.store.blocks[req.me]?.remove(req.user()) != true) throw ApiError(404, "This user is not blocked")
            mapOf("result" to true)
        }
        r["POST /v1/report_user"] = { req ->
            val me = req.me; val other = req.user()
            req.store.reports.add(JsonObject().apply {
                addProperty("by", me); addProperty("userId", other); addProperty("reportType", req.str("reportType"))
                addProperty("content", req.str("content")); addProperty("time", System.currentTimeMillis())
            })
            if (req.int("block") == 1) req.store.blocks.getOrPut(me) { LinkedHashSet() }.add(other)
            mapOf("result" to true)
        }
        r["POST /v1/delete_liked_me_user"] = { req -> req.store.removedLikedMe.getOrPut(req.me) { HashSet() }.add(req.user()); mapOf("result" to true) }
        r["POST /v1/delete_visited_me_user"] = { req -> req.store.seenSet("visitedMe", req.me).add(req.user()); mapOf("result" to true) }
        r["POST /v1/delete_new"] = { req ->
            val type = req.req("type").lowercase()
            val kind = when { "like" in type -> "likedMe"; "visit" in type -> "visitedMe"; "match" in type -> "matched"; else -> throw ApiError(400, "Bad parameter: type") }
            req.store.seenSet(kind, req.me).addAll(req.req("userIds").split(',').map { it.trim() }.filter { it.isNotEmpty() })
            mapOf("result" to true)
        }
        r["GET /v1/new_badges"] = { req ->
            val s = req.store; val me = req.me
            fun unseen(ids: Collection<String>, kind: String) = ids.count { it in s.users && !s.eitherBlocked(me, it) && it !in s.seenSet(kind, me) }
            mapOf(
                "likedMe" to unseen(likedMe(s, me), "likedMe"),
                "visitedMe" to unseen(s.visits[me].orEmpty().keys, "visitedMe"),
                "matchedWithMe" to unseen(matched(s, me), "matched"),
                "newRequestedPriAlbum" to s.albumRequests[me].orEmpty().size
            )
        }
        r["GET /v1/service/config"] = { req ->
            val s = req.store; val me = req.me
            req.str("timezone")?.takeIf { it.isNotBlank() }?.let { s.timezones[me] = it }
            val gold = s.isGold(me)
            mapOf(
                "curLikeCnt" to s.countToday(me) { it.kind == "like" },
                "maxLikeCnt" to s.config.i(if (gold) "goldLikeLimit" else "likeLimit"),
                "curSparkCnt" to s.countToday(me) { it.from == "spark" },
                "maxSparkCnt" to s.config.i(if (gold) "goldSparkLimit" else "sparkLimit"),
                "remainTime" to (s.dayBounds(me).second - System.currentTimeMillis())
            )
        }
        r["GET /v1/boosts/info"] = { req ->
            val b = req.store.boostOf(req.me); val now = System.currentTimeMillis()
            mapOf(
                "boostsRemainCount" to b.remainCount,
                "normalBoostsRemainTime" to ((b.normalEnd - now) / 1000).coerceAtLeast(0),
                "giftBoostsRemainTime" to ((b.giftEnd - now) / 1000).coerceAtLeast(0)
            )
        }
        r["POST /v1/boosts/start"] = { req ->
            val b = req.store.boostOf(req.me); val now = System.currentTimeMillis()
            if (b.normalEnd > now) throw ApiError(409, "A boost is already running")
            if (b.remainCount <= 0) throw ApiError(400, "You have no boosts left")
            b.remainCount--
            b.normalEnd = now + 1000L * req.store.config.l("normalBoostSeconds")
            mapOf("result" to true)
        }
    }
}
