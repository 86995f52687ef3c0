/*
 * Shows the text of each code the camera view decodes. initView registers this activity as the
 * continuous callback, and onResume and onPause start and stop the camera with the screen's
 * lifecycle. Each result overwrites the last one shown.
 */
package com.useful.featuremore.module.qrcode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.zalterex.dsfast.databinding.ActivityQrScanBinding
import com.zalterex.dsfast.mybase.aa.base.BaseActivity

/** Scans with the camera (the library's scanner view drives it and decodes) and shows the text. */
class QrScanActivity : BaseActivity<ActivityQrScanBinding>(), BarcodeCallback {

    override fun createBinding() = ActivityQrScanBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        // Continuous decoding keeps reporting codes after the first one, so barcodeResult may run
        // many times.
        binding.barcodeView.decodeContinuous(this)
    }

    override fun onResume() {
        super.onResume()
        binding.barcodeView.resume()
    }

    override fun onPause() {
        super.onPause()
        binding.barcodeView.pause()
    }

    override fun barcodeResult(result: BarcodeResult) {
        binding.resultTv.text = result.text
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, QrScanActivity::class.java))
        }
    }
}
