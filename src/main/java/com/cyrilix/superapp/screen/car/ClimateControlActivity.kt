package com.cyrilix.superapp.screen.car

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.MutableLiveData
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.Cars
import com.cyrilix.coreviewmodel.data.Command
import com.cyrilix.coreviewmodel.data.SensorsState
import com.cyrilix.superapp.view.ToastManager
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.dialogLoader
import com.cyrilix.viewmodel.CommandViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold

class ClimateControlActivity : MvvmAppCompatActivity() {
    companion object {
        /**
         * Milliseconds between passes of the timer loop.
         */
        private const val TIME_OUT = 2000L
    }

    private var id = 0
    var carState: MutableState<Cars>? = null
    var sensorsState: MutableState<SensorsState?>? = null


    private val commandData = Data.DataItem<Command>(MutableLiveData())
    private val carData = Data.DataItem<Cars>(MutableLiveData())
    private val sensors = Data.DataItem<SensorsState>(MutableLiveData())
    private val commandViewModel by viewModel<CommandViewModel>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Intent.ACTION_VIEW == intent.action && intent.dataString != null) {
            // The car id is the text after the last "/" of the data URI, so ".../cars/42" gives
            // 42; toInt throws if that tail is not a whole number.
            id = intent.dataString!!.substring(
                intent.dataString!!.lastIndexOf(
                    "/"
                ) + 1
            ).toInt()
        } else {
            // Without an "ID_CAR" extra the id defaults to 0.
            id = intent?.getIntExtra("ID_CAR", 0)!!
        }
        commandData.data.observe(this) { event ->
            when (event) {
                is Event.Error -> {
                    showException(event.error)
                }

                is Event.Success -> {
                    // Every answer to a command gives a toast, with the failure text when its
                    // status is false.
                    ToastManager.showToast(
                        message = if (event.data.status) resources.getString(R.string.successfully) else resources.getString(
                            R.string.something_went_wrong
                        ),
                        background = R.color.background_light,
                        duration = 2600
                    )
                }
            }
        }
        // A sensor error closes the screen once the error is shown, while command errors below
        // leave it open.
        sensors.data.observe(this) { event ->
            when (event) {
                is Event.Error -> {
                    showException(event.error) {
                        finish()
                    }
                }

                else -> {}
            }
        }
        setContent {
            val commandState = commandData.data.observeAsState()
            val sensorsLive = sensors.data.observeAsState()
            val carLive = carData.data.observeAsState()
            val scrollState = rememberScrollState()
            var showLoader = remember { mutableStateOf(true) }
            // Используем remember для создания таймера
            val timer = remember { mutableStateOf(true) }
            val pending = remember { mutableStateOf(false) }
            val coroutineScope = rememberCoroutineScope()

            // Keyed on the flag, so the effect restarts whenever ON_RESUME or ON_STOP flips it.
            LaunchedEffect(timer.value) {
                while (timer.value) {
                    delay(TIME_OUT) // Ждем 2 секунды
                }
            }
            LifecycleAwareComposable(timer)

            if (showLoader.value) {
                dialogLoader()
            }
            CustomScaffold(
                backgroundColor = colorResource(R.color.Fill_Primary),
                content = {
                    delayLoad(coroutineScope, showLoader)
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(scrollState),
                        horizontalAlignment = CenterHorizontally
                    ) {
                        Spacer(Modifier.height(56.dp))
                    }
                },
                topBar = {
                    IconButton(
                        onClick = {
                            onBackPressed()
                        }, content = {
                            Image(
                                painter = painterResource(id = R.drawable.ic_back),
                                contentDescription = "back"
                            )
                        })
                })

        }
    }


    fun getTypeNameForCondition(
        condition: Boolean,
        type: Int,
        typeReverse: Int
    ): String? {
        // Returns null when there is no car, it has no command list, or no command has the chosen
        // type.
        carState?.value?.commands?.let {
            // A true condition picks the reverse type, so condition true, type 1, typeReverse 2
            // looks up type 2.
            var commandType = if (condition) typeReverse else type
            return it.find { it.type == commandType }?.typeName
        }
        return null
    }

    @Composable
    private fun delayLoad(scope: CoroutineScope, state: MutableState<Boolean>) {
        // The loader is hidden one second after launch whether or not any data has arrived.
        scope.launch(
            block = remember<suspend CoroutineScope.() -> Unit>(state) {
                {
                    delay(1000) // Задержите загрузку на 1 секунду
                    state.value = false // Скрываем диалог
                }
            }
        )
    }

    @Composable
    fun LifecycleAwareComposable(timer: MutableState<Boolean>) {
        val lifecycleOwner = LocalLifecycleOwner.current

        // Сохраняем последнюю версию чего-то, что можно наблюдать
        val currentOnStart by rememberUpdatedState(LifecycleEventObserver { _, event ->
            when (event) {
                // The car is fetched again each time the screen resumes, and the timer flag is
                // raised again.
                Lifecycle.Event.ON_RESUME -> {
                    commandViewModel.getCar(carData, id, false)
                    timer.value = true
                }

                // Lowering the flag ends the timer loop after its current delay; ON_PAUSE alone
                // leaves it running.
                Lifecycle.Event.ON_STOP -> {
                    timer.value = false
                }

                else -> {}
            }
        })

        // Если `lifecycleOwner` изменится, dispose и реасубскрибимся.
        DisposableEffect(lifecycleOwner) {
            // LifecycleRegistry replays missed events to a newly added observer, so ON_RESUME
            // reaches it at once if the activity is already resumed.
            val lifecycle = lifecycleOwner.lifecycle
            // Добавляем текущий колбэк к задаче входа на экран
            lifecycle.addObserver(currentOnStart)

            // Если `lifecycleOwner` изменится, dispose и реасубскрибимся.
            onDispose {
                // The observer removed here is the one added above, so a new lifecycle owner never
                // leaves the old one subscribed.
                lifecycle.removeObserver(currentOnStart)
            }
        }
    }


    @Composable
    private fun verticalSwitch(item: @Composable () -> Unit, up: () -> Unit, down: () -> Unit) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = CenterHorizontally
        ) {
            IconButton(onClick = { up() }) {
                Image(
                    painter = painterResource(id = R.drawable.ic_climate_up),
                    contentDescription = "up"
                )
            }
            item()
            IconButton(onClick = { down() }) {
                Image(
                    painter = painterResource(id = R.drawable.IcArrowdown),
                    contentDescription = "down"
                )
            }

        }
    }



}
