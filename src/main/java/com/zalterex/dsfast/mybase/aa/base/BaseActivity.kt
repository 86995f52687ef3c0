package com.zalterex.dsfast.mybase.aa.base

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding

/**
 * A screen with a view binding: the binding is created, set as the content, then initView runs.
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    lateinit var binding: VB

    // The grant results of the last permission answer
    private var lastGrantResults = IntArray(0)

    abstract fun createBinding(): VB

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createBinding()
        setContentView(binding.root)
        initView(savedInstanceState)
    }

    fun hasPermissions(permissions: Array<String>): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Runs granted at once when every permission is already held. Otherwise the system is asked and
     * the answer reaches onRequestPermissionsResult with requestCode.
     */
    fun requestPermission(permissions: Array<String>, requestCode: Int, granted: (() -> Unit)? = null) {
        if (granted != null && hasPermissions(permissions)) {
            granted()
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        lastGrantResults = grantResults
    }

    fun allPermissionsGranted(): Boolean =
        lastGrantResults.isNotEmpty() && lastGrantResults.all { it == PackageManager.PERMISSION_GRANTED }
}
