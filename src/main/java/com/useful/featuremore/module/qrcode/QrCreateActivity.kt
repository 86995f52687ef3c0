/*
 * Turns the typed text into a square QR bitmap when the create button is pressed. Each press reads
 * the field afresh. Empty input clears any earlier image and shows a toast instead.
 */
package com.useful.featuremore.module.qrcode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.zalterex.dsfast.R
import com.zalterex.dsfast.databinding.ActivityQrCreateBinding
import com.zalterex.dsfast.mybase.aa.base.BaseActivity
import com.zalterex.dsfast.mybase.aa.base.showToast

/** Encodes the typed text as a QR code and shows it. */
class QrCreateActivity : BaseActivity<ActivityQrCreateBinding>() {

    override fun createBinding() = ActivityQrCreateBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        binding.createBtn.setOnClickListener {
            val text = binding.contentEt.text.toString()
            // Only a zero-length string takes this branch, so text made only of spaces is still
            // encoded.
            if (text.isEmpty()) {
                binding.qrImage.setImageDrawable(null)
                getString(R.string.qr_empty).showToast()
            } else {
                // UTF-8, so that Chinese text survives the code
                val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8")
                // encodeBitmap draws a SIZE by SIZE bitmap, here 400 by 400 pixels, and it
                // replaces whatever the image view showed before.
                binding.qrImage.setImageBitmap(BarcodeEncoder().encodeBitmap(text, BarcodeFormat.QR_CODE, SIZE, SIZE, hints))
            }
        }
    }

    companion object {
        private const val SIZE = 400

        fun start(context: Context) {
            context.startActivity(Intent(context, QrCreateActivity::class.java))
        }
    }
}
