/*
 * Turns loading states and Results into what a screen shows. controlViews finds three children of
 * a root view by id and toggles them so that one of the content, loading and status panels is
 * visible, and fills the status panel's image and texts for the empty, error and offline states.
 * controlViewsResponse picks that state from a Results, while controlLoadingResponse reports
 * errors as toasts on an activity instead. Both handle an unauthorized result by clearing user
 * data and restarting at SplashActivity in a fresh task, and the Fragment versions only forward to
 * the fragment's view or activity.
 */
package com.fenleren.fixupProvider.core.extentions

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.fenleren.domain.core.casesHandler.Results
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.entities.base.PaginationModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.presentationEnums.ViewEmums
import com.fenleren.fixupProvider.mutualFeatures.splash.SplashActivity

/**
 * Fragment.view is null before the view is created and after it is destroyed, so a call at those
 * times changes nothing.
 */
fun Fragment.controlViews(
    status: ViewEmums = ViewEmums.VIEW_LOADING
) = view.controlViews(status)

/**
 * The same under any root view, so activity screens share it.
 */
fun View?.controlViews(
    status: ViewEmums = ViewEmums.VIEW_LOADING
){
    val view = this
    // Texts come from the root's context; with no root there is nothing to set them on.
    fun getString(res: Int) = view?.context?.getString(res)
    // Looked up on every call; any id missing from the layout gives null, and that view is
    // skipped.
    val container = view?.findViewById<View?>(R.id.viewContainer)
    val loading = view?.findViewById<View?>(R.id.viewLoading)
    val statusView = view?.findViewById<View?>(R.id.viewStatus)
    when(status){
        ViewEmums.VIEW_SHOWING ->{
            container?.visibility = View.VISIBLE
            loading?.visibility = View.GONE
            statusView?.visibility = View.GONE
        }
        ViewEmums.VIEW_EMPTY ->{
            container?.visibility = View.GONE
            loading?.visibility = View.GONE
            statusView?.visibility = View.VISIBLE

            // The status panel is shared by the empty, error and offline states, so each of those
            // branches sets the image and both texts again.
            val image = view?.findViewById<ImageView?>(R.id.ivStatusImage)
            val name = view?.findViewById<TextView?>(R.id.tvStatusText)
            val mainText = view?.findViewById<TextView?>(R.id.tvStatusMainText)

            image?.setImageResource(R.drawable.ic_empty)
            name?.text = getString(R.string.there_no_data_info)
            mainText?.text = getString(R.string.there_no_data)
        }
        ViewEmums.VIEW_ERROR ->{
            container?.visibility = View.GONE
            loading?.visibility = View.GONE
            statusView?.visibility = View.VISIBLE

            val image = view?.findViewById<ImageView?>(R.id.ivStatusImage)
            val name = view?.findViewById<TextView?>(R.id.tvStatusText)
            val mainText = view?.findViewById<TextView?>(R.id.tvStatusMainText)

            image?.setImageResource(R.drawable.ic_error)
            name?.text = getString(R.string.there_error)
            mainText?.text = getString(R.string.some_thing_wrong)
        }
        ViewEmums.VIEW_OFFLINE ->{
            container?.visibility = View.GONE
            loading?.visibility = View.GONE
            statusView?.visibility = View.VISIBLE

            val image = view?.findViewById<ImageView?>(R.id.ivStatusImage)
            val name = view?.findViewById<TextView?>(R.id.tvStatusText)
            val mainText = view?.findViewById<TextView?>(R.id.tvStatusMainText)

            image?.setImageResource(R.drawable.ic_offline)
            name?.text = getString(R.string.offline)
            mainText?.text = getString(R.string.offlineMain)
        }
        ViewEmums.VIEW_LOADING ->{
            container?.visibility = View.GONE
            loading?.visibility = View.VISIBLE
            statusView?.visibility = View.GONE
        }
        else ->{
            // Any other state shows the status panel but keeps whatever image and texts it last
            // held.
            container?.visibility = View.GONE
            loading?.visibility = View.GONE
            statusView?.visibility = View.VISIBLE
        }
    }
}

