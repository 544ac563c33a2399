/*
 * Checks the domain layer against two servers. An OkHttp MockWebServer feeds SystemApi, either
 * directly or through a RepositoryImpl. UseCaseImpl, built with its defaults, covers login, the
 * stored user and the token. Each test queues its mock replies before making the calls that
 * consume them.
 */
package com.fenleren.fixupProvider

import com.fenleren.domain.core.casesHandler.Results
import com.fenleren.domain.core.casesHandler.Results.FailureReason
import com.fenleren.domain.core.casesHandler.ServicesTransform
import com.fenleren.domain.gateways.preferencesGateways.preferencesGateway
import com.fenleren.domain.gateways.serverGateways.SystemApi
import com.fenleren.domain.repositories.RepositoryImpl
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.entities.enums.EStartRoute
import com.fenleren.entities.models.UserModel
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File

/** The domain layer's rules, through UseCaseImpl and the app's own SystemApi. */
class DomainTest : AppTest() {
    private val mock = MockWebServer()
    /**
     * Built on first use, so tests that never call it leave the mock server untouched. The base
     * URL ends in a slash because Retrofit requires that of a base URL.
     */
    private val mockApi by lazy {
        Retrofit.Builder().baseUrl(mock.url("/api/")).addConverterFactory(GsonConverterFactory.create())
            .build().create(SystemApi::class.java)
    }

    /**
     * Each call queues one response, and MockWebServer serves queued responses one per request in
     * queue order.
     */
    private fun reply(code: Int, body: String) = mock.enqueue(MockResponse().setResponseCode(code).setBody(body))

    @Test
    fun transformMapsEachKindOfAnswer() = runBlockingIO {
        // Six replies for the six calls below, taken in order. Status true gives Success, and
        // status false gives USER_SIDE with the server's message, whether the code is 200 or 422.
        // A 401 gives UNAUTHORIZED, a 500 with a non-JSON body gives SERVER_SIDE with no message,
        // and a 302 falls to UNKNOWN_REASON.
        reply(200, """{"status":true,"data":[{"id":1,"name":"SA","countryCode":"+966"}]}""")
        reply(200, """{"status":false,"message":"Blocked"}""")
        reply(422, """{"status":false,"message":"Wrong code"}""")
        reply(401, """{"status":false,"message":"Log in"}""")
        reply(500, "boom")
        reply(302, "")
        assertEquals("+966", (ServicesTransform.transform(mockApi.getCountries()) as Results.Success).value[0].countryCode)
        assertEquals(Results.Error(FailureReason.USER_SIDE, "Blocked"), ServicesTransform.transform(mockApi.getCountries()))
        assertEquals(Results.Error(FailureReason.USER_SIDE, "Wrong code"), ServicesTransform.transform(mockApi.getCountries()))
        assertEquals(FailureReason.UNAUTHORIZED, (ServicesTransform.transform(mockApi.getCountries()) as Results.Error).reason)
        assertEquals(Results.Error(FailureReason.SERVER_SIDE, null), ServicesTransform.transform(mockApi.getCountries()))
        assertEquals(FailureReason.UNKNOWN_REASON, (ServicesTransform.transform(mockApi.getCountries()) as Results.Error).reason)
        // Once the server is shut down the connection fails, and that failure maps to OFFLINE
        // rather than to any HTTP reason.
        mock.shutdown()
        assertEquals(FailureReason.OFFLINE, (ServicesTransform.transform(mockApi.getCountries()) as Results.Error).reason)
    }

    @Test
    fun loginKeepsOnlyAFinishedAccount() {
        // This account logs in successfully, yet nothing is stored, while the second account is
        // stored. ProviderJobsTest logs the first account in again after its sections are saved.
        assertTrue(logIn("500000003") is Results.Success)
        assertNull(UseCaseImpl().getUserData())
        logIn("500000001")
        assertEquals("Khalid Technician", UseCaseImpl().getUserData()!!.name)
    }

    @Test
    fun startRouteFollowsTheStoredType() {
        fun routeFor(type: String?): EStartRoute {
            // A null type stores no user at all, and that leads to the login route, as does any
            // type other than provider or company.
            preferencesGateway.setUserData(type?.let { UserModel(1, 1, it, "t", null, null, null, null, null, null, 1) })
            return UseCaseImpl().getStartRoute()
        }
        assertEquals(EStartRoute.PROVIDER_ROUTE, routeFor("provider"))
        assertEquals(EStartRoute.COMPANY_ROUTE, routeFor("company"))
        assertEquals(EStartRoute.LOGIN_ROUTE, routeFor("customer"))
        assertEquals(EStartRoute.LOGIN_ROUTE, routeFor(null))
    }

    @Test
    fun requestsCarryTheStoredToken() = runBlockingIO {
        logIn("500000001")
        assertTrue(UseCaseImpl().getWallet() is Results.Success)
        // Clearing the stored user removes the token the first wallet call carried, so the same
        // call then fails as UNAUTHORIZED.
        UseCaseImpl().clearUserData()
        assertEquals(FailureReason.UNAUTHORIZED, (UseCaseImpl().getWallet() as Results.Error).reason)
    }

    @Test
    fun productImagesKeepTheirSlotIndex() = runBlockingIO {
        reply(200, """{"status":true}""")
        val file = File(app.cacheDir, "p.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // List positions become the part names. The null in slot 1 is skipped, so the body names
        // images[0] and images[2] but never images[1].
        UseCaseImpl(RepositoryImpl(server = mockApi)).createProduct(1, 11, "Cable", "Roll", "45", listOf(file, null, file))
        // takeRequest returns the request that consumed the reply queued above, and its multipart
        // body is read as text to find the part names.
        val body = mock.takeRequest().body.readUtf8()
        assertTrue(body.contains("name=\"images[0]\"") && body.contains("name=\"images[2]\"") && !body.contains("images[1]"))

        // An image already on the server, wrapped as a file of its address, is not uploaded again.
        reply(200, """{"status":true}""")
        val remote = File("http://127.0.0.1:8080/files/1.jpg")
        assertTrue(UseCaseImpl(RepositoryImpl(server = mockApi)).updateProduct(1, 11, "Cable", "Roll", "45", listOf(remote, file), listOf(), 2)
            is Results.Success)
        val update = mock.takeRequest().body.readUtf8()
        assertTrue(update.contains("name=\"images[1]\"") && !update.contains("images[0]"))
    }
}
