/*
 * Holds the full URLs of the service endpoints, with defaults on one API host and a support page
 * on a separate dashboard host. onHost builds a copy whose API URLs point at another host, using
 * plain text replacement of the default host prefix.
 */
package com.fentavio.appsprize.data

internal data class EndpointConstants (
    val userEndpoint: String = "https://api.vendor.example/playtime/sdk/v2.3/user",
    val campaignEndpoint: String = "https://api.vendor.example/playtime/sdk/v2.3/campaigns",
    val rewardAppsEndpoint: String = "https://api.vendor.example/playtime/sdk/v2.3/apps",
    val taskRewardEndpoint: String = "https://api.vendor.example/playtime/sdk/v2.3/tasks",
    val timeRewardEndpoint: String = "https://api.vendor.example/playtime/sdk/v2.3/reward",
    val dailyRewardEndpoint: String = "https://api.vendor.example/playtime/sdk/v2.3/daily-quest",
    val trackingEndpoint: String = "https://api.vendor.example/playtime-traffic/sdk/v2.3/analytic",
    val notificationEndpoint: String = "https://api.vendor.example/playtime/sdk/v2.3/notifications",
    val supportEndpoint: String = "https://dashboard.vendor.example/sdk/v2.3/support/",
) {
    companion object {
        /**
         * This must match the start of every default API URL exactly, or replace leaves that URL
         * unchanged.
         */
        private const val DEFAULT_API_HOST = "https://api.vendor.example"

        /**
         * The default endpoints with the API host replaced by [host]; the support page keeps its
         * own host.
         */
        fun onHost(host: String): EndpointConstants = with(EndpointConstants()) {
            // Replacement works on the whole string, so host should be scheme plus host name with
            // no trailing slash; the path such as /playtime/sdk/v2.3/user is kept after it.
            // supportEndpoint is not passed, so it takes its default.
            EndpointConstants(
                userEndpoint = userEndpoint.replace(DEFAULT_API_HOST, host),
                campaignEndpoint = campaignEndpoint.replace(DEFAULT_API_HOST, host),
                rewardAppsEndpoint = rewardAppsEndpoint.replace(DEFAULT_API_HOST, host),
                taskRewardEndpoint = taskRewardEndpoint.replace(DEFAULT_API_HOST, host),
                timeRewardEndpoint = timeRewardEndpoint.replace(DEFAULT_API_HOST, host),
                dailyRewardEndpoint = dailyRewardEndpoint.replace(DEFAULT_API_HOST, host),
                trackingEndpoint = trackingEndpoint.replace(DEFAULT_API_HOST, host),
                notificationEndpoint = notificationEndpoint.replace(DEFAULT_API_HOST, host),
            )
        }
    }
}
