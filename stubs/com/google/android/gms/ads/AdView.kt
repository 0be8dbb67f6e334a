// Stand-in for the ad service's AdView (not available here): a View of its AdSize's size that shows
// no ad; loadAd tells its listener that an ad loaded.
package com.google.android.gms.ads

import android.content.Context
import android.view.View

class AdView(context: Context) : View(context) {
  var adUnitId = ""
  var adListener: AdListener? = null
  private lateinit var adSize: AdSize

  fun setAdSize(size: AdSize) {
    adSize = size
  }

  fun loadAd(request: AdRequest) {
    adListener?.onAdLoaded()
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        setMeasuredDimension(adSize.getWidthInPixels(context), adSize.getHeightInPixels(context))
}
