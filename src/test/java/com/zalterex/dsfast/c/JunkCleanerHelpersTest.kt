/*
 * Unit tests of JunkCleaner's helpers: size formatting, file deletion, the empty-folder check,
 * stored timestamps with expiry, and package lookups. Files live in a TemporaryFolder, and the app
 * and package manager come from Robolectric.
 */
package com.zalterex.dsfast.c

import android.content.Intent
import android.net.Uri
import com.zalterex.dsfast.R
import com.zalterex.dsfast.app
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class JunkCleanerHelpersTest {

    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun formatSizeStepsUnitsAtThousand() {
        // Sizes are in units of 1024 and step up once a value reaches 1000, shown with three
        // significant digits. For example, 500/1024 ≈ 0.488 gives 0.49KB, and 1,024,000/1024 =
        // 1000 KB becomes 1000/1024 ≈ 0.977, which gives 0.98MB.
        assertEquals("0.49KB", JunkCleaner.formatSize(500))
        assertEquals("12.3KB", JunkCleaner.formatSize(12_600))
        assertEquals("999KB", JunkCleaner.formatSize(1_022_976))
        assertEquals("0.98MB", JunkCleaner.formatSize(1_024_000))
        assertEquals("1.00GB", JunkCleaner.formatSize(1024L * 1024 * 1024))
    }

    @Test
    fun deleteHelpers() {
        val dir = tmp.newFolder("a")
        File(dir, "b/c").mkdirs()
        File(dir, "b/c/d.txt").writeText("d")
        val file = tmp.newFile("e.txt")
        // deleteFile fails on a folder that still has contents, while deletePath removes it
        // recursively. deletePath on a file already gone and deleteDirectory on a missing folder
        // both return false.
        assertFalse(JunkCleaner.deleteFile(dir))
        assertTrue(JunkCleaner.deletePath(dir))
        assertFalse(dir.exists())
        assertTrue(JunkCleaner.deletePathByName(file.path))
        assertFalse(file.exists())
        assertFalse(JunkCleaner.deletePath(file))
        assertFalse(JunkCleaner.deleteDirectory(dir))
    }

    @Test
    fun isEmptyDirNeedsAnEmptyFolder() {
        val dir = tmp.newFolder("empty")
        // Only an existing folder with no entries counts as empty, and a missing path does not.
        assertTrue(JunkCleaner.isEmptyDir(dir))
        File(dir, "x").writeText("x")
        assertFalse(JunkCleaner.isEmptyDir(dir))
        assertFalse(JunkCleaner.isEmptyDir(File(dir, "missing")))
        // The test SDK level is 23 or higher.
        assertTrue(JunkCleaner.isAtLeastMarshmallow())
    }

    @Test
    fun timestampsExpireAfterTheirPeriod() {
        // A key that was never saved counts as expired.
        assertTrue(JunkCleaner.isExpired(app, "k", 1000))
        JunkCleaner.saveTimestamp(app, "k", System.currentTimeMillis())
        // Saved just now with a 60 s period, it has not expired. Saved 2 s ago with a 1000 ms
        // period, it has.
        assertFalse(JunkCleaner.isExpired(app, "k", 60_000))
        JunkCleaner.saveTimestamp(app, "k", System.currentTimeMillis() - 2000)
        assertTrue(JunkCleaner.isExpired(app, "k", 1000))
    }

    @Test
    fun packageHelpers() {
        // The app's own package is installed, while an unknown name and an empty name are not.
        assertTrue(JunkCleaner.isPackageInstalled(app, app.packageName))
        assertFalse(JunkCleaner.isPackageInstalled(app, "com.example.none"))
        assertFalse(JunkCleaner.isPackageInstalled(app, ""))

        val info = JunkCleaner.getApplicationInfo2(app, app.packageName)
        assertNotNull(info)
        assertNull(JunkCleaner.getApplicationInfo2(app, "com.example.none"))
        assertEquals(app.getString(R.string.app_name), JunkCleaner.getAppLabel(app, info))
        // A null ApplicationInfo gives an empty label.
        assertEquals("", JunkCleaner.getAppLabel(app, null))

        JunkCleaner.openAppSettings(app, "com.example.x")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.action)
        assertEquals(Uri.parse("package:com.example.x"), intent.data)
        // Starting an activity from the application context, not an activity, requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
