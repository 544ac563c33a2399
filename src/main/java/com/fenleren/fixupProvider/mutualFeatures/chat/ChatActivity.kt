/*
 * Page 1 loads with the screen's loading and status views; each later page loads silently when the
 * last row scrolls into view, and the adapter appends it. currentPage, isLoading and isLastPage
 * are shared by the scroll listener and both loaders, and each reply's last_page tells when to
 * stop.
 */
package com.fenleren.fixupProvider.mutualFeatures.chat

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.core.extentions.setToolbar
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import com.fenleren.fixupProvider.core.utilities.PaginationScrollListener

import kotlinx.android.synthetic.main.activity_chat.*

/**
 * The chat history, page by page. Read only: live messages (MsgSocketModel) are not wired here.
 */
class ChatActivity : BaseActivity() {
    override fun layoutResource(): Int = R.layout.activity_chat
    private var adapter: ChatAdapter? = ChatAdapter(mutableListOf())
    private var isLoading = false
    private var isLastPage = false
    private var currentPage = 1
    // Stays -1 when the intent has no chatId extra; it is sent with every history request.
    private var chatId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        chatId = intent.getIntExtra("chatId", -1)
        setToolbar(this, getString(R.string.chat))
        init()
        launching()
    }

    private fun init() {
        val layoutManager = LinearLayoutManager(this)
        rvChat.addOnScrollListener(object : PaginationScrollListener(layoutManager) {
            override fun isLastPage(): Boolean = isLastPage
            override fun isLoading(): Boolean = isLoading
            override fun loadMoreItems() {
                // Set before the request so the same page is not asked for twice.
                isLoading = true
                getMoreItems()
            }
        })
        rvChat.layoutManager = layoutManager
        rvChat.adapter = adapter
    }

    private fun launching() {
        // Starts over at page 1. The loader lambda reads currentPage when it runs on the IO scope,
        // not when it is created.
        currentPage = 1
        ParaNormalProcess.viewProcessActivity(this, { UseCaseImpl().getChatHistory(currentPage, chatId) }) {
            adapter?.addMoreInList(it?.messages)
            if (it != null) {
                // For example, with last_page 3, pages 1 and 2 leave isLastPage false, page 3 sets
                // it true, and the listener stops asking. If page 1 fails, isLastPage stays false.
                isLastPage = it.last_page == currentPage
            }
        }
    }

    private fun getMoreItems() {
        // Raised before the request because the loader reads currentPage on the IO scope. Every
        // path that yields no page lowers it again, so the next scroll asks for the same number.
        currentPage++
        ParaNormalProcess.silentProcessActivity(this, { UseCaseImpl().getChatHistory(currentPage, chatId) }, {
            adapter?.addMoreInList(it?.messages)
            // A Success whose value is null counts as no page and rolls back like a failure.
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
