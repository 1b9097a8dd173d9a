/*
 * Reconciles campaign rewards by combining server task groups with locally stored completion
 * records, and writes the updated records back to storage. merge runs two coroutines on the IO
 * dispatcher at the same time. One handles campaigns with taskConfigs: it uses cached flags to
 * decide which install campaigns stay active, then computes progress-based points. The other
 * handles specialTaskConfigs by recording first-time completions. Both work on campaign copies and
 * persist comma-joined event ids keyed by campaign id. Their rounds and configs are then written
 * onto the original campaign objects, which are returned.
 */
package com.fentavio.appsprize.data.managers.rewards

import com.fentavio.appsprize.data.entity.Campaign
import com.fentavio.appsprize.data.entity.CampaignType
import com.fentavio.appsprize.data.entity.EventRewardBundle
import com.fentavio.appsprize.data.entity.MultiplierProvider
import com.fentavio.appsprize.data.entity.PrimaryRewards
import com.fentavio.appsprize.data.entity.TaskGroup
import com.fentavio.appsprize.data.storage.StringIdentityMapper
import com.fentavio.appsprize.data.storage.StringValueOfMapper
import com.fentavio.appsprize.util.MessageLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Enriches campaigns with progress tracking and new completion detection.
 */
internal class CampaignRewardsMerger(
    private val repository: RewardsManager,
    private val campaigns: List<Campaign>,
    private val taskGroups: List<TaskGroup>?,
    private val rewardMultiplier: MultiplierProvider
) {
    /**
     * Both async blocks start before either is awaited, so they run concurrently; inside
     * coroutineScope, an uncaught failure in one cancels the other and is rethrown from merge.
     */
    suspend fun merge(): List<Campaign> = coroutineScope {
        val mainTaskPipeline = async(Dispatchers.IO) {
            // Campaigns without taskConfigs never enter this pipeline, so the final merge sets
            // their taskRound to null.
            val trackedCampaigns = campaigns.filter { it.taskConfigs.isNotEmpty() }
            if (trackedCampaigns.isEmpty()) return@async emptyList<Campaign>()

            // Partition by type
            val installOnlyCampaigns = trackedCampaigns.filter { it.type == CampaignType.Task }
            // Campaigns whose type is neither Task nor Play are dropped here and likewise end with
            // a null taskRound.
            val regularTaskCampaigns = trackedCampaigns.filter { it.type == CampaignType.Play }

            // Load cached installation flags
            val cacheManager = repository.store

            // Flags are keyed by appId: true marks a verified package, false a disqualified one,
            // and a missing key means neither.
            val cachedFlags = cacheManager.loadFlags()

            val verifiedPkgs = cachedFlags.filterValues { it }.keys.toMutableSet()
            val disqualifiedPkgs = cachedFlags.filterValues { !it }.keys.toMutableSet()

            // Ids of install campaigns that were already verified before the current task groups
            // are applied.
            val activeInstallCampaignIds = installOnlyCampaigns
                .filter { verifiedPkgs.contains(it.appId) }
                .map { it.id }

            // Detect newly-inactive campaigns (verified in cache, missing from the task groups)
            val currentApiIds = taskGroups?.map { it.id }?.toSet()
            // A null taskGroups means there is no server list, so the cached flags stay as they
            // are and decide activity alone.
            if (currentApiIds != null) {
                // A campaign verified earlier but now missing from the task groups is disqualified
                // in memory and in storage, which keeps the next step from verifying it again.
                val removedCampaigns = installOnlyCampaigns.filter {
                    activeInstallCampaignIds.contains(it.id) && !currentApiIds.contains(it.id)
                }
                disqualifiedPkgs.addAll(removedCampaigns.map { it.appId })
                removedCampaigns.forEach {
                    cacheManager.storage.putValue(it.appId, false, true)
                }

                // Listed campaigns are verified only if not disqualified; for example, an appId
                // cached as false stays disqualified even when the server lists it.
                val newlyActiveCampaigns = installOnlyCampaigns.filter {
                    currentApiIds.contains(it.id) && !disqualifiedPkgs.contains(it.appId)
                }
                verifiedPkgs.addAll(newlyActiveCampaigns.map { it.appId })
                newlyActiveCampaigns.forEach {
                    cacheManager.storage.putValue(it.appId, true, true)
                }
            }

            // Filter to active install campaigns; include unverified if recent
            val activeInstallCampaigns = installOnlyCampaigns.filter {
                // Disqualification wins over verification; an unverified campaign passes only
                // while RewardCacheManager.isRecent returns true for it.
                !disqualifiedPkgs.contains(it.appId) &&
                    (verifiedPkgs.contains(it.appId) || RewardCacheManager.isRecent(it))
            }
            val campaignsToEnrich = activeInstallCampaigns + regularTaskCampaigns

            val claimStatusHolder = repository.claimStatusHolder.value

            val taskGroupsById = taskGroups?.associateBy { it.id }

            return@async campaignsToEnrich.map { campaign ->
                val enrichedCampaign = campaign.copy()
                // Configs indexed by eventId; if eventIds repeat, the last config wins.
                val taskConfigsMap = enrichedCampaign.taskConfigs.associateBy { it.eventId }

                val remoteReward = taskGroupsById?.get(campaign.id)
                // When taskGroups is null, every campaign proceeds on stored events alone; when a
                // list exists, campaigns absent from it skip every update below.
                val hasRemoteData = taskGroupsById == null || remoteReward != null

                if (hasRemoteData) {
                    val completedSteps = remoteReward?.eventProgress?.associateBy { it.id }

                    // A step is unfinished only if its config has an eventCount and progress is
                    // below it, e.g. eventCount 5 with progress 3; steps without a config or count
                    // never count as unfinished.
                    val unfinishedEvents = completedSteps?.filter { (_, step) ->
                        taskConfigsMap[step.id]?.eventCount?.let { requiredCount ->
                            step.progress < requiredCount
                        } ?: false
                    }?.keys ?: emptySet()

                    // Null when there is no remote group; otherwise the server-named events that
                    // are configured and not unfinished.
                    val eventsInServerResponse = remoteReward?.eventNames?.filter { eventName ->
                        taskConfigsMap.keys.contains(eventName) && !unfinishedEvents.contains(eventName)
                    }

                    // Fetched once per campaign and used both for newly set multipliers and for
                    // the points added below.
                    val currentMultiplier = rewardMultiplier.multiplierFor(campaign)

                    val tasksInfoStorage = claimStatusHolder.claimStatusStorage.value
                    // The stored record is a comma-separated list of event ids; a missing or
                    // non-string value gives null, and a read error is logged and also treated as
                    // null.
                    val storedEvents = try {
                        val key = enrichedCampaign.id.toString()
                        val value = tasksInfoStorage.preferences.all[key] as? String
                        value?.split(",")
                    } catch (e: Exception) {
                        MessageLog.logError(e.message.toString())
                        null
                    }

                    // Nothing to update when there is neither server data nor a stored record
                    if (eventsInServerResponse != null || storedEvents != null) {
                        val previouslyRecordedEvents = storedEvents ?: emptyList()

                        // Events already on record are never new again, so a server repeating a
                        // completion does not give it a fresh multiplier; stored events come first
                        // in the combined list.
                        val newlyCompletedEvents = eventsInServerResponse?.filter { !previouslyRecordedEvents.contains(it) } ?: emptyList()
                        val allCompletedEvents = previouslyRecordedEvents + newlyCompletedEvents

                        // Calculate exact reward values
                        enrichedCampaign.taskConfigs.forEach {
                            // autoClaim is only ever set to true here, never reset.
                            if (allCompletedEvents.contains(it.eventId)) {
                                it.autoClaim = true
                            }

                            // An existing multiplier is kept, so an event keeps the multiplier
                            // from when it was first completed.
                            if (newlyCompletedEvents.contains(it.eventId) && it.multiplier == null) {
                                it.multiplier = currentMultiplier
                            }

                            val remoteData = completedSteps?.get(it.eventId)
                            val maxClaims = it.eventCount
                            if (maxClaims != null) {
                                val currentClaims = it.currentProgress ?: 0L
                                val achievedClaims = remoteData?.progress ?: currentClaims
                                // Fraction of eventCount gained since the stored progress:
                                // eventCount 10, currentProgress 4 and server progress 7 give 0.3;
                                // without remote progress, achieved equals current and nothing is
                                // added.
                                val progressPercentage = (achievedClaims - currentClaims).toFloat() / maxClaims
                                val savedPoints = it.pointsProgress ?: 0.0f
                                // For 100 points, 0.3 progress and multiplier 2.0 this adds 60
                                // points.
                                val currentClaimValue = it.points * progressPercentage * currentMultiplier

                                // Storing the new progress makes the next merge count only later
                                // gains, while progressThreshold keeps the points total from
                                // before this addition.
                                it.currentProgress = achievedClaims
                                it.progressThreshold = savedPoints
                                it.pointsProgress = savedPoints + currentClaimValue
                            }
                        }

                        val currentRewards = enrichedCampaign.taskConfigs.filter {
                            // Rewards list both the events first completed now and any config
                            // still eligible through isComplete.
                            newlyCompletedEvents.contains(it.eventId) || it.isComplete()
                        }
                        // taskRound is replaced even when the filtered list is empty.
                        enrichedCampaign.taskRound = PrimaryRewards(enrichedCampaign.id, enrichedCampaign.appId, currentRewards)

                        // Persist updated state
                        claimStatusHolder.claimStatusStorage.value.putValue(
                            enrichedCampaign.id.toString(),
                            allCompletedEvents.filter { it.isNotEmpty() }.joinToString(",", transform = StringIdentityMapper.instance),
                            true
                        )
                    }
                }

                return@map enrichedCampaign
            }
        }

        // Reads and writes claimStorageHolder, a different holder from the claimStatusHolder used
        // by the first pipeline.
        val fallbackTaskPipeline = async(Dispatchers.IO) {
            val eventCampaigns = campaigns.filter { it.specialTaskConfigs.isNotEmpty() }
            if (eventCampaigns.isEmpty()) return@async emptyList<Campaign>()

            val storage = repository.claimStorageHolder.value

            // With no task groups, the empty map yields no new completions, but stored history
            // still marks configs as completed.
            val taskGroupsById = taskGroups?.associateBy { it.id } ?: emptyMap()

            return@async eventCampaigns.map { campaign ->
                val enrichedCampaign = campaign.copy()

                val configuredTaskIds = enrichedCampaign.specialTaskConfigs
                    .map { it.eventId }
                    .toSet()
                val rewardedTaskIds = taskGroupsById[campaign.id]
                    ?.eventNames
                    ?.filter { configuredTaskIds.contains(it) }
                    ?: emptyList()

                val defaultMultiplier = rewardMultiplier.defaultMultiplier.value

                val specialTasksInfoStorage = storage.claimStorage.value
                // A missing value, a non-string value or a read error all give an empty history.
                val historicalCompletions = try {
                    val key = enrichedCampaign.id.toString()
                    val value = specialTasksInfoStorage.preferences.all[key] as? String
                    value?.split(",")
                } catch (e: Exception) {
                    MessageLog.logError(e.message.toString())
                    null
                } ?: emptyList()

                // Events already recorded are excluded, so each event enters the reward bundle
                // only on its first reported completion.
                val newCompletions = rewardedTaskIds.filter { !historicalCompletions.contains(it) }
                val allCompletions = historicalCompletions + newCompletions

                val configs = enrichedCampaign.specialTaskConfigs.map {
                    // isCompleted is recomputed to true or false for every config.
                    it.isCompleted = allCompletions.contains(it.eventId)

                    if (newCompletions.contains(it.eventId) && it.multiplier == null) {
                        it.multiplier = defaultMultiplier
                    }
                    return@map it
                }

                // Only first-time completions go into the bundle; earlier ones are just marked
                // isCompleted.
                val eligiblePrimaryTasks = configs.filter { newCompletions.contains(it.eventId) }

                enrichedCampaign.specialTaskRound = EventRewardBundle(enrichedCampaign.id, enrichedCampaign.appId, eligiblePrimaryTasks)

                // Save to storage
                storage.claimStorage.value.putValue(
                    enrichedCampaign.id.toString(),
                    allCompletions.filter { it.isNotEmpty() }.joinToString(",", transform = StringValueOfMapper.instance),
                    true
                )
                return@map enrichedCampaign
            }
        }

        // Merge results back into campaign objects
        return@coroutineScope mainTaskPipeline.await().let { primaryResults ->
            val fallbackTaskPipelineMap = fallbackTaskPipeline.await().associateBy { it.id }
            // If ids repeat, associateBy keeps the last result.
            val primaryResultsMap = primaryResults.associateBy { it.id }

            // The lambda never returns null, so every input campaign is returned in its original
            // order, with the original objects changed in place.
            campaigns.mapNotNull { campaign ->
                val primaryRewards = primaryResultsMap[campaign.id]
                val secondaryRewards = fallbackTaskPipelineMap[campaign.id]

                // A campaign with no primary result gets a null taskRound, which clears any
                // earlier value, and keeps its own taskConfigs.
                campaign.taskRound = primaryRewards?.taskRound
                campaign.taskConfigs = primaryRewards?.taskConfigs ?: campaign.taskConfigs

                // The same rule applies to special tasks: no secondary result means a null
                // specialTaskRound and unchanged specialTaskConfigs.
                campaign.specialTaskRound = secondaryRewards?.specialTaskRound
                campaign.specialTaskConfigs = secondaryRewards?.specialTaskConfigs ?: campaign.specialTaskConfigs

                campaign
            }
        }
    }
}
