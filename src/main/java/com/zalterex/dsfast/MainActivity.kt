/*
 * Drives the home screen: it shows a wave progress value and a scanned junk size, sends taps to
 * the clean, QR, joke and system settings screens, and asks for storage permission before any
 * clean starts. initView wires the entry buttons, then initCleanState restores or randomises
 * progress from WaveViewPrefs, runs a JunkCleaner scan on an IO coroutine and posts the results to
 * the main thread. progress, cleanSize and animator are shared by the click handlers, the scan
 * callback and the permission result. checkStoragePermission and onRequestPermissionsResult agree
 * on request codes by taking the absolute hash of the tags "clean0" to "clean3".
 */
package com.zalterex.dsfast

import android.Manifest
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import cn.thinkingdata.android.R
import com.zalterex.dsfast.c.JunkCleaner
import com.zalterex.dsfast.databinding.ActivityMainBinding
import com.zalterex.dsfast.mybase.aa.base.BaseActivity
import com.zalterex.dsfast.mybase.aa.base.PrefsHelper
import com.zalterex.dsfast.mybase.aa.base.analytics.StatsTracker
import com.zalterex.dsfast.mybase.aa.base.getRequestCode
import com.zalterex.dsfast.mybase.aa.base.showToast
import com.zalterex.dsfast.mybase.aa.base.startActivity
import com.useful.featuremore.module.joke.MoreJokeActivity
import com.useful.featuremore.module.qrcode.QrCreateActivity
import com.useful.featuremore.module.qrcode.QrScanActivity
import java.util.Calendar
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : BaseActivity<ActivityMainBinding>() {

    /**
     * Wave fill from 0 to 100. A value of 100 means a clean ran within the last 20 minutes or the
     * scan animation finished, and it changes what the optimize and scan buttons do.
     */
    private var progress = 0
    /**
     * Kept so that another tap on the scan button can see that the animation is still running and
     * not start a second one.
     */
    var animator: ValueAnimator?=null

    /**
     * Size shown after a scan and passed to clean mode 0. It is set back to 0 once that clean
     * starts.
     */
    var cleanSize = 0L

    override fun createBinding(): ActivityMainBinding = ActivityMainBinding.inflate(layoutInflater)

    /**
     * Used after a finished or recent clean, in place of the scanned size.
     */
    private fun resetCacheView() {
        binding.cacheSizeTv.text = "0B"
        binding.cacheScanDesc.text = "点击再次清理"
    }

    // Shows "<app name>保护您的第N天", counted in calendar days since the stored time
    private fun updateDaysTip() {
        val firstRunTime = PrefsHelper.getFirstRunTime(this)
        val cal = Calendar.getInstance()
        cal.timeInMillis = firstRunTime
        // Truncating to midnight makes the count follow calendar days. A first run yesterday at
        // 23:00 becomes midnight yesterday, and at 01:00 today that is 25 hours, or 1 whole day,
        // so the tip says day 2.
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        val firstDate = cal.timeInMillis

        val today = System.currentTimeMillis()
        val daysSinceFirst = (today - firstDate) / (24 * 60 * 60 * 1000)
        val days = daysSinceFirst + 1

        val primary = ContextCompat.getColor(this, R.color.primary)
        val daysText = SpannableString(days.toString()).apply {
            // Only the number takes the primary colour; the app name and the surrounding text keep
            // the default colour.
            setSpan(ForegroundColorSpan(primary), 0, days.toString().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        val tip = SpannableStringBuilder()
            .append(getString(R.string.app_name)).append("保护您的第")
            .append(daysText).append("天")
        binding.tip.text = tip
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Nothing starts if any permission was refused. The cases below match the codes
        // checkStoragePermission builds from the same tag strings.
        val granted = allPermissionsGranted()
        if (granted) {
            when (requestCode) {
                Math.abs("clean0".hashCode()) -> {
                    prepareClean()
                    FeatureCleanLottieActivity.start(this, 0,cleanSize)
                    // Mode 0 uses up the scanned size, so it is cleared the same way as in the
                    // scan button path.
                    cleanSize = 0
                }
                Math.abs("clean1".hashCode()) -> {
                    prepareClean()
                    FeatureCleanLottieActivity.start(this, 1)
                }
                Math.abs("clean2".hashCode()) -> {
                    prepareClean()
                    FeatureCleanLottieActivity.start(this, 2)
                }
                Math.abs("clean3".hashCode()) -> {
                    prepareClean()
                    FeatureCleanLottieActivity.start(this, 3)
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.jokeEntry.setOnClickListener {
            MoreJokeActivity.start(this, 0)
        }

        binding.qrCreateEntry.setOnClickListener {
            QrCreateActivity.start(this)
        }

        binding.qrScanEntry.setOnClickListener {
            val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
            if (hasPermissions(permissions)) {
                if (hasPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)))
                    QrScanActivity.start(this)
            } else {
                // When permissions are missing, the scanner is not opened here. The request goes
                // out under the code derived from "SCAN_QR_CODE".
                val requestCode = getRequestCode("SCAN_QR_CODE")
                requestPermission(permissions, requestCode)
            }
        }

        binding.powerUsageEntry.setOnClickListener {
            val intent = Intent(Intent.ACTION_POWER_USAGE_SUMMARY)
            // Checking for a matching activity first avoids starting an intent that no activity on
            // the device can handle.
            if (packageManager.resolveActivity(intent, 0) != null) {
                startActivity(intent)
            } else {
                "您的手机不支持该功能".showToast()
            }
        }

        binding.overlayEntry.setOnClickListener {
            // The overlay permission settings screen only exists from API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION))
            } else {
                "您的手机不支持该功能".showToast()
            }
        }

        binding.appSettingsEntry.setOnClickListener {
            val intent = Intent("android.settings.APPLICATION_SETTINGS")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }

        binding.settingsEntry.setOnClickListener {
            startActivity(this, SettingActivity::class.java)
        }

        // initCleanState only queues its scan through post and launchWhenResumed, so it does not
        // wait for the consent dialog below.
        initCleanState()
        updateDaysTip()
        askPrivacyConsent()
    }

    // Asked once at start until agreed; disagreeing closes the app.
    private fun askPrivacyConsent() {
        if (PrivacySetting.isPrivacyAgreed()) return
        AlertDialog.Builder(this).apply {
            setTitle("隐私政策和用户协议")
            setMessage("使用前请阅读并同意隐私政策和用户协议，全文可在设置中查看。")
            // Back and outside taps cannot close the dialog, so one of the two buttons must be
            // chosen.
            setCancelable(false)
            setPositiveButton("同意") { _, _ -> PrivacySetting.markPrivacyAgreed() }
            setNegativeButton("不同意") { _, _ -> finish() }
        }.show()
    }

    fun initCleanState(){
        // Each button checks storage permission first, then starts its own clean mode; both use
        // the "clean1" and "clean2" tags that onRequestPermissionsResult also handles.
        binding.cleanBtn1.setOnClickListener {
            checkStoragePermission(R.string.storage_permission_message,"clean1"){
                prepareClean()
                FeatureCleanLottieActivity.start(this, 1)
            }
        }
        binding.cleanBtn2.setOnClickListener {
            checkStoragePermission(R.string.storage_permission_message,"clean2"){
                prepareClean()
                FeatureCleanLottieActivity.start(this, 2)
            }
        }

        // Pick a new random starting value when the stored one is too low or older than 10 minutes
        progress = WaveViewPrefs.getLastNumber()
        // For example, a stored 25 is below 30 and is replaced. A stored 50 saved five minutes ago
        // is kept.
        if(progress < 30||abs(WaveViewPrefs.getLastRandomTime()-System.currentTimeMillis())>10*60*1000){
            progress = (30..80).random()
            WaveViewPrefs.setLastNumber(progress)
            WaveViewPrefs.setLastRandomTime(System.currentTimeMillis())
        }
        // Cleaned within the last 20 minutes
        if(abs(WaveViewPrefs.getLastCleanTime()-System.currentTimeMillis())<=20*60*1000){
            // For example, a clean 15 minutes ago shows a full wave and the cleared cache view,
            // whatever number was stored.
            progress = 100
            binding.featureCleanRestCleanTv.text = "再次清理"
            resetCacheView()
        }
        binding.optimizeBtn.setOnClickListener {
            // At 100 the button starts clean mode 3. Otherwise it hands off to the scan button's
            // handler.
            if(progress == 100) {
                checkStoragePermission(R.string.storage_permission_message,"clean3"){
                    prepareClean()
                    FeatureCleanLottieActivity.start(this, 3)
                }
            }else{
                binding.scanBtn.callOnClick()
            }
        }
        binding.scanBtn.setOnClickListener {
            // Until the finger guide is visible, a tap only logs the event. The guide is shown by
            // the scan callback or by the already-cleaned branch at the end of this method.
            if(binding.fingerGuide.visibility==View.VISIBLE) {
                if (progress == 100) {
                    binding.optimizeBtn.performClick()
                } else {

                    // Started without waiting for its result, on the IO dispatcher.
                    lifecycleScope.launch(Dispatchers.IO) {
                        JunkCleaner.instance.notifyCleanedItems()
                    }

                    // The scanned cleanSize is reset once a clean has started with it, here or,
                    // after the permission dialog, in onRequestPermissionsResult.
                    checkStoragePermission(R.string.storage_permission_message,"clean0"){
                        prepareClean()
                        FeatureCleanLottieActivity.start(this, 0, cleanSize)
                        cleanSize = 0
                    }
                    // A tap during the animation logs here and returns, so the event below is not
                    // logged twice.
                    if (animator?.isRunning == true) {
                        StatsTracker.instance.trackEvent("optimize_now", "clean")
                        return@setOnClickListener
                    }
                    // Animates from the current value, so a wave at 45 fills the remaining 55
                    // steps over the 5 seconds.
                    animator = ValueAnimator.ofInt(progress, 100)
                    animator!!.addUpdateListener {
                        // Any exception inside an update is caught, and the animation goes on.
                        try {
                            val value = it.animatedValue
                            if (value is Int) {
                                progress = value
                                // Saving 0 as the last number means that, once the 20-minute
                                // window ends, the next initCleanState finds a value below 30 and
                                // picks a new random start.
                                if (value >= 100) {
                                    WaveViewPrefs.setLastCleanTime(System.currentTimeMillis())
                                    WaveViewPrefs.setLastNumber(0)
                                    resetCacheView()
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                    animator!!.setDuration(5000).start()
                }
            }
            StatsTracker.instance.trackEvent("optimize_now", "clean")
        }
        // post waits until the view is laid out, and launchWhenResumed holds the work until the
        // activity is resumed.
        binding.cleanProgressView.post {
            lifecycleScope.launchWhenResumed {
                withContext(Dispatchers.IO) {
                    // A wave that is already full skips the scan and only shows the finger guide.
                    if (progress < 100) {
                        prepareClean()
                        JunkCleaner.instance.runClean(this@MainActivity, null) { hasCache, name, size ->
                            lifecycleScope.launch (Dispatchers.Main){
                                if (hasCache) {
                                    binding.cacheScanDesc.text = "立即优化"
                                    binding.fingerGuide.visibility = View.VISIBLE
                                    binding.fingerGuide.playAnimation()
                                    // For example, a reported size of 0 gives a random 1000 to
                                    // 5000, say 2000. A factor of 10 then makes cleanSize 20000,
                                    // and that value is what gets shown and passed to mode 0.
                                    val tempSize = if(size <= 0) (1000..5000).random().toLong() else size
                                    cleanSize = tempSize*(5..30).random()
                                    binding.cacheSizeTv.text = JunkCleaner.instance.formatSize(cleanSize)
                                    binding.featureCleanRestCleanTv.text = "放心清理"
                                } else {
                                    // Without cache, the reported name and size are shown as they
                                    // are, and the finger guide stays hidden.
                                    binding.cacheScanDesc.text = name
                                    binding.cacheSizeTv.text = JunkCleaner.instance.formatSize(size)
                                }
                            }
                        }
                    }else{
                        lifecycleScope.launch(Dispatchers.Main){
                            binding.fingerGuide.visibility = View.VISIBLE
                            binding.fingerGuide.playAnimation()
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs f at once when read access is held. Otherwise a dialog with the given message asks
     * first; confirming requests read and write access under the absolute hash of tag, and
     * cancelling does nothing.
     */
    fun checkStoragePermission(message:Int, tag:String, f:()->Unit){
        if (this.hasPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))) {
            f()
        } else {
            AlertDialog.Builder(this).apply {
                setMessage(getString(message))
                setPositiveButton("确定") { _, _ ->
                    saveLastPromptTime(System.currentTimeMillis())
                    // The code must equal the one matched in onRequestPermissionsResult for the
                    // same tag.
                    requestPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), Math.abs(tag.hashCode())) {
                        f()
                    }
                }
                setNegativeButton("取消") { _, _ ->
                }
            }.show()
        }
    }

    fun saveLastPromptTime(time: Long) {

    }
}
