package com.fenvotix.core

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

// An app's activity with an AppCompat theme: the host of the library's dialogs and widgets in tests.
class TestActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so AppCompat views inflate under it.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        super.onCreate(savedInstanceState)
    }

    // The view of the dialog on screen, or null once it is closed.
    fun dialogView(): View? {
        // Idles first so that pending shows and dismissals have landed.
        idle()
        // Only the last fragment is read. requireView throws if it has no view yet.
        return (supportFragmentManager.fragments.lastOrNull() as DialogFragment?)?.requireView()
    }
}

fun startActivity(): TestActivity = Robolectric.buildActivity(TestActivity::class.java).setup().get()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

// Idles the main looper until work posted from other threads (Glide, OkHttp) has arrived.
fun idleUntil(done: () -> Boolean) {
    // Gives up after ten seconds. Callers then assert the condition themselves.
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        idle()
        Thread.sleep(10)
    }
}
