/*
 * Applied to a NavArgumentBuilder, sets that argument's type to IntType, the same effect as
 * AptContentCampaignIdArgument.
 */
package com.fentavio.appsprize.ui

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object AptContentIntArgument : (NavArgumentBuilder) -> Unit {
    override operator fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.IntType
    }
}
