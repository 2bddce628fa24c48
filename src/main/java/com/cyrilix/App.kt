/*
 * Builds the object graph the app draws from and starts Koin with it when the Application is
 * created. appModule holds one shared instance per type. viewModelModule registers each screen's
 * view model, and profileModule is built entirely by ProfileModuleDefinition. Koin builds singles
 * and view models only when something first asks for them, resolving every get() against the four
 * modules loaded together, so a type that a definition needs must be declared in one of them or be
 * the context given by androidContext.
 */
package com.cyrilix

import android.app.Application
import com.cyrilix.adapter.items.FilterItem
import com.cyrilix.coreviewmodel.networkModule
import com.cyrilix.di.AddAutoViewModelDefinition
import com.cyrilix.di.AddingBalanceViewModelDefinition
import com.cyrilix.di.AnalyticsMileageViewModelDefinition
import com.cyrilix.di.ApplicationElectroCarViewModelDefinition
import com.cyrilix.di.AutoViewModelDefinition
import com.cyrilix.di.BalanceViewModelDefinition
import com.cyrilix.di.BaseActivityViewModelDefinition
import com.cyrilix.di.BaseViewModelDefinition
import com.cyrilix.di.BookingChargingViewModelDefinition
import com.cyrilix.di.BookingSwappingViewModelDefinition
import com.cyrilix.di.BookingViewModelDefinition
import com.cyrilix.di.CarInfoViewModelDefinition
import com.cyrilix.di.CarInspectionViewModelDefinition
import com.cyrilix.di.ChargingAlienViewModelDefinition
import com.cyrilix.di.ChargingLocationViewModelDefinition
import com.cyrilix.di.ChargingHistoryViewModelDefinition
import com.cyrilix.di.ChargingSessionViewModelDefinition
import com.cyrilix.di.ChargingViewModelDefinition
import com.cyrilix.di.CommandViewModelDefinition
import com.cyrilix.di.CustomTariffLeaseholdViewModelDefinition
import com.cyrilix.di.EditTimeMachineViewModelDefinition
import com.cyrilix.di.ElectricDealerInfoViewModelDefinition
import com.cyrilix.di.ElectricDealerViewModelDefinition
import com.cyrilix.di.FilterUiModelMapperDefinition
import com.cyrilix.di.MaintenanceRequestsViewModelDefinition
import com.cyrilix.di.MenuControlViewModelDefinition
import com.cyrilix.di.NavigationMenuViewModelDefinition
import com.cyrilix.di.NotificationHistoryViewModelDefinition
import com.cyrilix.di.ProfileDelViewModelDefinition
import com.cyrilix.di.ProfileEditNameViewModelDefinition
import com.cyrilix.di.ProfileModuleDefinition
import com.cyrilix.di.ProfileViewModelDefinition
import com.cyrilix.di.RecommendationsChargingViewModelDefinition
import com.cyrilix.di.RecordMaintenanceViewModelDefinition
import com.cyrilix.di.RegistrationViewModelDefinition
import com.cyrilix.di.RentViewModelDefinition
import com.cyrilix.di.SensorsViewModelDefinition
import com.cyrilix.di.SessionHistoryViewModelDefinition
import com.cyrilix.di.SettingAutoViewModelDefinition
import com.cyrilix.di.SplashViewModelDefinition
import com.cyrilix.di.StartSwappingViewModelDefinition
import com.cyrilix.di.SubscribeLoginViewModelDefinition
import com.cyrilix.di.SwappingOperationViewModelDefinition
import com.cyrilix.di.TariffLeaseholdViewModelDefinition
import com.cyrilix.di.TaxiViewModelDefinition
import com.cyrilix.di.TimeMachineViewModelDefinition
import com.cyrilix.di.TrackingCarViewModelDefinition
import com.cyrilix.di.TravelHistoryItemViewModelDefinition
import com.cyrilix.di.TravelHistoryViewModelDefinition
import com.cyrilix.superapp.adapter.RateState
import com.cyrilix.superapp.screen.charging.domain.ChargingInteractor
import com.cyrilix.superapp.adapter.SwapState
import com.cyrilix.superapp.di.StateCar
import com.cyrilix.superapp.helper.FingerprintHelper
import com.cyrilix.superapp.helper.SharedPreferenceUtils
import com.cyrilix.superapp.helper.StartActivityHelper
import com.cyrilix.superapp.helper.ToastHelper
import com.cyrilix.superapp.utils.ResourceProvider
import com.cyrilix.viewmodel.TemporaryOffers
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/** The singles that the definitions in com.cyrilix.di ask Koin for. */
val appModule = module {
    // single keeps one instance for the whole Koin container, so StateCar, RateState, SwapState
    // and TemporaryOffers are each one object shared by every definition that asks for them, and
    // any state kept in them is seen by all of those consumers.
    single { StateCar() }
    // Each get() is resolved by type when the single is first requested; the helper's constructor
    // argument has to be declared in a loaded module or be the application registered by
    // androidContext, or resolution fails at that moment.
    single { ResourceProvider(get()) }
    single { StartActivityHelper(get()) }
    single { FingerprintHelper(get()) }
    single { SharedPreferenceUtils(get()) }
    single { ToastHelper(get()) }
    single { TemporaryOffers() }
    single { RateState() }
    single { SwapState() }
    // FilterItem has only var fields, so a filter set through one consumer (typeList, the
    // switches, saveFlag, firstStart) is what every other injector reads; a fresh instance would
    // start from typeList empty, both switches 0 and firstStart true.
    single { FilterItem() }
    single { ChargingInteractor(get()) }
}

