/*
 * Tests the launcher screen's disclaimer dialog, its routing to the two calculators, the options
 * menu that every screen shares and the learning screen. The disclaimer helper finds the latest
 * dialog and asserts it shows the disclaimer string, so it doubles as a check before its buttons
 * are pressed. Routing is checked through the intent a screen started last, and each later launch
 * is opened after the preferences that earlier steps wrote.
 */
package com.talmerix.OCFToolkit;

import static com.talmerix.OCFToolkit.Screens.assertStarted;
import static com.talmerix.OCFToolkit.Screens.launch;
import static com.talmerix.OCFToolkit.Screens.open;
import static com.talmerix.OCFToolkit.Screens.prefs;
import static com.talmerix.OCFToolkit.Screens.settle;
import static com.talmerix.OCFToolkit.Screens.started;
import static com.talmerix.OCFToolkit.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 2, 3 and 8: the entry screen, its routing, the options menu and the learning screen. */
@RunWith(RobolectricTestRunner.class)
public class EntryScreenTest {

    /**
     * Fails unless the latest dialog is still showing and carries the disclaimer string.
     */
    private static AlertDialog disclaimer() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.disclaimer),
                shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void agreeingToTheDisclaimerWelcomesAndLaterLaunchesSkipIt() {
        launch();
        // The positive button records disclaimerShown, which keeps the next launch from showing
        // the dialog again.
        disclaimer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Welcome to the O.C.F. Toolkit!", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("disclaimerShown", false));

        // Comparing the shown-dialog count across a second launch proves no new disclaimer
        // appeared.
        int shown = ShadowDialog.getShownDialogs().size();
        launch();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void closeAppFinishesTheEntryScreen() {
        Activity entry = launch().get();
        // The negative button finishes the entry screen without recording agreement.
        disclaimer().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(entry.isFinishing());
        assertFalse(prefs().getBoolean("disclaimerShown", false));
    }

    @Test
    public void launchButtonsOpenTheCalculatorsAndALaterLaunchOpensTheOneChangedLast() {
        Activity entry = launch().get();
        entry.findViewById(R.id.bFlashLaunch).performClick();
        assertStarted(FlashCalc.class, entry);
        assertTrue(entry.isFinishing());
        // The first choice clears firstlaunch, after which launches route straight to a
        // calculator.
        assertFalse(prefs().getBoolean("firstlaunch", true));

        // A later launch goes to the flash calculator (lastChanged 0) and still offers the buttons.
        ActivityController<? extends Activity> second = launch();
        assertStarted(FlashCalc.class, second.get());
        // Picking the meter on the entry screen is itself a choice that the next launch follows.
        second.get().findViewById(R.id.bAmbientLaunch).performClick();
        assertStarted(AmbientCalc.class, second.get());
        assertStarted(AmbientCalc.class, launch().get());

        // Stepping a flash value makes the flash calculator the last one changed.
        prefs().edit().putInt("adjGuideNumber", 40).commit();
        ActivityController<? extends Activity> flash = open(FlashCalc.class);
        tap(flash.get(), R.id.bIsoAdd);
        flash.pause();
        assertStarted(FlashCalc.class, launch().get());

        // The meter writes lastChanged 1 when it leaves with values of its own.
        open(AmbientCalc.class).pause();
        assertEquals(1, prefs().getInt("lastChanged", 0));
        assertStarted(AmbientCalc.class, launch().get());
    }

    @Test
    public void everyScreenMenuEmailsAndShowsTheDisclaimer() {
        prefs().edit().putInt("adjGuideNumber", 40).commit();
        // The five screens are opened in turn, and the same two menu items are expected on each.
        for (Class<? extends Activity> screen : new Class[] {OffCameraFlashToolkitActivity.class,
                FlashCalc.class, FlashCalcSettings.class, AmbientCalc.class, AmbientCalcSettings.class}) {
            Activity activity = open(screen).get();
            // Discards any intent started while opening, so started below returns the one the
            // email item fires.
            shadowOf(activity).getNextStartedActivity();
            // What the window does when the menu opens and an item is picked.
            Menu menu = new RoboMenu(activity);
            assertTrue(activity.onCreateOptionsMenu(menu));
            activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.emailUs));
            Intent chooser = started(activity);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, email.getAction());
            // Exactly one recipient is expected; its address is not checked.
            assertEquals(1, email.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
            assertEquals("O.C.F. Toolkit inquiry", email.getStringExtra(Intent.EXTRA_SUBJECT));
            int shown = ShadowDialog.getShownDialogs().size();
            activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.disclaimer));
            // Choosing the disclaimer item shows exactly one new dialog, which disclaimer() then
            // confirms.
            assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
            disclaimer();
        }
    }

    @Test
    public void learningScreenIsRegisteredAndShowsItsText() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // getActivityInfo throws NameNotFoundException for an activity missing from the manifest,
        // failing the test through its throws clause.
        app.getPackageManager().getActivityInfo(new ComponentName(app, LearningTab.class), 0);
        Activity learning = open(LearningTab.class).get();
        // The content frame's first child is the screen's own layout, whose first child is the
        // text checked below.
        ViewGroup layout = (ViewGroup) ((ViewGroup) learning.findViewById(android.R.id.content)).getChildAt(0);
        TextView text = (TextView) layout.getChildAt(0);
        assertTrue(text.isShown());
        assertTrue(text.getText().toString().startsWith("Off-camera flash"));
    }
}
