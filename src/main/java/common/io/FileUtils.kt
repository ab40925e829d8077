package common.io

import java.io.File

object FileUtils {

    /**
     * Makes the directory and any missing parents; an existing directory is left as it is.
     */
    fun createDirectory(dir: File) {
        if (!dir.exists()) {
            dir.mkdirs()
        }
    }
}
