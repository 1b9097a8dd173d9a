/*
 * Resumes a suspended BalanceInfo continuation with the received value, as the success counterpart
 * of LocalizationFailureHandler's null resume.
 */
package com.fentavio.appsprize.data

import com.fentavio.appsprize.data.entity.BalanceInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ResultContinuationHandler(
    private val continuation: Continuation<BalanceInfo?>
) : (BalanceInfo) -> Unit {
    override fun invoke(data: BalanceInfo) {
        continuation.resume(data)
    }
}
