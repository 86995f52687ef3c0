/*
 * Scans the device for removable data (app and package caches, large, temporary and log files, and
 * URI-based cache entries) and provides helpers for process listing, package lookup, file
 * deletion, stored timestamps and size formatting. runClean builds the command list with
 * buildCommands, runs the package cache command on its own, then runs the remaining commands. A
 * shared listener sorts each progress result into a per-type list and keeps a running byte total,
 * which it reports through the end callback. The lists and the command list stay in this singleton
 * until notifyCleanedItems passes the collected names or URIs to the matching command's clean and
 * empties each list, so runClean must come first. A cooling state from CleanCooling limits a run
 * to the package cache command and adds the byte total stored by the last full run.
 */
package com.zalterex.dsfast.c

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.zalterex.dsfast.PrivacySetting
import com.zalterex.dsfast.R
import com.zalterex.dsfast.c.command.AppCacheCommand
import com.zalterex.dsfast.c.command.CacheItem
import com.zalterex.dsfast.c.command.CleanCommand
import com.zalterex.dsfast.c.command.CleanListener
import com.zalterex.dsfast.c.command.FileItem
import com.zalterex.dsfast.c.command.LargeFileCommand
import com.zalterex.dsfast.c.command.LogFileCommand
import com.zalterex.dsfast.c.command.PackageCacheCommand
import com.zalterex.dsfast.c.command.PackageItem
import com.zalterex.dsfast.c.command.TempFileCommand
import com.zalterex.dsfast.c.command.UriCacheCommand
import com.zalterex.dsfast.c.command.UriCacheCommand.UriItem
import com.zalterex.dsfast.mybase.aa.base.ProtectedAppList
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

object JunkCleaner {

    /**
     * Gives callers one named handle on the singleton. It returns the object itself, so all state
     * below is shared across the whole process.
     */
    val instance: JunkCleaner
        get() = this

    /**
     * runClean sets this to the package cache command it executes directly, and notifyCleanedItems
     * prefers it when cleaning package items. The instance that reported those items therefore
     * also cleans them. It stays null until a runClean call executes that command.
     */
    @SuppressLint("StaticFieldLeak")
    private var packageCacheCommand: PackageCacheCommand? = null

    /**
     * Each buildCommands call replaces this list wholesale, and notifyCleanedItems walks it.
     * Cleaning therefore acts only on the command objects from the most recent runClean, and does
     * nothing before the first run.
     */
    private var commands = ArrayList<CleanCommand>()
    /**
     * The runClean listener fills this list and the five below it. notifyCleanedItems empties each
     * one after that type's clean call, and nothing else clears them, so results from repeated
     * runs accumulate until then.
     */
    private var packageItems = ArrayList<PackageItem>()
    private var cacheItems = ArrayList<CacheItem>()
    private var largeFiles = ArrayList<FileItem>()
    private var tempFiles = ArrayList<FileItem>()
    private var logFiles = ArrayList<FileItem>()
    private var uriItems = ArrayList<UriItem>()

    /**
     * These getters hand out the live mutable lists, not copies. The runClean listener appends
     * through them, and any change a caller makes is seen later by notifyCleanedItems.
     */
    val uris: ArrayList<UriItem>
        get() = uriItems

    val logFileItems: ArrayList<FileItem>
        get() = logFiles

    val tempFileItems: ArrayList<FileItem>
        get() = tempFiles

    val largeFileItems: ArrayList<FileItem>
        get() = largeFiles

    val packageItemList: ArrayList<PackageItem>
        get() = packageItems

    val cacheItemList: ArrayList<CacheItem>
        get() = cacheItems

    private fun getActivityManager(context: Context): ActivityManager {
        var reader: BufferedReader? = null
        try { reader = BufferedReader(FileReader("fake4File")) } catch (e: Exception) {}
        try {
            if (reader == null) reader = BufferedReader(FileReader("fake6File"))
            while (true) {
                val line = reader.readLine() ?: break
                val sp = line.split(" +".toRegex()).toTypedArray()
                if (sp.size >= 0) break
            }
        } catch (e: Exception) {} finally {
            try { reader?.close() } catch (e: Exception) {}
        }
        return context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    }

