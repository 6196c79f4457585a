package com.video.compress.convert

import com.android.billingclient.api.BillingClient
import com.video.compress.convert.screen.activity.InAppBillingClientActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BillingTest {

    /**
     * JUnit makes a new instance per test, so each test gets a fresh activity.
     */
    private val activity = Robolectric.buildActivity(InAppBillingClientActivity::class.java).setup().get()

    @After
    fun unpaid() {
        // Resets the paid flag so the next test starts unpaid.
        BillingClient.setPaidForTest(false)
    }

    @Test
    fun subscribingIsAnsweredUnpaidAndTheScreenStays() {
        // Choosing monthly must deselect weekly.
        activity.binding.monthlyPlan.performClick()
        assertTrue(activity.binding.monthlyPlan.isSelected && !activity.binding.weeklyPlan.isSelected)

        activity.binding.subscribe.performClick()
        // When unpaid, a toast shows, no dialog stays open, and the screen remains.
        assertEquals(activity.getString(R.string.purchase_unpaid), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.dialog.isShowing)
        assertFalse(activity.isFinishing)

        // Once paid, the same click closes the screen.
        BillingClient.setPaidForTest(true)
        activity.binding.subscribe.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun restoreShowsThereIsNoPurchase() {
        activity.binding.restore.performClick()
        assertEquals(activity.getString(R.string.no_purchase), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }
}
