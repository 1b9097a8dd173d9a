package com.fentavio.appsprize.data.managers.rewards

import com.fentavio.appsprize.data.entity.Campaign

internal class CampaignIdReverseComparator : Comparator<Campaign> {
    /**
     * Compares rhs against lhs, so ids sort highest first.
     */
    override fun compare(lhs: Campaign, rhs: Campaign): Int {
        return compareValues(rhs.id, lhs.id)
    }
}
