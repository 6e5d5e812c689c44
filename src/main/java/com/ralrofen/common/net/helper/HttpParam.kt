package com.ralrofen.common.net.helper

/** Form fields for @FieldMap requests. */
object HttpParam {
    /** The pairs as a mutable map, in the given order; a later pair with the same key wins. */
    @JvmStatic
    fun valueOf(vararg pairs: Pair<String, String>): MutableMap<String, String> = linkedMapOf(*pairs)
}
