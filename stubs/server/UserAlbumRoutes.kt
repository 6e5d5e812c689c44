/*
 * Backend stand-in (see BackendServer.kt): the signed-in user's own album and private-album requests.
 * Uploads (v1/upload_file, v1/upload_picture) keep the files in the store, serve them under /files/ and add them
 * to the caller's album (photoType 1 = photos, 2 = privateAlbum); delete and change of type work on those lists.
 * The access requests to the caller's private album are answered here: listed by status, accepted or rejected.
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object UserAlbumRoutes : RouteModule {
    private val albums = mapOf(1 to "photos", 2 to "privateAlbum")
    /** The fields of the app's ManagePhotoUserEntity, taken from the user as the caller sees them. */
    private val requestUserFields = listOf("age", "avatar", "blockedMe", "body", "created", "isNew", "member",
        "online", "userId", "username", "verified", "gender", "visitedMeCnt", "canAccessMyPrivate", "hidden",
        "location", "verifiedIncome", "liked")

    override fun register(r: Routes) {
        r["POST /v1/upload_file"] = ::upload
        r["POST /v1/upload_picture"] = ::upload
        r["POST /v1/delete_photo"] = { req ->
            val (list, i) = find(req.store.users[req.me]!!, req.req("attachId"))
            list.remove(i)
            req.store.fixDerived(req.store.users[req.me]!!)
        }
        r["POST /v1/change_photo_type"] = { req ->
            val u = req.store.users[req.me]!!
            val to = albums[req.int("photoType")] ?: throw ApiError(400, "Bad parameter: photoType")
            val (list, i) = find(u, req.req("attachId"))
            u.arr(to).add(list.remove(i).asJsonObject.apply { addProperty("type", req.int("photoType")) })
            req.store.fixDerived(u)
        }
        r["GET /v1/who/custom/private/album"] = { req ->
            val s = req.store
            val me = req.me
            val ids: List<String> = when (req.req("status")) {
                "decide" -> s.albumRequests[me]?.toList() ?: emptyList()
                "view" -> s.shares[me]?.toList() ?: emptyList()
                "reject" -> s.albumRejects[me]?.toList() ?: emptyList()
                "wait-request" -> s.albumRequests.filterValues { me in it }.keys.toList()
                else -> throw ApiError(400, "Bad parameter: status")
            }
            s.page(ids.filter { it in s.users && !s.eitherBlocked(me, it) }, req.int("page", 1), req.int("offset", 30))
                .map { id ->
                    val v = s.view(id, me)
                    JsonObject().also { o -> requestUserFields.forEach { f -> v.get(f)?.let { o.add(f, it) } } }
                }
        }
        r["POST /v1/accept/private/album"] = { req -> answer(req, accept = true) }
        r["POST /v1/reject/private/album"] = { req -> answer(req, accept = false) }
    }

    private fun upload(req: Request): Any {
        val s = req.store
        val u = s.users[req.me]!!
        val type = req.int("type", 1)
        val files = req.files.filter { it.bytes.isNotEmpty() }
        if (files.isEmpty()) throw ApiError(400, "Missing parameter: file")
        val album = albums[type]?.let { u.arr(it) }
        return files.map { f ->
            val id = s.newId("a")
            val ext = f.fileName?.substringAfterLast('.', "")?.takeIf { it.isNotEmpty() && it.length <= 4 } ?: "jpg"
            s.files["$id.$ext"] = (f.contentType ?: "application/octet-stream") to f.bytes
            JsonObject().apply {
                addProperty("attachId", id)
                addProperty("url", s.baseUrl + "files/$id.$ext")
                addProperty("type", type)
            }.also { album?.add(it.deepCopy()) }
        }.also { s.fixDerived(u) }
    }

    /** The caller's album that holds [attachId] and its index there (404 when none does). */
    fun find(u: JsonObject, attachId: String): Pair<JsonArray, Int> {
        for (key in albums.values) {
            val list = u.arr(key)
            val i = list.indexOfFirst { it.asJsonObject.s("attachId") == attachId }
            if (i >= 0) return list to i
        }
        throw ApiError(404, "Photo not found")
    }

    private fun answer(req: Request, accept: Boolean) {
        val s = req.store
        val me = req.me
        val other = req.user()
        if (s.albumRequests[me]?.remove(other) != true) throw ApiError(404, "No such request")
        if (accept) {
            s.shares.getOrPut(me) { HashSet() }.add(other)
            s.albumRejects[me]?.remove(other)
        } else {
            s.albumRejects.getOrPut(me) { HashSet() }.add(other)
        }
    }
}
