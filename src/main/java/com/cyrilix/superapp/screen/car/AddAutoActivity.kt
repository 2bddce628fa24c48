/*
 * Shows a Compose form for adding a car and sends it to AddAutoViewModel. onCreate reads a car id
 * from the intent and asks the view model to fill two LiveData holders, one with car models and
 * one with colours. The composition observes both, turns each into a list of (id, label) pairs,
 * and shows the form only when neither is still loading. The Add button maps the chosen labels
 * back to ids and sends a NewCar through a third holder. Observing that holder shows the toast and
 * closes the screen on success, or shows an error.
 */
package com.cyrilix.superapp.screen.car

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Data
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.ColoursCar
import com.cyrilix.coreviewmodel.data.Dictionary
import com.cyrilix.coreviewmodel.data.Draft
import com.cyrilix.coreviewmodel.data.NewCar
import com.cyrilix.superapp.view.ToastManager
import com.cyrilix.superapp.view.dpToSp
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.ToolBar
import com.cyrilix.view.dialogLoader
import com.cyrilix.view.editText
import com.cyrilix.view.textFieldColorsV2
import com.cyrilix.view.autocomplete.addAutoValue
import com.cyrilix.viewmodel.AddAutoViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold

/**
 * The three Data holders are created here with empty MutableLiveData and handed to the view model,
 * which posts Event values into them; setContent only reads them through observeAsState.
 */
class AddAutoActivity : MvvmAppCompatActivity() {

    /**
     * Set once in onCreate from the deep link or the "ID_CAR" extra, and 0 when neither gives a
     * number.
     */
    private var id = 0
    private val addAutoViewModel: AddAutoViewModel by viewModel()
    private val carData = Data.DataList<Dictionary>(MutableLiveData())
    private val carColorsData = Data.DataList<ColoursCar>(MutableLiveData())
    private val stateNewCarData = Data.DataItem<Int>(MutableLiveData())

    @OptIn(ExperimentalAnimationApi::class)
    @ExperimentalMaterialApi
    @SuppressLint("UnusedMaterialScaffoldPaddingParameter")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A deep link carries the car id as its last path segment, so "…/cars/42" gives 42.
        // If that segment is not a plain integer the id falls back to 0. Without a
        // deep link the "ID_CAR" extra is used, and it falls back to 0.
        id = if (Intent.ACTION_VIEW == intent.action && intent.dataString != null) {
            // If the string has no "/", lastIndexOf gives -1, so the substring starts at 0 and
            // keeps the whole string. A trailing slash gives an empty segment, which toIntOrNull
            // turns into 0.
            val searchScreenUri = intent.dataString!!.substring(intent.dataString!!.lastIndexOf("/") + 1)
            searchScreenUri.toIntOrNull() ?: 0
        } else {
            intent?.getIntExtra("ID_CAR", 0)!!
        }


        // Get models
        addAutoViewModel.getCars(carData)
        // Get car colours data
        addAutoViewModel.getColors(carColorsData)

