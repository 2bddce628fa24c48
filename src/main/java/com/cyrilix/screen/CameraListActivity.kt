/*
 * Lets the user build a list of image URIs by taking photos with the back camera, starting from
 * the launching intent's "uriList" extra, and hands the list back as the activity result. onCreate
 * draws a grid of thumbnails and, while showCamera is true, a preview card whose update block
 * binds a Preview and the shared imageCapture through bindPreview. A photo is saved as a
 * timestamped JPEG in filesDir on the single-thread executor. compressAndRotateImage then scales
 * it and rotates it by the angle an orientation listener last stored, and the result overwrites
 * the same file before its URI joins the list. Pressing back returns the list and the
 * "extraString" message with RESULT_OK.
 */
package com.cyrilix.screen

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.OrientationEventListener
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import coil.compose.rememberAsyncImagePainter
import com.cyrilix.R
import com.cyrilix.view.ButtonColor
import com.cyrilix.view.MvvmAppCompatActivity
import com.cyrilix.view.ToolBar
import com.cyrilix.view.noRippleClickable
import com.cyrilix.viewmodel.CommandViewModel
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment
import com.google.accompanist.flowlayout.SizeMode
import com.google.common.util.concurrent.ListenableFuture
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CustomScaffold

class CameraListActivity : MvvmAppCompatActivity() {
    private val commandViewModel: CommandViewModel by viewModel()
    /**
     * Reassigned on every run of the preview's update block; the listener reads this field, so it
     * sees the most recent future.
     */
    lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>

    /**
     * A single capture use case built with the activity, bound alongside the preview in
     * bindPreview and reused for every photo; takePicture needs that binding to have happened.
     */
    val imageCapture: ImageCapture = ImageCapture.Builder().build()


    /**
     * Created lazily inside the composition and shut down in onDestroy; it runs the capture
     * callbacks, including the decode, rotate and re-encode work.
     */
    lateinit var executor: ExecutorService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Null when the extra is absent, in which case the grid starts empty and the camera opens
        // at once.
        val myList = intent.getStringArrayListExtra("uriList")?.toMutableList()
        val message = intent.getStringExtra("extraString")

        // Initial uris are loaded into the list only on the first composition
        var flag = true

