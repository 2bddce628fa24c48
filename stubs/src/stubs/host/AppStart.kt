package stubs.host

import android.app.Activity
import android.app.Application
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrilix.coreviewmodel.data.TokenRefresh
import com.cyrilix.superapp.helper.SharedPreferenceUtils
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendStub
import stubs.device.DevicePosition
import stubs.maps.MapStandIn
import com.google.android.gms.maps.model.LatLng

/**
 * Stand-in for the device that hosts the app (README's start command). It starts the back-end
 * stand-in on 127.0.0.1 and points the app at it, has Robolectric start the launcher activity, or
 * the activity / deep link given, launches every activity the app itself starts, performs the
 * user's actions given on the command line, and prints what each screen shows.
 *
 * System properties: start.activity (class name), start.uri (a VIEW link), start.extras
 * (KEY=VALUE,… as strings; KEY:int=…, KEY:bool=…, KEY:long=…, KEY:double=…, KEY:ints=1|2|3),
 * start.actions (';'-separated: tap:TEXT, tap:@X,Y (a finger at X,Y dp from the screen's top left),
 * type:VALUE (into the focused or first text field), wait:SECONDS, back (an open dialog first), print, shot:FILE.png, marker:LAT,LNG,
 * scroll (the lists, and a peeking bottom sheet up),
 * pan:LAT,LNG[,ZOOM] (moves the map as a finger would)),
 * start.login (true: sign in on the stand-in first), start.bluetooth (true: Bluetooth is on), start.fail (PATH=STATUS:CODE[:MESSAGE_ID],…: the stand-in
 * answers the next call of each route with that error), start.location (LAT,LNG: where the device is).
 * The user allows the permissions the app asks for. Only what lies on the screen is printed and
 * tapped; toasts are printed as they show.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class AppStart {
    private companion object {
        const val REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS"
    }

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val ActivityController<out Activity>.intent: Intent get() = get().intent

    @Test
    fun start() {
        BackendStub.start()
        MapStandIn.install() // the map renderer of Play services does not run here
        // Frames come with the clock, every 16 ms, as on a device: endless animations (a progress
        // line, a pulse) would otherwise run over and over at one instant.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        if (System.getProperty("start.login") == "true") {
            // a device on which the user has signed in before: the app's own token store holds a pair
            val (access, refresh) = BackendStub.signIn()
            SharedPreferenceUtils(app).saveToken(TokenRefresh(access, refresh, 0))
            // ...and has been through the first run's onboarding and this release's news
            app.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putBoolean("NEW_DEVICE", true).putInt("NEW_RELEASE", 138).commit()
            // ...where the user allowed the permissions the app asked for at its first start
            shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty())
        }
        // the system binds the app's own services when it asks (under Robolectric nothing answers bindService)
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SERVICES).services.orEmpty().filter { it.enabled }.forEach {
            shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, it.name),
                Robolectric.setupService(Class.forName(it.name) as Class<out Service>).onBind(null))
        }
        if (System.getProperty("start.bluetooth") == "true") shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        System.getProperty("start.location")?.let { at -> at.split(',').map { it.trim().toDouble() }.let { DevicePosition.at = LatLng(it[0], it[1]) } }
        System.getProperty("start.fail").orEmpty().split(',').filter { '=' in it }.forEach {
            val (path, error) = it.split('=', limit = 2)
            val (status, code, messageId) = (error.split(':', limit = 3) + listOf("", "")).map { part -> part.ifEmpty { null } }
            BackendStub.failNext(path, status!!.toInt(), code.orEmpty(), messageId = messageId)
        }
        launch(firstIntent())
        run("wait:3")
        print()
        System.getProperty("start.actions").orEmpty().split(';').filter { it.isNotBlank() }.forEach {
            println("[host] > ${it.trim()}")
            run(it.trim())
        }
        BackendStub.stop()
    }

    private fun firstIntent(): Intent {
        val uri = System.getProperty("start.uri")
        val cls = System.getProperty("start.activity")
        val intent = when {
            uri != null -> Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.packageName)
            cls != null -> Intent().setClassName(app, cls)
            else -> app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        }
        System.getProperty("start.extras").orEmpty().split(',').filter { '=' in it }.forEach {
            val (key, value) = it.split('=', limit = 2)
            when {
                key.endsWith(":int") -> intent.putExtra(key.removeSuffix(":int"), value.toInt())
                key.endsWith(":bool") -> intent.putExtra(key.removeSuffix(":bool"), value.toBoolean())
                key.endsWith(":long") -> intent.putExtra(key.removeSuffix(":long"), value.toLong())
                key.endsWith(":double") -> intent.putExtra(key.removeSuffix(":double"), value.toDouble())
                key.endsWith(":ints") -> intent.putExtra(key.removeSuffix(":ints"), value.split('|').map { it.toInt() }.toIntArray())
                else -> intent.putExtra(key, value)
            }
        }
        return intent
    }

    private fun launch(intent: Intent) {
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
        if (info == null || info.packageName != app.packageName) {
            println("[host] outside the app: $intent ${intent.dataString ?: ""}")
            return
        }
        println("[host] start ${info.name} ${intent.dataString ?: ""}")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<Activity>
        stack.lastOrNull()?.pause()?.stop()
        stack += Robolectric.buildActivity(cls, intent.setClassName(app, info.name)).setup()
    }

    /** Lets time pass: the main looper's clock moves on while the app's I/O threads really run. */
    private fun idle(seconds: Double) {
        repeat((seconds * 10).toInt().coerceAtLeast(1)) {
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            follow()
        }
    }

    private var toasts = 0

    /** Starts what the app started and drops what it finished, as the system would; shows its toasts. */
    private fun follow() {
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount()
            println("[host] toast: ${ShadowToast.getTextOfLatestToast()}")
        }
        // the newest start comes first: in the order the app started them, the last on top
        generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed().forEach { next ->
            when (next.action) {
                Intent.ACTION_CHOOSER -> println("[host] chooser: ${next.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)}")
                REQUEST_PERMISSIONS -> allow(next)
                else -> launch(next)
            }
        }
        while (stack.isNotEmpty() && stack.last().get().isFinishing) {
            println("[host] finished ${stack.last().get().javaClass.name}")
            val done = stack.removeAt(stack.size - 1)
            // its result goes back to the activity that started it for one (not thrown: not every start asked)
            stack.lastOrNull()?.let { runCatching { shadowOf(it.get()).receiveResult(done.intent, shadowOf(done.get()).resultCode, shadowOf(done.get()).resultIntent) } }
            done.pause().stop().destroy()
            stack.lastOrNull()?.restart()?.start()?.resume()
        }
    }

    /** The system's permission dialog, answered as a user who allows them all. */
    private fun allow(request: Intent) {
        val names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES").orEmpty()
        shadowOf(app).grantPermissions(*names)
        println("[host] allowed ${names.joinToString()}")
        // the answer goes to the activity that asked
        val asked = stack.asReversed().map { it.get() }.firstNotNullOfOrNull { a ->
            shadowOf(a).lastRequestedPermission?.takeIf { it.requestedPermissions.contentEquals(names) }?.let { a to it.requestCode }
        } ?: return
        asked.first.onRequestPermissionsResult(asked.second, names, IntArray(names.size) { PackageManager.PERMISSION_GRANTED })
    }

    private fun run(action: String) {
        val word = action.substringBefore(':')
        val arg = action.substringAfter(':', "")
        when (word) {
            "wait" -> idle(arg.toDouble())
            "print" -> print()
            // as a device's back key: to the dialog on top, if one is open, else to the activity
            "back" -> { val dialog = roots().lastOrNull()?.takeIf { it !== stack.last().get().window.decorView }
                if (dialog == null) stack.last().get().onBackPressed()
                else listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { dialog.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
                idle(1.0) }
            "shot" -> shot(arg)
            "tap" -> { check(if (arg.startsWith("@")) touch(arg.drop(1)) else tap(arg)) { "nothing to tap shows \"$arg\"" }; idle(2.0) }
            "type" -> { check(type(arg)) { "no text field" }; idle(1.0) }
            "pan" -> { val (lat, lng, zoom) = (arg.split(',') + "12").map { it.trim().toDouble() }; MapStandIn.pan(LatLng(lat, lng), zoom.toFloat()); idle(2.0) }
            // a finger swiping the screen's lists and scrolling columns up by a screen, and a peeking bottom sheet up
            "scroll" -> { semantics().forEach { it.config.getOrNull(SemanticsActions.ScrollBy)?.action?.invoke(0f, 1500f); it.config.getOrNull(SemanticsActions.Expand)?.action?.invoke() }; idle(1.0) }
            // a finger on the map's marker nearest to the point
            "marker" -> { val (lat, lng) = arg.split(',').map { it.trim().toDouble() }
                MapStandIn.click(MapStandIn.markers.minBy { Math.hypot(it.position.latitude - lat, it.position.longitude - lng) }); idle(2.0) }
            else -> error("unknown action $action")
        }
        if (word != "print" && word != "shot") print()
    }

    /** Every window's root view: the activities', dialogs' and pop-ups'. */
    @Suppress("UNCHECKED_CAST")
    private fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        // as on a device: the windows of the activity on top (and its dialogs), not those of the ones below it
        val top = stack.lastOrNull()?.get()
        val below = stack.map { it.get().window.decorView }.filter { it !== top?.window?.decorView }
        return (field.get(instance) as List<View>).filter {
            it.isShown && it !in below && (activityOf(it.context)?.let { a -> a === top } ?: true)
        }
    }

    // a dialog's window holds its activity (a decor view's context does not)
    private fun activityOf(context: Context?): Activity? = context as? Activity ?: (context as? ContextWrapper)?.let { activityOf(it.baseContext) }

    // only what lies on the screen: not a hidden sheet's content below its edge, nor a row scrolled away
    private fun views(view: View): Sequence<View> = sequence {
        if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return@sequence
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(views(view.getChildAt(i)))
    }

    private fun nodes(node: SemanticsNode): Sequence<SemanticsNode> = sequence {
        if (!node.boundsInWindow.isEmpty) yield(node)
        node.children.forEach { yieldAll(nodes(it)) }
    }

    // as the Compose test rule does before it reads the screen: lazy lists compose their rows in layout
    private fun composeRoots(root: View) = views(root).filterIsInstance<RootForTest>().onEach { r ->
        r.javaClass.methods.firstOrNull { it.name.startsWith("measureAndLayout") && it.parameterTypes.contentEquals(arrayOf(Boolean::class.java)) }?.invoke(r, true)
    }

    private fun semantics() = roots().flatMap { root -> composeRoots(root) }
        .flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode).toList() }

    private fun texts(node: SemanticsNode) = (node.config.getOrNull(SemanticsProperties.Text).orEmpty() +
        listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText))).map { it.text } +
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" }

    private fun print() {
        val top = stack.lastOrNull()?.get()
        println("[host] ---- screen: ${top?.javaClass?.simpleName}")
        roots().forEach { root ->
            views(root).forEach { v ->
                if (v is TextView && v.text.isNotBlank()) println("  ${v.text}")
            }
        }
        semantics().forEach { node -> texts(node).filter { it.isNotBlank() }.forEach { println("  $it") } }
        println("[host] ----")
    }

    // TEXT* is a text that begins so (a countdown)
    private fun shows(shown: String, text: String) = if (text.endsWith("*")) shown.startsWith(text.dropLast(1)) else shown == text

    /** As a user would: on the top-most window that shows the text (a view's, or "[description]"). */
    private fun tap(text: String): Boolean {
        for (root in roots().asReversed()) {
            views(root).firstOrNull { it is TextView && shows(it.text.toString(), text) || "[${it.contentDescription}]" == text }?.let { v ->
                var target: View? = v
                while (target != null && !target.isClickable) target = target.parent as? View
                return (target ?: v).performClick()
            }
            val shown = composeRoots(root)
                .flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }.filter { texts(it).any { t -> shows(t, text) } }.toList()
            val node = shown.firstOrNull() ?: continue
            // a disabled control lets the finger through to an enabled one around it (a date field in a clickable box)
            fun clickable(n: SemanticsNode): SemanticsNode? = generateSequence(n) { it.parent }.filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
                .let { c -> c.firstOrNull { it.config.getOrNull(SemanticsProperties.Disabled) == null } ?: c.firstOrNull() }
            // a button showing it, else the first that responds, else the control beside the text (an edit pencil next to a name)
            val target = shown.mapNotNull(::clickable).let { c -> c.firstOrNull { it.config.getOrNull(SemanticsProperties.Role) == Role.Button } ?: c.firstOrNull() }
                ?: node.parent?.children?.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }
            // a disabled control takes the finger and does nothing
            if (target != null && target.config.getOrNull(SemanticsProperties.Disabled) != null) { println("[host] (disabled)"); return true }
            return target?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke() ?: false
        }
        return false
    }

    /** A finger down and up at X,Y dp on the top-most window there: views and Compose take it as from the screen. */
    private fun touch(at: String): Boolean {
        val (x, y) = at.split(',').map { it.trim().toFloat() * app.resources.displayMetrics.density }
        val place = IntArray(2)
        val root = roots().lastOrNull { it.getLocationOnScreen(place); x >= place[0] && y >= place[1] && x < place[0] + it.width && y < place[1] + it.height } ?: return false
        val down = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), it, x - place[0], y - place[1], 0))
            idle(0.1)
        }
        return true
    }

    private fun type(value: String): Boolean {
        roots().flatMap { views(it).toList() }.filterIsInstance<EditText>().let { fields ->
            (fields.firstOrNull { it.isFocused } ?: fields.firstOrNull())?.let { it.setText(value); return true }
        }
        val fields = semantics().filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        val field = fields.firstOrNull { it.config.getOrNull(SemanticsProperties.Focused) == true } ?: fields.firstOrNull() ?: return false
        return field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(value)) ?: false
    }

    private fun shot(file: String) {
        val root = stack.last().get().window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        FileOutputStream(File(file)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[host] screenshot $file")
    }
}
