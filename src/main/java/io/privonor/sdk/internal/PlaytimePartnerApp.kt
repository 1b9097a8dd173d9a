package io.privonor.sdk.internal

import io.privonor.sdk.custom.AppDetails
import io.privonor.sdk.custom.PlaytimeAdvancePlusConfig
import org.json.JSONException
import org.json.JSONObject

/**
 * One partner app that the user can install: its package, the app link to open (see
 * CampaignEngagementType), its details and, for advance-plus campaigns, their config.
 */
class PlaytimePartnerApp @Throws(JSONException::class) constructor(json: JSONObject) {

    /**
     * A missing PackageName throws JSONException, which fails the whole partner app list.
     */
    val packageName: String = json.getString("PackageName")
    val appLink: String = json.optString("AppLink")
    /**
     * A missing AppDetails object is read as an empty one, so appDetails is never null.
     */
    val appDetails: AppDetails = AppDetails(json.optJSONObject("AppDetails") ?: JSONObject())
    val advancePlusConfig: PlaytimeAdvancePlusConfig? =
        json.optJSONObject("AdvancePlusConfig")?.let {
            PlaytimeAdvancePlusConfig(it, "SequentialEvents", "BonusEvents")
        }
}
