package com.fentavio.appsprize.data.managers.rewards

import com.fentavio.appsprize.data.entity.Campaign

internal class CampaignIdReverseComparator : Comparator<Campaign> {
    /**
     * Compares lhs against rhs, so ids sort lowest first.
     */
    override fun compare(lhs: Campaign, rhs: Campaign): Int {
        return compareValues(lhs.id, rhs.id)
    }
}
