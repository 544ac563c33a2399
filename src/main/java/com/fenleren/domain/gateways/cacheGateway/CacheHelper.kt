/*
 * A disk cache keyed by string. save writes one object per key with ObjectOutputStream, and load
 * reads it back or returns null.
 */
package com.fenleren.domain.gateways.cacheGateway

import com.fenleren.domain.Domain
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Keeps each value as a Java-serialized file in the app's files folder, so it survives a restart
 * and comes back with its own classes (CacheGateWay casts it straight to List<CountryModel>).
 * Values must be Serializable.
 */
object CacheHelper {
    /**
     * Each key has its own file, and outputStream truncates it, so saving under the same key
     * replaces the earlier value.
     */
    private fun file(key: String) = File(Domain.application.filesDir, "cache_$key")

    fun save(key: String, value: Any) {
        // Throws NotSerializableException if value or anything it holds is not Serializable.
        ObjectOutputStream(file(key).outputStream()).use { it.writeObject(value) }
    }

    // Null when nothing was saved under the key.
    fun load(key: String): Any? {
        val file = file(key)
        if (!file.exists()) return null
        return ObjectInputStream(file.inputStream()).use { it.readObject() }
    }
}
