package com.cyrilix.coreviewmodel

import com.cyrilix.coreviewmodel.data.TokenRefresh
import com.cyrilix.superapp.helper.FingerprintHelper
import com.cyrilix.superapp.helper.SharedPreferenceUtils
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Authenticator
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

const val BASE_URL = "https://api.example/mobile/v1/"

/** The clients: Gson, OkHttp, Retrofit's BasicApiService and the car socket. */
val networkModule = module {
    single { Gson() }
    single {
        OkHttpClient.Builder()
            .addInterceptor(ServerInterceptor())
            .authenticator(TokenAuthenticator(get(), get()) { get<BasicApiService>() })
            .build()
    }
    single {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(get())
            .addConverterFactory(GsonConverterFactory.create(get()))
            .build()
    }
    single { get<Retrofit>().create(BasicApiService::class.java) }
    single { WebSocketClient(get(), get()) }
}

/**
 * With the system property app.server set (e.g. "http://127.0.0.1:45678"), requests to the app's
 * own hosts go to that server instead, with the same path and query.
 */
class ServerInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val server = System.getProperty("app.server")?.toHttpUrlOrNull()
        if (server == null || request.url.host !in HOSTS) return chain.proceed(request)
        val url = request.url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }

    companion object {
        val HOSTS = setOf("api.example", "socket.service.example")
    }
}

/**
 * On a 401 to a request that carried a token, trades the stored refresh token for a new pair and
 * retries once with it. A failed refresh throws IOException("token_update_failed"), which
 * BaseViewModel.requestData swallows; with no refresh token the 401 reaches the caller.
 */
class TokenAuthenticator(
    private val sharedPreferenceUtils: SharedPreferenceUtils,
    private val fingerprintHelper: FingerprintHelper,
    private val api: () -> BasicApiService
) : Authenticator {
    private var latest: TokenRefresh? = null
    private var latestRefresh: String? = null

    override fun authenticate(route: Route?, response: Response): Request? {
        return synchronized(this) {
            val refreshToken = sharedPreferenceUtils.getTokenRefresh()
            if (response.priorResponse != null || response.request.header("Authorization") == null || refreshToken == "") return null
            val current = latest
            if (current != null && refreshToken == latestRefresh &&
                response.request.header("Authorization") != "Bearer ${current.access_token}"
            ) return response.request.newBuilder().header("Authorization", "Bearer ${current.access_token}").build()
            val token: TokenRefresh? = try {
                val refresh = api().refreshToken(
                    getRequestBody(mapOf("refresh_token" to refreshToken, "fingerprint" to fingerprintHelper.getFingerprint()))
                ).execute()
                if (refresh.isSuccessful) refresh.body()?.result else null
            } catch (e: IOException) {
                null
            }
            if (token == null) throw IOException("token_update_failed")
            sharedPreferenceUtils.saveToken(token)
            latest = token
            latestRefresh = sharedPreferenceUtils.getTokenRefresh()
            response.request.newBuilder().header("Authorization", "Bearer ${token.access_token}").build()
        }
    }
}
