/*
 * The base of tabs and pages. onCreateView inflates the subclass's layoutRes against the container
 * without attaching it, because the fragment manager adds the view itself.
 */
package com.fenleren.fixupProvider.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Every tab and page inflates layoutRes(); scopeIO and scopeMain as in BaseActivity.
 */
abstract class BaseFragment : Fragment() {

    val scopeIO = CoroutineScope(Dispatchers.IO)
    val scopeMain = CoroutineScope(Dispatchers.Main)

    /**
     * Called on every onCreateView, so the layout is inflated again whenever the fragment's view
     * is recreated.
     */
    abstract fun layoutRes(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutRes(), container, false)
}
