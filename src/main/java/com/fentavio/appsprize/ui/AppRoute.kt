/*
 * Lists each navigation destination with the path-argument placeholders its route pattern carries.
 */
package com.fentavio.appsprize.ui

enum class AppRoute(val route: String, val pathArgs: List<String> = emptyList()) {
    Empty("empty"),

    Main("main"),
    Consent("consent"),
    UsageAccess("usage_access"),
    OnBoarding("onboarding"),

    Detail("detail", listOf("{campaign_id}")),
    Rank("rank"),
    FAQ("faq"),
    Support("support", listOf("{campaign_id}"));

    /**
     * For example, Detail gives "detail/{campaign_id}" and Main gives just "main".
     */
    val fullPath by lazy { (listOf(route) + pathArgs).joinToString("/") }
}
