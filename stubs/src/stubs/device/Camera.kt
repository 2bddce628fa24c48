// Stand-in for the device's camera (not part of the app), for the tests and the start command:
// Robolectric has no camera, so CameraX binds to none and takes no picture. These shadows
// (registered in src/test/resources/robolectric.properties) let binding pass and answer each
// ImageCapture.takePicture with a plain grey picture written where the app asked.
package stubs.device

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(ProcessCameraProvider::class)
class ShadowProcessCameraProvider {
    /** Nothing to bind to: the preview stays empty and ImageCapture's stand-in gives the pictures. */
    @Implementation
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase): Camera? = null
}

@Implements(ImageCapture::class)
class ShadowImageCapture {
    /** Writes a 640×480 grey JPEG to the requested file and reports it saved on [executor]. */
    @Implementation
    fun takePicture(options: ImageCapture.OutputFileOptions, executor: Executor, callback: ImageCapture.OnImageSavedCallback) {
        val file = options.file!!
        val picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        executor.execute { callback.onImageSaved(ImageCapture.OutputFileResults(Uri.fromFile(file))) }
    }
}
