package app.logging

import android.content.Context
import android.util.Log
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Date

object Logger {

    private var logLevel: Int = Log.DEBUG

    private var debugEnabled: Boolean = false

    private var logFileName: String = "LOG_FILE"

    private var logDirectory: String = "."

    fun stackTraceToString(e: Exception): String {
        val sw = StringWriter()
        e.printStackTrace(PrintWriter(sw))
        return sw.toString()
    }

    /**
     * Until this runs, logs go to "LOG_FILE" in the working directory and are not echoed to logcat
     * at debug, info or verbose level.
     */
    fun init(context: Context) {
        logLevel = Log.DEBUG
        debugEnabled = true
        logDirectory = context.filesDir.absolutePath
        logFileName = context.packageName + ".txt"
    }

    fun writeToFile(log: String) {
        try {
            val dir = File(logDirectory)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            var file = File(dir, logFileName)

            if (file.exists()) {
                // Rotate the log files once the current one grows past 500 KB
                if (file.length() > 500 * 1024) {
                    // Counting down keeps each rename from clobbering a file that has not moved
                    // yet; with name "x.txt" the copies are "x.txt1.txt" to "x.txt3.txt".
                    for (i in 3 downTo 1) {
                        val toFile = File(dir, logFileName + i + ".txt")
                        val fromFile: File
                        if (i != 1) {
                            fromFile = File(dir, logFileName + (i - 1) + ".txt")
                        } else {
                            fromFile = File(dir, logFileName)
                        }
                        if (fromFile.exists()) {
                            fromFile.renameTo(toFile)
                        }
                    }
                    // After the rename the old handle points at the moved file, so a fresh handle
                    // to the base name is needed.
                    file = File(dir, logFileName)
                }
            }

            // Creates the file if rotation just moved it away; it does nothing when the file
            // already exists.
            file.createNewFile()

            // Opens in append mode, so every call adds one timestamped line and closes the file
            // again.
            val pw = PrintWriter(BufferedWriter(FileWriter(file, true)))
            pw.println(Date().toString() + ": " + log)
            pw.flush()
            pw.close()
        } catch (e: Exception) {
        }

    }

    fun logException(tag: String, e: Exception) {
        logError(tag, stackTraceToString(e))
    }

    /**
     * Logging method with debug level
     *
     * @param tag the log tag
     * @param message the message to be printed
     */
    fun logDebug(tag: String, message: String) {
        // The level check controls the file write; the debug flag only controls the logcat echo.
        if (Log.DEBUG >= logLevel) {
            if (debugEnabled) {
                Log.d(tag, message)
            }
            writeToFile("d\\ $tag : $message")
        }
    }

    /**
     * Logging method with error level
     *
     * @param tag the log tag
     * @param message the message to be printed
     */
    fun logError(tag: String, message: String) {
        // Errors always reach logcat and the file, whatever the level or debug flag.
        Log.e(tag, message)
        writeToFile("e\\ $tag : $message")
    }

    /**
     * Logging method with info level
     *
     * @param tag the log tag
     * @param message the message to be printed
     */
    fun logInfo(tag: String, message: String) {
        if (Log.INFO >= logLevel) {
            if (debugEnabled) {
                Log.i(tag, message)
            }
            writeToFile("i\\ $tag : $message")
        }
    }

    /**
     * Logging method with verbose level
     *
     * @param tag the log tag
     * @param message the message to be printed
     */
    fun logVerbose(tag: String, message: String) {
        if (Log.VERBOSE >= logLevel) {
            if (debugEnabled) {
                Log.v(tag, message)
            }
            writeToFile("v\\ $tag : $message")
        }

    }

}
