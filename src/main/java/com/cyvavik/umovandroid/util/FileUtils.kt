/*
 * Saves string data to files under the app's external files directory, turns a content URI into
 * JPEG bytes, and keeps one print file path in shared object state. saveFileInStorageAndReturnPath
 * gets its path from mountPath, creates the directory if it is missing, then writes, flushes and
 * closes the stream and returns the full path.
 */
package com.cyvavik.umovandroid.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.cyvavik.umovandroid.UMovApplication
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

object FileUtils {
    @JvmField
    val instance: FileUtils = this

    /**
     * Shared by all callers through the object; it stays empty until setFilePathToPrintIfNecessary
     * sets it.
     */
    private var filePathToPrint = ""

    private fun getFileOutputStreamAndPathArchive(
        directoryToSave: String,
        filename: String,
        extension: String
    ): Pair<String, FileOutputStream> {
        val dir = File(mountPath(directoryToSave))
        if (!dir.exists()) {
            // mkdir creates only the last path level, so the external files directory above it
            // must already exist.
            dir.mkdir()
        }
        val pathToSaveFile =
            mountPath(directoryToSave) + File.separator + filename + extension
        return Pair(pathToSaveFile, FileOutputStream(pathToSaveFile))
    }

    fun convertUriToByteArray(context: Context, uri: Uri): ByteArray? {
        return try {
            // decodeStream yields null for undecodable data, in which case null is returned; only
            // FileNotFoundException is caught.
            val imgByteArray = BitmapFactory.decodeStream(
                context.contentResolver.openInputStream(uri)
            ) ?: return null
            val baos = ByteArrayOutputStream()
            // The image is re-encoded at quality 100 whatever its source format, so any non-null
            // result is JPEG bytes.
            imgByteArray.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            baos.toByteArray()
        } catch (exception: FileNotFoundException) {
            exception.printStackTrace()
            null
        }
    }

    fun getFilePathToPrintIfNecessary(): String {
        return filePathToPrint
    }

    fun mountPath(directoryToSave: String): String {
        // If getExternalFilesDir returns null, string concatenation turns it into the text "null".
        // Otherwise "reports" gives the external files path followed by "/reports".
        return UMovApplication.getInstance().getExternalFilesDir(null)?.absolutePath +
                File.separator + directoryToSave
    }

    fun saveFileInStorageAndReturnPath(
        filename: String,
        data: String,
        directory: String,
        extension: String
    ): String {
        val (pathToSaveFile, fileOutputStream) =
            getFileOutputStreamAndPathArchive(directory, filename, extension)
        fileOutputStream.write(data.toByteArray())
        fileOutputStream.flush()
        fileOutputStream.close()
        return pathToSaveFile
    }

    fun setFilePathToPrintIfNecessary(filePathToPrint: String) {
        this.filePathToPrint = filePathToPrint
    }
}