        setContent {

            val rotation = remember {
                mutableStateOf(0f)
            }
            val configuration = LocalConfiguration.current

            val cornerRadiusValue: Dp = 20.dp
            val screenWidth = configuration.screenWidthDp
            // Three thumbnails per row minus spacing, for example 360 dp wide gives 360/3 - 16 =
            // 104 dp per item.
            val itemSize = ((screenWidth / 3f) - 16).dp


            if (!::executor.isInitialized) {
                executor = Executors.newSingleThreadExecutor()
            }

            val urlList = remember { mutableStateListOf<Uri>() }

            // Guards against recomposition re-adding the intent's URIs: the flag lives outside
            // setContent, so only the first pass copies them into the remembered list.
            if (flag) {
                flag = false
                myList?.forEach {
                    urlList.add(Uri.parse(it))
                }
            }

            var showCamera by remember {
                // Evaluated once, so the camera card opens automatically only when no initial
                // images were passed in.
                mutableStateOf(urlList.toList().isEmpty())
            }

            // Wrapping the registration in remember adds the back callback once instead of on
            // every recomposition. The callback reads urlList at press time, so later additions
            // and removals are included.
            remember {
            onBackPressedDispatcher.addCallback(this@CameraListActivity, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val resultIntent = Intent()

                    // Uris are turned back into strings so they fit a string array-list extra
                    // under the same "uriList" key the activity reads on start.
                    val uriStringList = ArrayList(urlList.map { it.toString() })
                    resultIntent.putStringArrayListExtra("uriList", uriStringList)
                    resultIntent.putExtra("extraString", message)
                    setResult(RESULT_OK, resultIntent)
                    finish()
                }
            })
            }


            CustomScaffold(topBar = {
                ToolBar(
                    title = message ?: "",
                    { onBackClick(this) },
                    elevation = 0.dp
                )
            },
                backgroundColor = colorResource(id = R.color.Fill_Primary)) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {

                    FlowRow(
                        Modifier
                            .padding(horizontal = 8.dp, vertical = 24.dp)
                            .fillMaxSize(),
                        mainAxisSize = SizeMode.Expand,
                        mainAxisAlignment = MainAxisAlignment.SpaceEvenly
                    ) {
                        // Iterates by index over the snapshot-state list, so adding or removing a
                        // URI recomposes the grid with the new count.
                        repeat(urlList.size) { imageIndex ->

                            Card(
                                modifier =
                                Modifier
                                    .padding(3.dp),
                                shape = RoundedCornerShape(cornerRadiusValue),
                                backgroundColor = colorResource(R.color.white),
                                elevation = 0.dp
                            ) {
                                Box(
                                    modifier = Modifier.size(itemSize), contentAlignment = Alignment.TopEnd
                                ) {
                                    Image(painter = rememberAsyncImagePainter(urlList[imageIndex]),
                                        contentDescription = "Preview",
                                        modifier = Modifier.size(itemSize),
                                        contentScale = ContentScale.Crop)
                                    Icon(
                                        painter = painterResource(id = R.drawable.close),
                                        contentDescription = "",
                                        modifier = Modifier
                                            .padding(8.dp)
                                            .size(20.dp)
                                            .clip(shape = CircleShape)
                                            .background(color = colorResource(id = R.color.white))
                                            .padding(6.dp)
                                            .noRippleClickable {
                                                // Receives the live list and this item's index, so
                                                // any change it makes to the list shows up in the
                                                // grid.
                                                onRemoveClick(urlList, imageIndex)

                                            },
                                        tint = colorResource(id = R.color.grey))

                                }

                            }
                        }
                    }
                    ButtonColor(
                        textColor = R.color.root,
                        buttonColor = R.color.white,
                        modifier = Modifier
                            .padding(horizontal = 16.dp, vertical = 32.dp)
                            .fillMaxWidth(),
                        icon = null,
                        text = stringResource(id = R.string.add_more),
                    ) {
                        // Reopens the camera card over the grid; the card is drawn last in the
                        // Box, so it sits on top.
                        showCamera = true
                    }
                    if (showCamera) {
                        Card(modifier = Modifier
                            .fillMaxSize()
                            .padding(16.dp),
                            shape = RoundedCornerShape(cornerRadiusValue),
                            backgroundColor = colorResource(R.color.white),
                            elevation = 8.dp
                        ) {
                            Box(modifier = Modifier, contentAlignment = Alignment.BottomCenter) {
                                val context = LocalContext.current

                                AndroidView(
                                    factory = {
                                        PreviewView(context)
                                    },
                                    modifier = Modifier.fillMaxSize(),
                                    update = { previewView ->
                                        cameraProviderFuture = ProcessCameraProvider.getInstance(context)
                                        cameraProviderFuture.addListener(
                                            {
                                                // Called from the listener on the main executor once
                                                // the future completes, so get() does not block.
                                                val cameraProvider = cameraProviderFuture.get()
                                                bindPreview(cameraProvider, previewView)
                                            }, ContextCompat.getMainExecutor(context)
                                        )

                                    }
                                )

                                // Each tap gets a new file named by the current time in
                                // milliseconds and a new orientation listener that lives only
                                // until the capture succeeds or fails.
                                val onTakePhoto = {

                                    val photoFile = File(filesDir,
                                        "${System.currentTimeMillis()}.jpg")
                                    val outputOptions =
                                        ImageCapture.OutputFileOptions.Builder(photoFile).build()

                                    val orientationEventListener =
                                        object : OrientationEventListener(context) {
                                            override fun onOrientationChanged(orientationDegrees: Int) {
                                                // Maps the device angle to a bitmap rotation, for
                                                // example 90 gives 180f and 270 gives 0f. Angles
                                                // from 315 to 44, and ORIENTATION_UNKNOWN (-1), fall
                                                // to 90f. The value stays in the remembered rotation
                                                // state, which compressAndRotateImage reads when the
                                                // file is saved.
                                                rotation.value = when (orientationDegrees) {
                                                    in 45..134 -> 180f
                                                    in 135..224 -> 270f
                                                    in 225..314 -> 0f
                                                    else -> 90f
                                                }
                                            }
                                        }
                                    orientationEventListener.enable()


                                    imageCapture.takePicture(outputOptions,
                                        executor,
                                        object : ImageCapture.OnImageSavedCallback {
                                            // CameraX invokes this on the executor passed to
                                            // takePicture, so the decoding and re-encoding below
                                            // run on that single background thread.
                                            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                                                // Disabling first freezes the rotation value used
                                                // for this photo and stops the listener from leaking
                                                // past the capture.
                                                orientationEventListener.disable()

                                                val savedUri = Uri.fromFile(photoFile)
                                                val rotatedBitmap =
                                                    compressAndRotateImage(savedUri, rotation)

                                                // Opening the stream on the same path truncates the
                                                // captured JPEG, so the file ends up holding only
                                                // the scaled, rotated copy at quality 80.
                                                val outputStream =
                                                    FileOutputStream(photoFile) // photoFile is the File where the image will be saved
                                                outputStream.use {
                                                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG,
                                                        80,
                                                        outputStream)
                                                    outputStream.flush()
                                                }


                                                // Adding to the list shows the new thumbnail, and
                                                // setting showCamera to false removes the preview
                                                // card.
                                                urlList.add(Uri.fromFile(photoFile))

                                                showCamera = false

                                            }

                                            override fun onError(exception: ImageCaptureException) {
                                                // On failure the listener is still disabled, but
                                                // nothing is added and the camera card stays open,
                                                // so the user can try again.
                                                orientationEventListener.disable()
                                                Log.e("CameraListActivity", "Image capture failed", exception)
                                            }
                                        })
                                }

                                ButtonColor(
                                    textColor = R.color.root,
                                    buttonColor = R.color.white,
                                    modifier = Modifier.fillMaxWidth(),
                                    icon = null,
                                    text = stringResource(id = R.string.take_photo),
                                    shape = RoundedCornerShape(cornerRadiusValue),

                                    ) {
                                    onTakePhoto()
                                }
                            }
                        }
                    }
                }
            }

        }
    }


    @Throws(FileNotFoundException::class)
    fun compressAndRotateImage(uri: Uri, rotation: MutableState<Float>): Bitmap {
        val inputStream: InputStream? = contentResolver.openInputStream(uri)

// Decode the original image from the input stream
        val originalBitmap = inputStream.use { BitmapFactory.decodeStream(it) }

// Calculate the new dimensions of the image
        val newWidth = 1080
        // Height follows from the source aspect ratio, for example 4000x3000 gives 1080 / 4000 *
        // 3000 = 810.
        val newHeight = (newWidth.toFloat() / originalBitmap.width * originalBitmap.height).toInt()
        val resizedBitmap =
            Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, false)

