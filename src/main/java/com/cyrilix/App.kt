package com.cyrilix

import android.app.Application
import com.cyrilix.coreviewmodel.networkModule
import com.cyrilix.superapp.di.StateCar
import com.cyrilix.superapp.helper.FingerprintHelper
import com.cyrilix.superapp.helper.SharedPreferenceUtils
import com.cyrilix.superapp.helper.StartActivityHelper
import com.cyrilix.superapp.helper.ToastHelper
import com.cyrilix.superapp.utils.ResourceProvider
import com.cyrilix.viewmodel.TemporaryOffers
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/** The singles that the definitions in com.cyrilix.di ask Koin for. */
val appModule = module {
    single { StateCar() }
    single { ResourceProvider(get()) }
    single { StartActivityHelper(get()) }
    single { FingerprintHelper(get()) }
    single { SharedPreferenceUtils(get()) }
    single { ToastHelper(get()) }
    single { TemporaryOffers() }
}

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // Robolectric makes a new Application for every test in one JVM: the previous Koin goes first.
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(appModule, networkModule)
        }
    }
}
