package com.zalterex.dsfast.c.command

import android.content.Context
import android.os.Environment
import com.zalterex.dsfast.c.JunkCleaner
import java.io.File

/** The cache folders of the installed packages on shared storage (Android/data/<package>/cache). */
class AppCacheCommand(context: Context) : CleanCommand(context) {

    // Reports one progress whose obj is the list of non-empty cache folders.
    override fun scan(found: (Any) -> Unit) {
        val items = ArrayList<CacheItem>()
        for (info in context.packageManager.getInstalledPackages(0)) {
            val dir = cacheDir(info.packageName)
            if (dir.isDirectory && !JunkCleaner.isEmptyDir(dir)) {
                items.add(CacheItem(info.packageName, dir.walkTopDown().filter { it.isFile }.sumOf { it.length() }))
            }
        }
        if (items.isNotEmpty()) found(items)
    }

    /** Empties this app's own cache folders. */
    fun clean() {
        emptyDir(context.cacheDir)
        emptyDir(context.externalCacheDir)
    }

    /** Empties the cache folders of the given packages. */
    override fun clean(items: List<String>) {
        for (pkgName in items) emptyDir(cacheDir(pkgName))
    }

    private fun cacheDir(pkgName: String) = File(Environment.getExternalStorageDirectory(), "Android/data/$pkgName/cache")

    private fun emptyDir(dir: File?) {
        dir?.listFiles()?.forEach { JunkCleaner.deletePath(it) }
    }
}
