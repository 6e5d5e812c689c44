/*
 * Backend stand-in (see BackendServer.kt): membership and app data. The payment plan (promo time counting down),
 * the member count, the caller's subscriptions, purchase verification (the only way a user becomes gold; the
 * billing stand-in never delivers a purchase), promo opening, profile options and report reasons.
 */
package server

import com.google.gson.JsonObject

object PlanRoutes : RouteModule {
    override fun register(r: Routes) {
        r["GET /v1/payment/plan"] = { req ->
            req.me
            req.req("packageName")
            req.store.paymentPlan.deepCopy().apply {
                getAsJsonObject("promo")?.addProperty("remainingTime", req.store.promoRemainingSeconds())
            }
        }
        r["GET /v1/member/count"] = { req ->
            mapOf("memberCount" to req.store.app.l("memberCount") + req.store.users.size, "foundYears" to req.store.app.i("foundYears"))
        }
        r["GET /v1/payment_subscriptions"] = { req ->
            mapOf("paymentList" to req.store.subscriptions[req.me].orEmpty().sortedByDescending { it.l("purchaseTime") })
        }
        r["POST /v1/verify_android_payment"] = { req ->
            val me = req.me; val s = req.store
            val productId = req.req("productId")
            val token = req.req("purchaseToken")
            val product = s.products.map { it.asJsonObject }.firstOrNull { it.s("productId") == productId }
                ?: throw ApiError(404, "Unknown product: $productId")
            if (s.playPurchases[token] != productId) throw ApiError(404, "Google Play does not know this purchase")
            if (!s.usedPurchaseTokens.add(token)) throw ApiError(409, "This purchase was already used")
            val now = System.currentTimeMillis()
            val u = s.users[me]!!
            val end = maxOf(now, u.l("expiredDate")) + product.l("months").coerceAtLeast(1) * 30 * 86_400_000L
            s.subscriptions.getOrPut(me) { mutableListOf() }.add(JsonObject().apply {
                listOf("productId", "title", "price").forEach { add(it, product.get(it)) }
                addProperty("orderId", token.take(24)); addProperty("purchaseTime", now / 1000)
                addProperty("expireTime", end / 1000); addProperty("autoRenewing", true)
            })
            u.addProperty("member", 1)
            u.addProperty("expiredDate", end)
            u.addProperty("autoRenew", 1)
            mapOf("result" to true)
        }
        r["POST /v1/payment/promo/open"] = { req ->
            req.me
            val promo = req.store.paymentPlan.getAsJsonObject("promo") ?: JsonObject()
            if (promo.s("promoId") != req.req("promoId")) throw ApiError(404, "No such promotion")
            if (req.store.promoRemainingSeconds() <= 0) throw ApiError(409, "This promotion has ended")
            mapOf("result" to true)
        }
        r["GET /v1/profile_options"] = { req -> req.store.profileOptions }
        r["GET /v1/report_items"] = { req -> req.store.reportItems }
    }
}
