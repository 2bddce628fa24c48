package com.cyrilix.coreviewmodel

import com.cyrilix.coreviewmodel.data.ResultApi
import com.google.gson.Gson
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException
import retrofit2.Response

/** The map as a JSON body; null values are left out. */
fun getRequestBody(map: Map<String, Any?>): RequestBody =
    Gson().toJson(map).toRequestBody("application/json".toMediaType())

@JvmName("toRequestBody")
fun Map<String, Any?>.getRequestBody(): RequestBody = getRequestBody(this)

/** Emits the answer's result; an error answer or an empty body throws. */
suspend fun <T> FlowCollector<T>.handleResult(response: Response<ResultApi<T>>) {
    val body = response.body()
    if (!response.isSuccessful || body == null) throw HttpException(response)
    emit(body.result)
}
