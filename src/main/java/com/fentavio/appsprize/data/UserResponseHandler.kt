/*
 * Forwards the received offerwall status unchanged to the user-info fetch callback.
 */
package com.fentavio.appsprize.data

import com.fentavio.appsprize.data.entity.OfferwallStatus

internal class UserResponseHandler(private val callback: UserInfoFetchHandler) : (OfferwallStatus) -> Unit  {
    override fun invoke(status: OfferwallStatus) {
        callback(status)
    }
}
