/*
 * Shows one company order, using the order id read from the "orderId" intent extra in onCreate.
 * launching fetches the order through UseCaseImpl inside ParaNormalProcess.viewProcessActivity and
 * hands a non-null result to updateUi. updateUi fills the text and image views, loads the map and
 * product list, and wires the call, chat and done buttons. The done button asks for confirmation;
 * makeRequestAsCompleted then marks the order done and calls launching again so the screen shows
 * the new status. orderId is the state these methods share, so it is set before launching first
 * runs.
 */
package com.fenleren.fixupProvider.companyFeatures.buyingOrderDetails

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.maps.model.LatLng
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.entities.models.CompanyOrderModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.core.dialogs.AppDialogs
import com.fenleren.fixupProvider.core.extentions.gone
import com.fenleren.fixupProvider.core.extentions.loadMapImage
import com.fenleren.fixupProvider.core.extentions.loadServerImage
import com.fenleren.fixupProvider.core.extentions.setToolbar
import com.fenleren.fixupProvider.core.extentions.startActivity
import com.fenleren.fixupProvider.core.extentions.toAddress
import com.fenleren.fixupProvider.core.extentions.visible
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import com.fenleren.fixupProvider.core.utilities.IntentsForActions
import com.fenleren.fixupProvider.mutualFeatures.chat.ChatActivity

import java.util.Locale

import kotlinx.android.synthetic.main.activity_buying_order_details.*
import kotlinx.coroutines.launch

class BuyingOrderDetailsActivity : BaseActivity() {
    override fun layoutResource(): Int {
        return R.layout.activity_buying_order_details
    }

    /**
     * Stays -1 when the intent has no extra, and is passed on to the use cases unchanged.
     */
    private var orderId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderId =  intent.getIntExtra("orderId",-1)
        setToolbar(this, getString(R.string.buying_order_details))
        launching()

    }

    private  fun launching() {
        ParaNormalProcess.viewProcessActivity(this , {
            UseCaseImpl().getCompanyOrderDetails(orderId)
        }){
            // A null result leaves the views as they were.
            if (it != null) {
                updateUi(it)
            }
        }
    }

    private fun updateUi(model: CompanyOrderModel) {
        tvOrderNumber.text = "#${model.id}"
        tvDate.text = model.orderDate
        tvPaymentType.text = getPaymentString(model.paymentMethod)
        ivUserImage.loadServerImage(model.user.image)
        tvBuyerName.text = model.user.name

        val lat = model.lat
        val lng = model.lng

        // resolve the address on the IO scope, then show it on the main scope
        scopeIO.launch {
            val address = toAddress(LatLng(lat, lng), this@BuyingOrderDetailsActivity)
            scopeMain.launch {
                tvBuyerAddress.text = address
            }
        }


        // Locale.US keeps a dot as the decimal separator on every device, so a distance of 3.14159
        // shows as "(3.14 " followed by the km string and ")".
        tvDistance.text = "(${String.format(Locale.US, "%.2f", model.user.distance)} ${getString(R.string.km)})"

        // Contact buttons and the done action show only while the status equals "process" exactly;
        // any other value hides them.
        if (model.orderStatus != "process") {
            viewContactMethods.gone()
            ivActionDone.gone()
        } else {
            viewContactMethods.visible()
            ivActionDone.visible()
        }

        ivMap.loadMapImage(lat, lng)


        rvOrderContent.layoutManager = LinearLayoutManager(this)
        val adapter =
            OrderContentAdapter(model.products.toMutableList())
        rvOrderContent.adapter = adapter


        tvTotalCart.text = "${model.subtotal} ${getString(R.string.sar)}"
        tvShippingValue.text = "${model.tax} ${getString(R.string.sar)}"
        tvTotal.text = "${model.total} ${getString(R.string.sar)}"


        // These listeners capture this model, and each reload through launching replaces them with
        // listeners bound to the new model.
        btnCall.setOnClickListener {
            IntentsForActions.callNumber(this, model.user.phone)
        }

        btnOpenChat.setOnClickListener {
            this.startActivity<ChatActivity>("chatId" to model.chatId)
        }

        ivActionDone.setOnClickListener {
            AppDialogs.yesOrNoDialog(this, getString(R.string.confirm_deliver)) {
                makeRequestAsCompleted()
            }
        }




    }

    private fun makeRequestAsCompleted() {
        // On success the done button is hidden at once, and the reload then lets updateUi set its
        // visibility from the new status.
        ParaNormalProcess.loadingProcessActivity(this, {
            UseCaseImpl().setUserOrderToBeDone(orderId)
        }){
            ivActionDone.gone()
            launching()
        }
    }

    /**
     * "visa" and "cash" map to localized labels; any other value gives a single space.
     */
    private fun getPaymentString(paymentMethod: String): String {
        return when (paymentMethod) {
            "visa" -> this.getString(R.string.pay_visa)
            "cash" -> this.getString(R.string.pay_cash)
            else -> " "
        }
    }
}
