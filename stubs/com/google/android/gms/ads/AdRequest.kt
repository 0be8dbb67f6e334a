// Stand-in for the ad service's AdRequest (not available here).
package com.google.android.gms.ads

class AdRequest {
  class Builder {
    fun build() = AdRequest()
  }
}
