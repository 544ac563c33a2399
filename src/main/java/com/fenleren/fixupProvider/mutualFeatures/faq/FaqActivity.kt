/*
 * Loads the FAQ page by page: page 1 through the screen's loading and status views, later pages
 * silently when the last row scrolls into view, each appended by FaqAdapter. currentPage,
 * isLoading and isLastPage are shared by the scroll listener and both loaders, and each reply's
 * last_page marks the end.
 */
package com.fenleren.fixupProvider.mutualFeatures.faq

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.core.extentions.setToolbar
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import com.fenleren.fixupProvider.core.utilities.PaginationScrollListener

import kotlinx.android.synthetic.main.activity_faq.*

class FaqActivity : BaseActivity() {
    override fun layoutResource(): Int = R.layout.activity_faq
    private var adapter: FaqAdapter? = FaqAdapter(mutableListOf())
    private var isLoading = false
    private var isLastPage = false
    private var currentPage = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(this, getString(R.string.more_faq))
        init()
        launching()
    }

    private fun init() {
        val layoutManager = LinearLayoutManager(this)
        rvFaq.addOnScrollListener(object : PaginationScrollListener(layoutManager) {
            override fun isLastPage(): Boolean = isLastPage
            override fun isLoading(): Boolean = isLoading
            override fun loadMoreItems() {
                // Set before the request so the same page is not asked for twice.
                isLoading = true
                getMoreItems()
            }
        })
        rvFaq.layoutManager = layoutManager
        rvFaq.adapter = adapter
    }

    private fun launching() {
        // Starts over at page 1. The loader reads currentPage only when it runs on the IO scope.
        currentPage = 1
        ParaNormalProcess.viewProcessActivity(this, { UseCaseImpl().getFaq(currentPage) }) {
            adapter?.addMoreInList(it?.data)
            if (it != null) {
                // isLastPage becomes true when the page just loaded equals last_page, for example
                // page 2 of last_page 2.
                isLastPage = it.last_page == currentPage
            }
        }
    }

    private fun getMoreItems() {
        // Raised before the request so the loader asks for the next page. If no page comes back it
        // is lowered again, and the next scroll retries that number.
        currentPage++
        ParaNormalProcess.silentProcessActivity(this, { UseCaseImpl().getFaq(currentPage) }, {
            adapter?.addMoreInList(it?.data)
            // A null Success value is treated like a failure.
            if (it != null) {
                isLastPage = it.last_page == currentPage
            } else currentPage--
            isLoading = false
        }) {
            // A failed page is asked for again on the next scroll.
            currentPage--
            isLoading = false
        }
    }
}
