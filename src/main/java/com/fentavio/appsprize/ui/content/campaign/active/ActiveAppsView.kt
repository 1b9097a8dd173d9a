package com.fentavio.appsprize.ui.content.campaign.active

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Trailing spacer item of the campaign list.
val spacerLambda: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(48.dp))
}
