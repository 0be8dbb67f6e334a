// Stand-in for the ad service's AdListener (not available here).
package com.google.android.gms.ads

abstract class AdListener {
  open fun onAdLoaded() {}
}
