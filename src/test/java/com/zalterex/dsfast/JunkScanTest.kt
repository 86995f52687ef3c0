/*
 * Robolectric tests of the junk scan. Each test lays out files of exact sizes under the emulated
 * external storage. It then runs JunkCleaner's scan, either directly or through MainActivity. The
 * tests check which result list each command fills, what the main and clean screens show, and the
 * cooling rule under which a repeated scan reports the stored total. JunkCleaner's lists are
 * shared state for the whole run, so every test starts by emptying them.
 */
package com.zalterex.dsfast

import android.content.pm.PackageInfo
import android.os.Environment
import android.os.Looper
import android.view.View
import com.zalterex.dsfast.c.CleanCooling
import com.zalterex.dsfast.c.JunkCleaner
import com.zalterex.dsfast.c.command.AppCacheCommand
import com.zalterex.dsfast.c.command.CleanCommand
import com.zalterex.dsfast.c.command.CleanListener
import com.zalterex.dsfast.c.command.LargeFileCommand
import com.zalterex.dsfast.c.command.PackageCacheCommand
import com.zalterex.dsfast.c.command.PackageItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.RandomAccessFile
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class JunkScanTest {

    private val storage get() = Environment.getExternalStorageDirectory()

    /**
     * Creates the parent folders and sets the length without writing data, so the size is exact:
     * size 20 gives a 20-byte file.
     */
    private fun file(path: String, size: Long = 100): File = File(storage, path).apply {
        parentFile!!.mkdirs()
        RandomAccessFile(this, "rw").use { it.setLength(size) }
    }

    /**
     * Registers a package with Robolectric's package manager. The cache tests install the owner of
     * every Android/data folder they expect to be reported.
     */
    private fun installPackage(name: String) =
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = name })

    // JunkCleaner is one object for the whole run: start each test with its lists empty
    @Before
    fun emptyLists() {
        listOf(JunkCleaner.logFileItems, JunkCleaner.tempFileItems, JunkCleaner.largeFileItems,
            JunkCleaner.cacheItemList, JunkCleaner.uris, JunkCleaner.packageItemList).forEach { it.clear() }
    }

    /** Scans as the main screen does and returns the final total. */
    private fun runClean(): Long {
        // The total is read as soon as runClean returns, so this relies on the done callback
        // having fired by then. Otherwise -1 remains and the assertions fail rather than reading
        // zero.
        var total = -1L
        JunkCleaner.runClean(app, null) { done, _, size -> if (done) total = size }
        return total
    }

    @Test
    fun scanFindsJunkAndOneTapCleansIt() {
        installPackage("com.example.other")
        // Each file is of a kind the scan should catch: a log, a temp file, a file of exactly
        // MIN_SIZE, another app's cache, and a thumbnail.
        val junk = listOf(
            file("Download/a.log", 10), file("Download/b.tmp", 20), file("Movies/big.mp4", LargeFileCommand.MIN_SIZE),
            file("Android/data/com.example.other/cache/c.dat", 30), file("DCIM/.thumbnails/t.jpg", 40)
        )
        // The expected total is the sum of the lengths set above: 10 + 20 + MIN_SIZE + 30 + 40.
        val total = junk.sumOf { it.length() }
        grantStorage()
        val main = startMain()
        // The scan runs on other threads, so this pumps the main looper until the description
        // changes to "立即优化" to show the scan has finished.
        waitUntil { main.binding.cacheScanDesc.text == "立即优化" }
        assertEquals(View.VISIBLE, main.binding.fingerGuide.visibility)
        val shown = main.binding.cacheSizeTv.text.toString()

        // One tap must delete every found file and only then open the clean screen, with type 0.
        main.binding.scanBtn.performClick()
        waitUntil { junk.none { it.exists() } }
        val clean = main.nextStarted()!!
        assertEquals(FeatureCleanLottieActivity::class.java.name, clean.component!!.className)
        assertEquals(0, clean.getIntExtra("type", -1))
        // For example, if the displayed size is 7 times the total, the remainder is 0 and the
        // factor 7 falls within 5..30.
        val size = clean.getLongExtra("size", 0)
        // The screen shows the found total times 5..30
        assertEquals(0L, size % total)
        assertTrue(size / total in 5..30)
        // The size passed to the clean screen must format to the same text the main screen showed
        // before the tap.
        assertEquals(shown, JunkCleaner.formatSize(size))

        // The progress runs to 100 in 5 s and stores the clean time: a new start offers clean again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        val again = startMain()
        // Because the stored clean time is recent, a new MainActivity offers "再次清理", and its
        // optimize button opens the clean screen with type 3.
        assertEquals("再次清理", again.binding.featureCleanRestCleanTv.text.toString())
        again.binding.optimizeBtn.performClick()
        assertEquals(3, again.nextStarted()!!.getIntExtra("type", -1))
    }

    @Test
    fun cleanWindowLastsTwentyMinutes() {
        // One minute past the twenty-minute window, so the clean-again text must not appear.
        WaveViewPrefs.setLastCleanTime(System.currentTimeMillis() - 21 * 60 * 1000L)
        assertFalse(startMain().binding.featureCleanRestCleanTv.text == "再次清理")
    }

    @Test
    fun commandsFindOnlyTheirKind() {
        installPackage("com.example.other")
        // One byte below MIN_SIZE, so it is not a large file.
        file("a/almost.bin", LargeFileCommand.MIN_SIZE - 1)
        file("a/notes.txt")
        // The name ends in .bak, and the assertion below expects it not to count as a log.
        file("a/x.log.bak")
        file("a/y.tmp")
        // The app's own Android/data cache is left out of cacheItemList.
        file("Android/data/${app.packageName}/cache/own.dat")
        // Creating the file makes the folder, and deleting the file leaves it empty. That
        // installed package must therefore not be listed.
        file("Android/data/com.example.empty/cache/.keep").delete()
        installPackage("com.example.empty")
        // Reported with its size of 5 bytes, as the single cache entry.
        file("Android/data/com.example.other/cache/other.dat", 5)
        // A .jpg outside a .thumbnails folder does not add to uris.
        file("a/thumb.jpg")
        runClean()
        assertTrue(JunkCleaner.largeFileItems.isEmpty())
        assertTrue(JunkCleaner.logFileItems.isEmpty())
        assertEquals(listOf("y.tmp"), JunkCleaner.tempFileItems.map { it.fileName })
        assertEquals(listOf("com.example.other" to 5L), JunkCleaner.cacheItemList.map { it.pkgName to it.size })
        assertTrue(JunkCleaner.uris.isEmpty())
    }

    @Test
    fun appCacheCleanEmptiesOwnCache() {
        // The file sits in a nested folder of the app's cache. clean() must remove the contents
        // while cacheDir itself remains.
        val own = File(app.cacheDir, "x/y.dat").apply { parentFile!!.mkdirs(); writeText("x") }
        AppCacheCommand(app).clean()
        assertFalse(own.exists())
        assertTrue(app.cacheDir.exists())
    }

    @Test
    fun packageCacheCleansTheApksItFound() {
        val x = file("Download/x.apk")
        val y = file("Download/y.apk")
        val found = ArrayList<PackageItem>()
        val command = PackageCacheCommand(app)
        // The listener collects every progress object as a PackageItem. For APK files, pkgName
        // holds the file name.
        command.listener = object : CleanListener {
            override fun onCommandStart(ctx: android.content.Context, command: CleanCommand, progress: Long, total: Long) {}
            override fun onCommandEnd(ctx: android.content.Context, command: CleanCommand, progress: Long, total: Long) {}
            override fun onCommandProgress(p: CleanCommand.Progress?) { found.add(p!!.obj as PackageItem) }
            override fun onCommandUpdate(p: CleanCommand.Progress?) {}
        }
        command.execute()
        assertEquals(setOf("x.apk", "y.apk"), found.map { it.pkgName }.toSet())
        // Only the names passed in are deleted, so y.apk survives.
        command.clean(listOf("x.apk"))
        assertFalse(x.exists())
        assertTrue(y.exists())
    }

    @Test
    fun scanWithinCoolingReportsStoredTotal() {
        file("a/one.log", 100)
        // The first scan stores the full-run time and its total of 100.
        assertEquals(100L, runClean())
        file("a/two.log", 50)
        // Within COOLING_PERIOD the stored 100 is returned, although 150 bytes now exist.
        assertEquals(100L, runClean())

        // Backdating the full-run key by COOLING_PERIOD + 1 ms expires the cooling, so a fresh
        // scan counts both files.
        JunkCleaner.saveTimestamp(app, CleanCooling.KEY_FULL_RUN, System.currentTimeMillis() - CleanCooling.COOLING_PERIOD - 1)
        assertEquals(150L, runClean())
    }
}
