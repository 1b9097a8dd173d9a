/*
 * Holds one campaign's display data and derives from its four reward-config lists (time, task,
 * special, daily) the progress totals and short visible windows the UI shows. Most derived values
 * are lazy properties, computed on first read and then cached; specialTimeLeft alone is fixed when
 * the item is built. The helper sliceTail picks a window of up to five configs that starts at the
 * latest finished one. totalProgress reads the four per-list progress values, so reading it
 * computes them all. Equality, hashing and text use only the constructor values.
 */
package com.fentavio.appsprize.data.entity.ui

import com.fentavio.appsprize.data.entity.RoundType
import com.fentavio.appsprize.data.entity.TaskRarity

/**
 * Declared as a data class, yet equals, hashCode and toString are written out below, each over the
 * constructor properties in declaration order.
 */
internal data class CampaignItem(
    val id: Int,
    val type: CampaignType,
    val appId: String,
    val appName: String,
    val description: String?,
    val publisherName: String?,
    val trackingUrl: String,
    val iconImageUrl: String?,
    val cardImageUrl: String?,
    val detailVideoUrl: String?,
    val detailImageUrl: String?,
    val category: String?,
    val timeConfigs: List<RewardConfig>,
    val taskConfigs: List<RewardConfig>,
    val specialRewardConfigs: List<RewardConfig>,
    val specialEndTime: Long?,
    val dailyConfigs: List<RewardConfig>,
    val rewardItem: RewardItem?,
    val pinned: Boolean,
    val blockSecondChanceGroup: Int?,
    val roundType: RoundType,
) {

    companion object {
        // Returns up to `count` configs, starting at the last completed or expired one.
        private fun sliceTail(count: Int, list: List<RewardConfig>): List<RewardConfig> {
            // Starting the iterator past the last element lets the loop walk the list from the end
            // backwards.
            val listIterator = list.listIterator(list.size)
            val indexWhere = listIterator.run {
                var indexWhere = -1
                while (hasPrevious()) {
                    val config = previous()
                    if (config.isCompleted || config.isExpired()) {
                        // After previous(), nextIndex() is the index of the element just returned,
                        // so this records where the latest finished config sits.
                        indexWhere = nextIndex()
                        break
                    }
                }
                indexWhere
            }
            // If nothing is finished the window starts at 0. Example: 8 configs, latest finished
            // at index 3, count 5 gives index 3, endIndex 8, result indices 3 to 7.
            val index = indexWhere.takeIf { it != -1 } ?: 0
            // Clamps the end to the list size, so a late start yields fewer than count items:
            // finished at index 6 of 8 returns indices 6 and 7 only, and an empty list returns an
            // empty slice.
            val endIndex = (index + count).takeIf { it <= list.size } ?: list.size
            return list.slice(index until endIndex)
        }
    }

    /**
     * Earned against offered points over all time configs; each sum is taken as Double and
     * narrowed to Float once at the end.
     */
    val timeProgress by lazy {
        Progress(
            current = timeConfigs.sumOf { it.earnedPoints.toDouble() }.toFloat(),
            complete = timeConfigs.sumOf { it.points.toDouble() }.toFloat()
        )
    }

    val timeConfigsTop: List<RewardConfig> by lazy {
        if (timeConfigs.isEmpty()) emptyList() else sliceTail(5, timeConfigs)
    }
    val taskGroups: List<TaskRewardGroup> by lazy {
        val rewards = taskConfigs.groupBy { it.taskRewardType }
        // One group per rarity in TaskRarity.rarities order, including rarities with no
        // configs, which get an empty list and zero progress.
        TaskRarity.rarities.map { rarity ->
            val rewardConfigs = rewards[rarity] ?: emptyList()
            // Common and Legendary show every config, other rarities only the sliceTail window;
            // configs keeps the full list, which the progress below sums.
            val list =
                if (rarity == TaskRarity.Common || rarity == TaskRarity.Legendary) rewardConfigs else sliceTail(
                    5,
                    rewardConfigs
                )
            TaskRewardGroup(
                type = rarity,
                configs = rewardConfigs,
                visibleConfigs = list,
                progress = Progress(
                    current = rewardConfigs.sumOf { it.earnedPoints.toDouble() }.toFloat(),
                    complete = rewardConfigs.sumOf { it.points.toDouble() }.toFloat()
                )
            )
        }
    }
    val specialProgress: Progress by lazy {
        Progress(
            current = specialRewardConfigs.sumOf { it.earnedPoints.toDouble() }.toFloat(),
            complete = specialRewardConfigs.sumOf { it.points.toDouble() }.toFloat()
        )
    }
    val specialConfigsTop: List<RewardConfig> by lazy {
        if (specialRewardConfigs.isEmpty()) emptyList() else sliceTail(5, specialRewardConfigs)
    }

    /**
     * Remaining milliseconds until specialEndTime, read from the clock once at construction and
     * never refreshed; null when there is no end time or it has passed (difference zero or less).
     * Example: an end 5000 ms ahead gives 5000.
     */
    val specialTimeLeft: Long? =
        specialEndTime?.let { endTime ->
            (endTime - System.currentTimeMillis()).takeIf { diff -> diff > 0 }
        }


    /**
     * Unlike the other progress values, complete drops tasks that expired without being completed,
     * while current still counts every earned point. Example: 10 points completed (earned 10), 20
     * expired unfinished, 30 open gives current 10, complete 40.
     */
    val taskProgress by lazy {
        Progress(
            current = taskConfigs.sumOf { it.earnedPoints.toDouble() }.toFloat(),
            complete = taskConfigs.filterNot { it.isExpired() && !it.isCompleted }.sumOf { it.points.toDouble() }
                .toFloat()
        )
    }

    val dailyProgress by lazy {
        Progress(
            current = dailyConfigs.sumOf { it.earnedPoints.toDouble() }.toFloat(),
            complete = dailyConfigs.sumOf { it.points.toDouble() }.toFloat()
        )
    }

    /**
     * Adds the four per-list values field by field, which forces all four lazy properties; only
     * the task part leaves expired unfinished configs out of complete.
     */
    val totalProgress: Progress by lazy {
        Progress(
            taskProgress.current +
                timeProgress.current +
                specialProgress.current +
                dailyProgress.current,
            taskProgress.complete +
                timeProgress.complete +
                specialProgress.complete +
                dailyProgress.complete,
        )
    }

    /**
     * Mixes every constructor property with the multiply-by-31 scheme, nulls as 0 and pinned as 1
     * or 0; derived values are left out, matching equals.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + appId.hashCode()
        result = 31 * result + appName.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (publisherName?.hashCode() ?: 0)
        result = 31 * result + trackingUrl.hashCode()
        result = 31 * result + (iconImageUrl?.hashCode() ?: 0)
        result = 31 * result + (cardImageUrl?.hashCode() ?: 0)
        result = 31 * result + (detailVideoUrl?.hashCode() ?: 0)
        result = 31 * result + (detailImageUrl?.hashCode() ?: 0)
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + timeConfigs.hashCode()
        result = 31 * result + taskConfigs.hashCode()
        result = 31 * result + specialRewardConfigs.hashCode()
        result = 31 * result + (specialEndTime?.hashCode() ?: 0)
        result = 31 * result + dailyConfigs.hashCode()
        result = 31 * result + (rewardItem?.hashCode() ?: 0)
        result = 31 * result + (if (pinned) 1 else 0)
        result = 31 * result + (blockSecondChanceGroup?.hashCode() ?: 0)
        result = 31 * result + roundType.hashCode()
        return result
    }

    /**
     * Items with the same constructor values are equal even when built at different times and so
     * holding different specialTimeLeft values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CampaignItem) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (appId != other.appId) return false
        if (appName != other.appName) return false
        if (description != other.description) return false
        if (publisherName != other.publisherName) return false
        if (trackingUrl != other.trackingUrl) return false
        if (iconImageUrl != other.iconImageUrl) return false
        if (cardImageUrl != other.cardImageUrl) return false
        if (detailVideoUrl != other.detailVideoUrl) return false
        if (detailImageUrl != other.detailImageUrl) return false
        if (category != other.category) return false
        if (timeConfigs != other.timeConfigs) return false
        if (taskConfigs != other.taskConfigs) return false
        if (specialRewardConfigs != other.specialRewardConfigs) return false
        if (specialEndTime != other.specialEndTime) return false
        if (dailyConfigs != other.dailyConfigs) return false
        if (rewardItem != other.rewardItem) return false
        if (pinned != other.pinned) return false
        if (blockSecondChanceGroup != other.blockSecondChanceGroup) return false
        if (roundType != other.roundType) return false

        return true
    }

    override fun toString(): String {
        return "CampaignItem(id=$id, type=$type, appId=$appId, appName=$appName, description=$description, publisherName=$publisherName, trackingUrl=$trackingUrl, iconImageUrl=$iconImageUrl, cardImageUrl=$cardImageUrl, detailVideoUrl=$detailVideoUrl, detailImageUrl=$detailImageUrl, category=$category, timeConfigs=$timeConfigs, taskConfigs=$taskConfigs, specialRewardConfigs=$specialRewardConfigs, specialEndTime=$specialEndTime, dailyConfigs=$dailyConfigs, rewardItem=$rewardItem, pinned=$pinned, blockSecondChanceGroup=$blockSecondChanceGroup, roundType=$roundType)"
    }

}
