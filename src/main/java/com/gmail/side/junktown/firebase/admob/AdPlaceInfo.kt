/*
 * Holds one banner placement's settings and whether a load was requested, keeping its AdView only
 * through a weak reference so the view can be collected once released elsewhere.
 */
package com.gmail.side.junktown.firebase.admob

import com.google.android.gms.ads.AdView
import java.lang.ref.WeakReference

data class AdPlaceInfo(private var _adView: WeakReference<AdView>?,
                       val adUnitID: String,
                       val position: Int,
                       val size: Int,
                       var loadRequestCalled: Boolean = false) {
  var adView: AdView?
    get() = _adView?.get()
    set(value) {
      // Assigning null clears the reference rather than wrapping null.
      _adView = value?.let { WeakReference(it) }
    }

  constructor(adView: AdView, adUnitID: String, position: Int, size: Int) :
        this(WeakReference(adView), adUnitID, position, size)
}
