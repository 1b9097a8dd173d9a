package io.privonor.sdk.custom

import java.net.URI
import java.net.URISyntaxException

/**
 * An Enum like class that lists all the possible Values for the campaign_engagement_type query parameter in app_link.
 *
 * Currently, supported values are:
 *  * [Engage] - for engagement tracking.
 *  * [Click] - "Pseudo"-click to the campaign.
 */
sealed class CampaignEngagementType(val type: String) {

    companion object {
        internal const val PARAM_NAME = "campaign_engagement_type"
    }

    /**
     * Appends this [campaign_engagement_type][PARAM_NAME] to the given [url][String].
     * If the given url already contains a [campaign_engagement_type][PARAM_NAME] param, then the [url][String] is not changed.
     *
     * @param url the base url to set the [campaign_engagement_type][PARAM_NAME] on.
     * @return the [url] with added [campaign_engagement_type][PARAM_NAME] query parameter.
     */
    @Throws(URISyntaxException::class)
    fun appendToUrl(url: String): String {
        // For Engage this builds "campaign_engagement_type=engaged_click".
        val param = "${PARAM_NAME}=${type}"
        // The check is case-insensitive and matches anywhere in the url, so an existing parameter
        // with any value is kept and the url is returned as is.
        return if (!url.contains("${PARAM_NAME}=", true)) {
            val uri = URI(url)
            val query =
                uri.query?.let { currentQuery -> "$currentQuery&$param" } ?: param
            // The multi-argument URI constructor re-quotes illegal characters, so the result may
            // differ in encoding from the input.
            URI(uri.scheme, uri.authority, uri.path, query, uri.fragment).toString()
        } else {
            url
        }
    }

    data object Engage : CampaignEngagementType("engaged_click")
    data object Click : CampaignEngagementType("click_to_app")
}
