package com.fentavio.appsprize.data.storage

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fentavio.appsprize.data.entity.Campaign
import com.fentavio.appsprize.data.entity.CampaignsResponse
import com.fentavio.appsprize.data.entity.DisplaySettings
import com.fentavio.appsprize.data.entity.RoundType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StorageRoundTripTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun claimIdsAreKeptPerToken() {
        // The non-numeric "x" is skipped when the ids are read back, which leaves 3 and 7.
        RewardClaimStatusStorage(context, "token-a").putValue("101", "3,x,7", true)
        assertEquals(listOf(3, 7), RewardClaimStatusStorage(context, "token-a").getClaimedRewardIds(101))
        // Each token has its own preferences, so another token sees null, not an empty list.
        assertNull(RewardClaimStatusStorage(context, "token-b").getClaimedRewardIds(101))

        // other value types are stored as they are; null writes nothing
        val status = InstalledAppsStatusStorage(context, "token-a")
        status.putValue("com.example.game", false, false)
        status.putValue("com.other.app", null, true)
        // Only the false entry shows: the null write left no key behind.
        assertEquals(mapOf("com.example.game" to false), status.preferences.all)
    }

    @Test
    fun permissionsAndLocalizationPreferences() {
        PermissionsStorage(context).putValue("apt_consent_permission", true, true)
        // read back the way the request builder opens the file
        val prefs by lazy(PreferencesSupplier(context, "apt-permissions", Context.MODE_PRIVATE))
        assertEquals(true, prefs.all["apt_consent_permission"])

        val localization = LocalizationPreferencesStorage(context)
        localization.putValue("apt_localization_url", "https://cdn.example/en.json", true)
        localization.putValue("other", 1, true)
        localization.removeLocalizationUrl()
        // removeLocalizationUrl removes only its own key and leaves "other" in place.
        assertEquals(mapOf("other" to 1), localization.preferences.all)
    }

    @Test
    fun localCampaignsFileRoundTrip() {
        val storage = LocalCampaignsStorage(context, "token-a")
        // With no file written yet, the result is null.
        assertNull(storage.getCampaigns())
        // waitingClickTs is set after construction; the assertion below checks it still survives
        // the file round trip.
        val campaign = Campaign(id = 101, appId = "com.example.game", appName = "Game").apply { waitingClickTs = 42L }
        storage.saveCampaigns(
            CampaignsResponse(campaigns = listOf(campaign), reloadInterval = 30,
                displaySettings = DisplaySettings(roundType = RoundType.Decimal))
        )
        // read twice: the file stays
        storage.getCampaigns()
        val read = storage.getCampaigns()!!
        assertEquals(listOf(campaign), read.campaigns)
        assertEquals(42L, read.campaigns!!.single().waitingClickTs)
        assertEquals(RoundType.Decimal, read.displaySettings!!.roundType)
        // The file belongs to one token; another token reads null.
        assertNull(LocalCampaignsStorage(context, "token-b").getCampaigns())
    }

    @Test
    fun trackedCampaignsAreLoadedOnce() {
        val store = AppInfoStore(context, "token-a")
        store.saveAppInfos(listOf(Campaign(id = 1, appId = "com.a", appName = "A"), Campaign(id = 2, appId = "com.b", appName = "B")))
        val loaded = store.loadAppInfos()!!
        assertEquals(setOf(1, 2), loaded.map { it.id }.toSet())
        // A second load returns an empty list, not null, because loading takes the saved campaigns
        // out of the store.
        assertTrue(store.loadAppInfos()!!.isEmpty())
    }
}
