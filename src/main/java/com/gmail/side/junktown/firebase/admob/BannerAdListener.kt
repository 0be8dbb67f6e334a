package com.gmail.side.junktown.firebase.admob

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView

/** The banner's AdListener: logs that banner [id] loaded. */
class BannerAdListener(private val id: Int, adView: AdView) : AdListener() {
  override fun onAdLoaded() {
    Log.d("BannerAdListener", "banner $id loaded")
  }
}
