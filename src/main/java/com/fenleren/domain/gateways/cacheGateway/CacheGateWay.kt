/*
 * Saves and reads the country list through CacheHelper under one fixed key, implementing
 * ICacheGateWay.
 */
package com.fenleren.domain.gateways.cacheGateway

import com.fenleren.entities.models.CountryModel

class CacheGateWay : ICacheGateWay
{
    private object  Keys
    {
        const val COUNTRY = "A"
    }

    override fun saveCounties(value: List<CountryModel>?)
    {
        // A null list is ignored, so whatever was saved earlier stays in place.
        value?.let {
            CacheHelper.save(Keys.COUNTRY,it)
        }
    }

    override fun loadCountryList() =CacheHelper.load(Keys.COUNTRY) as List<CountryModel>?
}

// The shared instance, RepositoryImpl's default cache.
val cacheGateway: ICacheGateWay = CacheGateWay()
