package unnamed

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.cyrilix.R

/**
 * Opens the dialer with the hotline number filled in.
 */
fun getCallCenter(activity: AppCompatActivity) {
    activity.startActivity(
        Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.getString(R.string.call_center_phone)))
    )
}
