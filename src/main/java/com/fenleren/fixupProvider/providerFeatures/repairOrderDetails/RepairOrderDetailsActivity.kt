/*
 * Shows one repair order and lets the provider move it along: accept or refuse a new order, then
 * contact the customer and mark it done while it is in process. launching fetches the details into
 * the screen's status views. Every action, once its loading dialog ends in success, calls
 * launching again, so updateUi redraws from the server's new status rather than changing the
 * screen locally.
 */
package com.fenleren.fixupProvider.providerFeatures.repairOrderDetails

import android.os.Bundle

import com.google.android.gms.maps.model.LatLng
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.entities.models.ProviderOrderDetailsModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.core.dialogs.AppDialogs
import com.fenleren.fixupProvider.core.extentions.gone
import com.fenleren.fixupProvider.core.extentions.loadServerImage
import com.fenleren.fixupProvider.core.extentions.setToolbar
import com.fenleren.fixupProvider.core.extentions.startActivity
import com.fenleren.fixupProvider.core.extentions.toAddress
import com.fenleren.fixupProvider.core.extentions.visible
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import com.fenleren.fixupProvider.core.utilities.IntentsForActions
import com.fenleren.fixupProvider.mutualFeatures.chat.ChatActivity

import java.util.Locale

import kotlinx.android.synthetic.main.activity_repair_order_details.*
import kotlinx.coroutines.launch

class RepairOrderDetailsActivity : BaseActivity() {
    override fun layoutResource(): Int {
        return R.layout.activity_repair_order_details
    }

    private var orderId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays -1 when the intent has no orderId extra; every request uses this value.
        orderId = intent.getIntExtra("orderId", -1)
        setToolbar(this, getString(R.string.repair_order_details))
        launching()
    }

    private fun launching() {
        ParaNormalProcess.viewProcessActivity(this, {
            UseCaseImpl().getProviderOrderDetails(orderId)
        }) {
            // Only a non-null Success value is drawn; otherwise the status views set by
            // viewProcessActivity are all that show.
            if (it != null) {
                updateUi(it)
            }
        }
    }

    private fun updateUi(model: ProviderOrderDetailsModel) {
        tvOrderNumber.text = "#${model.id}"
        tvDate.text = model.orderDate
        tvPaymentType.text = getPaymentString(model.paymentMethod)
        ivUserImage.loadServerImage(model.user.image)
        tvUserName.text = model.user.name
        // Locale.US keeps a dot as the decimal mark: a distance of 3.14159 shows as "(3.14 " plus
        // the km string plus ")".
        tvDistance.text = "(${String.format(Locale.US, "%.2f", model.user.distance)} ${getString(R.string.km)})"
        tvDescription.text = model.desc

        // resolve the address on the IO scope, then show it on the main scope
        scopeIO.launch {
            // Runs on every updateUi, so each refetch resolves the address again; tvUserAddress
            // keeps its previous text until the lookup returns.
            val address = toAddress(LatLng(model.lat, model.lng), this@RepairOrderDetailsActivity)
            scopeMain.launch {
                tvUserAddress.text = address
            }
        }

        // A new request can only be accepted or refused; contact and "done" come once it is in process.
        if (model.orderStatus == "new") viewNewActions.visible() else viewNewActions.gone()
        // Any status other than new or process hides all of these groups, so such an order shows
        // its details only.
        if (model.orderStatus == "process") {
            viewContactMethods.visible()
            btnRepairDone.visible()
        } else {
            viewContactMethods.gone()
            btnRepairDone.gone()
        }

        // Listeners are set again on every redraw; each replaces the previous one and captures
        // this model.
        btnAccept.setOnClickListener { sendAction("accept") }
        btnRefuse.setOnClickListener { sendAction("refuse") }

        btnCall.setOnClickListener {
            IntentsForActions.callNumber(this, model.user.phone)
        }

        // The chat opens with this order's chatId, the extra ChatActivity reads for its history.
        btnOpenChat.setOnClickListener {
            this.startActivity<ChatActivity>("chatId" to model.chatId)
        }

        // Asks for confirmation first; only yes sends the request.
        btnRepairDone.setOnClickListener {
            AppDialogs.yesOrNoDialog(this, getString(R.string.confirm_repair_done)) {
                makeRepairDone()
            }
        }
    }

    /**
     * The action string goes to the server unchanged, "accept" or "refuse". On failure
     * controlLoadingResponse handles the result and the screen is not fetched again.
     */
    private fun sendAction(action: String) {
        ParaNormalProcess.loadingProcessActivity(this, {
            UseCaseImpl().acceptOrRefuseOrder(orderId, action)
        }) {
            // fetched again so the new status redraws the screen
            launching()
        }
    }

    private fun makeRepairDone() {
        ParaNormalProcess.loadingProcessActivity(this, {
            UseCaseImpl().makeRepairDone(orderId)
        }) {
            launching()
        }
    }

    /**
     * Any method other than "visa" or "cash" shows a single space.
     */
    private fun getPaymentString(paymentMethod: String): String {
        return when (paymentMethod) {
            "visa" -> this.getString(R.string.pay_visa)
            "cash" -> this.getString(R.string.pay_cash)
            else -> " "
        }
    }
}