        setContent {
            // Each observed value is null until the view model posts. A null value falls to the
            // else branch of the when blocks below, so the loader flags keep their starting true.
            val carDataState = carData.data.observeAsState()
            val carColorsDataState = carColorsData.data.observeAsState()
            val stateNewCarDataState = stateNewCarData.data.observeAsState()

            // These lists are not remembered. They are rebuilt empty on every recomposition of
            // this lambda and filled again by the when blocks at the end, from whatever event each
            // LiveData currently holds.
            val carBrandList = mutableListOf<Pair<Int, String>>()
            val carColorsList = mutableListOf<Pair<Int, String>>()

            // Each text field pairs its text with an error flag. The flag turns true on the first
            // accepted edit, so an empty field is marked as an error only after the user has typed
            // in it.
            val textFieldVinState = remember { mutableStateOf("") }
            val textIsErrorVinState = remember { mutableStateOf(false) }

            val textCarNameState = remember { mutableStateOf("") }
            val textCarColorState = remember { mutableStateOf("") }

            val textCarStampState = remember { mutableStateOf("") }
            val textIsErrorCarStampState = remember { mutableStateOf(false) }
            val textCarModelState = remember { mutableStateOf("") }
            val textIsErrorCarModelState = remember { mutableStateOf(false) }
            val textCarModificationState = remember { mutableStateOf("") }
            val textIsErrorCarModificationState = remember { mutableStateOf(false) }
            val textCarReleaseYearState = remember { mutableStateOf("") }
            val textIsErrorCarReleaseYearState = remember { mutableStateOf(false) }
            val textCarConnectorState = remember { mutableStateOf("") }
            val textIsErrorCarConnectorState = remember { mutableStateOf(false) }

            val textNumberCarState = remember { mutableStateOf("") }
            val textIsErrorNumberCarState = remember { mutableStateOf(false) }

            val scrollState = rememberScrollState()

            // Both start true, so the loader shows until the car and colour requests each report
            // success or error.
            val stateCarLoad = remember { mutableStateOf(true) }
            val stateColorLoad = remember { mutableStateOf(true) }

            CustomScaffold(
                backgroundColor = colorResource(id = R.color.Fill_Primary),
                topBar = {
                    val isElevation = scrollState.value != 0
                    ToolBar(
                        title = stringResource(id = R.string.add_auto),
                        back = { onBackPressed() },
                        backgroundColor = colorResource(id = R.color.Fill_Primary),
                        elevation = if (isElevation) 2.dp else 0.dp
                    )
                }
            ) { paddingValues ->
                if(stateCarLoad.value == false && stateColorLoad.value == false) {
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .verticalScroll(scrollState)
                            .padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {


                        editText(
                            textFieldState = textFieldVinState,
                            label = stringResource(R.string.vin),
                            colors = textFieldColorsV2(null),
                            isError = textFieldVinState.value == "" && textIsErrorVinState.value,
                            textStyle = TextStyle(
                                color = colorResource(R.color.Text_Primary),
                                fontSize = 16.dp.dpToSp(),
                                fontWeight = FontWeight.Normal,
                                fontFamily = FontFamily(Font(R.font.roboto_mono_regular))
                            ),
                            onValueChange = {

                                var letters = true

                                for (i in it.indices) {
                                    // Every typed character must appear in the code_car string
                                    // resource. If any is missing, the whole edit is dropped and
                                    // the field keeps its old text. The check runs on the raw
                                    // input before uppercasing, so lowercase letters pass only if
                                    // the resource contains them. An empty input skips the loop
                                    // and is accepted.
                                    if(!resources.getString(R.string.code_car).contains(it[i])) {
                                        letters = false
                                        break
                                    }
                                }
                                if (letters) {
                                    textIsErrorVinState.value = true
                                    // Only accepted input reaches here, and it is stored in upper
                                    // case, so "ab" is shown and sent as "AB".
                                    textFieldVinState.value = it.uppercase()
                                }
                            }
                        )
                        Spacer(modifier = Modifier.size(4.dp))
                        // The selection comes back only as the text in textCarNameState. The Add
                        // button later maps that text to a car id by looking for a matching label
                        // in carBrandList.
                        addAutoValue(
                            label = stringResource(R.string.car_name),
                            value = textCarNameState,
                            items = carBrandList
                        )
                        Spacer(modifier = Modifier.size(4.dp))
                        // The draft fields appear only when the chosen label equals the last
                        // entry's, the "unidentified" item appended after the fetched models.
                        if(textCarNameState.value == carBrandList.last().second) {
                            editText(
                                textFieldState = textCarStampState,
                                label = stringResource(R.string.stamp),
                                colors = textFieldColorsV2(null),
                                isError = textCarStampState.value == "" && textIsErrorCarStampState.value,
                                onValueChange = {
                                    textIsErrorCarStampState.value = true
                                    textCarStampState.value = it
                                }
                            )
                            Spacer(modifier = Modifier.size(4.dp))
                            editText(
                                textFieldState = textCarModelState,
                                label = stringResource(R.string.model),
                                colors = textFieldColorsV2(null),
                                isError = textCarModelState.value == "" && textIsErrorCarModelState.value,
                                onValueChange = {
                                    textIsErrorCarModelState.value = true
                                    textCarModelState.value = it
                                }
                            )
                            Spacer(modifier = Modifier.size(4.dp))
                            editText(
                                textFieldState = textCarModificationState,
                                label = stringResource(R.string.modification),
                                colors = textFieldColorsV2(null),
                                isError = textCarModificationState.value == "" && textIsErrorCarModificationState.value,
                                onValueChange = {
                                    textIsErrorCarModificationState.value = true
                                    textCarModificationState.value = it
                                }
                            )
                            Spacer(modifier = Modifier.size(4.dp))
                            editText(
                                textFieldState = textCarReleaseYearState,
                                label = stringResource(R.string.release_year),
                                colors = textFieldColorsV2(null),
                                isError = textCarReleaseYearState.value == "" && textIsErrorCarReleaseYearState.value,
                                onValueChange = {
                                    textIsErrorCarReleaseYearState.value = true
                                    textCarReleaseYearState.value = it
                                }
                            )
                            Spacer(modifier = Modifier.size(4.dp))
                            editText(
                                textFieldState = textCarConnectorState,
                                label = stringResource(R.string.connector),
                                colors = textFieldColorsV2(null),
                                isError = textCarConnectorState.value == "" && textIsErrorCarConnectorState.value,
                                onValueChange = {
                                    textIsErrorCarConnectorState.value = true
                                    textCarConnectorState.value = it
                                }
                            )
                            Spacer(modifier = Modifier.size(4.dp))
                        }

                        // The state number uses the same character filter and uppercasing as the
                        // VIN field above, against the same code_car resource.
                        editText(
                            textFieldState = textNumberCarState,
                            label = stringResource(R.string.state_number),
                            colors = textFieldColorsV2(null),
                            isError = textNumberCarState.value == "" && textIsErrorNumberCarState.value,
                            textStyle = TextStyle(
                                color = colorResource(R.color.Text_Primary),
                                fontSize = 16.dp.dpToSp(),
                                fontWeight = FontWeight.Normal,
                                fontFamily = FontFamily(Font(R.font.roboto_mono_regular))
                            ),
                            onValueChange = {

                                var letters = true

                                for (i in it.indices) {
                                    if(!resources.getString(R.string.code_car).contains(it[i])) {
                                        letters = false
                                        break
                                    }
                                }
                                if (letters) {
                                    textIsErrorNumberCarState.value = true
                                    textNumberCarState.value = it.uppercase()
                                }
                            }
                        )
                        Spacer(modifier = Modifier.size(4.dp))
                        addAutoValue(
                            label = stringResource(R.string.color),
                            value = textCarColorState,
                            items = carColorsList
                        )
                        Spacer(modifier = Modifier
                            .weight(1F)
                            .fillMaxWidth()
                        )
                        // The request result comes back through stateNewCarData and is handled by
                        // the last when block. Nothing here checks the error flags before sending.
                        ButtonColor(
                            buttonColor = R.color.Fill_Tertiary,
                            textColor = R.color.Text_Complimentary,
                            text = stringResource(R.string.add),
                            modifier = Modifier
                                .padding(top = 16.dp)
                                .fillMaxWidth(),
                            onClick = {
                                addAutoViewModel.setNewCar(
                                    data = stateNewCarData,
                                    newCar = NewCar(
                                        draft = if(textCarNameState.value == carBrandList.last().second) {
                                            // A Draft is built only for the "unidentified" choice,
                                            // from the five free-text fields. Any other choice
                                            // sends draft as null.
                                            Draft(
                                                auto = textCarStampState.value,
                                                model = textCarModelState.value,
                                                year = textCarReleaseYearState.value,
                                                connector = textCarConnectorState.value,
                                                modification = textCarModificationState.value
                                            )
                                        }else { null },
                                        vin = textFieldVinState.value,
                                        color = carColorsList.firstOrNull { model -> model.second == textCarColorState.value }?.first ?: 0,
                                        number = textNumberCarState.value,
                                        car = carBrandList.firstOrNull { model -> model.second == textCarNameState.value }?.first ?: 0
                                    )
                                )
                            }
                        )

                    }
                } else {
                    // Shown while either list is still loading, in place of the whole form.
                    dialogLoader(context = this@AddAutoActivity)
                }
            }
            // Each label is built as "brand model modification (capacity)", then a line break and
            // the years joined with ", ". For example, years 2019 and 2020 give "2019, 2020", and
            // a missing batteryCapacity is formatted as "-" through the kvt string.
            when(val state = carDataState.value) {
                is Event.SuccessList -> {
                    stateCarLoad.value = false
                    state.data.forEach {
                        carBrandList.add(
                            Pair(
                                it.id,
                                "${it.brand} ${it.model} ${it.modification} (${
                                    stringResource(
                                        R.string.kvt, it.batteryCapacity ?: "-"
                                    )
                                })\n${it.years.orEmpty().joinToString(", ")}"
                            )
                        )
                    }
                    // The "unidentified" entry stays last; the draft fields depend on it
                    carBrandList.add(Pair(0, stringResource(R.string.unidentified)))
                }
                is Event.Loading -> {
                    // Setting the flag back to true hides the form and shows the loader again.
                    stateCarLoad.value = true
                }
                is Event.Error -> {
                    // The "unidentified" entry is still added so the form can show with the draft fields
                    carBrandList.add(Pair(0, stringResource(R.string.unidentified)))
                    stateCarLoad.value = false
                    // Keyed on the event, so the dialog shows once, not on every recomposition
                    LaunchedEffect(state) { showException(state.error) }
                }
                else -> {}
            }

            // On success, colours are listed as (id, name) in the order received, and no extra
            // entry is added.
            when(val state = carColorsDataState.value) {
                is Event.SuccessList -> {
                    stateColorLoad.value = false
                    state.data.forEach {
                        carColorsList.add(
                            Pair(
                                it.id,
                                it.name
                            )
                        )
                    }
                }
                is Event.Loading -> {
                    stateColorLoad.value = true
                }
                is Event.Error -> {
                    // After an error the form still opens, but carColorsList stays empty. Any
                    // colour text then finds no match, and 0 is sent.
                    stateColorLoad.value = false
                    LaunchedEffect(state) { showException(state.error) }
                }
                else -> {}
            }

            // This block reacts to the setNewCar result posted into stateNewCarData. Before the
            // first post its value is null and nothing happens.
            when(val state = stateNewCarDataState.value) {
                is Event.Success -> {
                    // The toast is shown with a duration of 2600 before the activity finishes.
                    ToastManager.showToast(
                        message = stringResource(R.string.successfully),
                        background = R.color.Fill_Primary,
                        duration = 2600
                    )
                    // Closes the screen right after the toast. Back navigation is not used here,
                    // so the slide animation in onBackPressed does not run on this path.
                    finish()
                }
                is Event.Loading -> { dialogLoader(context = this) }
                is Event.Error -> {
                    // Keyed on the error event, like the two loaders above, so each failure is
                    // reported once and not on every recomposition. The form stays open, so the
                    // user can press Add again.
                    LaunchedEffect(state) { showException(state.error) }
                }
                else -> { }
            }
        }

    }

    override fun onResume() {
        super.onResume()

    }

    companion object {

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the system handles back, replacing the default exit with a slide-in from the
        // top and a slide-out toward the bottom.
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom)
    }

}
