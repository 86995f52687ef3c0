package com.zalterex.dsfast.c.command

import android.content.Context
import android.os.Environment
import com.zalterex.dsfast.c.JunkCleaner
import java.io.File

/**
 * One kind of junk on shared storage: execute() scans for it, clean() deletes what was found.
 */
abstract class CleanCommand(protected val context: Context) {
    var title: String = ""

    // JunkCleaner sets the title and reads the name: they are one value.
    val name: String
        get() = title

    var checked = false
    var listener: CleanListener? = null

    /** One thing found by command; total is the running byte total. */
    class Progress(val command: CleanCommand, val obj: Any?) {
        var total = 0L
    }

    /** Scans: onCommandStart, one onCommandProgress per thing found, then onCommandEnd with the count. */
    fun execute() {
        listener?.onCommandStart(context, this, 0L, 0L)
        var count = 0L
        scan {
            count++
            listener?.onCommandProgress(Progress(this, it))
        }
        listener?.onCommandEnd(context, this, count, count)
    }

    protected abstract fun scan(found: (Any) -> Unit)

    abstract fun clean(items: List<String>)

    /** The files under shared storage that match. */
    protected fun storageFiles(match: (File) -> Boolean): Sequence<File> =
        Environment.getExternalStorageDirectory().walkTopDown().filter { it.isFile && match(it) }

    /** Reports a FileItem, named by its path, for each file under shared storage that matches. */
    protected fun reportFiles(found: (Any) -> Unit, match: (File) -> Boolean) {
        storageFiles(match).forEach { found(FileItem(it.name, it.absolutePath, it.length())) }
    }

    protected fun deleteFiles(paths: List<String>) {
        for (path in paths) JunkCleaner.deleteFile(File(path))
    }
}
