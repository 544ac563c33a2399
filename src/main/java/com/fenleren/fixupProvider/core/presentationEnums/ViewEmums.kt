/*
 * A plain enum with no data; callers switch on the constant alone.
 */
package com.fenleren.fixupProvider.core.presentationEnums

/**
 * The states controlViews can put a screen's content, loading and status regions in.
 */
enum class ViewEmums {
    VIEW_SHOWING,
    VIEW_EMPTY,
    VIEW_ERROR,
    VIEW_OFFLINE,
    VIEW_LOADING
}
