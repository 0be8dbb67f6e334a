/*
 * Runs a fixed series of helper calls on a fresh Activity and prints the state after each one. The
 * state is any returned box, plus each placed banner's size, visibility, whether it sits in a
 * layout and whether a load was asked. It ends by making a new Activity and calling loadAll.
 */
package com.gmail.side.junktown.firebase.admob

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** The README's example. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class BannerExample {
  /**
   * Only a FloatArray result is printed, and other results print as empty; adView!! expects every
   * placed info to hold a view.
   */
  private fun show(name: String, result: Any) = println("$name -> ${(result as? FloatArray)?.contentToString() ?: ""} " +
        FirebaseAdMobBannerAdHelper.placeInfos.map { (id, info) -> info.adView!!.run { "[$id: $width x $height, " +
              "visibility $visibility, in layout ${parent != null}, load asked ${info.loadRequestCalled}]" } })

  private fun call(name: String, call: FirebaseAdMobBannerAdHelper.Companion.() -> Any) = show(name, onEngine(call))

  @Test
  fun run() {
    newGameActivity()
    ShadowLog.stream = System.out
    call("setup(1, smart), setup(2, standard)") { setup(1, "unit-1", 0, 0); setup(2, "unit-2", 0, 2) }
    call("loadRequest(2)") { loadRequest(2) }
    call("getBoundingBox(2)") { getBoundingBox(2) }
    call("getBoundingBox(9)") { getBoundingBox(9) }
    call("setIsHidden(2, true)") { setIsHidden(2, true) }
    call("setIsHidden(2, false)") { setIsHidden(2, false) }
    call("remove(1)") { remove(1) }
    newGameActivity()
    // loadAll runs on the test thread rather than through onEngine, so the last call's lambda is
    // empty and only prints the state.
    FirebaseAdMobBannerAdHelper.loadAll()
    call("new Activity, loadAll()") {}
  }
}
