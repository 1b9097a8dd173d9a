/*
 * Stateless argument setup that, when applied to a NavArgumentBuilder, types that navigation
 * argument as an Int.
 */
package com.fentavio.appsprize.ui

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object AptContentCampaignIdArgument : (NavArgumentBuilder) -> Unit {
    override operator fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.IntType
    }
}
