/*
 * The backend stand-in's in-memory data (see BackendServer.kt), loaded from a seed JSON file:
 *   users: objects in the app's field names (UserEntity / ListUserEntity), plus server-side keys that never go out:
 *     password, isGold (true = member 1), likes / passes / blocks / visits (user ids this user acted on),
 *     latitude / longitude, boostsRemainCount, subscriptions (payment history records), sharedWith (user ids that
 *     may see this user's private album), googleUid. "{base}" in the seed text becomes the server's URL.
 *   config: likeLimit, goldLikeLimit, sparkLimit, goldSparkLimit (per day), normalBoostSeconds (length of a boost).
 *   app: memberCount, foundYears.  paymentPlan: the plan object the app reads (promo.remainingTime counts down).
 *   products: [{productId, months}].  profileOptions: the option lists.  reportItems: the report reasons.
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.LocalDate
import java.time.Period
import java.time.ZoneId
import java.util.UUID
import javax.imageio.ImageIO
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class Action(val user: String, val target: String, val kind: String, val from: String?, val time: Long)
class Visit(var count: Int, var time: Long)
class Boost(var remainCount: Int, var normalEnd: Long = 0, var giftEnd: Long = 0)

class Store(seedText: String, val baseUrl: String) {
    private val seed = JsonParser.parseString(seedText.replace("{base}", baseUrl)).asJsonObject
    val users = LinkedHashMap<String, JsonObject>()
    val passwords = HashMap<String, String>()
    /** token -> user id */
    val tokens = HashMap<String, String>()
    /** user -> (user they liked -> time) */
    val likes = HashMap<String, LinkedHashMap<String, Long>>()
    val passes = HashMap<String, LinkedHashMap<String, Long>>()
    /** every like and pass ever made, for the day counters */
    val actions = mutableListOf<Action>()
    val blocks = HashMap<String, MutableSet<String>>()
    /** visited user -> (visitor -> visit) */
    val visits = HashMap<String, LinkedHashMap<String, Visit>>()
    /** "<kind>:<user>" -> ids the user has seen (kind: likedMe, visitedMe, matched) */
    val seen = HashMap<String, MutableSet<String>>()
    /** user -> ids removed from that user's likes-me list */
    val removedLikedMe = HashMap<String, MutableSet<String>>()
    val reports = mutableListOf<JsonObject>()
    val boosts = HashMap<String, Boost>()
    val subscriptions = HashMap<String, MutableList<JsonObject>>()
    val coords = HashMap<String, DoubleArray>()
    /** owner -> users who may see the owner's private album */
    val shares = HashMap<String, MutableSet<String>>()
    /** owner -> users waiting for the owner's answer to see the private album */
    val albumRequests = HashMap<String, MutableSet<String>>()
    val albumRejects = HashMap<String, MutableSet<String>>()
    /** user -> users who asked that user to post photos */
    val photoRequests = HashMap<String, MutableSet<String>>()
    /** email -> (key, code) of the last verification code sent (stands in for the mail) */
    val emailCodes = HashMap<String, Pair<String, String>>()
    val files = HashMap<String, Pair<String, ByteArray>>()
    val usedPurchaseTokens = HashSet<String>()
    /** purchase token -> product id of the purchases Google Play issued (stands in for Play's records; none in a seed, only tests add any) */
    val playPurchases = HashMap<String, String>()
    val timezones = HashMap<String, String>()
    val config: JsonObject = seed.obj("config")
    val app: JsonObject = seed.obj("app")
    val paymentPlan: JsonObject = seed.obj("paymentPlan")
    val products: JsonArray = seed.getAsJsonArray("products") ?: JsonArray()
    val profileOptions: JsonObject = seed.obj("profileOptions")
    val reportItems: JsonArray = seed.getAsJsonArray("reportItems") ?: JsonArray()
    private val started = System.currentTimeMillis()
    private var nextId = 0
    private var promoEnd = 0L

    init {
        for (e in seed.getAsJsonArray("users") ?: JsonArray()) {
            val u = e.asJsonObject
            val id = u.s("userId").ifEmpty { (1000 + users.size + 1).toString() }
            u.addProperty("userId", id)
            u.remove("password")?.let { passwords[id] = it.asString }
            u.remove("isGold")?.let { if (it.asBoolean) u.addProperty("member", 1) }
            for ((key, map) in listOf("likes" to likes, "passes" to passes))
                u.remove(key)?.asJsonArray?.forEachIndexed { i, t ->
                    val time = started - (i + 1) * 3_600_000L
                    map.getOrPut(id) { LinkedHashMap() }[t.asString] = time
                    actions.add(Action(id, t.asString, if (key == "likes") "like" else "pass", null, time - 86_400_000L))
                }
            u.remove("blocks")?.asJsonArray?.forEach { blocks.getOrPut(id) { HashSet() }.add(it.asString) }
            u.remove("visits")?.asJsonArray?.forEachIndexed { i, t ->
                visits.getOrPut(t.asString) { LinkedHashMap() }[id] = Visit(1, started - (i + 1) * 7_200_000L)
            }
            u.remove("sharedWith")?.asJsonArray?.forEach { shares.getOrPut(id) { HashSet() }.add(it.asString) }
            val lat = u.remove("latitude"); val lon = u.remove("longitude")
            if (lat != null && lon != null) coords[id] = doubleArrayOf(lat.asDouble, lon.asDouble)
            boosts[id] = Boost(u.remove("boostsRemainCount")?.asInt ?: 0)
            u.remove("subscriptions")?.asJsonArray?.forEach { subscriptions.getOrPut(id) { mutableListOf() }.add(it.asJsonObject) }
            if (!u.has("created")) u.addProperty("created", started - 86_400_000L * (30 + users.size))
            if (!u.has("lastActiveTime")) u.addProperty("lastActiveTime", started - 3_600_000L * users.size)
            fixDerived(u)
            users[id] = u
        }
        paymentPlan.getAsJsonObject("promo")?.let { promoEnd = started + 1000L * (it.get("remainingTime")?.asLong ?: 0) }
    }

    // ---- helpers -------------------------------------------------------------------------------------------------

    fun newId(prefix: String) = prefix + System.currentTimeMillis().toString(36) + (++nextId)
    fun newToken(userId: String): String = UUID.randomUUID().toString().replace("-", "").also { tokens[it] = userId }
    fun userByEmail(email: String) = users.values.firstOrNull { it.s("email").equals(email.trim(), true) }
    fun isGold(id: String) = (users[id]?.get("member")?.asInt ?: 0) >= 1
    fun liked(a: String, b: String) = likes[a]?.containsKey(b) == true
    fun blocked(a: String, b: String) = blocks[a]?.contains(b) == true
    fun eitherBlocked(a: String, b: String) = blocked(a, b) || blocked(b, a)
    fun seenSet(kind: String, user: String) = seen.getOrPut("$kind:$user") { HashSet() }
    fun boostOf(id: String) = boosts.getOrPut(id) { Boost(0) }
    fun isBoosted(id: String, now: Long = System.currentTimeMillis()) = boostOf(id).let { it.normalEnd > now || it.giftEnd > now }

    /** Start of the caller's day (in the time zone the app last sent), and of the next one. */
    fun dayBounds(user: String): Pair<Long, Long> {
        val zone = runCatching { ZoneId.of(timezones[user] ?: "") }.getOrDefault(ZoneId.systemDefault())
        val today = LocalDate.now(zone)
        return today.atStartOfDay(zone).toInstant().toEpochMilli() to
            today.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli()
    }

    fun countToday(user: String, test: (Action) -> Boolean): Int {
        val start = dayBounds(user).first
        return actions.count { it.user == user && it.time >= start && test(it) }
    }

    fun like(me: String, to: String, from: String?) {
        passes[me]?.remove(to)
        likes.getOrPut(me) { LinkedHashMap() }[to] = System.currentTimeMillis()
        actions.add(Action(me, to, "like", from, System.currentTimeMillis()))
    }

    fun pass(me: String, to: String, from: String?) {
        likes[me]?.remove(to)
        passes.getOrPut(me) { LinkedHashMap() }[to] = System.currentTimeMillis()
        actions.add(Action(me, to, "pass", from, System.currentTimeMillis()))
    }

    fun promoRemainingSeconds() = ((promoEnd - System.currentTimeMillis()) / 1000).coerceAtLeast(0)

    /** Miles between two users' last known places, or null when one is unknown. */
    fun distance(a: DoubleArray?, b: DoubleArray?): Double? {
        if (a == null || b == null) return null
        val r = Math::toRadians
        val h = sin(r(b[0] - a[0]) / 2).pow(2) + cos(r(a[0])) * cos(r(b[0])) * sin(r(b[1] - a[1]) / 2).pow(2)
        return 3958.8 * 2 * asin(sqrt(h))
    }

    /** Keeps age, avatar and counts in step with birthday and photos. */
    fun fixDerived(u: JsonObject) {
        runCatching { LocalDate.parse(u.s("birthday").take(10)) }.getOrNull()
            ?.let { u.addProperty("age", Period.between(it, LocalDate.now()).years) }
        val photos = u.arr("photos")
        if (photos.size() > 0) u.addProperty("avatar", photos[0].asJsonObject.s("url"))
        u.addProperty("photoCnt", photos.size())
        u.addProperty("privateAlbumCnt", u.arr("privateAlbum").size())
    }

    /**
     * User [id] as [viewer] sees them: the stored fields minus server-side ones, plus the relation fields
     * (liked, likedMe, isBlocked, blockedMe, distance, private album access). A user sees all of their own data.
     */
    fun view(id: String, viewer: String?): JsonObject {
        val u = users[id] ?: throw ApiError(404, "User not found")
        val v = u.deepCopy()
        v.addProperty("photoCnt", u.arr("photos").size())
        val album = u.arr("privateAlbum")
        v.addProperty("privateAlbumCnt", album.size())
        v.get("matchAge")?.asJsonObject?.let { m ->
            m.get("min")?.let { v.add("matchAgeMin", it) }
            m.get("max")?.let { v.add("matchAgeMax", it) }
        }
        if (viewer == id) {
            v.addProperty("remainingDay", ((u.l("expiredDate") - System.currentTimeMillis()) / 86_400_000L).coerceAtLeast(0))
            return v
        }
        v.remove("email")
        val now = System.currentTimeMillis()
        v.addProperty("online", if (now - u.l("lastActiveTime") < 600_000L) 1 else u.get("online")?.asInt ?: 0)
        if (viewer == null) return v.also { it.remove("privateAlbum") }
        val liked = liked(viewer, id); val likedMe = liked(id, viewer)
        v.addProperty("liked", if (liked) 1 else 0)
        v.addProperty("isLiked", liked)
        v.addProperty("likedMe", if (likedMe) 1 else 0)
        v.addProperty("isBlocked", if (blocked(viewer, id)) 1 else 0)
        v.addProperty("blockedMe", if (blocked(id, viewer)) 1 else 0)
        distance(coords[viewer], coords[id])?.let { v.addProperty("distance", Math.round(it * 10) / 10f) }
        val canSee = shares[id]?.contains(viewer) == true
        if (!canSee) v.remove("privateAlbum")
        v.addProperty("privateAlbumStatus", when {
            canSee -> 1
            albumRequests[id]?.contains(viewer) == true -> 2
            albumRejects[id]?.contains(viewer) == true -> 3
            else -> 0
        })
        v.addProperty("canAccessMyPrivate", if (shares[viewer]?.contains(id) == true) 1 else 0)
        v.addProperty("hasRequestedPhoto", if (photoRequests[id]?.contains(viewer) == true) 1 else 0)
        visits[viewer]?.get(id)?.let { v.addProperty("visitedMeCnt", it.count) }
        return v
    }

    /** A served file: an upload, or a plain generated picture for a seed photo name. */
    fun file(name: String): Pair<String, ByteArray>? {
        files[name]?.let { return it }
        if (!name.endsWith(".png") || name.contains('/')) return null
        val img = BufferedImage(240, 300, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = java.awt.Color.getHSBColor((name.hashCode() and 0xffff) / 65535f, 0.35f, 0.85f)
        g.fillRect(0, 0, 240, 300)
        g.dispose()
        val out = ByteArrayOutputStream()
        ImageIO.write(img, "png", out)
        return ("image/png" to out.toByteArray()).also { files[name] = it }
    }

    /** Pages of [size] from 1-based [page]. */
    fun <T> page(list: List<T>, page: Int, size: Int): List<T> {
        val from = ((page.coerceAtLeast(1) - 1) * size).coerceAtMost(list.size)
        return list.subList(from, (from + size).coerceAtMost(list.size))
    }
}

fun JsonObject.s(k: String): String = get(k)?.takeIf { it.isJsonPrimitive }?.asString ?: ""
fun JsonObject.l(k: String): Long = get(k)?.takeIf { it.isJsonPrimitive }?.asDouble?.toLong() ?: 0L
fun JsonObject.i(k: String): Int = l(k).toInt()
fun JsonObject.obj(k: String): JsonObject = getAsJsonObject(k) ?: JsonObject().also { add(k, it) }
fun JsonObject.arr(k: String): JsonArray = get(k)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray().also { add(k, it) }

/** A form value written into a JSON field, kept a number where the field is one. */
fun typed(old: JsonElement?, value: String): JsonElement {
    if (old != null && old.isJsonPrimitive && old.asJsonPrimitive.isNumber) {
        val d = value.toDoubleOrNull() ?: throw ApiError(400, "Bad value: $value")
        return if (d == Math.floor(d) && !value.contains('.')) JsonPrimitive(d.toLong()) else JsonPrimitive(d)
    }
    if (old != null && old.isJsonPrimitive && old.asJsonPrimitive.isBoolean) return JsonPrimitive(value == "1" || value == "true")
    return JsonPrimitive(value)
}
