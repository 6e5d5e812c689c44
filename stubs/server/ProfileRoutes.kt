/*
 * Backend stand-in (see BackendServer.kt): the profile page's own endpoint. Sharing the private album
 * (v1/share/private/album) is answered by AccountRoutes; taking that share back is answered here.
 */
package server

object ProfileRoutes : RouteModule {
    override fun register(r: Routes) {
        r["POST /v1/unshare/private/album"] = { req ->
            req.store.shares[req.me]?.remove(req.user())
            mapOf("result" to true)
        }
    }
}
