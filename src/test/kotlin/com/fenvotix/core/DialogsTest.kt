/*
 * Exercises each dialog of the library inside a TestActivity under Robolectric, through the views
 * a user would tap. Every test shows a dialog and fetches its root with dialogView, which idles
 * the main looper first so pending fragment transactions commit. It then clicks buttons by id and
 * expects dialogView to return null once the dialog has closed itself. Callbacks are recorded in
 * local vars or lists, so both whether and in which order they ran can be asserted.
 */
package com.fenvotix.core

import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.fenvotix.core.dialogs.AlertView
import com.fenvotix.core.dialogs.ConfirmDialogFragment
import com.fenvotix.core.dialogs.ErrorDialogFragment
import com.fenvotix.core.dialogs.InfoDialogFragment
import com.fenvotix.core.dialogs.KOResultDialogFragment
import com.fenvotix.core.dialogs.OKResultDialogFragment
import com.fenvotix.core.dialogs.PinDialogFragment
import com.fenvotix.core.dialogs.ProgressCenterDialogFragment
import com.fenvotix.core.dialogs.enums.AlertActionStyle
import com.fenvotix.core.dialogs.objects.AlertAction
import com.fenvotix.core.dialogs.objects.ApiErrorModel
import com.fenvotix.core.errors.getMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    /**
     * JUnit makes a new instance per test method, so each test gets a fresh activity with no
     * dialog left from another.
     */
    private val activity = startActivity()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    private fun View.visibility(id: Int) = findViewById<View>(id).visibility

    private val pinKeys = listOf(R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four,
            R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine)

    /**
     * Each character picks its key by offset: '3' - '0' is 3, so pinKeys[3] is R.id.three. Calling
     * dialogView per key idles the looper between taps.
     */
    private fun typePin(pin: String) = pin.forEach { activity.dialogView()!!.click(pinKeys[it - '0']) }

    @Test
    fun errorDialogShowsTheApiErrorAndRetries() {
        var retries = 0
        // A001 maps to errorType only_retry, so the cancel button is expected to be GONE.
        ErrorDialogFragment(activity, "A001".getMessage()) { retries++ }.show()
        val view = activity.dialogView()!!
        assertEquals(activity.getString(R.string.error_A001), view.text(R.id.error_message))
        assertEquals(activity.getString(R.string.error_title), view.text(R.id.error_title))
        assertEquals(View.GONE, view.visibility(R.id.error_cancel))
        val image = view.findViewById<ImageView>(R.id.error_image)
        // The image loads off the main thread, so the looper is polled for up to ten seconds
        // before the check.
        idleUntil { image.drawable != null }
        assertTrue(image.drawable != null)
        // Accept on an error dialog is the retry: it runs the callback once and closes.
        view.click(R.id.error_accept)
        assertEquals(1, retries)
        assertNull(activity.dialogView())
    }

    @Test
    fun errorDialogOffersCancelOnlyForErrorTypeAll() {
        var retries = 0
        // Only errorType "all" is expected to add cancel, which closes the dialog without calling
        // retry.
        ErrorDialogFragment(activity, ApiErrorModel(R.string.error_00, R.string.error_title_conection,
                R.drawable.ic_error_network, "all")) { retries++ }.show()
        val view = activity.dialogView()!!
        assertEquals(View.VISIBLE, view.visibility(R.id.error_cancel))
        view.click(R.id.error_cancel)
        assertNull(activity.dialogView())
        assertEquals(0, retries)
    }

    @Test
    fun alertViewShowsItsContentAndRunsTheTappedAction() {
        val ran = mutableListOf<String>()
        // The lambda and the listener both receive the tapped action; the shared list records that
        // the lambda runs first.
        val action = AlertAction("Go", AlertActionStyle.POSITIVE) { ran.add("action " + it.title) }
        action.actionListener = object : AlertAction.ActionListener {
            override fun onActionClick(action: AlertAction) {
                ran.add("listener " + action.title)
            }
        }
        val alert = AlertView("Title", "Message")
        alert.addAction(action)
        val custom = TextView(activity)
        alert.addCustomView(custom)
        alert.show(activity)
        val view = activity.dialogView()!!
        assertEquals("Title", view.text(R.id.tvTitle))
        assertEquals("Message", view.text(R.id.tvMessage))
        assertSame(view.findViewById<View>(R.id.content), custom.parent)
        assertEquals("Go", view.text(R.id.tvAction))
        view.click(R.id.tvAction)
        assertEquals(listOf("action Go", "listener Go"), ran)
        assertNull(activity.dialogView())
    }

    @Test
    fun alertViewHidesEmptyTextsAndColoursActionsByStyle() {
        // Empty title and message are expected to hide their views as GONE rather than show blank
        // text.
        val alert = AlertView("", "")
        val styles = mapOf(AlertActionStyle.POSITIVE to R.color.green,
                AlertActionStyle.NEGATIVE to R.color.red, AlertActionStyle.DEFAULT to R.color.darkGray)
        // mapOf keeps insertion order, so child i of actionsLayout is checked against colour i:
        // green, red, then darkGray.
        styles.keys.forEach { alert.addAction(AlertAction(it.name, it)) }
        alert.show(activity)
        val view = activity.dialogView()!!
        assertEquals(View.GONE, view.visibility(R.id.tvTitle))
        assertEquals(View.GONE, view.visibility(R.id.tvMessage))
        val actions = view.findViewById<ViewGroup>(R.id.actionsLayout)
        styles.values.forEachIndexed { i, colour ->
            val action = actions.getChildAt(i).findViewById<TextView>(R.id.tvAction)
            assertEquals(ContextCompat.getColor(activity, colour), action.currentTextColor)
        }
    }

    @Test
    fun confirmDialogRunsCancelOrAccept() {
        val ran = mutableListOf<String>()
        ConfirmDialogFragment(activity).init("Pay", "Sure?", { ran.add("accept") }, { ran.add("cancel") })
        val actions = activity.dialogView()!!.findViewById<ViewGroup>(R.id.actionsLayout)
        // Cancel is the first child of the actions row and accept the second.
        assertEquals("Cancel", (actions.getChildAt(0) as TextView).text.toString())
        actions.getChildAt(0).performClick()
        assertNull(activity.dialogView())
        // A second dialog is needed because cancelling dismissed the first.
        ConfirmDialogFragment(activity).init("Pay", "Sure?", { ran.add("accept") }, { ran.add("cancel") })
        activity.dialogView()!!.findViewById<ViewGroup>(R.id.actionsLayout).getChildAt(1).performClick()
        assertEquals(listOf("cancel", "accept"), ran)
        assertNull(activity.dialogView())
    }

    @Test
    fun infoDialogAcceptRunsItsCallback() {
        var accepted = false
        // This dialog takes the activity in init, which also shows it.
        InfoDialogFragment().init(activity, "Info", "Done") { accepted = true }
        val view = activity.dialogView()!!
        assertEquals("Done", view.text(R.id.tvMessage))
        assertEquals("Accept", view.text(R.id.tvAction))
        view.click(R.id.tvAction)
        assertTrue(accepted)
        assertNull(activity.dialogView())
    }

    @Test
    fun progressDialogCannotBeCancelledAndIsDismissedOnDemand() {
        val progress = ProgressCenterDialogFragment(activity)
        progress.show("Loading")
        assertEquals("Loading", activity.dialogView()!!.text(R.id.tvMessage))
        // Not cancelable, so back presses and outside taps leave it up; only dismiss closes it.
        assertFalse((activity.supportFragmentManager.fragments.single() as DialogFragment).isCancelable)
        progress.dismiss()
        assertNull(activity.dialogView())
    }

    @Test
    fun pinDialogAcceptsTheRightPin() {
        var succeeded = false
        PinDialogFragment(activity, "1234") { succeeded = true }.show()
        // Three of four digits fill three dots and leave the callback unrun.
        typePin("123")
        assertEquals("●●●○", activity.dialogView()!!.findViewById<ViewGroup>(R.id.pin_dots)
                .let { dots -> (0 until dots.childCount).joinToString("") { (dots.getChildAt(it) as TextView).text } })
        // The fourth digit completes the PIN; the match runs the callback and closes the dialog.
        typePin("4")
        assertTrue(succeeded)
        assertNull(activity.dialogView())
    }

    @Test
    fun pinDialogShowsTheErrorForAWrongPinUntilTheNextKey() {
        var succeeded = false
        PinDialogFragment(activity, "1234") { succeeded = true }.show()
        typePin("9999")
        val view = activity.dialogView()!!
        assertFalse(succeeded)
        assertEquals(View.VISIBLE, view.visibility(R.id.error_tv))
        typePin("1")
        assertEquals(View.INVISIBLE, view.visibility(R.id.error_tv))
        // This only works if the wrong PIN was cleared. The 1 gives one digit, remove empties it,
        // and 1234 then fills all four and matches.
        view.click(R.id.remove)
        typePin("1234")
        assertTrue(succeeded)
    }

    @Test
    fun okResultPlaysTheGifOnceVibratesAndAccepts() {
        var accepted = false
        OKResultDialogFragment { accepted = true }.show(activity.supportFragmentManager, "ok")
        val view = activity.dialogView()!!
        // The shadow vibrator records the requested duration; 500 ms is expected as soon as the
        // dialog shows.
        val vibrator = activity.getSystemService(Vibrator::class.java)
        assertEquals(500L, shadowOf(vibrator).milliseconds)
        val image = view.findViewById<ImageView>(R.id.result_image)
        // The GIF decodes off the main thread, so the looper is polled until the drawable is a
        // GifDrawable.
        idleUntil { image.drawable is GifDrawable }
        val gif = image.drawable as GifDrawable
        // maxLoopCount is private, so it is read by reflection; 1 is a single play.
        assertEquals(1, GifDrawable::class.java.getDeclaredField("maxLoopCount").apply { isAccessible = true }.get(gif))
        view.click(R.id.bt_result_ok)
        assertTrue(accepted)
        assertNull(activity.dialogView())
    }

    @Test
    fun koResultWithChangePaymentOffersChangeAndCancel() {
        var changed = 0
        // With changePayment true, the main button carries the change label and a separate cancel
        // button shows.
        KOResultDialogFragment("Declined", true) { changed++ }.show(activity.supportFragmentManager, "ko")
        var view = activity.dialogView()!!
        assertEquals("Declined", view.text(R.id.error_message))
        assertEquals(activity.getString(R.string.result_ko_bt), view.text(R.id.bt_result_change))
        assertEquals(View.VISIBLE, view.visibility(R.id.bt_result_cancel))
        view.click(R.id.bt_result_change)
        assertEquals(1, changed)
        assertNull(activity.dialogView())
        // Cancel closes without running the change callback, so the count stays 1.
        KOResultDialogFragment("Declined", true) { changed++ }.show(activity.supportFragmentManager, "ko")
        activity.dialogView()!!.click(R.id.bt_result_cancel)
        assertEquals(1, changed)
        assertNull(activity.dialogView())
    }

    @Test
    fun koResultWithoutChangePaymentOnlyCloses() {
        var changed = false
        // Without changePayment, the same button id closes without the callback, and cancel is
        // GONE.
        KOResultDialogFragment("Declined", false) { changed = true }.show(activity.supportFragmentManager, "ko")
        val view = activity.dialogView()!!
        assertEquals(activity.getString(R.string.result_ko_cancel), view.text(R.id.bt_result_change))
        assertEquals(View.GONE, view.visibility(R.id.bt_result_cancel))
        view.click(R.id.bt_result_change)
        assertFalse(changed)
        assertNull(activity.dialogView())
    }

    @Test
    fun shownDialogsCloseThemselvesWhenTheActivityIsRecreated() {
        // recreate needs an ActivityController, which the shared activity field does not keep, so
        // this test builds its own.
        val controller = Robolectric.buildActivity(TestActivity::class.java).setup()
        val manager = controller.get().supportFragmentManager
        KOResultDialogFragment("Declined", true) {}.show(manager, "ko")
        OKResultDialogFragment {}.show(manager, "ok")
        AlertView("Title", "Message").show(controller.get())
        // Commits the three show transactions so the fragments exist before recreation.
        idle()
        controller.recreate()
        // get() now returns the recreated activity; null means none of the three dialogs is shown
        // in it.
        assertNull(controller.get().dialogView())
    }
}
