/*
 * Declares a fixed set of enum constants, one per text key, grouped into sections by comments.
 * Entries carry no values or members, so each is told apart only by its declared name and its
 * position.
 */
package com.fentavio.appsprize.data.entity

/**
 * Entry names are lowercase snake_case, against Kotlin's enum naming style; the suppression
 * silences that inspection, and name() returns each identifier exactly as written.
 */
@Suppress("EnumEntryName")
internal enum class AppTextKey {

    /**
     * Declaration order sets each ordinal and the order of values(), so inserting or moving an
     * entry shifts the ordinals of every entry after it.
     */
    apt_nav_offers,

    apt_nav_apps,

    apt_nav_inbox,

    apt_offers_empty_title,

    apt_offers_empty_desc,

    apt_apps_empty_desc,

    /** VPN */
    apt_vpn_title,

    apt_vpn_desc,

    apt_vpn_button,

    /** Consent Item */
    apt_item_consent_title,

    apt_item_consent_desc,

    apt_item_consent_button,

    /** Task Common */
    apt_button_play,
    apt_button_detail,
    apt_button_faq,

    apt_second_chance_title,
    apt_second_chance_title_short,
    apt_second_chance_offer_count,
    apt_second_chance_lock_title,
    apt_second_chance_lock_desc,
    apt_second_chance_lock_cta_text,

    /** Inbox */
    apt_inbox_sort,
    apt_inbox_time_now,
    apt_inbox_time_left,
    apt_inbox_filter_all,
    apt_inbox_filter_unread,
    apt_inbox_filter_second_chance,
    apt_inbox_today,
    apt_inbox_week,

    /** Offers */
    apt_offer_promotion_time,
    apt_campaign_filter_time,
    apt_campaign_filter_task,

    /**
     * Sort keys come in opposing pairs, highest with lowest and new with old, and a blank line
     * separates the two pairs.
     */
    apt_campaign_task_order_highest,
    apt_campaign_task_order_lowest,

    apt_campaign_task_order_new,
    apt_campaign_task_order_old,

    /** Initial Reward */
    apt_reward_info,
    /**
     * The time and task variants appear as a pair here and again under the progress details, with
     * the same _time and _task suffixes.
     */
    apt_initial_reward_time,
    apt_initial_reward_task,

    /** Rewards */
    apt_reward_in_total,
    apt_locked_reward_point,
    apt_locked_reward_info,
    apt_level_status_time,

    /** Progress Detail */
    // Total Reward
    apt_detail_task_total_reward, // Task Details
    apt_detail_total_reward, // Granted info

    // Task Special Offer
    apt_detail_task_special_offer, // Second Chance Detail
    apt_detail_special_active, // Active Details
    apt_detail_special_inactive, // Inactive Details

    // Progress tasks
    apt_detail_progress_title_time,
    apt_detail_progress_title_task,
    apt_detail_group_title_time,
    apt_detail_group_title_task,

    // Progress Special Offer
    apt_detail_group_title_special,
    apt_detail_group_title_daily,
    apt_detail_progress_title_special_active,
    apt_detail_progress_title_special_inactive,
    apt_active_progress_title_special_active,
    apt_active_progress_title_special_inactive,

    /** Task Types */
    apt_task_common_rewards,

    apt_task_epic_rewards,

    apt_task_legendary_rewards,

    apt_task_legendary_extra_info,

    apt_daily_extra_info,

    /** Countdown */
    apt_countdown_short_day,
    apt_countdown_short_hour,
    apt_countdown_short_minute,

    /** Time */
    apt_time_short_day,
    apt_time_short_hour,
    apt_time_short_minute,

    /** Dialogs / Buttons**/
    apt_dialog_accept,
    apt_dialog_reject,
    apt_dialog_continue,
    apt_dialog_skip,

    /** FAQ Screen **/
    apt_faq_screen_title,

    /** Permission Alert */
    apt_permission_alert_title,
    apt_permission_alert_usage_stats_body,

    /** Usage Access **/
    apt_usage_access_title,
    apt_usage_access_desc,

    /** Onboarding Screen **/
    apt_onboarding_start_desc,
    apt_onboarding_offer_nav_desc,
    apt_onboarding_inbox_nav_desc,
    apt_onboarding_filter_desc,
    apt_onboarding_offer_desc,
    apt_onboarding_app_nav_desc,
    apt_onboarding_app_desc,
    apt_onboarding_end_title,
    apt_onboarding_end_desc,
    apt_onboarding_end_button,

    // Consent Form
    apt_consent_form_title,
    apt_consent_form_desc,
    apt_consent_form_more,
    apt_consent_form_more_terms,
    apt_consent_form_more_privacy,

    // Rank
    apt_rank_view_title,
    apt_rank_view_desc,
    apt_rank_bronze,
    apt_rank_silver,
    apt_rank_gold,
    apt_rank_diamond,

    // FAQ Titles
    apt_faq_content_title_0,
    apt_faq_content_q_1,
    apt_faq_content_a_1,
    apt_faq_content_q_2,
    apt_faq_content_a_2,
    apt_faq_content_q_3,
    apt_faq_content_a_3,

    apt_faq_content_title_1,
    apt_faq_content_q_4,
    apt_faq_content_a_4,
    apt_faq_content_q_5,
    apt_faq_content_a_5,
    apt_faq_content_q_6,
    apt_faq_content_a_6,
    apt_faq_content_q_7,
    apt_faq_content_a_7,

    /**
     * As the final entry it has the highest ordinal, and it has no trailing comma, so a new entry
     * below it needs a comma added here.
     */
    apt_faq_support
}
