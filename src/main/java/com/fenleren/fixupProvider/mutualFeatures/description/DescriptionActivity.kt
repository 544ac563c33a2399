/*
 * Shows the "targetModel" string extra as plain text under a toolbar titled with the description
 * string.
 */
package com.fenleren.fixupProvider.mutualFeatures.description

import android.os.Bundle
import android.text.Html
import android.widget.TextView
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.core.extentions.setToolbar

class DescriptionActivity : BaseActivity() {
    override fun layoutResource(): Int {
        return R.layout.activity_description
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(this, getString(R.string.the_description))
        setUpView(intent.getStringExtra("targetModel"))

    }

    private fun setUpView(textValue: String?) {
        // fromHtml parses the markup and toString drops its styling, so only plain text shows; a
        // missing extra leaves the view unchanged.
        textValue?.let { findViewById<TextView>(R.id.tvContentPage).text = Html.fromHtml(it).toString() }
    }


}
