/*
 * Declares an empty internal class with no members or state.
 */
package com.fentavio.appsprize.data.managers.rewards

internal class RewardsSnapshot
