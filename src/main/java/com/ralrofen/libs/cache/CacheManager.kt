/*
 * Get looks in memory first, then in a file named after the key, and keeps whatever it reads in
 * memory. Put and remove act on both places. All three methods are synchronized on the one
 * instance.
 */
package com.ralrofen.libs.cache

import com.ralrofen.libs.BaseApplication
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.security.MessageDigest

/**
 * An object cache: values are kept in memory and written to files in the app's cache dir, so they
 * outlive the process. Safe to use from several threads.
 */
class CacheManager private constructor() {

    companion object {
        @get:JvmName("instanceValue")
        val instance: CacheManager by lazy { CacheManager() }

        @JvmStatic
        fun getInstance(): CacheManager = instance
    }

    /**
     * This holds every value that has been got or put until remove is called for its key.
     */
    private val memory = HashMap<String, Any>()

    private fun file(key: String): File {
        val dir = File(BaseApplication.gContext.cacheDir, "object_cache").apply { mkdirs() }
        // The 16-byte MD5 digest becomes 32 hex characters, so any key maps to a fixed-length file
        // name.
        val name = MessageDigest.getInstance("MD5").digest(key.toByteArray())
            .joinToString("") { "%02x".format(it) }
        return File(dir, name)
    }

    @Synchronized
    fun get(key: String): Any? {
        memory[key]?.let { return it }
        val file = file(key)
        if (!file.exists()) return null
        return try {
            // A file that fails to read is deleted and null is returned. A null object that reads
            // back is not kept in memory.
            ObjectInputStream(file.inputStream().buffered()).use { it.readObject() }?.also { memory[key] = it }
        } catch (e: Exception) {
            file.delete()
            null
        }
    }

    @Synchronized
    fun put(key: String, value: Serializable) {
        // Memory is set before the write, so get returns the value even if the write fails.
        memory[key] = value
        val file = file(key)
        try {
            ObjectOutputStream(file.outputStream().buffered()).use { it.writeObject(value) }
        } catch (e: Exception) {
            // Kept in memory only.
            file.delete()
        }
    }

    @Synchronized
    fun remove(key: String) {
        memory.remove(key)
        // Deleting a file that doesn't exist has no effect.
        file(key).delete()
    }
}
