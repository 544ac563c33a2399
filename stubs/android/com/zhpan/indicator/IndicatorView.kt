// Stand-in for zhpan's slider page indicator (no registry serves it): one rounded dash per page of a
// ViewPager, the current page's in the checked colour.
package com.zhpan.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class IndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var normalColor = Color.LTGRAY
    private var checkedColor = Color.DKGRAY
    private var sliderWidth = 0f
    private var sliderHeight = 0f
    private var pageCount = 0
    private var current = 0

    fun setSliderColor(normalColor: Int, checkedColor: Int) = apply {
        this.normalColor = normalColor
        this.checkedColor = checkedColor
    }

    fun setSliderWidth(width: Float) = apply { sliderWidth = width }

    fun setSliderHeight(height: Float) = apply { sliderHeight = height }

    // The highlight always moves straight to the selected page, whatever the mode.
    fun setSlideMode(mode: Int) = this

    // Every style is drawn as the rounded dash the screens ask for.
    fun setIndicatorStyle(style: Int) = this

    fun setupWithViewPager(viewPager: ViewPager) {
        pageCount = viewPager.adapter?.count ?: 0
        current = viewPager.currentItem
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                current = position
                invalidate()
            }
        })
        requestLayout()
    }

    // Dashes are half a dash apart.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = pageCount * sliderWidth * 1.5f - sliderWidth / 2
        setMeasuredDimension(
            resolveSize(width.coerceAtLeast(0f).toInt() + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(sliderHeight.toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        for (page in 0 until pageCount) {
            paint.color = if (page == current) checkedColor else normalColor
            val left = paddingLeft + page * sliderWidth * 1.5f
            val top = paddingTop.toFloat()
            canvas.drawRoundRect(left, top, left + sliderWidth, top + sliderHeight, sliderHeight / 2, sliderHeight / 2, paint)
        }
    }
}