/** The view model definitions of com.cyrilix.di. */
val viewModelModule = module {
    // Each lambda receives the Koin scope as this and the ParametersHolder p passed at injection,
    // and hands both to the definition; the parameters a caller passes must match what that
    // definition reads from p.
    viewModel { p -> AddingBalanceViewModelDefinition(this, p) }
    viewModel { p -> ApplicationElectroCarViewModelDefinition(this, p) }
    viewModel { p -> AutoViewModelDefinition(this, p) }
    viewModel { p -> BalanceViewModelDefinition(this, p) }
    viewModel { p -> BaseViewModelDefinition(this, p) }
    viewModel { p -> BaseActivityViewModelDefinition(this, p) }
    viewModel { p -> BookingViewModelDefinition(this, p) }
    viewModel { p -> BookingChargingViewModelDefinition(this, p) }
    viewModel { p -> BookingSwappingViewModelDefinition(this, p) }
    viewModel { p -> CarInfoViewModelDefinition(this, p) }
    viewModel { p -> ChargingHistoryViewModelDefinition(this, p) }
    viewModel { p -> ChargingSessionViewModelDefinition(this, p) }
    viewModel { p -> CommandViewModelDefinition(this, p) }
    viewModel { p -> ElectricDealerViewModelDefinition(this, p) }
    viewModel { p -> ElectricDealerInfoViewModelDefinition(this, p) }
    viewModel { p -> MaintenanceRequestsViewModelDefinition(this, p) }
    viewModel { p -> MenuControlViewModelDefinition(this, p) }
    viewModel { p -> NavigationMenuViewModelDefinition(this, p) }
    viewModel { p -> NotificationHistoryViewModelDefinition(this, p) }
    viewModel { p -> ProfileDelViewModelDefinition(this, p) }
    viewModel { p -> ProfileEditNameViewModelDefinition(this, p) }
    viewModel { p -> ProfileViewModelDefinition(this, p) }
    viewModel { p -> RecommendationsChargingViewModelDefinition(this, p) }
    viewModel { p -> RecordMaintenanceViewModelDefinition(this, p) }
    viewModel { p -> RegistrationViewModelDefinition(this, p) }
    viewModel { p -> RentViewModelDefinition(this, p) }
    viewModel { p -> SessionHistoryViewModelDefinition(this, p) }
    viewModel { p -> SplashViewModelDefinition(this, p) }
    viewModel { p -> StartSwappingViewModelDefinition(this, p) }
    viewModel { p -> SwappingOperationViewModelDefinition(this, p) }
    viewModel { p -> TariffLeaseholdViewModelDefinition(this, p) }
    viewModel { p -> TaxiViewModelDefinition(this, p) }
    // These definitions are Koin Definition values already and are registered as they are, with no
    // wrapping lambda.
    viewModel(definition = AddAutoViewModelDefinition)
    viewModel(definition = AnalyticsMileageViewModelDefinition)
    viewModel(definition = CarInspectionViewModelDefinition)
    viewModel(definition = ChargingViewModelDefinition)
    viewModel(definition = ChargingAlienViewModelDefinition)
    viewModel(definition = ChargingLocationViewModelDefinition)
    viewModel(definition = CustomTariffLeaseholdViewModelDefinition)
    viewModel(definition = EditTimeMachineViewModelDefinition)
    viewModel(definition = SensorsViewModelDefinition)
    viewModel(definition = SubscribeLoginViewModelDefinition)
    viewModel(definition = SettingAutoViewModelDefinition)
    viewModel(definition = TimeMachineViewModelDefinition)
    viewModel(definition = TrackingCarViewModelDefinition)
    viewModel(definition = TravelHistoryViewModelDefinition)
    viewModel(definition = TravelHistoryItemViewModelDefinition)
    // factory rather than viewModel or single: every request builds a new mapper, not tied to any
    // ViewModelStore.
    factory { p -> FilterUiModelMapperDefinition(this, p) }
}

/**
 * ProfileModuleDefinition is the whole declaration block, applied to a new Module.
 */
val profileModule = module(moduleDeclaration = ProfileModuleDefinition)

open class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // Robolectric makes a new Application for every test in one JVM: the previous Koin goes first.
        stopKoin()
        // The global container lives until stopKoin, and startKoin throws while one is running;
        // this is why the stopKoin call must stay directly before it.
        startKoin {
            // Registers the application as the Context (and Application) that get() supplies to
            // parameters of those types.
            androidContext(this@App)
            // All four modules load into one container, so a definition in any of them may get() a
            // type declared in another, such as networkModule's types from appModule or the view
            // models.
            modules(appModule, networkModule, viewModelModule, profileModule)
        }
    }
}
