/*
 * A view model base that sends API requests through the inherited requestData helper, passing each
 * one the bearer access token read from the injected SharedPreferenceUtils. As a lifecycle
 * observer it ties a repeating wake-up coroutine to the screen: setWakeupCar starts it only when
 * no job is held, onPause cancels it, and onResume drops a job that has finished so a later
 * setWakeupCar call can start a new one.
 */
package com.cyrilix.viewmodel

import android.content.Context
import android.widget.Toast

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.TokenRefresh
import com.cyrilix.coreviewmodel.data.charging.Rates
import com.cyrilix.superapp.helper.SharedPreferenceUtils
import com.cyrilix.superapp.utils.ResourceProvider

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class BaseActivityViewModel(private val context: Context)
    : com.cyrilix.coreviewmodel.BaseViewModel(), DefaultLifecycleObserver, KoinComponent {
    private val sharedPreferenceUtils: SharedPreferenceUtils by inject()
    /**
     * A null value is what lets setWakeupCar launch a loop; while any job is held, even a
     * cancelled one, further calls do nothing.
     */
    private var wakeupCarJob: Job? = null
    val resourceProvider: ResourceProvider by inject()

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Clears only a job that is no longer active, such as one cancelled by onPause. The null
        // reference lets the next setWakeupCar call start a new loop.
        if (wakeupCarJob?.isActive != true) wakeupCarJob = null
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Cancelling leaves the reference in place, so setWakeupCar does nothing until onResume
        // clears it.
        wakeupCarJob?.cancel()
    }

    fun setWakeupCar(id: Int) {
        // Because of this guard, a call with a different id while a job is held is ignored and the
        // loop keeps using the first id.
        if (wakeupCarJob == null) {
            // Sends command 33 for the car once a minute until the job is cancelled
            wakeupCarJob = viewModelScope.launch {
                while (true) {
                    // Throws once the job is cancelled, so the loop ends before it sends another
                    // request.
                    ensureActive()
                    requestData<String?>(data = Data.DataItem(MutableLiveData()))
                    {
                        api.setCommand(33, id, getTokenAccess())
                    }
                    // delay can be cancelled, so onPause also stops the loop during this 60 000 ms
                    // wait.
                    delay(60_000)
                }
            }
        }
    }

    fun getRates(data: Data<Event<List<Rates>>>) {
        requestData(data = data) { api.getRates(getTokenAccess()) }
    }

    open fun toast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    fun isAuthorized() = sharedPreferenceUtils.getTokenAccess() != ""
    fun getTokenAccess() = sharedPreferenceUtils.getTokenAccessBearer()
    fun getTokenRefresh() = sharedPreferenceUtils.getTokenRefresh()
    fun getTokenPush() = sharedPreferenceUtils.getTokenPush().toString()
    /**
     * The JvmName annotations give these property getters names that differ from the
     * getTokenAccess and getTokenPush functions, which would otherwise have the same JVM
     * signatures.
     */
    @get:JvmName("tokenAccess") val tokenAccess get() = getTokenAccess()
    @get:JvmName("tokenPush") val tokenPush get() = getTokenPush()

    fun saveToken(token: TokenRefresh) {
        sharedPreferenceUtils.saveToken(token)
    }
}
