/*
 * Robolectric tests of the secondary screens. Each screen is launched with the intent its own
 * start helper builds: the helper runs from a host JYzActivity, and the intent it sent is
 * replayed. The tests then check what each screen shows: clean-screen titles and results, the
 * settings links, joke paging with wrap-around, a QR code round trip through ZXing, and display of
 * a scan result.
 */
package com.zalterex.dsfast

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.journeyapps.barcodescanner.BarcodeResult
import com.zalterex.dsfast.act.AsYzActivcity
import com.zalterex.dsfast.act.BYzActivity
import com.zalterex.dsfast.act.FYzActivity
import com.zalterex.dsfast.act.JYzActivity
import com.zalterex.dsfast.c.JunkCleaner
import com.useful.featuremore.module.joke.MoreJokeActivity
import com.useful.featuremore.module.qrcode.QrCreateActivity
import com.useful.featuremore.module.qrcode.QrScanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    /**
     * setup() drives the activity through create, start and resume, so its views are attached.
     */
    private inline fun <reified A : android.app.Activity> launch(intent: Intent): A =
        Robolectric.buildActivity(A::class.java, intent).setup().get()

    /** The intent that start(...) sent from a screen. */
    private fun started(start: (android.content.Context) -> Unit): Intent {
        // The start helpers need a Context to call startActivity on. Robolectric records that
        // intent instead of launching it, and this returns it.
        val host = launch<JYzActivity>(Intent(app, JYzActivity::class.java))
        start(host)
        return shadowOf(host).nextStartedActivity
    }

    @Test
    fun plainScreensStart() {
        // Each plain screen must come up with its root view attached to the window.
        for (screen in listOf(AsYzActivcity::class.java, BYzActivity::class.java, FYzActivity::class.java, JYzActivity::class.java)) {
            val activity = Robolectric.buildActivity(screen).setup().get()
            assertTrue(activity.binding.root.isAttachedToWindow)
        }
    }

    private fun cleanScreen(type: Int, size: Long = 0L): FeatureCleanLottieActivity {
        val screen = launch<FeatureCleanLottieActivity>(started { FeatureCleanLottieActivity.start(it, type, size) })
        // Waits until the Lottie composition has loaded, since the animation cannot play without
        // it.
        waitUntil { screen.binding.cleanAnim.composition != null }
        // Robolectric leaves the window hidden, which pauses the animation; the phone shows it
        screen.window.decorView.viewRootImpl.dispatchAppVisibility(true)
        // Advances the main looper's clock by 3 s, so the animation and the result shown after it
        // have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return screen
    }

    @Test
    fun cleanScreenShowsTheCleanedSize() {
        // Type 0 is titled "垃圾清理", and its result text appends the formatted size.
        val screen = cleanScreen(0, 5_000_000L)
        assertEquals("垃圾清理", screen.title)
        assertEquals("已清理" + JunkCleaner.formatSize(5_000_000L), screen.binding.resultTv.text.toString())
    }

    @Test
    fun cleanScreenNamesTheButtonsType() {
        // Type 1 takes its title from the text of the main screen's cleanBtn1. With no size given,
        // it shows clean_done.
        val screen = cleanScreen(1)
        val main = startMain()
        assertEquals(main.binding.cleanBtn1.text, screen.title)
        assertEquals(app.getString(R.string.clean_done), screen.binding.resultTv.text.toString())
    }

    @Test
    fun settingsOpenPolicyAndTerms() {
        val screen = launch<SettingActivity>(Intent(app, SettingActivity::class.java))
        // Both entries open ACTION_VIEW on the URLs from UrlProvider, and the privacy link must
        // use https.
        screen.binding.privacyEntry.performClick()
        val privacy = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, privacy.action)
        assertEquals(Uri.parse(UrlProvider.getPrivacyUrl()), privacy.data)
        screen.binding.termsEntry.performClick()
        assertEquals(Uri.parse(UrlProvider.getTermsUrl()), shadowOf(screen).nextStartedActivity.data)
        assertEquals("https", privacy.data!!.scheme)
    }

    @Test
    fun jokesStartAtTypeAndWrap() {
        // Blank lines in the raw file are not jokes. The screen starts at the given index, and
        // size − 1 taps wrap back to index 0: with 4 jokes, 1→2→3→0.
        val jokes = app.resources.openRawResource(R.raw.jokes).bufferedReader().readLines().filter { it.isNotBlank() }
        val screen = launch<MoreJokeActivity>(started { MoreJokeActivity.start(it, 1) })
        assertEquals(jokes[1], screen.binding.jokeTv.text.toString())
        repeat(jokes.size - 1) { screen.binding.nextBtn.performClick() }
        assertEquals(jokes[0], screen.binding.jokeTv.text.toString())
    }

    @Test
    fun qrCodeDecodesBackToItsText() {
        val screen = launch<QrCreateActivity>(started { QrCreateActivity.start(it) })
        // Empty content shows the qr_empty toast and sets no image.
        screen.binding.createBtn.performClick()
        assertEquals(app.getString(R.string.qr_empty), ShadowToast.getTextOfLatestToast())
        assertNull(screen.binding.qrImage.drawable)

        screen.binding.contentEt.setText("你好 QR 123")
        screen.binding.createBtn.performClick()
        // Decoding the pixels with ZXing's reader proves the image encodes the exact text,
        // including the non-ASCII characters.
        val bitmap = (screen.binding.qrImage.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        assertEquals("你好 QR 123", QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text)
    }

    @Test
    fun qrScanShowsTheDecodedText() {
        val screen = launch<QrScanActivity>(started { QrScanActivity.start(it) })
        assertNotNull(screen.binding.barcodeView.barcodeView)
        // Feeds a decoded result straight into the callback, so no camera is needed.
        screen.barcodeResult(BarcodeResult(Result("hello", null, null, BarcodeFormat.QR_CODE), null))
        assertEquals("hello", screen.binding.resultTv.text.toString())
    }
}
