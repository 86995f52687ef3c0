/*
 * Plays the clean animation once and, when it ends, shows either the bytes cleaned or a done
 * message. start packs the type and size into the intent. initView reads them back, sets the title
 * from TITLES, and hooks the animation's end before starting it.
 */
package com.zalterex.dsfast

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalterex.dsfast.c.JunkCleaner
import com.zalterex.dsfast.databinding.ActivityFeatureCleanLottieBinding
import com.zalterex.dsfast.mybase.aa.base.BaseActivity

/**
 * The clean screen: plays the clean animation, then shows what was cleaned. The title names the
 * type: 0 junk clean, 1 and 2 the main screen's clean buttons, 3 clean again.
 */
class FeatureCleanLottieActivity : BaseActivity<ActivityFeatureCleanLottieBinding>() {

    override fun createBinding() = ActivityFeatureCleanLottieBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        val size = intent.getLongExtra(EXTRA_SIZE, 0L)
        // The type indexes TITLES, so it must be 0 to 3. A missing extra gives 0.
        title = getString(TITLES[intent.getIntExtra(EXTRA_TYPE, 0)])
        binding.cleanAnim.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // A size of 0, which is start's default, shows the clean_done string. A positive
                // size shows the 已清理 prefix followed by JunkCleaner.formatSize of that size.
                binding.resultTv.text = if (size > 0) "已清理" + JunkCleaner.formatSize(size) else getString(R.string.clean_done)
            }
        })
        binding.cleanAnim.playAnimation()
    }

    companion object {
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_SIZE = "size"
        private val TITLES = intArrayOf(R.string.clean_type_0, R.string.clean_type_1, R.string.clean_type_2, R.string.clean_type_3)

        fun start(context: Context, type: Int, size: Long = 0L) {
            context.startActivity(
                Intent(context, FeatureCleanLottieActivity::class.java).putExtra(EXTRA_TYPE, type).putExtra(EXTRA_SIZE, size)
            )
        }
    }
}
