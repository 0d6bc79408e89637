/*
 * Checks the text, number and phone helpers against es-ES output, and onEnqueue over a real
 * Retrofit call to a MockWebServer. The enqueue helper holds the test on a latch until either
 * lambda has stored its result, failing after ten seconds. It then returns that result for the
 * test to inspect.
 */
package com.fenvotix.core

import com.fenvotix.core.utils.amountNumber
import com.fenvotix.core.utils.firstCap
import com.fenvotix.core.utils.formatNumber
import com.fenvotix.core.utils.formatPhoneNumber
import com.fenvotix.core.utils.ifElse
import com.fenvotix.core.utils.maskCreditCardNumber
import com.fenvotix.core.utils.onEnqueue
import okhttp3.ResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// Robolectric runs these in es-ES (robolectric.properties): "." groups, "," separates decimals.
@RunWith(RobolectricTestRunner::class)
class ExtensionsTest {
    interface Api {
        @GET("/")
        fun get(): Call<ResponseBody>
    }

    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    // Runs the call through onEnqueue and returns what reached the success or the failure lambda.
    private fun enqueue(response: MockResponse): Any {
        server.enqueue(response)
        val api = Retrofit.Builder().baseUrl(server.url("/")).build().create(Api::class.java)
        val done = CountDownLatch(1)
        var result: Any = "nothing"
        // Success stores the body text. Failure stores the Throwable itself, so tests can check
        // its type and message.
        api.get().onEnqueue({ result = it.string(); done.countDown() }, { result = it; done.countDown() })
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return result
    }

    @Test
    fun textAndNumberHelpers() {
        // The xxxx prefix is fixed and the text after the twelfth character is kept, so 16 digits
        // end in 3456 and 15 end in 345.
        assertEquals("xxxx xxxx xxxx 3456", "1234567890123456".maskCreditCardNumber())
        assertEquals("xxxx xxxx xxxx 345", "123456789012345".maskCreditCardNumber())
        assertEquals("Madrid", "madrid".firstCap())
        assertEquals("", "".firstCap())
        assertEquals("1.234,50", "1234.5".formatNumber())
        assertEquals("1.234,50", 1234.5.formatNumber())
        // amountNumber keeps two decimals for 7.0, while formatNumber drops them for whole
        // numbers, as formattingBranches expects with 1234 giving 1.234.
        assertEquals("7,00", 7.0.amountNumber())
        assertEquals("+34612345678", "612 345 678".formatPhoneNumber("+34"))
        assertEquals("yes", true.ifElse("yes", "no"))
        assertEquals("no", false.ifElse("yes", "no"))
    }

    @Test
    fun formattingBranches() {
        // A 0034 international prefix overrides the passed +44 and becomes +34.
        assertEquals("+34612345678", "0034 612 345 678".formatPhoneNumber("+44"))
        // Only the leading 0034 is replaced; the 0034 inside 910 034 001 stays.
        assertEquals("+34910034001", "0034 910 034 001".formatPhoneNumber("+44"))
        assertEquals("+34612345678", "+34 612 345 678".formatPhoneNumber("+44"))
        assertEquals("1.234", "1234".formatNumber())
        assertEquals("1.234", 1234.0.formatNumber())
    }

    @Test
    fun onEnqueueHandsTheBodyToSuccess() {
        assertEquals("hello", enqueue(MockResponse().setBody("hello")))
    }

    @Test
    fun onEnqueueHandsErrorBodiesAndNetworkFailuresToFailure() {
        // A 400 reaches failure with the raw error body as the exception message.
        val error = enqueue(MockResponse().setResponseCode(400).setBody("""{"code":"A001"}""")) as Throwable
        assertEquals("""{"code":"A001"}""", error.message)
        // A connection dropped at start reaches failure as an IOException.
        assertTrue(enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)) is IOException)
    }
}
