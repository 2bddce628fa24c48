/*
 * Runs a phone-number and SMS-code login screen: keypad digits fill the first empty slot of either
 * the phone list or the four-slot sms list, chosen by isEnteringSmsCodeState, and deletes clear
 * the last filled slot. The phone list length follows the maskSize of the PhoneNumberType at
 * prefixState, and it is rebuilt when a country is picked or findPrefix finds a match. Sending
 * joins prefixRest with the entered digits, restarts a 60-second countdown and hands the request
 * to requestData with smsData. Typing the last code digit sends phone, code and the device
 * ANDROID_ID with checkSmsData. The countdown job is cancelled in onCleared.
 */
package com.cyrilix.viewmodel

import android.content.Context
import android.provider.Settings
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.getRequestBody
import com.cyrilix.coreviewmodel.data.TokenRefresh
import com.cyrilix.superapp.view.PhoneNumberType
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SubscribeLoginViewModel (private val context: Context) : BaseActivityViewModel(context) {

    val isEnteringSmsCodeState = mutableStateOf(false)
    val stateErrorPhone = mutableStateOf(false)
    val isErrorDop = mutableStateOf(true)
    val prefixState = mutableStateOf(0)
    /**
     * Seconds left on the countdown, lowered once per second from 60 to 0.
     */
    var smsTimer = mutableStateOf(60)
    private var smsTimerJob: Job? = null

    /**
     * Starts with one null slot per mask digit of the type at index 0, because prefixState starts
     * at 0.
     */
    val phone  = mutableListOf<Int?>().apply {
        repeat(PhoneNumberType.values()[prefixState.value].maskSize) { add(null) }
    }.toMutableStateList()
    /**
     * Four null slots, so a code is four digits long.
     */
    val sms  = mutableStateListOf<Int?>(null, null, null, null)

    val smsData = Data.DataItem<Boolean>(
        MutableLiveData()
    )
    val checkSmsData = Data.DataItem<TokenRefresh>(
        MutableLiveData()
    )

    private fun launchTimer() {
        smsTimerJob?.cancel()  // ✅ отменяем предыдущий таймер
        smsTimer.value = 60
        smsTimerJob = viewModelScope.launch {
            // The loop ends when the value reaches 0, so it never goes negative: 60 ticks of one
            // second each.
            while (smsTimer.value > 0) {
                delay(1000)
                smsTimer.value--
            }
        }
    }

    override fun onCleared() {
        smsTimerJob?.cancel()
        super.onCleared()
    }

    init {
        saveToken(TokenRefresh("", "",0))
        // The countdown starts when the view model is built, before any SMS request is made.
        launchTimer()
    }

    fun saveUserToken(data: TokenRefresh) { saveToken(data) }

    private fun sendSms(data: Data<Event<Boolean>>, number: String){
        launchTimer()
        requestData(data = data
        ) {
            api.sendSms(getRequestBody(mapOf(
                "phone" to number
            )))
        }

    }
    /**
     * Sends an empty name and uses the ANDROID_ID secure setting as the fingerprint.
     */
    fun checkSms(data: Data<Event<TokenRefresh>>, phone: String, code: String){
        requestData(data = data
        ) {
            api.authUser(getRequestBody(mapOf(
                "phone" to phone,
                "fingerprint" to Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID),
                "name" to "",
                "code" to code
            )))
        }
    }

    fun onNumberEntered(number: Int) {
        if (isEnteringSmsCodeState.value) {
            // a fully entered code is reset before a new digit is typed
            if (sms.all { it != null}) {
                for (i in sms.indices) sms[i] = null
            }
            getNumberItem(stateErrorPhone, sms, number)
            // The check runs as soon as the fourth slot is filled, and the next digit first clears
            // the full list.
            if (sms.all { it != null }) checkSmsCode()
        } else getNumberItem(stateErrorPhone, phone, number)
    }

    fun onClearAllClick() {
        if (isEnteringSmsCodeState.value) delNumberAll(sms)
        else delNumberAll(phone)
        stateErrorPhone.value = false
    }

    fun onDeleteClick() {
        // This runs before the delete, so index 0 is restored only when the phone list was already
        // empty. The list is not resized here.
        if (phone.all { it == null}) {
            prefixState.value = 0
        }
        if (isEnteringSmsCodeState.value) delNumberItem(sms)
        else delNumberItem(phone)
        stateErrorPhone.value = false
    }

    /**
     * Every entered digit is dropped, and the list is rebuilt to the new type's mask length.
     */
    fun onCountrySelected(countryIndex: Int) {
        phone.clear()
        phone.addAll(mutableListOf<Int?>().apply {
            repeat(PhoneNumberType.values()[countryIndex].maskSize) { add(null) }
        })
        prefixState.value = countryIndex
    }

    fun onSendAgainClick() {
        sendSms(smsData, getPhone(
            PhoneNumberType.values()[prefixState.value].prefixRest, phone))
    }

    private fun checkSmsCode() {
        if (!isPhoneItemNull(sms)) {
            checkSms(checkSmsData, getPhone(
                PhoneNumberType.values()[prefixState.value].prefixRest, phone), getSms(sms))
        } else stateErrorPhone.value = true
    }

    fun onSendSmsCodeClick() {
        if (!isPhoneItemNull(phone)) {
            sendSms(smsData, getPhone(
                PhoneNumberType.values()[prefixState.value].prefixRest, phone))
        } else { stateErrorPhone.value = true }
    }

    private fun getPhone(prefix: String, phone: List<Int?>): String {
        // Empty slots are dropped, so the prefix "+1" with digits [5, 5, null] gives "+155".
        return prefix + phone.filterNotNull().joinToString("")
    }

    private fun getSms(sms: List<Int?>): String {
        // Null slots are not filtered, but checkSmsCode calls this only when no slot is empty.
        return sms.joinToString("")
    }

    private fun isPhoneItemNull(phone: List<Int?>): Boolean {
        return phone.any { it == null }
    }

    private fun getNumberItem(stateErrorPhone: MutableState<Boolean>, phone: MutableList<Int?>, number: Int) {
        stateErrorPhone.value = false
        val firstNullIndex = phone.indexOfFirst { it == null }
        // When every slot is filled, the new digit is ignored.
        if (firstNullIndex != -1) phone[firstNullIndex] = number
    }

    private fun delNumberItem(phone: MutableList<Int?>) {
        val lastNonNullIndex = phone.indexOfLast { it != null }
        if (lastNonNullIndex != -1) phone[lastNonNullIndex] = null
    }

    private fun delNumberAll(phone: MutableList<Int?>) {
        // Keeps the list size and sets every slot back to null.
        val emptyList = MutableList<Int?>(phone.size) { null }
        phone.clear()
        phone.addAll(emptyList)
    }

    fun findPrefix() {
        // Compares each type's prefix with UNKNOWN.prefix plus the entered digits. On a match the
        // list is resized and prefixState is set, so if several types match, the last one wins.
        PhoneNumberType.values().forEachIndexed { index, phoneNumber ->
            if (phoneNumber.prefix == getPhone(PhoneNumberType.UNKNOWN.prefix, phone)) {
                phone.clear()
                phone.addAll(mutableListOf<Int?>().apply {
                    repeat(PhoneNumberType.values()[index].maskSize) { add(null) }
                })
                prefixState.value = index
            }
        }
    }
}
