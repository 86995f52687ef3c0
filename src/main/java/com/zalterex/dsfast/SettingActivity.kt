/*
 * Opens the privacy policy page or the terms page, whose addresses UrlProvider gives, in whatever
 * app handles a view intent for them.
 */
package com.zalterex.dsfast

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.zalterex.dsfast.databinding.ActivitySettingBinding
import com.zalterex.dsfast.mybase.aa.base.BaseActivity

/** Settings: the privacy policy and the terms, each opened in the browser. */
class SettingActivity : BaseActivity<ActivitySettingBinding>() {

    override fun createBinding() = ActivitySettingBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        binding.privacyEntry.setOnClickListener { openUrl(UrlProvider.getPrivacyUrl()) }
        binding.termsEntry.setOnClickListener { openUrl(UrlProvider.getTermsUrl()) }
    }

    private fun openUrl(url: String) {
        // ACTION_VIEW leaves the choice of app to the system, so no browser is named here.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
