/*
 * Resolves storage directories under the app's cache directory and creates them when they are
 * absent. Each function returns null when creation fails, so callers must check the result before
 * writing files.
 */
package `in`.runningstatus.utils

import android.content.Context
import android.util.Log

import java.io.File

object FileUtils {


    fun getDir(context: Context): File? {

        // The target is a folder named after the package, nested inside the cache directory.
        val sdDir = File(context.cacheDir.path + "/" + context.packageName)


        if (!sdDir.exists()) {
            // mkdirs also creates missing parents, and false means the directory still does not
            // exist.
            if (!sdDir.mkdirs()) {
                Log.e("", "Failed to create storage directory.")
                return null
            }

        }
        return File(sdDir.path)
    }

    /**
     * Returns the cache directory itself, not a file inside it.
     */
    fun getNewCacheFile(context: Context): File? {
        val cacheDir = File(context.cacheDir.path)

        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                Log.e("", "Failed to create storage directory.")
                return null
            }

        }
        return File(cacheDir.path)
    }
}
