/*
 * Declares an empty internal class holding no fields or behavior.
 */
package com.fentavio.appsprize.data.managers.rewards

internal class RewardsStateHolder
