/*
 * Robolectric tests of MainActivity. They cover the day count in the tip, the consent dialog and
 * the storage-permission flow before a clean. They also cover entries that open system settings or
 * feature screens, the camera permission for QR scanning, and the logging of scan taps through
 * StatsTracker. Most tests use startMain, which marks consent as given first. The consent tests
 * build the activity directly so the dialog appears.
 */
package com.zalterex.dsfast

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.useful.featuremore.module.joke.MoreJokeActivity
import com.useful.featuremore.module.qrcode.QrCreateActivity
import com.useful.featuremore.module.qrcode.QrScanActivity
import com.zalterex.dsfast.mybase.aa.base.analytics.StatsTracker
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import android.view.View

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun tipCountsDaysFromFirstRun() {
        // With no stored firstRunTime the tip shows day 1. Backdating firstRunTime in the "app"
        // preferences by two days gives day 3, so the count is elapsed days plus one.
        assertEquals(app.getString(R.string.app_name) + "保护您的第1天", startMain().binding.tip.text.toString())

        app.getSharedPreferences("app", 0).edit()
            .putLong("firstRunTime", System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L).commit()
        assertEquals(app.getString(R.string.app_name) + "保护您的第3天", startMain().binding.tip.text.toString())
    }

    @Test
    fun consentIsAskedUntilAgreed() {
        // Without stored consent, setup shows the dialog. The positive button records agreement,
        // so the second start shows none.
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        latestDialog()!!.tap(AlertDialog.BUTTON_POSITIVE)
        assertTrue(PrivacySetting.isPrivacyAgreed())
        first.finish()

        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertNull(latestDialog())
    }

    @Test
    fun refusingConsentClosesTheApp() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Refusing finishes the activity and leaves consent unrecorded.
        latestDialog()!!.tap(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(main.isFinishing)
        assertFalse(PrivacySetting.isPrivacyAgreed())
    }

    @Test
    fun storagePermissionIsAskedBeforeAClean() {
        val main = startMain()
        // Without storage permission, the tap first shows an explaining dialog whose message is
        // the app string with this resource id. The negative button requests nothing.
        main.binding.cleanBtn1.performClick()
        assertEquals(app.getString(0x7f0f0063), latestDialog()!!.message())
        latestDialog()!!.tap(AlertDialog.BUTTON_NEGATIVE)
        assertNull(shadowOf(main).lastRequestedPermission)

        main.binding.cleanBtn1.performClick()
        latestDialog()!!.tap(AlertDialog.BUTTON_POSITIVE)
        val request = shadowOf(main).lastRequestedPermission
        // The test recomputes the request code from the string, then feeds the same code back
        // below.
        val code = Math.abs("clean1".hashCode())
        assertEquals(code, request.requestCode)
        assertArrayEquals(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions)
        // No clean screen opens while the request is pending.
        assertNull(main.nextStarted())

        grantStorage()
        // Simulates the grant result; 0 is PackageManager.PERMISSION_GRANTED for both permissions.
        // The clean screen then opens exactly once, with type 1.
        main.onRequestPermissionsResult(code, request.requestedPermissions, intArrayOf(0, 0))
        val clean = main.nextStarted()!!
        assertEquals(FeatureCleanLottieActivity::class.java.name, clean.component!!.className)
        assertEquals(1, clean.getIntExtra("type", -1))
        assertNull(main.nextStarted())
    }

    @Test
    fun cleanButtonsOpenTheCleanScreenWhenPermitted() {
        // With storage already granted, the button skips the dialog and opens the clean screen
        // with type 2.
        grantStorage()
        val main = startMain()
        main.binding.cleanBtn2.performClick()
        assertNull(latestDialog())
        assertEquals(2, main.nextStarted()!!.getIntExtra("type", -1))
    }

    @Test
    fun entriesOpenTheirScreens() {
        val main = startMain()
        main.binding.powerUsageEntry.performClick()
        // No activity resolves the power-usage intent yet, so the entry shows a toast and starts
        // nothing. Once a resolver is registered, the same tap starts the intent.
        assertEquals("您的手机不支持该功能", ShadowToast.getTextOfLatestToast())
        assertNull(main.nextStarted())
        val power = Intent(Intent.ACTION_POWER_USAGE_SUMMARY)
        shadowOf(app.packageManager).addResolveInfoForIntent(power, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "PowerUsage" }
        })
        main.binding.powerUsageEntry.performClick()
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, main.nextStarted()!!.action)

        main.binding.overlayEntry.performClick()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, main.nextStarted()!!.action)
        main.binding.appSettingsEntry.performClick()
        assertEquals("android.settings.APPLICATION_SETTINGS", main.nextStarted()!!.action)

        // Each of these entries opens one of the app's own screens, checked by component.
        for ((entry, screen) in listOf(
            main.binding.settingsEntry to SettingActivity::class.java,
            main.binding.jokeEntry to MoreJokeActivity::class.java,
            main.binding.qrCreateEntry to QrCreateActivity::class.java,
        )) {
            entry.performClick()
            assertEquals(ComponentName(app, screen), main.nextStarted()!!.component)
        }
    }

    @Test
    fun qrScanNeedsCameraAndStorage() {
        val main = startMain()
        // Without both permissions the tap only requests CAMERA and READ_EXTERNAL_STORAGE, with a
        // code derived from "SCAN_QR_CODE". Once both are granted, the tap opens QrScanActivity.
        main.binding.qrScanEntry.performClick()
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(Math.abs("SCAN_QR_CODE".hashCode()), request.requestCode)
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE), request.requestedPermissions)
        assertNull(main.nextStarted())

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        main.binding.qrScanEntry.performClick()
        assertEquals(ComponentName(app, QrScanActivity::class.java), main.nextStarted()!!.component)
    }

    @Test
    fun eachScanTapIsTrackedOnce() {
        grantStorage()
        val main = startMain()
        // The finger guide becomes visible once the scan has finished, so the tap below acts on a
        // completed scan.
        waitUntil { main.binding.fingerGuide.visibility == View.VISIBLE }
        main.binding.scanBtn.performClick()
        // StatsTracker writes one log line under its TAG per event, so the number of lines counts
        // the tracked events.
        assertEquals(1, ShadowLog.getLogsForTag(StatsTracker.TAG).size)
        // A second tap while the progress animation runs
        main.binding.scanBtn.performClick()
        // The repeat tap adds exactly one more event, not zero or two.
        assertEquals(2, ShadowLog.getLogsForTag(StatsTracker.TAG).size)
    }
}
