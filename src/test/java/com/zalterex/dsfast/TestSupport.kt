package com.zalterex.dsfast

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

val app: Application
    get() = RuntimeEnvironment.getApplication()

/** Runs the main looper until cond holds; background work (the scan) runs on real threads. */
fun waitUntil(cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** MainActivity started as the launcher starts it, consent already given. */
fun startMain(): MainActivity {
    PrivacySetting.markPrivacyAgreed()
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

fun grantStorage() = shadowOf(app).grantPermissions(
    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
)

fun latestDialog(): AlertDialog? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

/** Taps a dialog button; the dialog hands the tap on through the main looper. */
fun AlertDialog.tap(which: Int) {
    getButton(which).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The next screen this activity started, passing over the system's permission requests. */
fun Activity.nextStarted(): Intent? = generateSequence { shadowOf(this).nextStartedActivity }
    .firstOrNull { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }

fun AlertDialog.message(): String = findViewById<TextView>(android.R.id.message)!!.text.toString()
