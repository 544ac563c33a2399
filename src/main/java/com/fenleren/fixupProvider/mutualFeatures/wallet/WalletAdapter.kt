/*
 * Binds WalletModel transactions into row_wallet rows. BaseAdapter is given the row layout by
 * rowViewHolder and builds holders through getViewHolder, and each HolderView fills the type,
 * date, amount and id from its model.
 */
package com.fenleren.fixupProvider.mutualFeatures.wallet

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenleren.entities.models.WalletModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseAdapter
import com.fenleren.fixupProvider.core.base.BaseViewHolder
import kotlinx.android.synthetic.main.row_wallet.view.*

class WalletAdapter(list:MutableList<WalletModel>,callBack:OnWalletClicked): BaseAdapter<WalletModel,WalletAdapter.OnWalletClicked>(list,callBack) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return HolderView(view)
    }

    override fun rowViewHolder(): Int  = R.layout.row_wallet

    inner class HolderView(itemView: View) : BaseViewHolder<WalletModel>(itemView) {


        override fun bind(model: WalletModel?,position: Int) {
            // A null model leaves the row's views as they are.
            model?.let {
                itemView.tvWalletType.text = getType(it.processType)
                itemView.tvOperationDate.text = it.createdAt
                // The amount is followed by the currency string, so "50" reads "50" plus a space
                // and that string. The id gets a prefix, so 42 reads "# 42".
                itemView.tvPrice.text = it.balance +" "+itemView.context.getString(R.string.sar)
                itemView.tvOrderId.text = "# "+it.id
            }
        }

        /**
         * Maps processType to a label: "added" gives the add-balance text and "ordered" the
         * withdraw-order text. "executed" and any other value give the withdraw-executed text.
         */
        private fun getType(type:String):String{
            return when(type){
                "added" ->{
                    itemView.context.getString(R.string.add_balance)
                }

                "ordered"->{
                    itemView.context.getString(R.string.withdraw_order)
                }
                "executed" ->{
                    itemView.context.getString(R.string.withdraw_execute)
                }
                else ->{
                    itemView.context.getString(R.string.withdraw_execute)

                }
            }
        }
    }

    interface OnWalletClicked : BaseAdapterClickers<WalletModel>{
        fun onWallet()
    }
}
