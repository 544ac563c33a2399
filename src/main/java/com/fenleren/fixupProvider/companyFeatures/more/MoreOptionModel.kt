/*
 * Describes one more-options row: icon and title resources plus its action.
 */
package com.fenleren.fixupProvider.companyFeatures.more

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class MoreOptionModel(@DrawableRes val icon: Int,@StringRes val title: Int, val action: MoreCompanyOptionActions)
