/*
 * Shows a list of rates. onCreate sets the toolbar title and then calls launching. launching
 * passes a getRates call to ParaNormalProcess, with updateUi as the callback that receives the
 * result and fills rvRates.
 */
package com.fenleren.fixupProvider.mutualFeatures.rates

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.entities.models.RatesContainerModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.core.extentions.setToolbar
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import kotlinx.android.synthetic.main.activity_rates.*

class RatesActivity : BaseActivity(), RatesAdapter.OnRates {

    override fun layoutResource() = R.layout.activity_rates

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(this, getString(R.string.more_rates))
        launching()
    }

    private fun launching() {
        // The first lambda fetches the rates container. The trailing lambda hands what comes back
        // to updateUi.
        ParaNormalProcess.viewProcessActivity(
            this, { UseCaseImpl().getRates() }) { updateUi(it) }
    }


    private fun updateUi(ratesContainerModel: RatesContainerModel?) {
        // A null model leaves rvRates with no layout manager and no adapter. Otherwise, both are
        // set fresh on every call.
        ratesContainerModel?.let {
            rvRates.layoutManager = LinearLayoutManager(this)
            // toMutableList gives the adapter its own mutable list of the rates. This activity is
            // passed in as the OnRates callback.
            rvRates.adapter = RatesAdapter(it.rates.toMutableList(), this)
        }
    }

    override fun onRateClicked() {

    }
}
