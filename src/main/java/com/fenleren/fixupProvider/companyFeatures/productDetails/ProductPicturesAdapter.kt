/*
 * Pager adapter that shows one page per product image, loads each image from the server, and
 * passes the tapped image to the callback. The inflated view of each page also serves as its key
 * object: isViewFromObject matches it by equality, and destroyItem removes it.
 */
package com.fenleren.fixupProvider.companyFeatures.productDetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.fenleren.entities.models.ImageModel
import com.fenleren.fixupProvider.R
import com.fenleren.fixupProvider.core.extentions.loadServerImage
import kotlinx.android.synthetic.main.row_pictures_product.view.*

class ProductPicturesAdapter(val list: List<ImageModel>, val callback: (ImageModel) -> Unit) :
    PagerAdapter() {

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view =
            LayoutInflater.from(container.context).inflate(R.layout.row_pictures_product, container, false)

        view.image.loadServerImage(list[position].image)
        view.image.setOnClickListener {
           // The lambda captures position, so each page reports its own image.
           callback(list[position])
        }
        // The pager does not attach pages itself, so the view is added here, and destroyItem
        // detaches it again.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

        container.removeView(`object` as View)
    }

}
