// Stands in for the app's REST backend: reading requests (query, form, JSON, multipart) and
// drawing placeholder PNGs.
package com.fenleren.stubbackend

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.URLDecoder
import javax.imageio.ImageIO

/** An answer with status false; code is the HTTP status (401, 404, 422). */
class Fail(val code: Int, message: String) : Exception(message)

/** A success without data that carries a user-facing message. */
class Ok(val message: String)

/** One call: all fields of query, form, JSON or multipart in one map, uploaded files by part name. */
class Req(ex: HttpExchange, val user: User?, val token: String?) {
    val fields = HashMap<String, Any?>()
    val files = HashMap<String, Pair<String, ByteArray>>()

    init {
        ex.requestURI.rawQuery?.let { decode(it) }
        val body = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        when {
            type.startsWith("application/json") ->
                Gson().fromJson(String(body, Charsets.UTF_8), Map::class.java)?.forEach { (k, v) -> fields[k.toString()] = v }
            type.startsWith("application/x-www-form-urlencoded") -> decode(String(body, Charsets.UTF_8))
            type.startsWith("multipart/") -> multipart(body, Regex("boundary=\"?([^\";]+)").find(type)!!.groupValues[1])
        }
    }

    private fun decode(s: String) = s.split('&').filter { it.isNotEmpty() }.forEach {
        val kv = it.split('=', limit = 2)
        fields[URLDecoder.decode(kv[0], "UTF-8")] = URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
    }

    // ISO-8859-1 maps every byte to one char and back, so file contents survive the string split.
    private fun multipart(body: ByteArray, boundary: String) {
        for (part in String(body, Charsets.ISO_8859_1).split("--$boundary")) {
            val cut = part.indexOf("\r\n\r\n")
            if (cut < 0) continue
            val head = part.substring(0, cut)
            val name = Regex("[; ]name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
            val content = part.substring(cut + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            val fileName = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            if (fileName != null) files[name] = fileName to content else fields[name] = String(content, Charsets.UTF_8)
        }
    }

    // JSON numbers arrive as Double: 3.0 reads back as "3".
    fun str(k: String): String? = when (val v = fields[k]) {
        null -> null
        is Double -> if (v % 1 == 0.0) v.toLong().toString() else v.toString()
        else -> v.toString()
    }

    fun need(k: String): String = str(k)?.takeIf { it.isNotBlank() } ?: throw Fail(422, "The $k field is required")
    fun num(k: String): Double = need(k).toDoubleOrNull() ?: throw Fail(422, "The $k field must be a number")
    fun int(k: String): Int = num(k).toInt()
    val page: Int get() = str("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
    val me: User get() = user ?: throw Fail(401, "Unauthenticated")
}

/** The values of key[0], key[1]... in index order (indices may have gaps). */
fun <V> byIndex(map: Map<String, V>, key: String): List<V> = map.entries.filter { it.key.startsWith("$key[") }
    .sortedBy { it.key.substringAfter('[').substringBefore(']').toIntOrNull() ?: 0 }.map { it.value }

fun png(rgb: Int): ByteArray {
    val img = BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB)
    for (x in 0 until 32) for (y in 0 until 32) img.setRGB(x, y, rgb)
    return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
}
