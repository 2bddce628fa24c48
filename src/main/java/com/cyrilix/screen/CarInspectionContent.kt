/*
 * Builds the car inspection screen in Compose. It seeds the shared inspection state from a loaded
 * event and creates the popup flags and a back-action string, then wires a back-press callback and
 * an image-picker launcher to them. It also reacts to the photo-push result: an error hides the
 * loading popup and shows the exception, while a success sets the back action and triggers a back
 * press. The inspection's template sections set the pager's page count, and the scaffold passes
 * the state holders on to the top bar and body.
 */
package com.cyrilix.screen

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.res.colorResource
import com.cyrilix.R
import com.cyrilix.coreviewmodel.Event
import com.cyrilix.coreviewmodel.data.inspection.Inspection
import kotlin.jvm.internal.Ref
import unnamed.CustomScaffold

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun CarInspectionContent(
    activity: CarInspectionActivity,
    inspectionState: Ref.ObjectRef<MutableState<Inspection?>>,
    data: Event<Inspection?>
) {
    val pushPhotoState = activity.pushPhotoData.data.observeAsState()
    // Precondition: data must be an Event.Success, or the cast throws; remember has no keys, so
    // only the first value is kept across recompositions.
    inspectionState.element = remember {
        mutableStateOf<Inspection?>(((data) as Event.Success<Inspection?>).data)
    }

    val failedPopupShowState = Ref.ObjectRef<MutableState<Boolean>>()
    failedPopupShowState.element = remember { mutableStateOf(false) }

    val successPopupShowState = Ref.ObjectRef<MutableState<Boolean>>()
    successPopupShowState.element = remember { mutableStateOf(true) }

    val loadingPopupShowState = Ref.ObjectRef<MutableState<Boolean>>()
    loadingPopupShowState.element = remember { mutableStateOf(false) }

    val action = Ref.ObjectRef<MutableState<String>>()
    // "back" is the default; a successful push below may switch it to "start" or "end".
    action.element = remember { mutableStateOf("back") }

    rememberScrollState()

    val typeIndexState = remember { mutableStateOf(0) }

    val onSelectImage = remember { mutableStateOf(0) }


    // Keyed on activity, so the callback is added once per activity and removed on dispose instead
    // of being re-added on each recomposition.
    DisposableEffect(activity) {
        val backCallback = BackPressResultCallback(activity, action)
        activity.onBackPressedDispatcher.addCallback(
            activity,
            backCallback
        )
        onDispose { backCallback.remove() }
    }

    // The result handler receives the selected-image index and the inspection state, plus the
    // failed and success popup flags.
    val launcher = rememberLauncherForActivityResult(
        contract = UriListWithExtraContract(),
        onResult = onUriListResult(onSelectImage, failedPopupShowState, successPopupShowState, inspectionState),
    )


    when(pushPhotoState.value){
        is Event.Error ->{
            // Hides the loading popup before the error is shown, so it does not stay on screen.
            loadingPopupShowState.element.value = false
            activity.showException(((pushPhotoState.value) as Event.Error<Boolean>).error)
        }
        is Event.Success -> {

            // On a successful push the back action depends on the stage the screen was opened for
            if (((pushPhotoState.value) as Event.Success<Boolean>).data){
                // Example: before == 1 gives "start", before == 2 gives "end", and any other value
                // gives "back"; a false push result always gives "back".
                action.element.value = if (activity.before==1){
                    "start"
                }else  if (activity.before==2){
                    "end"
                }else{
                    "back"
                }
            }else{
                action.element.value = "back"
            }
            // Dispatches through the callbacks on the activity's dispatcher, including the one
            // registered above with action.
            activity.onBackPressedDispatcher.onBackPressed()

        }
        else -> {
        }
    }

    // A null inspection or null template gives an empty section list.
    val sections = inspectionState.element?.value?.template ?: emptyList()

    // The page count comes from a lambda built over sections and is read by the pager when it
    // needs the count.
    val state: PagerState = rememberPagerState(
        initialPage = 0,
        initialPageOffsetFraction = (0).toFloat(),
        pageCount = carInspectionContentLambda(sections),
    )

     CustomScaffold(
      backgroundColor = colorResource(
          id = R.color.Fill_Primary
      ),
        content = {
            _ ->
            CarInspectionBody(state, activity, inspectionState, failedPopupShowState, sections, launcher, onSelectImage, loadingPopupShowState, successPopupShowState, action, data)
        },
        topBar = {
            CarInspectionTopBar(typeIndexState, loadingPopupShowState, activity, sections, state)
        }
    )

}
