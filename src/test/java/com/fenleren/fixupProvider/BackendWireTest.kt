/*
 * Calls the app's use cases directly, with no screen, so each test reads a use case's result right
 * after the request that produced it.
 */
package com.fenleren.fixupProvider

import com.fenleren.domain.core.casesHandler.Results
import com.fenleren.domain.useCases.UseCaseImpl
import com.fenleren.entities.models.MainCategoryModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import java.io.File

/** App and stub backend agree on the wire: paging, multipart, JSON bodies and sessions. */
class BackendWireTest : AppTest() {
    /**
     * A failed call comes back as an Error, so the cast throws and the test fails at the call that
     * went wrong.
     */
    private fun <T> Results<T>.value() = (this as Results.Success).value

    @Test
    fun pagesDiffer() = runBlockingIO {
        logIn("500000001")
        val first = UseCaseImpl().getNotifications(1).value()!!
        val second = UseCaseImpl().getNotifications(2).value()!!
        assertEquals(2, first.last_page)
        // Different titles on pages 1 and 2 show that the page number reaches the server.
        assertNotEquals(first.data.map { it!!.title }, second.data.map { it!!.title })
    }

    @Test
    fun multipartProductShowsItsImages() = runBlockingIO {
        logIn("500000002")
        val file = File(app.cacheDir, "p.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The same three-byte file is sent twice, which gives the two images counted below.
        UseCaseImpl().createProduct(1, 11, "Switch", "Wall switch", "15", listOf(file, file)).value()
        val product = UseCaseImpl().getCompanyProducts(1).value()!!.data.first { it.name == "Switch" }
        val details = UseCaseImpl().getProductDetails(product.id).value()!!
        assertEquals(2, details.images.size)
        assertEquals(listOf(true, true), details.images.map { it.image.startsWith("http://127.0.0.1:8080/files/") })
    }

    @Test
    fun jsonSectionsComeBackInTheUser() = runBlockingIO {
        val sub = MainCategoryModel(21, "Leak repair", "50", listOf()).apply { isSelected = true }
        // No login comes first here. Only subcategory 21 is marked selected, and the login below
        // must return it as the user's one service.
        UseCaseImpl().setProviderSections(3, listOf(MainCategoryModel(2, "Plumbing", null, listOf(sub)))).value()
        assertEquals(listOf(21), UseCaseImpl().login("+966", "500000003", "123456").value()!!.services!!.map { it.id })
    }

    @Test
    fun loggedOutTokenIsRefused() = runBlockingIO {
        logIn("500000001")
        val token = UseCaseImpl().getUserData()
        UseCaseImpl().logOut().value()
        // Putting the pre-logout session back makes the next call use a token the server has
        // already dropped.
        com.fenleren.domain.gateways.preferencesGateways.preferencesGateway.setUserData(token)
        assertEquals(Results.FailureReason.UNAUTHORIZED, (UseCaseImpl().getRates() as Results.Error).reason)
    }
}
