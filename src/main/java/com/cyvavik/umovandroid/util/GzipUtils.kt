/*
 * Compresses a string's UTF-8 bytes into an in-memory gzip byte array; an IOException is printed
 * and the method returns null.
 */
package com.cyvavik.umovandroid.util

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.GZIPOutputStream

class GzipUtils {
    companion object {
        fun compress(data: String): ByteArray? {
            var compressed: ByteArray? = null
            try {
                val byteStream = ByteArrayOutputStream(data.length)
                val gzipStream = GZIPOutputStream(byteStream)
                val bytes = data.toByteArray(Charsets.UTF_8)
                gzipStream.write(bytes)
                // Closing the gzip stream writes its remaining data and trailer, so the byte array
                // must be read only after this call.
                gzipStream.close()
                compressed = byteStream.toByteArray()
                byteStream.close()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
            return compressed
        }
    }
}
