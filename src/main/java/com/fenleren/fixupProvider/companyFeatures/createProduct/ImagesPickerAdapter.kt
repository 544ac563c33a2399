/*
 * Lists the images picked for a product, each with a close button that removes it from the list.
 * An image whose string starts with "http" loads from the server, and any other string loads as a
 * local file path. Only removing a remote image calls back through OnImagesClicked. Both kinds are
 * then removed from the adapter's list and every row is refreshed.
 */
package com.fenleren.fixupProvider.companyFeatures.createProduct

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenleren.entities.models.ImageModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.base.BaseAdapter
import com.fenleren.fixupProvider.core.base.BaseViewHolder
import com.fenleren.fixupProvider.core.extentions.loadServerImage
import kotlinx.android.synthetic.main.row_images_pickers.view.*
import java.io.File

class ImagesPickerAdapter(list: MutableList<ImageModel>, callBack: OnImagesClicked) :
    BaseAdapter<ImageModel, ImagesPickerAdapter.OnImagesClicked>(list, callBack) {

    override fun rowViewHolder() = R.layout.row_images_pickers

    override fun getViewHolder(view: View): RecyclerView.ViewHolder =
        HolderView(view)

    inner class HolderView(itemView: View) : BaseViewHolder<ImageModel>(itemView) {

        override fun bind(model: ImageModel?, position: Int) {
            model?.let {

                // Remote images are already uploaded, so removing one is reported to the callback
                if (model.image.startsWith("http")) {
                    itemView.ivImagePicker?.let {

                        loadServerImage(it, model.image)

                    }

                    itemView.ivClose?.setOnClickListener {
                        // The callback runs before removal and is a safe call, so a null callback
                        // still lets the image be removed.
                        callBack?.onImagesClicked(model)
                        // Removes by the position captured at bind time. notifyDataSetChanged
                        // rebinds the rows, so the listeners pick up new positions after each
                        // removal.
                        list.removeAt(position)
                        notifyDataSetChanged()

                    }
                } else {

                    itemView.ivImagePicker?.let {
                        // Local picks are wrapped in a File, so the File overload of
                        // loadServerImage is used.
                        loadServerImage(it, File(model.image))

                    }


                    itemView.ivClose?.setOnClickListener {
                        list.removeAt(position)
                        notifyDataSetChanged()

                    }


                }


            }
        }

    }

    /**
     * Extending BaseAdapterClickers lets this listener act as the adapter's clicker type.
     */
    interface OnImagesClicked : BaseAdapter.BaseAdapterClickers<ImageModel> {
        fun onImagesClicked(model: ImageModel)


    }


}
