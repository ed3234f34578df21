/*
 * Checks the mode screen: which modes the game starts with, and that starting with none is
 * refused. It also checks that the extra deck switch unlocks only after its dialog is accepted,
 * and that the remove-ads purchase is read back through the billing client.
 */
package com.symera.sevenseconds.yedisaniye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import objects.SharedDM;

public class ModeActivityTest extends AppTest {

    private static boolean checked(ModeActivity mode, int id) {
        return ((CompoundButton) mode.findViewById(id)).isChecked();
    }

    private static void touchHaveFun(ModeActivity mode) {
        // Sends a raw ACTION_UP touch at time 0 and position 0,0 to the switch, then runs the
        // looper so the resulting dialog or change is shown.
        mode.findViewById(R.id.switchHaveFun).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    @Test
    public void theGameStartsWithTheChosenModes() {
        ModeActivity mode = Robolectric.buildActivity(ModeActivity.class).setup().get();
        assertEquals("Open", text(mode, R.id.txtSwitchThinkFast));

        // Think fast starts on, and one click turns it off and changes its label to Locked.
        click(mode, R.id.switchThinkFast);
        assertEquals("Locked", text(mode, R.id.txtSwitchThinkFast));
        // Starting copies the switches into GameActivity's static flags and finishes the mode
        // screen.
        click(mode, R.id.btnStartGame);

        assertEquals(GameActivity.class.getName(), shadowOf(mode).getNextStartedActivity().getComponent().getClassName());
        assertFalse(GameActivity.thinkFastActivated);
        assertTrue(GameActivity.moveFastActivated);
        assertFalse(GameActivity.haveFunActivated);
        assertTrue(mode.isFinishing());
    }

    @Test
    public void haveFunStaysLockedUntilTheRateDialogIsAcceptedAndThenStaysUnlocked() {
        ModeActivity mode = Robolectric.buildActivity(ModeActivity.class).setup().get();
        touchHaveFun(mode);
        assertEquals("Extra card deck", text(dialog(), R.id.txtTitle));
        // Declining leaves the switch off.
        dialog().findViewById(R.id.btnNo).performClick();
        assertFalse(checked(mode, R.id.switchHaveFun));

        touchHaveFun(mode);
        // Accepting opens the store with a VIEW intent, and the switch still stays off on this
        // screen.
        dialog().findViewById(R.id.btnOK).performClick();
        Intent store = shadowOf(mode).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertFalse(checked(mode, R.id.switchHaveFun));

        // The flag is reset and then read back from saved preferences, so the unlock must have
        // been stored. A new mode screen then lets the switch turn on.
        SharedDM.hasExtraDeck = false;
        SharedDM.getSharedData(app);
        ModeActivity again = Robolectric.buildActivity(ModeActivity.class).setup().get();
        touchHaveFun(again);
        assertTrue(checked(again, R.id.switchHaveFun));
        assertEquals("Open", text(again, R.id.txtSwitchHaveFun));
    }

    @Test
    public void startingWithNothingChosenIsRefused() {
        ModeActivity mode = Robolectric.buildActivity(ModeActivity.class).setup().get();
        click(mode, R.id.switchThinkFast);
        click(mode, R.id.switchMoveFast);
        click(mode, R.id.btnStartGame);

        assertEquals("Choose at least one mode.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mode).getNextStartedActivity());
    }

    @Test
    public void removeAdsStaysUnpaidUntilAPurchaseThenTheAdsAreGone() {
        ActivityController<ModeActivity> controller = Robolectric.buildActivity(ModeActivity.class).setup();
        ModeActivity mode = controller.get();
        idle();
        click(mode, R.id.btnRemoveAds);
        // No purchase happens on click here: no toast is shown and the state stays unpaid.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(SharedDM.removedAds);
        assertEquals("Remove ads", text(mode, R.id.btnRemoveAds));
        assertTrue(mode.findViewById(R.id.btnRemoveAds).isEnabled());

        BillingClient.recordPurchaseForTest(mode.SKU_REMOVE_ADS);
        // After the recorded purchase, the pause and resume is where the screen picks it up, as
        // the asserts that follow show.
        controller.pause().resume();
        idle();
        assertTrue(SharedDM.removedAds);
        assertEquals("Purchased", text(mode, R.id.btnRemoveAds));
        assertFalse(mode.findViewById(R.id.btnRemoveAds).isEnabled());

        // The settings screen hides its ad view once ads count as removed.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.adView).getVisibility());
    }
}
