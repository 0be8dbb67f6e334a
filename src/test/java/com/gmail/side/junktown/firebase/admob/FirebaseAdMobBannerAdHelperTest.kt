/*
 * Provides newGameActivity, a Robolectric Activity whose content is one plain View registered with
 * Cocos2dxHelper. It also provides onEngine, which runs a helper call on a separate thread and
 * then drains the main looper. Tests check banner placement per size type, loading, hiding,
 * removal, bounding boxes and rebuilding on a new Activity.
 */
package com.gmail.side.junktown.firebase.admob

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.gmail.side.junktown.firebase.admob.FirebaseAdMobBannerAdHelper.Companion.placeInfos
import org.cocos2dx.lib.Cocos2dxHelper
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.FutureTask

/** A new Activity with the game's View as its content, registered as the engine does. */
fun newGameActivity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get().also {
  it.setContentView(View(it))
  Cocos2dxHelper.init(it)
}

/** Calls the helper as the game does, from the engine's thread, then lets the UI thread run. */
fun <T> onEngine(call: FirebaseAdMobBannerAdHelper.Companion.() -> T): T =
      FutureTask { FirebaseAdMobBannerAdHelper.call() }.also { Thread(it).start() }.get()
            .also { shadowOf(Looper.getMainLooper()).idle() }

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class FirebaseAdMobBannerAdHelperTest {
  private lateinit var content: ViewGroup

  @Before
  fun startGame() {
    // placeInfos lives in the companion and outlasts each test, so it is emptied before each one.
    placeInfos.clear()
    content = newGameActivity().findViewById(android.R.id.content)!!
  }

  private fun adView(id: Int) = placeInfos.getValue(id).adView!!

  private fun loads(id: Int) = ShadowLog.getLogsForTag("BannerAdListener").count { it.msg == "banner $id loaded" }

  @Test
  fun setupAddsEachSizeTypeAtTheBottomCentre() {
    onEngine { setup(1, "unit", 0, 0); setup(2, "unit", 0, 1); setup(3, "unit", 0, 2) }
    // 411 dp wide at density 3: adaptive is 411 by 61 dp, standard 320 by 50 dp.
    for ((id, width, height) in listOf(listOf(1, 1233, 150), listOf(2, 1233, 183), listOf(3, 960, 150))) {
      val view = adView(id)
      assertSame(content, view.parent)
      // Left is (1233 - width) / 2, giving 0 for full width and 136 for 960 px; bottom equals the
      // content height.
      assertEquals(listOf((1233 - width) / 2, content.height, width, height), listOf(view.left, view.bottom, view.width, view.height))
    }
  }

  @Test
  fun loadRequestRightAfterSetupLoadsTheBanner() {
    // No banner 99 was set up; the asserts expect that request to add no entry.
    onEngine { setup(4, "unit", 0, 2); loadRequest(4); loadRequest(99) }
    assertEquals(1, loads(4))
    assertTrue(placeInfos.getValue(4).loadRequestCalled)
    assertEquals(setOf(4), placeInfos.keys)
  }

  @Test
  fun setIsHiddenHidesAndShows() {
    onEngine { setup(1, "unit", 0, 2) }
    onEngine { setIsHidden(1, true) }
    assertEquals(View.GONE, adView(1).visibility)
    onEngine { setIsHidden(1, false) }
    assertEquals(View.VISIBLE, adView(1).visibility)
  }

  @Test
  fun removeTakesOnlyThatBannerAway() {
    onEngine { setup(1, "unit", 0, 2); setup(2, "unit", 0, 0) }
    val game = content.getChildAt(0)
    // The second remove(1) finds no banner; the game View must stay first, followed only by banner
    // 2.
    onEngine { remove(1); remove(1) }
    assertTrue(content.isAttachedToWindow)
    assertEquals(setOf(2), placeInfos.keys)
    assertEquals(listOf(game, adView(2)), (0 until content.childCount).map(content::getChildAt))
  }

  @Test
  fun getBoundingBoxGivesTheCentredBannerOrNone() {
    onEngine { setup(1, "unit", 0, 2) }
    // 1233 x 2193 px; the banner, 320 x 50 dp at density 3, is centred at the bottom.
    assertArrayEquals(floatArrayOf(136f, 2043f, 960f, 150f), onEngine { getBoundingBox(1) }, 0f)
    assertEquals(136, adView(1).left)
    assertArrayEquals(floatArrayOf(-1f, -1f, 0f, 0f), onEngine { getBoundingBox(7) }, 0f)
  }

  @Test
  fun loadAllRebuildsOnTheNewActivityAndReloadsTheRequested() {
    onEngine { setup(1, "unit", 0, 2); setup(2, "unit", 0, 1) }
    onEngine { loadRequest(1) }
    val old = adView(1)
    val recreated = newGameActivity()
    // Expects both banners moved to the new content, banner 1 given a new AdView, and only banner
    // 1, which had a load requested, loaded again, for two loads.
    FirebaseAdMobBannerAdHelper.loadAll()
    for (id in listOf(1, 2)) assertSame(recreated.findViewById(android.R.id.content), adView(id).parent)
    assertNotSame(old, adView(1))
    assertEquals(listOf(2, 0), listOf(loads(1), loads(2)))
  }
}
