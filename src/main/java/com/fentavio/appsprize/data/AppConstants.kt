package com.fentavio.appsprize.data

/**
 * The single shared EndpointConstants is created when this object is first accessed.
 */
object AppConstants {
    internal val instance: EndpointConstants = EndpointConstants()



}
