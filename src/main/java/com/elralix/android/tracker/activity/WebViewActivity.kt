package com.elralix.android.tracker.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import app.tracker.BaseActivity

/**
 * Shows the page of the extra URL in the app; the extra WITH_JAVASCRIPT turns JavaScript on.
 * Back goes back in the page history first.
 */
class WebViewActivity : BaseActivity() {

    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        setContentView(webView)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        webView.settings.javaScriptEnabled = intent.getBooleanExtra(EXTRA_WITH_JAVASCRIPT, false)
        webView.webViewClient = WebViewClient()
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (webView.canGoBack()) webView.goBack() else finish()
            }
        })
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState)
        } else {
            intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) } ?: finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView.saveState(outState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val EXTRA_URL = "URL"
        const val EXTRA_WITH_JAVASCRIPT = "WITH_JAVASCRIPT"
    }
}
