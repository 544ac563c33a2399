/*
 * @Parcelize makes the enum Parcelable, so a constant can travel in an Intent and be read back
 * with getParcelableExtra.
 */
package com.fenleren.fixupProvider.core.presentationEnums

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Which flow opened the phone screens; passed between them as the Parcelable extra "from".
 */
@Parcelize
enum class NavPhonePage : Parcelable {
    FORGET_PASSWORD,
    REGISTER,
    CHANGE_PHONE
}