// Apply rotation
        val matrix = Matrix().apply {
            postRotate(rotation.value)
        }
        // Rotation through the matrix swaps the output dimensions for 90 and 270 degrees, so
        // 1080x810 becomes 810x1080; the filter flag smooths the rotated pixels.
        val rotatedBitmap = Bitmap.createBitmap(resizedBitmap,
            0,
            0,
            resizedBitmap.width,
            resizedBitmap.height,
            matrix,
            true)

// This is the compressed and rotated Bitmap
        return rotatedBitmap

    }

    override fun onDestroy() {
        super.onDestroy()
        // The executor exists only if setContent ran, hence the isInitialized check before
        // shutdown.
        if (::executor.isInitialized) executor.shutdown()
    }

    fun bindPreview(
        cameraProvider: ProcessCameraProvider, previewView: PreviewView,
    ) {
        // Clearing earlier bindings lets this run on every preview update without CameraX
        // rejecting use cases that are already bound.
        cameraProvider.unbindAll()
        val preview: Preview = Preview.Builder().build()
        val cameraSelector: CameraSelector =
            CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build()
        preview.setSurfaceProvider(previewView.surfaceProvider)
        // Binding to the activity's lifecycle makes the camera start and stop with it;
        // imageCapture is bound here together with the preview, so a capture only works after this
        // call.
        cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture)
    }


}
