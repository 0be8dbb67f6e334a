/*
 * Drives AdMob banner placements for the cocos2d-x engine through static calls keyed by an integer
 * id, all sharing the placeInfos map. setup registers a place and queues creation of its AdView on
 * the UI thread, and loadRequest, setIsHidden and remove queue their view work the same way.
 * loadAll rebuilds a view for every registered place. Each view is added bottom-center over the
 * activity's content, and getBoundingBox reports that area in pixels.
 */
package com.gmail.side.junktown.firebase.admob

import android.app.Activity
import android.graphics.Point
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import org.cocos2dx.lib.Cocos2dxHelper
import java.util.concurrent.ConcurrentHashMap

class FirebaseAdMobBannerAdHelper {
  companion object {
    /**
     * Used by engine calls and by UI-thread blocks alike, which a ConcurrentHashMap allows without
     * extra locking.
     */
    internal val placeInfos: MutableMap<Int, AdPlaceInfo> = ConcurrentHashMap()

    internal fun addAdView(activity: Activity, view: AdView, position: Int) {
      val frameLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
      )
      frameLayoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
      activity.addContentView(view, frameLayoutParams)
    }

    internal fun getActivity(): Activity {
      return Cocos2dxHelper.getActivity()
    }

    // The engine calls from its own thread; views are touched on the UI thread.
    internal fun runOnActivity(activity: Activity, block: () -> Unit) {
      activity.runOnUiThread(block)
    }

    // 0: smart banner, 1: anchored adaptive banner, otherwise a standard banner
    internal fun adSizeFor(activity: Activity, sizeType: Int): AdSize {
      return when (sizeType) {
        0 -> AdSize.SMART_BANNER
        1 -> {
          val windowManager = activity.windowManager
          val display = windowManager.defaultDisplay
          val outMetrics = DisplayMetrics()
          val outSize = Point()
          display.getMetrics(outMetrics)
          display.getSize(outSize)
          val density = outMetrics.density
          val adWidthPixels = outSize.x.toFloat()
          // Anchored adaptive sizes take a width in dp, so 1080 px at density 2.75 gives 392.7,
          // truncated to 392.
          val adWidth = (adWidthPixels / density).toInt()
          AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
        }
        else -> AdSize.BANNER
      }
    }

    @JvmStatic
    fun getBoundingBox(id: Int): FloatArray {
      val adPlaceInfo = placeInfos[id]
      return if (adPlaceInfo != null) {
        val activity = getActivity()
        val decorView = activity.window.decorView
        val width = decorView.width
        val height = decorView.height
        val adSize = adSizeFor(getActivity(), adPlaceInfo.size)
        val adWidth = adSize.getWidthInPixels(getActivity())
        val adHeight = adSize.getHeightInPixels(getActivity())
        // Matches addAdView's bottom-center placement: a 1080x1920 decor view with a standard
        // 320x50 dp banner at density 3 (960x150 px) gives [60, 1770, 960, 150].
        val y = height - adHeight
        floatArrayOf(
              ((width - adWidth) / 2).toFloat(),
              y.toFloat(),
              adWidth.toFloat(),
              adHeight.toFloat()
        )
      } else {
        // Unknown ids get a sentinel with a negative origin and zero size.
        floatArrayOf(-1f, -1f, 0f, 0f)
      }
    }

    @JvmStatic
    fun loadRequest(id: Int) {
      val info = placeInfos[id]
      if (info != null) {
        runOnActivity(getActivity()) {
          // If setup's queued block has not yet set the view, or the view was collected, nothing
          // loads and the flag stays false.
          info.adView?.let {
            view ->
            view.loadAd(AdRequest.Builder().build())
            placeInfos[id]?.loadRequestCalled = true
          }
        }
      }
    }

    @JvmStatic
    fun remove(id: Int) {
      // The entry goes at once, so later calls with this id find nothing even before the view is
      // detached.
      val info = placeInfos.remove(id)
      runOnActivity(getActivity()) {
        val adView = info?.adView
        if (adView != null) {
          val parent = adView.parent as ViewGroup
          parent.removeView(adView)
        }
      }
    }

    fun loadAll() {
      // Each registered place gets a fresh view that replaces the stored one, and places whose
      // load was requested before are loaded again.
      for ((k, v) in placeInfos) {
        val adView = AdView(getActivity())
        adView.setAdSize(adSizeFor(getActivity(), v.size))
        adView.adUnitId = v.adUnitID
        adView.adListener = BannerAdListener(k, adView)

        addAdView(getActivity(), adView, v.position)

        v.adView = adView

        if (v.loadRequestCalled) {
          val adRequest = AdRequest.Builder().build()
          adView.loadAd(adRequest)
        }
      }
    }

    @JvmStatic
    fun setIsHidden(id: Int, isHidden: Boolean) {
      runOnActivity(getActivity()) {
        // GONE also frees the banner's layout space, and an unknown id or a released view makes
        // this a no-op.
        placeInfos[id]?.adView?.visibility = if (isHidden) View.GONE else View.VISIBLE
      }
    }

    @JvmStatic
    fun setup(id: Int, adUnitID: String, position: Int, size: Int) {
      // Registered at once, so calls that the engine makes right after setup find the place.
      val info = AdPlaceInfo(null, adUnitID, position, size)
      placeInfos[id] = info
      runOnActivity(getActivity()) {
        val adView = AdView(getActivity())
        adView.setAdSize(adSizeFor(getActivity(), size))
        adView.adUnitId = adUnitID
        adView.adListener = BannerAdListener(id, adView)

        addAdView(getActivity(), adView, position)

        // Kept only weakly in info, while the activity's view tree holds the strong reference.
        info.adView = adView
      }
    }
  }
}
