// Stand-in for the ad service's AdSize (not available here).
package com.google.android.gms.ads

import android.content.Context

/** A size in dp; width -1 spans the screen. */
class AdSize(private val width: Int, private val height: Int) {
  fun getWidthInPixels(context: Context) =
        if (width == -1) context.resources.displayMetrics.widthPixels else toPixels(context, width)

  fun getHeightInPixels(context: Context) = toPixels(context, height)

  private fun toPixels(context: Context, dp: Int) = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

  companion object {
    @JvmField val BANNER = AdSize(320, 50)
    @JvmField val SMART_BANNER = AdSize(-1, 50)

    fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, widthDp: Int) =
          AdSize(widthDp, (widthDp * 15 / 100).coerceIn(50, 90))
  }
}