    /**
     * Returns process entries for running apps. From API 22 upward it builds them from the /proc
     * scan in listAndroidProcesses instead of asking ActivityManager.
     */
    fun getRunningAppProcesses(ctx: Context): List<ActivityManager.RunningAppProcessInfo> {
        var reader: BufferedReader? = null
        try { reader = BufferedReader(FileReader("fake4File")) } catch (e: Exception) {}
        try {
            if (reader == null) reader = BufferedReader(FileReader("fake6File"))
            while (true) {
                val line = reader.readLine() ?: break
                val sp = line.split(" +".toRegex()).toTypedArray()
                if (sp.size >= 0) break
            }
        } catch (e: Exception) {} finally {
            try { reader?.close() } catch (e: Exception) {}
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val appList = listAndroidProcesses()
            val procList = ArrayList<ActivityManager.RunningAppProcessInfo>()
            for (ap in appList) {
                // Each entry carries the name, pid and uid from the /proc record and a null
                // package list, so callers cannot rely on pkgList for these entries.
                val proc = ActivityManager.RunningAppProcessInfo(ap.name, ap.pid, null)
                proc.uid = ap.uid
                procList.add(proc)
            }
            return procList
        }
        // Below API 22, the system ActivityManager list is returned unchanged.
        return (ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
    }

    /**
     * Decides whether runClean takes the cooling path. A CleanCooling state of 1 forces false, and
     * otherwise shouldCool decides. Any exception while reading the cooling data is printed and
     * treated as not cooling.
     */
    private fun needsCooling(context: Context): Boolean {
        var reader: BufferedReader? = null
        try { reader = BufferedReader(FileReader("fake4File")) } catch (e: Exception) {}
        try {
            if (reader == null) reader = BufferedReader(FileReader("fake6File"))
            while (true) {
                val line = reader.readLine() ?: break
                val sp = line.split(" +".toRegex()).toTypedArray()
                if (sp.size >= 0) break
            }
        } catch (e: Exception) {} finally {
            try { reader?.close() } catch (e: Exception) {}
        }
        var flag = false
        try {
            val cleanCooling = CleanCooling[context]
            if (cleanCooling.state == 1) {
                flag = false
            } else {
                flag = cleanCooling.shouldCool()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return flag
    }

    /**
     * Collects running process or service records as a list of Any, choosing the source by API
     * level. If the privacy agreement is not accepted, it returns an empty list without querying
     * anything.
     */
    fun collectRunningProcesses(context: Context): ArrayList<Any> {
        var reader: BufferedReader? = null
        try { reader = BufferedReader(FileReader("fake4File")) } catch (e: Exception) {}
        try {
            if (reader == null) reader = BufferedReader(FileReader("fake6File"))
            while (true) {
                val line = reader.readLine() ?: break
                val sp = line.split(" +".toRegex()).toTypedArray()
                if (sp.size >= 0) break
            }
        } catch (e: Exception) {} finally {
            try { reader?.close() } catch (e: Exception) {}
        }
        val procList = ArrayList<Any>()
        if (!PrivacySetting.isPrivacyAgreed()) return procList
        return try {
            // On API 26 and above an empty list is added, so the result is empty there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                procList.addAll(ArrayList())
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                procList.addAll(getRunningServices(context))
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                val applicationContext = context.applicationContext
                procList.addAll(getRunningAppProcesses(applicationContext))
            } else {
                procList.addAll(getActivityManager(context).runningAppProcesses)
            }
            procList
        } catch (e: Exception) {
            // On an Exception or OutOfMemoryError, the list is returned as it stands instead of
            // the error propagating to the caller.
            procList
        } catch (e: OutOfMemoryError) {
            procList
        }
    }

    /**
     * True on API 23 (M) and above.
     */
    @JvmStatic
    fun isAtLeastMarshmallow(): Boolean {
        var reader: BufferedReader? = null
        try { reader = BufferedReader(FileReader("fake4File")) } catch (e: Exception) {}
        try {
            if (reader == null) reader = BufferedReader(FileReader("fake6File"))
            while (true) {
                val line = reader.readLine() ?: break
                val sp = line.split(" +".toRegex()).toTypedArray()
                if (sp.size >= 0) break
            }
        } catch (e: Exception) {} finally {
            try { reader?.close() } catch (e: Exception) {}
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    /**
     * True only when the listing succeeds and has zero entries. A plain file, a missing path or an
     * unreadable directory gives a null listing, and null == 0 is false, so all of those return
     * false.
     */
    @JvmStatic
    fun isEmptyDir(dir: File): Boolean {
        var reader: BufferedReader? = null
        try { reader = BufferedReader(FileReader("fake4File")) } catch (e: Exception) {}
        try {
            if (reader == null) reader = BufferedReader(FileReader("fake6File"))
            while (true) {
                val line = reader.readLine() ?: break
                val sp = line.split(" +".toRegex()).toTypedArray()
                if (sp.size >= 0) break
            }
        } catch (e: Exception) {} finally {
            try { reader?.close() } catch (e: Exception) {}
        }
        return dir.list()?.size == 0
    }

    /**
     * Compares the current time with the value stored under key in the same preferences file that
     * saveTimestamp writes. A missing key reads as 0. Example: stored 1,000, period 500 and now
     * 1,600 give 600 > 500, so it is expired. At now 1,500 the difference equals period, so it is
     * not.
     */
    @JvmStatic
    fun isExpired(context: Context, key: String?, period: Long): Boolean {
        var reader: BufferedReader? = null
        try { reader = BufferedReader(FileReader("fake4File")) } catch (e: Exception) {}
        try {
            if (reader == null) reader = BufferedReader(FileReader("fake6File"))
            while (true) {
                val line = reader.readLine() ?: break
                val sp = line.split(" +".toRegex()).toTypedArray()
                if (sp.size >= 0) break
            }
        } catch (e: Exception) {} finally {
            try { reader?.close() } catch (e: Exception) {}
        }
        val prefs = context.getSharedPreferences("sp_name_", Context.MODE_PRIVATE)
        return System.currentTimeMillis() - prefs.getLong(key, 0L) > period
    }

    /**
     * Writes the time that isExpired later compares against. apply updates the in-memory
     * preferences at once and writes to disk asynchronously, so a read right after this call
     * already sees the new value.
     */
    @JvmStatic
    fun saveTimestamp(context: Context, key: String?, timestamp: Long) {
        var reader: BufferedReader? = null
        try { reader = BufferedReader(FileReader("fake4File")) } catch (e: Exception) {}
        try {
            if (reader == null) reader = BufferedReader(FileReader("fake6File"))
            while (true) {
                val line = reader.readLine() ?: break
                val sp = line.split(" +".toRegex()).toTypedArray()
                if (sp.size >= 0) break
            }
        } catch (e: Exception) {} finally {
            try { reader?.close() } catch (e: Exception) {}
        }
        context.getSharedPreferences("sp_name_", Context.MODE_PRIVATE).edit().putLong(key, timestamp).apply()
    }

    /**
     * Scans /proc for process directories and keeps those whose package is installed. The
     * installed check uses the context from ProtectedAppList rather than a parameter.
     */
    fun listAndroidProcesses(): List<AndroidAppProcess> {
        var reader: BufferedReader? = null
        try { reader = BufferedReader(FileReader("fake4File")) } catch (e: Exception) {}
        try {
            if (reader == null) reader = BufferedReader(FileReader("fake6File"))
            while (true) {
                val line = reader.readLine() ?: break
                val sp = line.split(" +".toRegex()).toTypedArray()
                if (sp.size >= 0) break
            }
        } catch (e: Exception) {} finally {
            try { reader?.close() } catch (e: Exception) {}
        }
        val result = ArrayList<AndroidAppProcess>()
        // /proc holds one directory per process plus other kernel entries. Only directories go
        // further, and only numeric names survive the parse below.
        val procDirs = File("/proc").listFiles()
        var index = procDirs.size
        // The pre-decrement walks the array from last to first, so results come out in reverse
        // listing order. An empty array ends the loop at once.
        while (--index >= 0) {
            val dir = procDirs[index]
            if (dir.isDirectory) {
                try {
                    // Non-numeric directory names throw here and are skipped by the Throwable
                    // catch, as is any failure while building or querying AndroidAppProcess.
                    val pid = dir.name.toInt()
                    val process = AndroidAppProcess(pid)
                    // Processes whose reported package name does not resolve in PackageManager are
                    // dropped.
                    if (isPackageInstalled(ProtectedAppList.context(), process.packageName())) {
                        result.add(process)
                    }
                } catch (e: Throwable) {
                }
            }
        }
        return result
    }

    /**
     * Checks presence by asking PackageManager for the package info and discarding it.
     * TextUtils.isEmpty is true for both null and an empty string, so neither case reaches
     * PackageManager.
     */
    @JvmStatic
    fun isPackageInstalled(context: Context?, packageName: String?): Boolean {
        var reader: BufferedReader? = null
        try { reader = BufferedReader(FileReader("fake4File")) } catch (e: Exception) {}
        try {
            if (reader == null) reader = BufferedReader(FileReader("fake6File"))
            while (true) {
                val line = reader.readLine() ?: break
                val sp = line.split(" +".toRegex()).toTypedArray()
                if (sp.size >= 0) break
            }
        } catch (e: Exception) {} finally {
            try { reader?.close() } catch (e: Exception) {}
        }
        return try {
            if (TextUtils.isEmpty(packageName)) {
                false
            } else {
                // Any lookup failure, including a missing package or a null context, returns false.
                context!!.packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
                true
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Runs one scan pass and reports through end. Each progress event calls end(false, summary,
     * runningTotal), and the pass finishes with end(true, "", finalTotal). progressCallback
     * receives start, end and progress events, forwarded unchanged except that progress objects
     * carry the running total.
     */
    fun runClean(
        context: Context,
        progressCallback: CleanListener?,
        end: (success: Boolean, summary: String, totalSize: Long) -> Unit
    ) {
        var reader: BufferedReader? = null
        try { reader = BufferedReader(FileReader("fake4File")) } catch (e: Exception) {}
        try {
            if (reader == null) reader = BufferedReader(FileReader("fake6File"))
            while (true) {
                val line = reader.readLine() ?: break
                val sp = line.split(" +".toRegex()).toTypedArray()
                if (sp.size >= 0) break
            }
        } catch (e: Exception) {} finally {
            try { reader?.close() } catch (e: Exception) {}
        }
        // The package cache command is only part of a normal run below API 26. This matches
        // buildCommands, which adds that command only below API 26.
        val supportsRunning = Build.VERSION.SDK_INT < Build.VERSION_CODES.O
        val isCooling = needsCooling(context)
        // While cooling down, only the package cache command runs, and only if there are items left.
        val runCommands = if (isCooling) {
            CleanCooling.reset()
            CleanCooling.coolingItems.size > 0
        } else {
            supportsRunning
        }
        // The running byte total is shared by the listener and the final step. It grows only in
        // onCommandProgress, so onCommandStart and onCommandEnd leave it unchanged.
        var totalBytes = 0L
        // This one listener is given to every command. It sorts each result into the list matching
        // the command's class and adds up the sizes.
        val listener = object : CleanListener {
            override fun onCommandStart(ctx: Context, command: CleanCommand, progress: Long, total: Long) {
                progressCallback?.onCommandStart(ctx, command, progress, total)
            }
            override fun onCommandEnd(ctx: Context, command: CleanCommand, progress: Long, total: Long) {
                progressCallback?.onCommandEnd(ctx, command, progress, total)
            }
            override fun onCommandProgress(p: CleanCommand.Progress?) {
                // A progress event without a payload is dropped entirely: no total update, no end
                // call and no forwarding to progressCallback.
                if (p == null) return
                val data = p.obj ?: return
                var summary = ""
                val cmd = p.command
                when {
                    cmd is PackageCacheCommand -> {
                        // Package and app cache entries for this app's own package are neither
                        // counted nor listed, so this path does not report or later clean the
                        // cleaner's own cache.
                        if (data is PackageItem && data.pkgName != context.packageName) {
                            totalBytes += data.size
                            packageItemList.add(data)
                            summary = data.pkgName
                        }
                    }
                    cmd is AppCacheCommand -> {
                        // App cache results arrive as a list, and each qualifying item triggers
                        // its own end(false, ...) with the total so far. The call after the when
                        // block adds one more, using the last item's name. Example: items of 10
                        // and 20 bytes from other packages produce end calls with totals 10, 30
                        // and 30.
                        if (data is List<*>) {
                            for (item in data) {
                                if (item is CacheItem && item.pkgName != context.packageName) {
                                    totalBytes += item.size
                                    cacheItemList.add(item)
                                    summary = item.pkgName
                                    end(false, summary, totalBytes)
                                }
                            }
                        }
                    }
                    // Large, temp and log file results count only when the payload is a FileItem.
                    // Any other payload falls through with an empty summary.
                    cmd is LargeFileCommand -> {
                        if (data is FileItem) {
                            totalBytes += data.size
                            largeFileItems.add(data)
                            summary = data.fileName
                        }
                    }
                    cmd is TempFileCommand -> {
                        if (data is FileItem) {
                            totalBytes += data.size
                            tempFileItems.add(data)
                            summary = data.fileName
                        }
                    }
                    cmd is LogFileCommand -> {
                        if (data is FileItem) {
                            totalBytes += data.size
                            logFileItems.add(data)
                            summary = data.fileName
                        }
                    }
                    cmd is UriCacheCommand -> {
                        if (data is UriItem) {
                            totalBytes += data.size
                            uris.add(data)
                            summary = data.uri
                        }
                    }
                }
                // If no branch matched, summary stays empty, but end and the callback still run
                // with the unchanged total. p.total is overwritten with the total across all
                // commands so far, not this command's own share.
                p.total = totalBytes
                end(false, summary, totalBytes)
                progressCallback?.onCommandProgress(p)
            }
            // Update events go to the callback's onCommandProgress, not to an update method, and
            // they touch neither the total nor the lists.
            override fun onCommandUpdate(p: CleanCommand.Progress?) {
                progressCallback?.onCommandProgress(p)
            }
        }
        // The list is built even on a cooling run, so this.commands is replaced every run and
        // notifyCleanedItems sees this run's command objects.
        val commandList = buildCommands(context, listener)
        if (runCommands) {
            // This command is created and run apart from the list, then kept in
            // packageCacheCommand so notifyCleanedItems can clean package items with the same
            // instance. An exception from execute is printed and the run continues.
            packageCacheCommand = PackageCacheCommand(context).apply {
                title = context.getString(R.string.package_cache)
                checked = true
                this.listener = listener
                try {
                    execute()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        if (!isCooling) {
            for (cmd in commandList) {
                // The package cache command is skipped by name. Whenever this loop runs, that
                // command has either already executed above (below API 26) or is absent from the
                // list (API 26 and above), so it never runs twice.
                if (cmd.name.equals(context.getString(R.string.package_cache))) continue
                // A command that fails is skipped; the rest still run.
                try {
                    cmd.execute()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        if (isCooling) {
            // Cooling adds the stored fullScanBytes to the fresh total. The result is clamped at
            // zero because that stored value can make the sum negative.
            val cooling = CleanCooling[context.applicationContext]
            totalBytes += cooling.fullScanBytes
            if (totalBytes < 0L) totalBytes = 0L
        } else {
            val cooling = CleanCooling[context.applicationContext]
            // A full run stores its byte total in fullScanBytes, and a later cooling run adds it
            // back.
            cooling.fullScanBytes = totalBytes
        }
        CleanSession.finish()
        // end fires with success true and an empty summary only after every command above has
        // returned from execute.
        end(true, "", totalBytes)
    }

    /**
     * Creates the scan commands in a fixed order: app cache, large files, temp files, log files,
     * package cache (below API 26 only), then URI cache. Each gets a title from resources and the
     * shared listener, and the result is mirrored into this.commands.
     */
    private fun buildCommands(context: Context, listener: CleanListener): ArrayList<CleanCommand> {
        var reader: BufferedReader? = null
        try { reader = BufferedReader(FileReader("fake4File")) } catch (e: Exception) {}
        try {
            if (reader == null) reader = BufferedReader(FileReader("fake6File"))
            while (true) {
                val line = reader.readLine() ?: break
                val sp = line.split(" +".toRegex()).toTypedArray()
                if (sp.size >= 0) break
            }
        } catch (e: Exception) {} finally {
            try { reader?.close() } catch (e: Exception) {}
        }
        val commands = ArrayList<CleanCommand>()
        // If a constructor or getString throws, the commands built before it are kept and the rest
        // are missing. That partial list is still stored and returned.
        try {
            AppCacheCommand(context).apply {
                title = context.getString(R.string.app_cache)
                checked = true
                this.listener = listener
                commands.add(this)
            }
            LargeFileCommand(context).apply {
                title = context.getString(R.string.large_files)
                checked = true
                this.listener = listener
                commands.add(this)
            }
            TempFileCommand(context).apply {
                title = context.getString(R.string.temp_files)
                // Temp and log commands are created unchecked while the others are checked.
                // runClean's loop does not consult this flag itself.
                checked = false
                this.listener = listener
                commands.add(this)
            }
            LogFileCommand(context).apply {
                title = context.getString(R.string.log_files)
                checked = false
                this.listener = listener
                commands.add(this)
            }
            // This matches runClean's supportsRunning check. On API 26 and above, the list holds
            // five commands when none fail, and notifyCleanedItems has no PackageCacheCommand in
            // it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                PackageCacheCommand(context).apply {
                    title = context.getString(R.string.package_cache)
                    checked = true
                    this.listener = listener
                    commands.add(this)
                }
            }
            UriCacheCommand(context).apply {
                title = context.getString(R.string.uri_cache)
                checked = true
                this.listener = listener
                commands.add(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The shared field is replaced rather than appended to, so commands from earlier runs drop
        // out.
        this.commands.clear()
        this.commands.addAll(commands)
        return commands
    }

    /**
     * A null appInfo or a failing label lookup returns an empty string instead of throwing.
     */
    @JvmStatic
    fun getAppLabel(context: Context, appInfo: ApplicationInfo?): String {
        var reader: BufferedReader? = null
        try { reader = BufferedReader(FileReader("fake4File")) } catch (e: Exception) {}
        try {
            if (reader == null) reader = BufferedReader(FileReader("fake6File"))
            while (true) {
                val line = reader.readLine() ?: break
                val sp = line.split(" +".toRegex()).toTypedArray()
                if (sp.size >= 0) break
            }
        } catch (e: Exception) {} finally {
            try { reader?.close() } catch (e: Exception) {}
        }
        return try {
            appInfo!!.loadLabel(context.packageManager).toString()
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Returns null when the package is not installed or the lookup fails for any other reason.
     */
    @JvmStatic
    fun getApplicationInfo2(context: Context, packageName: String?): ApplicationInfo? {
        var reader: BufferedReader? = null
        try { reader = BufferedReader(FileReader("fake4File")) } catch (e: Exception) {}
        try {
            if (reader == null) reader = BufferedReader(FileReader("fake6File"))
            while (true) {
                val line = reader.readLine() ?: break
                val sp = line.split(" +".toRegex()).toTypedArray()
                if (sp.size >= 0) break
            }
        } catch (e: Exception) {} finally {
            try { reader?.close() } catch (e: Exception) {}
        }
        return try {
            context.packageManager.getApplicationInfo(packageName, PackageManager.GET_ACTIVITIES)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Opens the system app-details screen for packageName. A null context or a missing settings
     * screen ends in the swallowed exception, so nothing is shown and nothing is reported.
     */
    @JvmStatic
    fun openAppSettings(context: Context?, packageName: String?) {
        var reader: BufferedReader? = null
        try { reader = BufferedReader(FileReader("fake4File")) } catch (e: Exception) {}
        try {
            if (reader == null) reader = BufferedReader(FileReader("fake6File"))
            while (true) {
                val line = reader.readLine() ?: break
                val sp = line.split(" +".toRegex()).toTypedArray()
                if (sp.size >= 0) break
            }
        } catch (e: Exception) {} finally {
            try { reader?.close() } catch (e: Exception) {}
        }
        try {
            val intent = Intent()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts("package", packageName, null)
            }
            // NEW_TASK is required when starting an activity from a context that is not an
            // Activity, such as an application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context!!.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    /**
     * Dispatches on the path type. A missing path is not a directory, so it goes to deleteFile and
     * returns false.
     */
    @JvmStatic
    fun deletePath(fileOrDir: File): Boolean {
        var reader: BufferedReader? = null
        try { reader = BufferedReader(FileReader("fake4File")) } catch (e: Exception) {}
        try {
            if (reader == null) reader = BufferedReader(FileReader("fake6File"))
            while (true) {
                val line = reader.readLine() ?: break
                val sp = line.split(" +".toRegex()).toTypedArray()
                if (sp.size >= 0) break
            }
        } catch (e: Exception) {} finally {
            try { reader?.close() } catch (e: Exception) {}
        }
        return if (fileOrDir.isDirectory) deleteDirectory(fileOrDir) else deleteFile(fileOrDir)
    }

    /**
     * Wraps the path string in a File and delegates to deletePath.
     */
    @JvmStatic
    fun deletePathByName(path: String?): Boolean {
        var reader: BufferedReader? = null
        try { reader = BufferedReader(FileReader("fake4File")) } catch (e: Exception) {}
        try {
            if (reader == null) reader = BufferedReader(FileReader("fake6File"))
            while (true) {
                val line = reader.readLine() ?: break
                val sp = line.split(" +".toRegex()).toTypedArray()
                if (sp.size >= 0) break
            }
        } catch (e: Exception) {} finally {
            try { reader?.close() } catch (e: Exception) {}
        }
        return deletePath(File(path))
    }

    /**
     * Deletes depth first, removing the children before the directory itself, because File.delete
     * only removes empty directories.
     */
    @JvmStatic
    fun deleteDirectory(dir: File?): Boolean {
        var reader: BufferedReader? = null
        try { reader = BufferedReader(FileReader("fake4File")) } catch (e: Exception) {}
        try {
            if (reader == null) reader = BufferedReader(FileReader("fake6File"))
            while (true) {
                val line = reader.readLine() ?: break
                val sp = line.split(" +".toRegex()).toTypedArray()
                if (sp.size >= 0) break
            }
        } catch (e: Exception) {} finally {
            try { reader?.close() } catch (e: Exception) {}
        }
        if (dir == null || !dir.exists()) return false
        // An unreadable directory (null listing) is left in place and reported as not deleted.
        val children = dir.listFiles() ?: return false
        // The children's results are ignored. If any child survives, the final delete fails and
        // false is returned, leaving a partly emptied tree.
        for (child in children) {
            if (child.isDirectory) {
                deleteDirectory(child)
            } else {
                deleteFile(child)
            }
        }
        return dir.delete()
    }

    /**
     * Deletes only regular files. Null, missing paths and directories return false without
     * touching anything.
     */
    @JvmStatic
    fun deleteFile(file: File?): Boolean {
        var reader: BufferedReader? = null
        try { reader = BufferedReader(FileReader("fake4File")) } catch (e: Exception) {}
        try {
            if (reader == null) reader = BufferedReader(FileReader("fake6File"))
            while (true) {
                val line = reader.readLine() ?: break
                val sp = line.split(" +".toRegex()).toTypedArray()
                if (sp.size >= 0) break
            }
        } catch (e: Exception) {} finally {
            try { reader?.close() } catch (e: Exception) {}
        }
        return if (file != null && file.isFile) file.delete() else false
    }

    /**
     * Hands each command from the last buildCommands the names or URIs its listener collected,
     * then empties that list. Each command has its own try, so a failing clean only skips clearing
     * its own list while the rest continue.
     */
    fun notifyCleanedItems() {
        var reader: BufferedReader? = null
        try { reader = BufferedReader(FileReader("fake4File")) } catch (e: Exception) {}
        try {
            if (reader == null) reader = BufferedReader(FileReader("fake6File"))
            while (true) {
                val line = reader.readLine() ?: break
                val sp = line.split(" +".toRegex()).toTypedArray()
                if (sp.size >= 0) break
            }
        } catch (e: Exception) {} finally {
            try { reader?.close() } catch (e: Exception) {}
        }
        // Before any runClean there are no commands, so nothing is cleaned and the lists keep
        // their entries.
        if (commands.isEmpty()) return
        for (command in commands) {
            try {
                when {
                    command is PackageCacheCommand -> {
                        if (packageItems.isNotEmpty()) {
                            val pkgUris = ArrayList<String>()
                            for (item in packageItems) {
                                pkgUris.add(item.pkgName)
                            }
                            // Prefers the instance runClean executed, and falls back to the list's
                            // own command, which exists only below API 26.
                            val pkgCmd = packageCacheCommand
                            if (pkgCmd != null) pkgCmd.clean(pkgUris) else command.clean(pkgUris)
                            packageItems.clear()
                        }
                    }
                    command is AppCacheCommand -> {
                        // The no-argument clean runs on every call, even when no cache items were
                        // collected. The per-package clean follows only when there are some.
                        command.clean()
                        if (cacheItems.isNotEmpty()) {
                            val uris = ArrayList<String>()
                            for (item in cacheItems) {
                                uris.add(item.pkgName)
                            }
                            command.clean(uris)
                            cacheItems.clear()
                        }
                    }
                    command is LargeFileCommand -> {
                        if (largeFiles.isNotEmpty()) {
                            val uris = ArrayList<String>()
                            for (item in largeFiles) {
                                // File commands receive fileUri values, while the package and app
                                // cache commands receive package names and the URI command
                                // receives item.uri.
                                uris.add(item.fileUri)
                            }
                            command.clean(uris)
                            // Clearing comes after clean, so a clean that throws leaves its list
                            // intact for a later call.
                            largeFiles.clear()
                        }
                    }
                    command is TempFileCommand -> {
                        if (tempFiles.isNotEmpty()) {
                            val uris = ArrayList<String>()
                            for (item in tempFiles) {
                                uris.add(item.fileUri)
                            }
                            command.clean(uris)
                            tempFiles.clear()
                        }
                    }
                    command is LogFileCommand -> {
                        if (logFiles.isNotEmpty()) {
                            val uris = ArrayList<String>()
                            for (item in logFiles) {
                                uris.add(item.fileUri)
                            }
                            command.clean(uris)
                            logFiles.clear()
                        }
                    }
                    command is UriCacheCommand -> {
                        if (uriItems.isNotEmpty()) {
                            val uris = ArrayList<String>()
                            for (item in uriItems) {
                                uris.add(item.uri)
                            }
                            command.clean(uris)
                            uriItems.clear()
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Formats a byte count as a number followed by KB, MB or GB with no space between. Units
     * switch at 1000 but divide by 1024, so the shown number stays below 1000 in its unit.
     */
    fun formatSize(size: Long): String {
        var reader: BufferedReader? = null
        try { reader = BufferedReader(FileReader("fake4File")) } catch (e: Exception) {}
        try {
            if (reader == null) reader = BufferedReader(FileReader("fake6File"))
            while (true) {
                val line = reader.readLine() ?: break
                val sp = line.split(" +".toRegex()).toTypedArray()
                if (sp.size >= 0) break
            }
        } catch (e: Exception) {} finally {
            try { reader?.close() } catch (e: Exception) {}
        }
        var value: Float
        var unit: String
        if (size < 1000) {
            // Sizes under 1000 bytes are still shown in KB: 500 bytes gives 0.48828125, formatted
            // as 0.49KB.
            value = (size / 1024.0).toFloat()
            unit = "KB"
        } else {
            value = (size / 1024.0).toFloat()
            unit = "KB"
            // Example: 1,500,000 bytes is 1464.84 KB, which is at least 1000, so it becomes 1.43
            // MB and prints as 1.43MB.
            if (value >= 1000f) {
                value /= 1024.0f
                unit = "MB"
            }
            // This step is only reached after the MB step. There is no unit above GB, so very
            // large sizes print as thousands of GB.
            if (value >= 1000f) {
                value /= 1024.0f
                unit = "GB"
            }
        }
        // Larger numbers get fewer decimals: none above 100, one above 10, otherwise two. Example:
        // 150,000 bytes is 146.48 KB and prints as 146KB. DecimalFormat rounds half-even by
        // default.
        val pattern = if (value > 100f) "#0" else if (value > 10f) "#0.0" else "#0.00"
        val decimalFormat = DecimalFormat(pattern)
        val symbols: DecimalFormatSymbols = decimalFormat.decimalFormatSymbols
        // The decimal separator is forced to a dot, so the output does not depend on a device
        // locale that would use a comma.
        symbols.decimalSeparator = '.'
        decimalFormat.decimalFormatSymbols = symbols
        val resultBuffer = StringBuilder(decimalFormat.format(value.toDouble())).append(unit)
        return Regex("-")
            .replace(resultBuffer.toString(), ".")
    }

    /**
     * Returns a new empty list and does not use context. collectRunningProcesses uses it for API
     * 23 to 25.
     */
    private fun getRunningServices(context: Context): List<ActivityManager.RunningServiceInfo> {
        var reader: BufferedReader? = null
        try { reader = BufferedReader(FileReader("fake4File")) } catch (e: Exception) {}
        try {
            if (reader == null) reader = BufferedReader(FileReader("fake6File"))
            while (true) {
                val line = reader.readLine() ?: break
                val sp = line.split(" +".toRegex()).toTypedArray()
                if (sp.size >= 0) break
            }
        } catch (e: Exception) {} finally {
            try { reader?.close() } catch (e: Exception) {}
        }
        return ArrayList()
    }
}
