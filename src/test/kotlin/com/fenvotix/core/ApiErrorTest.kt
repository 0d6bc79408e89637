/*
 * Checks how the error extensions turn codes, HTTP errors and exceptions into ApiErrorModel. Each
 * model's four fields are compared as one list, so any wrong field fails. Known codes keep their
 * own message with the generic title and cloud image. Unknown codes, non-JSON bodies, bodies
 * without a code field and unrecognised exceptions all give the same fallback. Each network
 * exception has its own message but shares the connection title and network image.
 */
package com.fenvotix.core

import com.fenvotix.core.dialogs.objects.ApiErrorModel
import com.fenvotix.core.errors.getMessage
import com.fenvotix.core.errors.getMesssage
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class ApiErrorTest {
    private fun ApiErrorModel.parts() = listOf(message, title, image, errorType)

    /**
     * Wraps a 400 response carrying body as its error body in an HttpException, so only the body
     * text varies between cases.
     */
    private fun httpError(body: String) =
            HttpException(Response.error<Any>(400, ResponseBody.create(MediaType.get("application/json"), body)))

    /**
     * The fallback model every unmatched input is expected to map to.
     */
    private val unknown = listOf(R.string.error_unknow, R.string.error_title, R.drawable.ic_cloud_error, "only_retry")

    @Test
    fun codesMapToTheirMessageTitleImageAndType() {
        assertEquals(listOf(R.string.error_A001, R.string.error_title, R.drawable.ic_cloud_error, "only_retry"),
                "A001".getMessage().parts())
        assertEquals(listOf(R.string.error_EMAIL_TAKEN, R.string.error_title, R.drawable.ic_cloud_error, "only_retry"),
                "EMAIL_TAKEN".getMessage().parts())
        assertEquals(unknown, "NOPE".getMessage().parts())
    }

    @Test
    fun httpErrorsAreReadFromTheErrorBodysCode() {
        assertEquals(R.string.error_A001, httpError("""{"code":"A001"}""").getMesssage().message)
        assertEquals(unknown, httpError("not json").getMesssage().parts())
        assertEquals(unknown, httpError("""{"error":"A001"}""").getMesssage().parts())
    }

    @Test
    fun networkFailuresMapToConnectionErrors() {
        val network = listOf(R.string.error_title_conection, R.drawable.ic_error_network, "only_retry")
        assertEquals(listOf(R.string.error_000) + network, ConnectException().getMesssage().parts())
        assertEquals(listOf(R.string.error_01) + network, SocketTimeoutException().getMesssage().parts())
        assertEquals(listOf(R.string.error_00) + network, UnknownHostException().getMesssage().parts())
        assertEquals(unknown, IllegalStateException().getMesssage().parts())
    }
}
