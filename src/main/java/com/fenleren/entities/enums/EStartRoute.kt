/*
 * Enum of the three start routes a launch can take.
 */
package com.fenleren.entities.enums

enum class EStartRoute {
    LOGIN_ROUTE,
    PROVIDER_ROUTE,
    COMPANY_ROUTE
}
