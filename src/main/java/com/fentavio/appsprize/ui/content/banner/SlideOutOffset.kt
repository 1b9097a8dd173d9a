package com.fentavio.appsprize.ui.content.banner

// Exit offset: a tenth of the content height.
internal val SlideOutOffset = { height: Int -> (height * 0.1f).toInt() }
