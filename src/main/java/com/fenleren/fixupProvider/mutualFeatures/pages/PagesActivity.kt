/*
 * Shows one text page chosen by the "my_type" intent extra: 1 selects the terms page and any other
 * value selects the about page. onCreate sets the toolbar title and query, then calls the matching
 * loader. Each loader runs its use case through ParaNormalProcess and, on success, puts the
 * returned HTML into tvContentPage as plain text.
 */
package com.fenleren.fixupProvider.mutualFeatures.pages

import android.os.Bundle
import android.text.Html
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.core.extentions.setToolbar
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import kotlinx.android.synthetic.main.activity_pages.*

class PagesActivity : BaseActivity() {

    private var type: Int =1
    private var query: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing, the value falls back to 1, so the terms page is shown.
        type = intent.getIntExtra("my_type", 1)

        if (type == 1) {
            setToolbar(this, getString(R.string.more_terms))
            query = "terms"
            getTerms()

        } else {
            setToolbar(this, getString(R.string.more_aboutapp))
            query = "about"
            getAboutApp()

        }
    }

    private fun getAboutApp() {
        // The use case is passed as a lambda, and onSuccess gets its string result; calling
        // toString() on the parsed HTML drops the formatting and keeps only the text.
        ParaNormalProcess.viewProcessActivity(this, { UseCaseImpl().getAboutApp() },
            onSuccess = {
                tvContentPage.text = Html.fromHtml(it).toString()
            })
    }

    private fun getTerms() {
        ParaNormalProcess.viewProcessActivity(this, { UseCaseImpl().getTerms() },
            onSuccess = {
                tvContentPage.text = Html.fromHtml(it).toString()
            })

    }

    override fun layoutResource() = R.layout.activity_pages

}
