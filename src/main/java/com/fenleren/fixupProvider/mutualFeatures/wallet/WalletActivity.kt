/*
 * Shows the wallet. Each onResume fetches it through UseCaseImpl inside ParaNormalProcess and
 * hands the result to updateUi, which fills the transaction list and balance and decides what the
 * withdraw button does. Because the fetch runs on resume rather than in onCreate, coming back from
 * WithDrawActivity shows fresh data.
 */
package com.fenleren.fixupProvider.mutualFeatures.wallet

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.entities.models.WalletContainerModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseActivity
import com.fenleren.fixupProvider.core.extentions.setToolbar
import com.fenleren.fixupProvider.core.extentions.toasting
import com.fenleren.fixupProvider.core.paranormal.ParaNormalProcess
import com.fenleren.fixupProvider.mutualFeatures.withdraw.WithDrawActivity
import kotlinx.android.synthetic.main.activity_wallet.*

class WalletActivity : BaseActivity(), WalletAdapter.OnWalletClicked {

    override fun layoutResource(): Int {
        return R.layout.activity_wallet
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(getString(R.string.more_wallet))
    }

    override fun onResume() {
        super.onResume()
        launching()
    }

    // The first block does the fetch, and the trailing lambda receives its result, which may be
    // null.
    private fun launching(){
        ParaNormalProcess.viewProcessActivity(this,{

            UseCaseImpl().getWallet()

        }) {
            updateUi(it)
        }
    }

    // A null model leaves the screen untouched. Otherwise a new layout manager and adapter replace
    // the previous ones on every resume.
    private fun updateUi(model: WalletContainerModel?) {

        if (model != null){
            rvWallet.layoutManager = LinearLayoutManager(this)
            val adapter = WalletAdapter(model.transactions.toMutableList(), this)
            rvWallet.adapter = adapter

            // For example, "150" shows as "150" followed by a space and the currency string.
            tvCurrentBalance.text = model.currentBalance+" "+getString(R.string.sar)

            // The balance is compared as text. Exactly "0" makes the button only show a toast, and
            // any other value opens the withdraw form.
            if (model.currentBalance != "0") {
                btnWithDraw.setOnClickListener {
                    startActivity(Intent(this, WithDrawActivity::class.java))
                }
            }else{
                btnWithDraw.setOnClickListener {
                    toasting(R.string.no_enough_balance)
                }
            }
        }
    }

    override fun onWallet() {

    }
}
