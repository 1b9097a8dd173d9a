package com.fentavio.appsprize.ui.content.banner

// Enter offset: a tenth of the content height.
internal val SlideInOffset = { height: Int -> (height * 0.1f).toInt() }
