/*
 * Builds the single Retrofit SystemApi used for server calls, with an OkHttp interceptor that adds
 * headers to each request.
 */
package com.fenleren.domain.gateways.serverGateways

import com.fenleren.domain.Domain
import com.fenleren.domain.gateways.preferencesGateways.preferencesGateway
import com.fenleren.fixupProvider.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Built on first use, after Domain.integrateWith, against the base_url string resource. Every
 * request carries Accept-Language, and Authorization when the stored user has a jwt.
 */
val systemApi: SystemApi by lazy {
    val client = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val request = chain.request().newBuilder()
                .header("Accept-Language", preferencesGateway.getSystemLanguage())
            // Read per request, not when the client is built, so a login, logout or language
            // change applies to the next call without rebuilding the client.
            val jwt = preferencesGateway.loadApiToken()
            if (jwt.isNotEmpty()) request.header("Authorization", "Bearer $jwt")
            chain.proceed(request.build())
        }
        .build()
    // A base_url that has a path must end in a slash, or Retrofit's baseUrl throws.
    Retrofit.Builder()
        .baseUrl(Domain.application.getString(R.string.base_url))
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(SystemApi::class.java)
}
