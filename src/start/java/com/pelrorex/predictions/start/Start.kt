/*
 * Runs the app by hand under Robolectric. run starts one activity, then reads one command per line
 * from standard input until quit, the end of input, or the last activity finishing. Start keeps
 * its own stack of ActivityControllers: launch pushes one and pauses and stops the one below,
 * while settle idles the main looper and turns the starts and finishes that Robolectric records
 * into pushes, pops and delivered results. An intent for which no class loads, such as a
 * permission request, the camera or the gallery, is held in asked until allow, deny, answer or
 * cancel replies to it. After most commands the top screen is printed as an indented tree of shown
 * views with its menu, notifications and newest toast, and it is drawn to PICTURE.
 */
package com.pelrorex.predictions.start

import android.app.Activity
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.robolectric.RuntimeEnvironment
import com.google.firebase.messaging.FirebaseMessagingService
import com.pelrorex.predictions.ui.activities.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.PredictionsServer
import java.io.File
import java.io.FileOutputStream

/**
 * The app's start here: Robolectric hosts the app (launcher intent -> SplashActivity and on, or
 * the activity named by -Dstart.activity), the server stand-in runs on 127.0.0.1, and commands
 * from standard input act as the user: see `help` and the README. Each screen shown is printed
 * and saved as a picture (target/screen.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    /**
     * The application Robolectric builds for this run; the command handlers reach resources, the
     * package manager and system services through it.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Controllers in start order, with the top screen last. current reads the top and throws on an
     * empty stack, so run stops reading commands once the stack empties.
     */
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val current get() = stack.last().get()
    /**
     * Controllers that launch has already stopped, so settle destroys them without a second pause
     * and stop. A controller leaves the set when it is restarted or destroyed.
     */
    private val stopped = HashSet<ActivityController<out Activity>>()
    /**
     * Controllers started for a result: when one of them finishes, settle hands its result code
     * and data to the activity below it.
     */
    private val forResults = HashSet<ActivityController<out Activity>>()
    /**
     * The toast text printed last, so screen prints a toast once rather than after every later
     * command.
     */
    private var lastToast: String? = null
    /** The activity that the system's permission dialog or an outside app answers, and its request. */
    private var asked: Pair<Activity, Intent>? = null

    /**
     * A JUnit test, so that RobolectricTestRunner sets up the app and its sandbox; the whole
     * interactive session runs inside this one test.
     */
    @Test
    fun run() {
        // Starts the server the app's client talks to and prints its base URL.
        println("server stand-in: " + PredictionsServer.start().baseUrl())
        // A device has an ANDROID_ID; Robolectric's has none until one is set.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, java.util.UUID.randomUUID().toString().take(16))
        // The launcher intent, or the activity named on the command line (a simple name is looked
        // for in ui.activities).
        val named = System.getProperty("start.activity")?.takeIf { it.isNotBlank() }
            ?.let { if ('.' in it) it else "${app.packageName}.ui.activities.$it" }
        // An explicit name becomes a component with no action. Otherwise the package's launcher
        // intent is used, or SplashActivity when the package declares none.
        val first = if (named != null) Intent().setClassName(app, named)
            else app.packageManager.getLaunchIntentForPackage(app.packageName) ?: Intent(app, SplashActivity::class.java)
        // The first screen has no caller and is not started for a result.
        launch(first, null)
        // Gives the first activity time to run its start-up work, and to start a next screen,
        // before the first print.
        settle(1500)
        screen()
        val input = System.`in`.bufferedReader()
        // With input piped in there is no console, so each command is echoed after the prompt and
        // the transcript reads as typed.
        val echo = System.console() == null
        while (stack.isNotEmpty()) {
            print("> ")
            // readLine gives null at the end of input, which ends the session as quit does.
            val line = input.readLine() ?: break
            if (echo) println(line)
            // At most three words, the last one keeping the rest of the line: "type name_field Ann
            // Lee" gives type, name_field and "Ann Lee". A blank line gives one empty word.
            val words = line.trim().split(Regex("\\s+"), limit = 3)
            // A failing command, such as an unknown id or a bad number, is printed and the session
            // goes on. The screen is not reprinted, because the throw skips the settle and print
            // at the end of command.
            try {
                if (!command(words)) break
            } catch (e: Exception) {
                println("! $e")
            }
        }
    }

    /**
     * Runs one command and answers false only for quit. A line whose first word is # is taken as a
     * comment and does nothing.
     */
    private fun command(words: List<String>): Boolean {
        when (words[0]) {
            "", "#" -> return true
            "quit" -> return false
            "help" -> println(HELP)
            "screen" -> screen()
            "tap" -> tap(find(words.drop(1).joinToString(" ")))
            "row" -> tap(shownRow(find(words[1]) as RecyclerView, words[2].toInt()))
            "scroll" -> find(words[1]).scrollBy(0, words[2].toInt())
            "refresh" -> (find(words[1]) as SwipeRefreshLayout).let { pulled ->
                // A pull shows the spinner and calls the listener, which the layout keeps to itself.
                pulled.isRefreshing = true
                (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                    .get(pulled) as SwipeRefreshLayout.OnRefreshListener?)?.onRefresh()
            }
            "allow", "deny" -> permit(words[0] == "allow")
            "answer" -> answer(File(words[1]))
            "cancel" -> reply(Activity.RESULT_CANCELED, null)
            "type" -> (find(words[1]) as EditText).setText(words.getOrElse(2) { "" })
            "menu" -> shadowOf(current).clickMenuItem(id(words[1]))
            "back" -> current.onBackPressed()
            "wait" -> settle(words.getOrElse(1) { "1000" }.toLong())
            "shot" -> shot(File(words[1]))
            "push" -> deliver(FirebaseMessagingService.messageIntentForTest(app,
                words.drop(1).joinToString(" ").split(Regex("\\s+")).associate { it.substringBefore("=") to it.substringAfter("=") }))
            "token" -> deliver(Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).setPackage(app.packageName).putExtra("token", words[1]))
            "notification" -> shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications[words[1].toInt()].contentIntent.send()
            else -> println("? unknown command: ${words[0]} (help lists them)")
        }
        // Lets posted work run, and picks up screens the command started or finished, before
        // anything is printed.
        settle(600)
        // screen has already printed, and help and shot leave the screen as it was.
        if (words[0] != "screen" && words[0] != "help" && words[0] != "shot") screen()
        return true
    }

    /**
     * Pushes the activity the intent names. If no class of that name loads, the intent is reported
     * as leaving the app instead. When that outside intent is for a result and has a caller, it is
     * kept in asked, replacing any earlier one, until a reply command answers it.
     */
    private fun launch(intent: Intent, caller: Activity?, forResult: Boolean = false) {
        val name = intent.component?.className
        if (name == null || runCatching { Class.forName(name) }.isFailure) {
            if (forResult && caller != null) asked = caller to intent
            println("-> outside the app: " + if (forResult) asking(intent)
                else "$intent ${intent.extras?.keySet()?.associateWith { intent.extras?.get(it) } ?: ""}")
            return
        }
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent)
        // FLAG_ACTIVITY_CLEAR_TASK finishes every activity on the stack; settle destroys and drops
        // them on its next pass.
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) stack.forEach { it.get().finish() }
        // A finishing activity is not paused here; settle tears it down in full.
        val below = stack.lastOrNull()?.takeIf { !it.get().isFinishing }
        // This follows the order of a real start: the old top pauses, setup creates, starts and
        // resumes the new one, and only then is the old top stopped.
        below?.pause()
        stack.add(controller)
        if (forResult) forResults.add(controller)
        controller.setup()
        // stop returns the controller, which is kept in stopped so that settle does not stop it a
        // second time.
        below?.stop()?.let { stopped.add(it) }
        println("-> ${controller.get().javaClass.simpleName}" + if (caller != null) " (from ${caller.javaClass.simpleName})" else "")
    }

    /** Idles the main looper for [ms] of wall time, following started and finished activities. */
    private fun settle(ms: Long) {
        // A wall-clock deadline. The loop body runs at least once, so settle(0) still idles the
        // looper once.
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idle()
            // The stack can empty when the last activity finishes; settle then returns at once.
            val top = stack.lastOrNull() ?: return
            // Robolectric keeps each start in two queues (plain and for-result): take both.
            val started = shadowOf(app).nextStartedActivity
            if (started != null) {
                // The start is taken to come from the top activity. It counts as for a result only
                // when the for-result queue holds a request code of 0 or more, and taking from
                // that queue as well keeps both queues in step.
                launch(started, top.get(), (shadowOf(top.get()).nextStartedActivityForResult?.requestCode ?: -1) >= 0)
                // Loops without sleeping, so a chain of starts, such as a splash screen opening
                // the next one, is followed at once.
                continue
            }
            // Finished activities below the top, as after FLAG_ACTIVITY_CLEAR_TASK, are destroyed
            // and dropped. One that launch had stopped is destroyed directly; any other is paused
            // and stopped first.
            stack.dropLast(1).filter { it.get().isFinishing }.forEach {
                (if (stopped.remove(it)) it else it.pause().stop()).destroy()
                stack.remove(it)
            }
            // The top finished: it is torn down and popped, and the one below becomes the top
            // again.
            if (top.get().isFinishing) {
                // The shadow holds what the activity passed to setResult, and it is read after the
                // teardown below.
                val result = shadowOf(top.get())
                top.pause().stop().destroy()
                stack.removeAt(stack.size - 1)
                println("<- ${top.get().javaClass.simpleName} finished")
                val below = stack.lastOrNull() ?: return
                // Only a controller started for a result hands back its code and data, together
                // with the intent it was started with.
                if (forResults.remove(top)) shadowOf(below.get()).receiveResult(top.intent, result.resultCode, result.resultIntent)
                stopped.remove(below)
                // The new top was stopped when the finished one started, so it restarts and
                // resumes as on a real return.
                below.restart().resume()
                continue
            }
            // Lets background threads post their work before the next idle.
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    /** Hands a push (or a new token) to the app's messaging service, as the push service would. */
    private fun deliver(intent: Intent) {
        // Both go to the service that handles MESSAGING_EVENT, as with FCM.
        val name = app.packageManager.resolveService(Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(app.packageName), 0)!!.serviceInfo.name
        // The service class comes from the manifest entry for MESSAGING_EVENT. It is created and
        // sent one start command carrying the intent, as the push service would.
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create().startCommand(0, 1)
    }

    /** What the system or an outside app, started for a result, asks of the user. */
    private fun asking(intent: Intent) = intent.getStringArrayExtra(PERMISSION_NAMES)
        ?.let { "the system asks for ${it.joinToString { name -> name.substringAfterLast('.') }} (allow / deny)" }
        ?: "${(intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: intent).action} for a result (answer <picture file> / cancel)"

    /** The answer of the permission dialog: each permission asked for is granted or refused. */
    private fun permit(allow: Boolean) {
        // Fails unless the waiting request is a permission request.
        val names = waiting().second.getStringArrayExtra(PERMISSION_NAMES) ?: throw IllegalStateException("no permissions are asked for")
        // The grant or refusal is also recorded for the application, so later permission checks by
        // the app agree with the answer.
        if (allow) shadowOf(app).grantPermissions(*names) else shadowOf(app).denyPermissions(*names)
        // One result per name, as the system's answer carries: denying two permissions gives [-1,
        // -1], and allowing them gives [0, 0].
        val results = IntArray(names.size) { if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        reply(Activity.RESULT_OK, Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results))
    }

    /** The camera writes the picture to the Uri the app gave; the gallery hands back the file's Uri. */
    private fun answer(picture: File) {
        // With EXTRA_OUTPUT the request is a camera shot: the picture's bytes go to that Uri and
        // the reply carries no data. Without it the request is treated as a gallery pick, and the
        // reply's data is the file's Uri.
        val output = waiting().second.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
            ?: return reply(Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture.absoluteFile)))
        app.contentResolver.openOutputStream(output)!!.use { it.write(picture.readBytes()) }
        reply(Activity.RESULT_OK, null)
    }

    /**
     * The waiting outside request and its activity; every reply command fails here when none
     * waits.
     */
    private fun waiting() = asked ?: throw IllegalStateException("nothing outside the app waits for an answer")

    private fun reply(resultCode: Int, data: Intent?) {
        val (activity, request) = waiting()
        // Cleared before the result is delivered, so the request is answered once and a second
        // cancel fails.
        asked = null
        shadowOf(activity).receiveResult(request, resultCode, data)
    }

    /** Swipes [list] until row [n] is shown, as a user would, and gives that row. */
    private fun shownRow(list: RecyclerView, n: Int): View {
        // Each pass either returns or scrolls one step, then idles the main looper so the list
        // lays out the rows that came into view.
        while (true) {
            val row = list.findViewHolderForAdapterPosition(n)?.itemView
            // For a row below the visible area the step is min(row.top, max(0, row.bottom -
            // height)). In a list 800 high, a row at 700..900 gives min(700, 100) = 100. A row
            // taller than the list is scrolled only until its top reaches 0.
            val dy = when {
                // Row n has no view yet: scroll half a list height up when n comes before the
                // first row shown, otherwise down.
                row == null -> if (list.childCount > 0 && n < list.getChildAdapterPosition(list.getChildAt(0))) -list.height / 2 else list.height / 2
                // A row cut off at the top gives a negative top, and scrolling by it brings the
                // row's top edge to the list's top.
                row.top < 0 -> row.top
                else -> minOf(row.top, maxOf(0, row.bottom - list.height))
            }
            // A step of 0 means the row shows in full. A list that cannot scroll further gives the
            // row as it is, or fails when row n never got a view, as for a position past the end.
            if (dy == 0 || !list.canScrollVertically(dy)) return row ?: throw IllegalArgumentException("the list has no row $n")
            list.scrollBy(0, dy)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * getIdentifier gives 0 for an unknown name, which becomes an error naming it.
     */
    private fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)
        .takeIf { it != 0 } ?: throw IllegalArgumentException("no id $name")

    /**
     * The screen's decor view, then the decor view of a showing dialog of the current activity.
     */
    private fun roots(): List<View> = listOfNotNull(current.window.decorView, dialog()?.window?.decorView)

    /**
     * Only the newest dialog is checked, and only while it shows and belongs to the current
     * activity.
     */
    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && owner(it.context) === current }

    /**
     * Unwraps context wrappers, such as a dialog's themed context, down to the activity or the
     * base context beneath them.
     */
    private fun owner(context: Context): Context = if (context is ContextWrapper && context !is Activity) owner(context.baseContext) else context

    /** A view by id name or by its shown text, in the dialog first, then the screen. */
    private fun find(key: String): View {
        // Reversed, so a dialog's views win over the screen behind it. In each root an id name is
        // tried before shown text.
        for (root in roots().reversed()) {
            val byId = app.resources.getIdentifier(key, "id", app.packageName)
            if (byId != 0) root.findViewById<View>(byId)?.takeIf { it.isShown }?.let { return it }
            // Matches any shown TextView, buttons and fields included, by its whole text
            // regardless of case; the first one in depth-first order wins.
            visible(root).firstOrNull { it is TextView && it.text.toString().equals(key, ignoreCase = true) }?.let { return it }
        }
        throw IllegalArgumentException("nothing shown as $key")
    }

    private fun tap(view: View) {
        // a row of a dialog's list (AlertDialog.setItems) is chosen through its list
        (view.parent as? AbsListView)?.let { it.performItemClick(view, it.getPositionForView(view), 0); return }
        // Otherwise the tap goes to the nearest clickable view from this one upward, or to the
        // view itself when none is clickable, as with a text inside a clickable row.
        var v: View? = view
        while (v != null && !v.isClickable) v = v.parent as? View
        (v ?: view).performClick()
    }

    /**
     * The shown views of a subtree in depth-first order, parents before children. A view that is
     * not shown hides its whole subtree.
     */
    private fun visible(root: View): Sequence<View> = sequence {
        if (!root.isShown) return@sequence
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(visible(root.getChildAt(i)))
    }

    private fun screen() {
        // With no activity left, only "(no screen)" is printed.
        val activity = stack.lastOrNull() ?: return println("(no screen)")
        val shown = activity.get()
        // Uses the support action bar's title when the activity has one, otherwise the activity
        // title.
        println("== ${shown.javaClass.simpleName}: ${(shown as? AppCompatActivity)?.supportActionBar?.title ?: shown.title}")
        // An outside request waiting on this screen is shown together with what it asks.
        asked?.takeIf { it.first === shown }?.let { println("  waits: " + asking(it.second)) }
        for (root in roots()) dump(root, 1)
        // The options menu as the screen builds it (AppCompat keeps its own, out of Robolectric's view).
        val menu = MenuBuilder(shown)
        // Items are listed only when both menu calls return true, as for a shown menu; the
        // activity's menu code runs again on each print.
        if (shown.onCreateOptionsMenu(menu) && shown.onPrepareOptionsMenu(menu)) {
            val items = (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }
            if (items.isNotEmpty()) println("  menu: " + items.joinToString { "${entry(it.itemId)} \"${it.title}\"" })
        }
        // Each notification is listed with its index, which is the number the notification command
        // takes.
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.forEachIndexed { i, n ->
            println("  notification $i: \"${n.extras.getCharSequence(Notification.EXTRA_TITLE)}\" \"${n.extras.getCharSequence(Notification.EXTRA_TEXT)}\"")
        }
        // A toast is printed only when its text differs from the one printed last, so the same
        // text shown twice in a row prints once.
        ShadowToast.getTextOfLatestToast()?.takeIf { it != lastToast }?.let { lastToast = it; println("  toast: $it") }
        // Each print also overwrites PICTURE.
        shot(File(PICTURE))
    }

    /**
     * Prints one line for each shown view that has an app id name or a text, indented by its
     * depth. Views with neither print nothing and add no indentation, so their children line up
     * under the nearest printed parent.
     */
    private fun dump(view: View, depth: Int) {
        if (!view.isShown) return
        val id = entry(view.id)
        // EditText is checked before TextView because it is one: a field shows its text in
        // brackets, or its hint when the text is empty.
        val text = when (view) {
            is EditText -> "[${view.text.ifEmpty { view.hint ?: "" }}]"
            is TextView -> view.text.toString().takeIf { it.isNotBlank() }?.let { "\"${it.replace("\n", " / ")}\"" }
            is ImageView -> if (id != null) "(image)" else null
            is ProgressBar -> "(progress)"
            else -> null
        }
        // A Checkable adds [on] or [off], but only on a line that has an id or a text.
        val state = if (view is Checkable) (if (view.isChecked) " [on]" else " [off]") else ""
        val line = listOfNotNull(id, text).joinToString(" ")
        // A RecyclerView is always printed with its adapter's item count, even when it has no id.
        if (line.isNotEmpty() || view is RecyclerView) println("  ".repeat(depth) + line + state + if (view is RecyclerView) " (list of ${view.adapter?.itemCount ?: 0})" else "")
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), if (line.isNotEmpty()) depth + 1 else depth)
    }

    /**
     * Only resource ids whose top byte is 0x7f, the app package's own, are named: 0x7f0a0001 ushr
     * 24 is 0x7f. Framework ids such as android.R.id.content start with 0x01 and give null, as
     * NO_ID does.
     */
    private fun entry(id: Int): String? = if (id == View.NO_ID || id ushr 24 != 0x7f) null
        else runCatching { app.resources.getResourceEntryName(id) }.getOrNull()

    private fun shot(file: File) {
        val root = current.window.decorView
        // A view that is not yet laid out has zero size, and a bitmap needs at least 1 x 1.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // GraphicsMode NATIVE makes this draw render real pixels.
        root.draw(Canvas(bitmap))
        // PNG is lossless, so the quality of 100 does not change the output; an existing file is
        // overwritten.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The picture that screen writes on every print is not announced.
        if (file.path != PICTURE) println("saved ${file.absolutePath}")
    }

    companion object {
        /**
         * A path relative to the working directory.
         */
        const val PICTURE = "target/screen.png"
        // The extras of the system's permission request and of its answer (hidden in PackageManager).
        const val PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        const val PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"
        /**
         * A raw string that help prints as written, with $PICTURE filled in.
         */
        const val HELP = """commands:
  screen                 what the screen shows (ids, texts, lists, menu, last toast); each
                         screen shown is also saved as a picture in $PICTURE
  tap <id or text>       tap a view (its nearest clickable parent)
  row <list id> <n>      swipe the list until row n shows, then tap it
  scroll <id> <pixels>   swipe a list by that many pixels (negative: up)
  refresh <id>           pull a SwipeRefreshLayout to refresh
  allow / deny           answer the system's permission request
  answer <picture file>  play the camera or the gallery the app started: hand back this picture
  cancel                 the camera or the gallery is left without a picture
  type <id> <text>       type into a field
  menu <item id>         choose a menu item
  back                   press back
  wait [ms]              let the app work (default 1000)
  shot <file.png>        save a picture of the screen
  push k=v [k=v ...]     a push message with this data arrives
  token <value>          the push service hands out a new token
  notification <n>       tap notification n
  quit"""
    }
}
