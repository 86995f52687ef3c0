package com.zalterex.dsfast.c.command

import android.content.Context
import com.zalterex.dsfast.c.JunkCleaner
import java.io.File

/** Installation packages (.apk) on shared storage. */
class PackageCacheCommand(context: Context) : CleanCommand(context) {

    // The files each reported package name came from, so that clean() deletes those files
    private val files = HashMap<String, MutableList<File>>()

    override fun scan(found: (Any) -> Unit) {
        files.clear()
        storageFiles { it.name.endsWith(".apk", true) }.forEach {
            // The archive's package name, or its file name where that can't be read
            val pkgName = context.packageManager.getPackageArchiveInfo(it.path, 0)?.packageName ?: it.name
            files.getOrPut(pkgName) { ArrayList() }.add(it)
            found(PackageItem(pkgName, it.length()))
        }
    }

    override fun clean(items: List<String>) {
        for (pkgName in items) files.remove(pkgName)?.forEach { JunkCleaner.deleteFile(it) }
    }
}
