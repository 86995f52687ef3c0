package com.zalterex.dsfast.act

import android.os.Bundle
import com.zalterex.dsfast.mybase.aa.base.BaseActivity
import com.zalterex.dsfast.databinding.ActivityEtBinding

/**
 * Same shape as its siblings: a plain screen with the ActivityEtBinding layout.
 */
class JYzActivity : BaseActivity<ActivityEtBinding>() {

    companion object {
        /**
         * Constant "asd", the same value the other activities return.
         */
        fun getTag(): String {
            return "asd"
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun createBinding(): ActivityEtBinding {
        return ActivityEtBinding.inflate(layoutInflater)
    }
}