fun <T>Fragment.controlViewsResponse(result: Results<T>) = view.controlViewsResponse(result)

/**
 * The same under any root view, so activity screens share it.
 */
fun <T>View?.controlViewsResponse(result: Results<T>) {
    when (result) {
        is Results.Success -> {
            // A PaginationModel counts as empty when its data list is empty, a List when it has no
            // items, and any other non-null value is shown; e.g. a list of 3 items gives
            // VIEW_SHOWING, and an empty page gives VIEW_EMPTY.
            when (val data = result.value) {
                is PaginationModel<*> -> {
                    if (data.data.isEmpty()) {
                        controlViews(ViewEmums.VIEW_EMPTY)
                    } else {
                        controlViews(ViewEmums.VIEW_SHOWING)
                    }
                }

                is List<*> -> {
                    if (data.isEmpty()) {
                        controlViews(ViewEmums.VIEW_EMPTY)
                    } else {
                        controlViews(ViewEmums.VIEW_SHOWING)
                    }
                }

                // A null value leaves every panel as it is, so a loading panel stays visible.
                null -> {}
                else -> {
                    controlViews(ViewEmums.VIEW_SHOWING)
                }
            }
        }

        is Results.Error -> {
            // Only OFFLINE gets its own panel; every other reason shows the generic error panel.
            when (result.reason) {
                Results.FailureReason.USER_SIDE -> {
                    controlViews(ViewEmums.VIEW_ERROR)
                }

                Results.FailureReason.SERVER_SIDE -> {
                    controlViews(ViewEmums.VIEW_ERROR)
                }

                Results.FailureReason.OFFLINE -> {
                    controlViews(ViewEmums.VIEW_OFFLINE)
                }

                Results.FailureReason.UNKNOWN_REASON -> {
                    controlViews(ViewEmums.VIEW_ERROR)
                }

                Results.FailureReason.UNAUTHORIZED -> {
                    controlViews(ViewEmums.VIEW_ERROR)
                    // clear user data and restart from the splash screen
                    UseCaseImpl().clearUserData()
                    // Without a root view, user data is still cleared but no navigation happens.
                    this?.context?.let {
                        // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with NEW_TASK and
                        // removes the existing task, so Back cannot return to this screen.
                        val intent = Intent(it, SplashActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        it.startActivity(intent)
                    }
                }
            }
        }
    }
}

/**
 * requireActivity throws IllegalStateException when the fragment is not attached to an activity.
 */
fun <T>Fragment.controlLoadingResponse(result: Results<T>) = requireActivity().controlLoadingResponse(result)

/**
 * The same for activity screens.
 */
fun <T>Activity.controlLoadingResponse(result: Results<T>) {
    // A Success produces no feedback here; only errors are reported.
    if (result is Results.Error) {
        when(result.reason){
            Results.FailureReason.UNAUTHORIZED -> {
                // The toast is shown before the data is cleared and the task is replaced.
                toasting(R.string.unAuthorize)
                // clear user data and restart from the splash screen
                UseCaseImpl().clearUserData()
                // it is the activity itself, used as the Context for the restart.
                let {
                    val intent = Intent(it, SplashActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    it.startActivity(intent)
                }
            }
            Results.FailureReason.USER_SIDE -> {
                // USER_SIDE shows the message carried by the result instead of a fixed string
                // resource.
                toasting(
                    result.message
                )
            }
            Results.FailureReason.SERVER_SIDE -> {
                toasting(R.string.there_error)
            }
            Results.FailureReason.OFFLINE -> {
                toasting(R.string.offline)
            }
            Results.FailureReason.UNKNOWN_REASON -> {
                toasting(R.string.there_error)
            }
        }
    }
}
