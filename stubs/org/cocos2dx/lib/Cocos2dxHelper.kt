// Stand-in for the Cocos2d-x engine's Cocos2dxHelper (not available here): it holds the Activity
// that the engine registers.
package org.cocos2dx.lib

import android.app.Activity

object Cocos2dxHelper {
  private lateinit var activity: Activity

  fun init(activity: Activity) {
    this.activity = activity
  }

  fun getActivity() = activity
}
