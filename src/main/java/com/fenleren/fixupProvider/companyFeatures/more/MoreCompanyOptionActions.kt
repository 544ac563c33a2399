/*
 * The actions a company "more" menu row can trigger.
 */
package com.fenleren.fixupProvider.companyFeatures.more

enum class MoreCompanyOptionActions {
    MORE_PROFILE,
    MORE_SETTING,
    MORE_WALLET,
    MORE_RATES,
    MORE_SHARE,
    MORE_FAQ,
    MORE_ABOUT_APP,
    MORE_TERMS,
    MORE_CONTACT_US
}
