/*
 * Manages attachment and camera files under a fixed folder in the app's internal files directory,
 * creating directories when they are needed. Every directory getter builds its path from
 * getStorageDirectory, so all paths share that root. Photo and video files get timestamped names,
 * and other apps reach files through a FileProvider URI. It also copies files, deletes trees and
 * tests URLs for image extensions.
 */
package app.attachments.files

import android.content.Context
import android.net.Uri

import androidx.core.content.FileProvider

import app.logging.Logger

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FileManager {

  /**
   * This does not create the camera folder; createFile makes it when a photo or video file is
   * requested.
   */
  fun getCameraDirectory(context: Context) : String = getStorageDirectory(context) + "/Camera/"
  fun getAttachmentsDirectory(context: Context) : String {
    if (!File(getStorageDirectory(context) + "/attachments").exists())
      File(getStorageDirectory(context) + "/attachments").mkdirs()

    return getStorageDirectory(context) + "/attachments"
  }

  fun getTmpDirectory(context: Context) : String {
    if (!File(getStorageDirectory(context) + "/tmp/").exists()) {
      File(getStorageDirectory(context)+ "/tmp/").mkdirs()
    }
    return getStorageDirectory(context)+ "/tmp"
  }

  fun getStorageDirectory(context: Context) : String {
    val directory = context.filesDir.absolutePath + "/PULSE"
    val file = File(directory)
    if (!file.exists()) {
      if (!file.mkdirs()) {
        Logger.logDebug("getStorageDirectory", "Error while ")
      }
    }
    return directory
  }


  private fun createFile(storageDirectory: String, fileExtension: String) : File {
    val mediaStorageDir = File(storageDirectory)
    if (!mediaStorageDir.exists()) {
      if (!mediaStorageDir.mkdirs()) {
        Logger.logDebug("createMediaFile", "Error while creating file")
      }
    }
    // Names have one-second precision, so two files created in the same second get the same name.
    val timeStamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
    return File(mediaStorageDir, timeStamp + "." + fileExtension)
  }

  fun createPhotoFile(context: Context) : File = createFile(getCameraDirectory(context), "jpg")

  fun createVideoFile(context: Context): File = createFile(getCameraDirectory(context), "mov")

  /**
   * The package name is the provider authority, so the manifest's FileProvider must be declared
   * with that authority.
   */
  fun getFileUri(context: Context, file: File): Uri =
      FileProvider.getUriForFile(context, context.packageName, file)

  /**
   * Creates outputDir if needed and streams the input into outputDir/fileName in 1 KB chunks. A
   * copy error is logged, not thrown, and the target File is still returned.
   */
  fun copyFile(inputFile: File, outputDir: File, fileName: String): File {
    val to = File(outputDir, fileName)
    var inStream: InputStream? = null
    var out: OutputStream? = null
    try {
      if (!outputDir.exists()) {
        if (!outputDir.mkdirs()) {
          Logger.logDebug("createMediaFile", "Error while creating file")
        }
      }
      inStream = FileInputStream(inputFile)
      out = FileOutputStream(to)
      val buffer = ByteArray(1024)
      var i = inStream.read(buffer)
      while (i != -1) {
        out.write(buffer, 0, i)
        i = inStream.read(buffer)
      }
    } catch (e: Exception) {
      Logger.logError("FileUtils", e.message!!)
    } finally {
      inStream?.close()
      out?.run {
        flush()
        close()
      }
    }
    return to
  }

  /**
   * Drops everything up to the first '/' and then takes everything after the first '.'. For
   * example, "docs/report.tar.gz" gives "tar.gz". A name with no dot, or one that starts with a
   * dot, gives "".
   */
  fun getFileExtension(url: String): String {
    var fileExtension = ""
    var name: String = url
    var start = name.indexOf('/')
    if (start >= 0)
      name = name.substring(start + 1)
    start = name.indexOf('.')
    if (start > 0)
      fileExtension = name.substring(start + 1)
    return fileExtension
  }

  /**
   * Descends into directories and deletes each file it finds; directories themselves are not
   * passed to deleteFile, so the folder structure stays in place.
   */
  fun deleteRecursively(file: File) {
    if (file.isDirectory) {
      val children = file.list()
      if (children?.isNotEmpty() == true) {
        children.forEach { fileName ->
          deleteRecursively(File(file, fileName))
        }
      }
    } else {
      deleteFile(file)
    }
  }

  @Throws(IOException::class)
  fun deleteFile(file: File): Boolean {
    try {
      if (file.exists() && !file.isDirectory) {
        return file.delete()
      } else if (file.isDirectory) {
        val children = file.list()
        if (children.isEmpty()) {
          file.delete()
        }
      }
    } catch (e: Exception) {
      Logger.logException("FileUtils", e)
    }
    return false
  }

  /**
   * The comparison ignores case, so "pics/a.JPG" counts as an image.
   */
  fun isImageUrl(fileUrl: String): Boolean {
    val fileExtension = getFileExtension(fileUrl)
    return fileExtension.equals("png", true) || fileExtension.equals("jpg", true) ||
        fileExtension.equals("jpeg", true) || fileExtension.equals("bmp", true)
  }

  fun toUri(file: File): Uri = Uri.fromFile(file)
}
