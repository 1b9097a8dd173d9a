/*
 * Callbacks with empty default bodies, so implementers override only the events they need.
 */
package com.fentavio.appsprize

interface AppsPrizeListener {
  fun onInitialize() {}

  fun onInitializeFailed(errorMessage: String) {}

  fun onNotification(notifications: List<AppsPrizeNotification>) {}

  fun onRewardUpdate(rewards : List<AppReward>){}
}
