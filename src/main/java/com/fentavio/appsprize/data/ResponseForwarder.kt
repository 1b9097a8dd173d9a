package com.fentavio.appsprize.data

import com.fentavio.appsprize.data.entity.RewardRules

/**
 * Thin wrapper so a lambda can be passed where a function object is expected.
 */
internal class ResponseForwarder(private val callback: (RewardRules) -> Unit) :
    (RewardRules) -> Unit {
    override fun invoke(response: RewardRules) {
        callback(response)
    }
}
