/*
 * Every public method follows one path: it shows the mode's busy state, runs the loader on the
 * caller's IO scope, then moves to its main scope through deliver and routes the Results there.
 * The activity and fragment variants differ only in which scopes they use and how they test that
 * the screen still exists: isAlive for activities, isAdded for fragments. Dialogs, toasts and
 * status views are left to the controlLoadingResponse, controlViews and controlViewsResponse
 * helpers.
 */
package com.fenleren.fixupProvider.core.paranormal

import android.app.Activity
import android.view.View
import com.fenleren.domain.core.casesHandler.Results
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.core.base.BaseFragment
import com.fenleren.fixupProvider.core.extentions.controlLoadingResponse
import com.fenleren.fixupProvider.core.extentions.controlViews
import com.fenleren.fixupProvider.core.extentions.controlViewsResponse
import com.fenleren.fixupProvider.core.presentationEnums.ViewEmums
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs a loader off the main thread and hands its Results back on it, in one of three ways:
 * loading (a modal dialog, errors as toasts), view (the screen's loading and status views) or
 * silent (nothing shown). Callbacks get the success value only, and nothing reaches a screen that
 * has gone meanwhile.
 */
object ParaNormalProcess {

    fun <T> loadingProcessActivity(
        context: BaseActivity,
        inBackgroundJob: suspend () -> Results<T>,
        onFinished: (T?) -> Unit
    ) {
        // Shown before deliver starts and hidden in the callback before the alive check, so the
        // dialog is not left up even when the activity is finishing.
        context.showLoadingDialog()
        deliver(context.scopeIO, context.scopeMain, inBackgroundJob) { result ->
            context.hideLoadingDialog()
            if (context.isAlive()) {
                // Failures go to controlLoadingResponse as well. onFinished runs only on Success
                // and takes T?, so a Success may still carry null.
                context.controlLoadingResponse(result)
                if (result is Results.Success) onFinished(result.value)
            }
        }
    }

    fun <T> viewProcessActivity(
        activity: BaseActivity,
        executor: suspend () -> Results<T>,
        onSuccess: (T?) -> Unit
    ) {
        // The status views are looked up in the activity's layout, as controlViews does in a fragment's.
        val root = activity.findViewById<View>(android.R.id.content)
        // Loading is set before deliver starts. controlViewsResponse later replaces it with the
        // state the Results calls for, but only if the activity is still alive.
        root.controlViews(ViewEmums.VIEW_LOADING)
        deliver(activity.scopeIO, activity.scopeMain, executor) { result ->
            if (activity.isAlive()) {
                root.controlViewsResponse(result)
                if (result is Results.Success) onSuccess(result.value)
            }
        }
    }

    fun <T> silentProcessActivity(
        baseActivity: BaseActivity,
        withThreads: suspend () -> Results<T>,
        withMain: (T?) -> Unit,
        // Runs instead of withMain when the call fails, e.g. to ask for a failed page again.
        onFailure: () -> Unit = {}
    ) {
        // Success and Error are tested separately, each behind isAlive. A Results that is neither
        // calls no callback, and no view or toast is shown either way.
        deliver(baseActivity.scopeIO, baseActivity.scopeMain, withThreads) { result ->
            if (baseActivity.isAlive() && result is Results.Success) withMain(result.value)
            if (baseActivity.isAlive() && result is Results.Error) onFailure()
        }
    }

    fun <T> loadingProcessFragment(
        fragment: BaseFragment,
        executor: suspend () -> Results<T>,
        onSuccess: (T?) -> Unit
    ) {
        // The modal dialog belongs to the host activity.
        val host = fragment.requireActivity() as BaseActivity
        // The dialog belongs to the host, but the work runs on the fragment's scopes, so hiding
        // always goes through the host captured here.
        host.showLoadingDialog()
        deliver(fragment.scopeIO, fragment.scopeMain, executor) { result ->
            host.hideLoadingDialog()
            // isAdded is false once the fragment is detached, so a late result reaches neither
            // controlLoadingResponse nor onSuccess.
            if (fragment.isAdded) {
                fragment.controlLoadingResponse(result)
                if (result is Results.Success) onSuccess(result.value)
            }
        }
    }

    fun <T> viewProcessFragment(
        fragment: BaseFragment,
        executor: suspend () -> Results<T>,
        onSuccess: (T?) -> Unit,
        // Runs on any result, failed or not, e.g. to stop a refresh spinner.
        onDone: () -> Unit = {}
    ) {
        // Unlike loadingProcessFragment, these are the fragment's own loading and status views.
        fragment.controlViews(ViewEmums.VIEW_LOADING)
        deliver(fragment.scopeIO, fragment.scopeMain, executor) { result ->
            if (fragment.isAdded) {
                // onDone runs before the views change, but like them only while the fragment is
                // added.
                onDone()
                fragment.controlViewsResponse(result)
                if (result is Results.Success) onSuccess(result.value)
            }
        }
    }

    fun <T> silentProcessFragment(
        fragment: BaseFragment,
        executor: suspend () -> Results<T>,
        onSuccess: (T?) -> Unit,
        // Runs instead of onSuccess when the call fails, e.g. to ask for a failed page again.
        onFailure: () -> Unit = {}
    ) {
        deliver(fragment.scopeIO, fragment.scopeMain, executor) { result ->
            if (fragment.isAdded && result is Results.Success) onSuccess(result.value)
            if (fragment.isAdded && result is Results.Error) onFailure()
        }
    }

    /**
     * Launches the loader on io and, once it returns, launches onResult on main. Both launches are
     * fire-and-forget, so callers get no Job to cancel or await. If loader throws, the IO
     * coroutine ends and onResult never runs. If a scope is already cancelled, its block does not
     * run.
     */
    private fun <T> deliver(
        io: CoroutineScope,
        main: CoroutineScope,
        loader: suspend () -> Results<T>,
        onResult: (Results<T>) -> Unit
    ) {
        io.launch {
            val result = loader()
            main.launch { onResult(result) }
        }
    }

    /**
     * isFinishing covers an activity whose finish has been called; isDestroyed covers one already
     * torn down.
     */
    private fun Activity.isAlive() = !isFinishing && !isDestroyed
}
