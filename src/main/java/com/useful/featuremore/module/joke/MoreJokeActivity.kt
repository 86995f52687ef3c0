/*
 * Shows one joke at a time from a raw text resource and cycles through them with a button.
 * initView reads the resource's non-blank lines, starts at the index passed to start, and each
 * click moves the index forward modulo the list size.
 */
package com.useful.featuremore.module.joke

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalterex.dsfast.R
import com.zalterex.dsfast.databinding.ActivityMoreJokeBinding
import com.zalterex.dsfast.mybase.aa.base.BaseActivity

/** Jokes from res/raw/jokes.txt, one a line; "下一条" shows the next and wraps at the end. */
class MoreJokeActivity : BaseActivity<ActivityMoreJokeBinding>() {

    private lateinit var jokes: List<String>
    private var index = 0

    override fun createBinding() = ActivityMoreJokeBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        jokes = resources.openRawResource(R.raw.jokes).bufferedReader().readLines().filter { it.isNotBlank() }
        // The list must hold at least one line, because the index is taken modulo its size. With 5
        // jokes, type 7 starts at index 2.
        index = intent.getIntExtra(EXTRA_TYPE, 0) % jokes.size
        showJoke()
        binding.nextBtn.setOnClickListener {
            // With 5 jokes, a click at index 4 gives (4 + 1) % 5 = 0.
            index = (index + 1) % jokes.size
            showJoke()
        }
    }

    private fun showJoke() {
        binding.jokeTv.text = jokes[index]
    }

    companion object {
        private const val EXTRA_TYPE = "type"

        /** type is the index of the first joke shown. */
        fun start(context: Context, type: Int) {
            context.startActivity(Intent(context, MoreJokeActivity::class.java).putExtra(EXTRA_TYPE, type))
        }
    }
}
