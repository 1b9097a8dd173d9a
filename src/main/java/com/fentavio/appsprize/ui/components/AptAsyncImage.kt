/*
 * Wraps Coil's AsyncImage so that every image uses the ImageLoader from LocalImageLoader when one
 * is provided. If none is provided, it falls back to a remembered loader that can decode animated
 * images. The loading, success and error callbacks pass straight through to AsyncImage.
 */
package com.fentavio.appsprize.ui.components

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.ComponentRegistry
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import com.fentavio.appsprize.ui.viewmodels.LocalImageLoader

@Composable
internal fun AptAsyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    loading: ((AsyncImagePainter.State.Loading) -> Unit)? = null,
    success: ((AsyncImagePainter.State.Success) -> Unit)? = null,
    error: ((AsyncImagePainter.State.Error) -> Unit)? = null,
) {
    // If LocalImageLoader yields null, each AptAsyncImage call site remembers its own separate
    // ImageLoader rather than sharing one.
    val imageLoader = LocalImageLoader.current ?: rememberImageLoader()
    AsyncImage(
        model = model,
        contentDescription = contentDescription,
        imageLoader = imageLoader,
        modifier = modifier,
        onLoading = loading,
        onSuccess = success,
        onError = error,
        alignment = alignment,
        contentScale = contentScale
    )
}

@Composable
internal fun rememberImageLoader(): ImageLoader {
    val context = LocalContext.current
    // The remember has no keys, so the loader is built once per call site, and the context from
    // that first composition is kept.
    return remember {
        // Animated images: ImageDecoder on API 28+, GifDecoder on older versions.
        val componentsBuilder = ComponentRegistry.Builder()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            componentsBuilder.add(ImageDecoderDecoder.Factory())
        } else {
            componentsBuilder.add(GifDecoder.Factory())
        }
        // Only the decoder components are customised; every other loader setting stays at the
        // builder's defaults.
        ImageLoader.Builder(context)
            .components(componentsBuilder.build())
            .build()
    }
}
