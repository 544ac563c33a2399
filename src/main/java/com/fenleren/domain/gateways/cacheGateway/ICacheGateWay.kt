/*
 * Contract for saving and loading the cached country list.
 */
package com.fenleren.domain.gateways.cacheGateway

import com.fenleren.entities.models.CountryModel

interface ICacheGateWay
{
    fun saveCounties(value:List<CountryModel>?)
    fun loadCountryList():List<CountryModel>?
}
