package com.fentavio.appsprize.data

/**
 * The single shared EndpointConstants is created when this object is first accessed. The system
 * property [API_HOST_PROPERTY] (for example http://127.0.0.1:8080) points the endpoints that live
 * on the API host at another one, such as a local stand-in; without it the default URLs are used.
 */
object AppConstants {
    private const val API_HOST_PROPERTY = "appsprize.api.host"

    internal val instance: EndpointConstants =
        System.getProperty(API_HOST_PROPERTY)?.let { EndpointConstants.onHost(it) } ?: EndpointConstants()



}
