/*
 * Runs Retrofit calls for view models on the IO dispatcher and reports their outcome as Event
 * values in LiveData. requestData is the entry point: it posts Loading, then picks a path by
 * whether the holder is a single item or a list. Each path checks the hard-update header, then
 * either unwraps the ResultApi result or routes the failure through errorHandler. Error responses
 * are reported remotely and parsed from JSON into Error objects, while network and other
 * exceptions become fixed-code Error events. Updates use postValue because the work runs off the
 * main thread.
 */
package com.cyrilix.coreviewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrilix.coreviewmodel.data.ResultApi
import com.cyrilix.coreviewmodel.data.error.Error
import com.cyrilix.coreviewmodel.data.error.ResponseError
import com.cyrilix.coreviewmodel.data.error.ResponseErrorTemporary
import com.google.gson.GsonBuilder
import java.net.ConnectException
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Response

abstract class BaseViewModel : ViewModel(), KoinComponent {
    /**
     * The service comes from Koin; in this class it is used only to push error reports.
     */
    val api: BasicApiService by inject()

    /**
     * Posts Loading again on the list holder, then runs request as a call that returns a list
     * wrapped in ResultApi. With checkingEmptiness false, a null body throws, and the generic
     * catch in requestData turns that into an "exception" error.
     */
    private suspend fun <T> listRequestWithData(liveData: Data.DataList<T>, checkingEmptiness: Boolean, request: suspend () -> Any) {
        liveData.data.postValue(Event.Loading())
        val response = (request as suspend () -> Response<ResultApi<List<T>>>)()
        // Responses may demand a newer app build through this header
        if ("138".toInt() >= response.headers().get("app-android-hard-update")?.toInt() ?: 0) {
            if (response.isSuccessful) {
                if (checkingEmptiness) {
                    if (response.body() != null)
                        liveData.data.postValue(Event.SuccessList(response.body()!!.result))
                    else {
                        // A successful response with no body is still reported remotely before the
                        // empty error is posted.
                        errorMessage(response)
                        liveData.data.postValue(Event.Error(Error("empty", "", "", listOf(""), null)))

                    }
                } else
                    liveData.data.postValue(Event.SuccessList(response.body()!!.result))
            } else {
                Log.d("exceptionFullResponse", response.body().toString())
                Log.d("exception", response.toString())
                errorHandler(response, liveData)
            }
        } else {
            liveData.data.postValue(Event.Error(Error("hard_update", "", "", listOf(""), null)))
        }
    }

    /**
     * Posts no Loading of its own and relies on the one requestData already posted; a null body
     * always becomes an "empty" error here.
     */
    private suspend fun <T> requestWithData(liveData: Data.DataItem<T>, request: suspend () -> Response<ResultApi<T>>) {
        val response = request()
        // A missing header counts as 0, so the call goes on. A header of 140 fails 138 >= 140 and
        // posts hard_update without reading the body.
        if ("138".toInt() >= response.headers().get("app-android-hard-update")?.toInt() ?: 0) {
            if (response.isSuccessful) {
                if (response.body() != null)
                    liveData.data.postValue(Event.Success(response.body()!!.result))
                else
                    liveData.data.postValue(Event.Error(Error("empty", "", "", listOf(""), null)))
            } else {
                errorHandler(response, liveData)
            }
        } else {
            liveData.data.postValue(Event.Error(Error("hard_update", "", "", listOf(""), null)))
        }
    }


    /**
     * Each failure is reported remotely first. 401 becomes an Unauthorized event, while 403, 500
     * and every other code parse the error body the same way. In both Data subclasses, event is
     * the same LiveData as data.
     */
    private fun <T> errorHandler(response: Response<ResultApi<T>>, liveData: Data<Event<T>>) {

        errorMessage(response)
        when (response.code()) {
            403 -> exceptionForbidden(liveData, response)
            401 -> liveData.event.postValue(Event.Unauthorized(response.errorBody().toString()))
            500 -> exceptionOther(liveData, response)
            else -> exceptionAnything(liveData, response)
        }
    }

    private fun <T> exceptionOther(liveData: Data<Event<T>>, response: Response<ResultApi<T>>) {
        liveData.event.postValue(Event.Error(gsonErrorToObject(response)))
    }

    private fun <T> exceptionAnything(liveData: Data<Event<T>>, response: Response<ResultApi<T>>) {
        liveData.event.postValue(Event.Error(gsonErrorToObject(response)))
    }


    // The error body comes in either the temporary or the regular error format
    private fun <T> gsonErrorToObject(response: Response<ResultApi<T>>): Error {
        // The error stream can be read only once, so it is read into a string that both parse
        // attempts share.
        val body = response.errorBody()!!.string()
        return try {
            // If this format throws while parsing or reading error, the catch parses the same text
            // as ResponseError and returns its error unchanged.
            val error = GsonBuilder().create().fromJson(body, ResponseErrorTemporary::class.java).error
            Error(error.code, error.title, error.messageId, listOf(error.message), error.type)
        } catch (e: Exception) {
            GsonBuilder().create().fromJson(body, ResponseError::class.java).error
        }
    }

    private fun <T> exceptionForbidden(liveData: Data<Event<T>>, response: Response<ResultApi<T>>) {
        liveData.event.postValue(Event.Error(gsonErrorToObject(response)))
    }


    private fun <T> errorMessage(response: Response<ResultApi<T>>) {
        try {
            // Sends a blocking report with the request URL and status code; any failure is
            // swallowed so reporting never interrupts error handling.
            val map = mapOf<String, Any>("version" to "2.4.1", "host" to response.raw().request.url.toString(), "short_message" to response.code(), "full_message" to response.errorBody().toString())
            api.pushException("https://logs.example:12208/gelf", getRequestBody(map)).execute()
        } catch (e: Exception) {

        }


    }

    /**
     * Loading is posted before the launch so observers see it at once; a null data still launches
     * but runs no request.
     */
    fun <T> requestData(checkingEmptiness: Boolean = true, data: Data<Event<T>>? = null, request: suspend () -> Any) {
        data?.event?.postValue(Event.Loading())
        viewModelScope.launch(Dispatchers.IO) {

            try {
                when (data) {
                    is Data.DataItem<*> -> requestWithData(data as Data.DataItem<T>, request as suspend () -> Response<ResultApi<T>>)
                    is Data.DataList<*> -> listRequestWithData(data as Data.DataList<T>, checkingEmptiness, request)
                    null -> {}
                }
            } catch (e: ConnectException) {
                // Connection failures and timeouts both map to the "internet" error code.
                data?.event?.postValue(Event.Error(Error("internet", "", "", listOf(""), null)))
                e.printStackTrace()
            } catch (e: SocketTimeoutException) {
                data?.event?.postValue(Event.Error(Error("internet", "", "", listOf(""), null)))
                e.printStackTrace()
            } catch (e: Exception) {
                Log.d("exception", e.toString())
                Log.d("exception", data?.event?.value.toString())
                // A token_update_failed IOException posts nothing, so the holder keeps its
                // previous event, normally Loading.
                if (e.toString() != "java.io.IOException: token_update_failed") {
                    data?.event?.postValue(Event.Error(Error("exception", "", "", listOf(""), null)))
                    e.printStackTrace()
                }
            }
        }

    }


}
