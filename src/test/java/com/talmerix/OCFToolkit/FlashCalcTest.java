/*
 * Tests the flash calculator and its settings screen: a model, diffuser, filter and unit picked in
 * settings give an adjusted guide number kept in preferences, which the calculator turns into a
 * distance and moves with power, ISO and aperture steps. The local tap overload repeats
 * Screens.tap, which settles after each tap. flashWith seeds the guide number and unit so the
 * calculator opens directly; with no guide number it first starts its settings screen, which the
 * first test follows and then leaves with back.
 */
package com.talmerix.OCFToolkit;

import static com.talmerix.OCFToolkit.Screens.assertStarted;
import static com.talmerix.OCFToolkit.Screens.back;
import static com.talmerix.OCFToolkit.Screens.follow;
import static com.talmerix.OCFToolkit.Screens.open;
import static com.talmerix.OCFToolkit.Screens.pick;
import static com.talmerix.OCFToolkit.Screens.prefs;
import static com.talmerix.OCFToolkit.Screens.swipe;
import static com.talmerix.OCFToolkit.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 and 5: the flash calculator and its settings screen. */
@RunWith(RobolectricTestRunner.class)
public class FlashCalcTest {

    private static void tap(Activity screen, int id, int times) {
        for (int i = 0; i < times; i++)
            Screens.tap(screen, id);
    }

    /**
     * feetToggle true makes distances show in feet; false shows metres.
     */
    private static Activity flashWith(int guideNumber, boolean feet) {
        prefs().edit().putInt("adjGuideNumber", guideNumber).putBoolean("feetToggle", feet).commit();
        return open(FlashCalc.class).get();
    }

    @Test
    public void calculatorOpensSettingsFirstThenShowsDistanceAndSteps() {
        // No guide number is stored, so opening the calculator starts its settings screen, which
        // follow opens on top.
        ActivityController<? extends Activity> flash = open(FlashCalc.class);
        ActivityController<? extends Activity> settings = follow(flash);
        assertTrue(settings.get() instanceof FlashCalcSettings);
        pick(settings.get(), R.id.model_spinner, 1); // Speedlite 580EX II, guide number 58
        // Back resumes the same calculator instance, which then shows values for the model picked.
        back(settings, flash);

        Activity calc = flash.get();
        // 58 × 3.3 = 191.4, shown as 191.5 after rounding to a half unit.
        assertEquals("191.5 ft", text(calc, R.id.tvDistance)); // 58 m / f1.0 * 3.3
        assertEquals("1/1", text(calc, R.id.tvPower));
        assertEquals("ISO 100", text(calc, R.id.tvIso));
        assertEquals("f1.0", text(calc, R.id.tvAperture));
        // Full power is the end of its range, so its add button shows dots while the others show
        // the value one step away.
        assertEquals("...", text(calc, R.id.bPowerAdd));
        assertEquals("1/1 -0.3", text(calc, R.id.bPowerSub));
        assertEquals("ISO 125", text(calc, R.id.bIsoAdd));
        assertEquals("f1.1", text(calc, R.id.bApertureAdd));

        tap(calc, R.id.bApertureAdd, 1);
        assertEquals("f1.1", text(calc, R.id.tvAperture));
        // 58 / 1.1 × 3.3 = 174.0 ft.
        assertEquals("174.0 ft", text(calc, R.id.tvDistance));
        // A downward swipe steps the aperture up once more, and the upward swipe below steps power
        // down, like the sub button.
        swipe(calc.findViewById(R.id.tvAperture), 200);
        assertEquals("f1.2", text(calc, R.id.tvAperture));
        swipe(calc.findViewById(R.id.tvPower), -200);
        assertEquals("1/1 -0.3", text(calc, R.id.tvPower));

        tap(calc, R.id.bAmbientLaunch, 1);
        assertStarted(AmbientCalc.class, calc);
        tap(calc, R.id.bCalcSettings, 1);
        assertStarted(FlashCalcSettings.class, calc);
    }

    @Test
    public void settingsPickModelDiffuserFilterAndUnitsForTheCalculator() {
        ActivityController<? extends Activity> settings = open(FlashCalcSettings.class);
        Activity screen = settings.get();
        // Brand position 1 replaces the model list, whose entries are then checked by name.
        pick(screen, R.id.brand_spinner, 1);
        Spinner models = screen.findViewById(R.id.model_spinner);
        assertEquals("SB-700", models.getAdapter().getItem(2).toString());
        pick(screen, R.id.model_spinner, 2);    // guide number 28
        pick(screen, R.id.diffuser_spinner, 4); // softbox, 6 thirds
        pick(screen, R.id.sNeutralDensity, 1);  // 1 stop: 6 + 3 thirds, f2.8
        screen.findViewById(R.id.bUnitSelector).performClick();
        // Item 1 of the unit dialog is metric.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("Metric(meters)", ShadowToast.getTextOfLatestToast());

        // Launch finishes the settings screen and starts the calculator, followed here as a new
        // instance.
        screen.findViewById(R.id.bLaunch).performClick();
        assertTrue(screen.isFinishing());
        ActivityController<? extends Activity> flash = follow(settings);
        // Nine thirds is three stops, and the guide number falls by 2^1.5 ≈ 2.8 for them.
        assertEquals(10, prefs().getInt("adjGuideNumber", 0)); // 28 / 2.8
        // At the default f1.0 the distance in metres equals the guide number.
        assertEquals("10.0 m", text(flash.get(), R.id.tvDistance));
        assertEquals("*Softbox applied.", text(flash.get(), R.id.tv_diffuser));
        assertEquals("*ND2 (1 stop) applied.", text(flash.get(), R.id.tv_nd));
    }

    @Test
    public void settingsShowInstructionsOnTheFirstVisitAndNavigate() {
        ActivityController<? extends Activity> first = open(FlashCalcSettings.class);
        // The first instance is paused before a second opens, and the second then hides the
        // instructions.
        assertEquals(View.VISIBLE, first.get().findViewById(R.id.tvInstructions).getVisibility());
        first.pause();
        Activity again = open(FlashCalcSettings.class).get();
        assertEquals(View.GONE, again.findViewById(R.id.tvInstructions).getVisibility());

        tap(again, R.id.bReturntoCalc, 1);
        assertStarted(FlashCalc.class, again);
        // Going back to the calculator keeps the settings screen, while leaving for the meter
        // finishes it.
        assertFalse(again.isFinishing());
        tap(again, R.id.bAmbientLaunch, 1);
        assertStarted(AmbientCalc.class, again);
        assertTrue(again.isFinishing());
    }

    @Test
    public void guideNumberIsAdjustedByThePowerAndIsoSteps() {
        // At full power, ISO 100 and f1.0 the distance in metres is the guide number itself.
        Activity calc = flashWith(40, false);
        assertEquals("40.0 m", text(calc, R.id.tvDistance));
        tap(calc, R.id.bPowerSub, 3); // half power: 40 / 1.4
        assertEquals("1/2", text(calc, R.id.tvPower));
        assertEquals("29.0 m", text(calc, R.id.tvDistance));
        // Six ISO steps are two stops up, and with the stop lost to half power the net is one stop
        // up from the start.
        tap(calc, R.id.bIsoAdd, 6);   // ISO 400 at half power: 40 * 1.4
        assertEquals("ISO 400", text(calc, R.id.tvIso));
        assertEquals("56.0 m", text(calc, R.id.tvDistance));
    }

    @Test
    public void distanceIsRoundedToHalfUnitsInMetresOrFeet() {
        prefs().edit().putInt("fAperture", 18).commit(); // f8.0: 58 / 8 = 7.25 m
        assertEquals("7.5 m", text(flashWith(58, false), R.id.tvDistance));
        // 7.25 m is a tie between 7.0 and 7.5 and rounds up, and 7.25 × 3.3 = 23.925 ft rounds to
        // 24.0.
        assertEquals("24.0 ft", text(flashWith(58, true), R.id.tvDistance)); // 23.925 ft
    }

    @Test
    public void rangeEndsShowDotsAndRefuseTheStepWithAToast() {
        // Default values sit at the low ends: f1.0 and ISO 100 show dots on their sub buttons, and
        // full power refuses power add.
        Activity low = flashWith(40, true);
        assertEquals("...", text(low, R.id.bApertureSub));
        assertEquals("...", text(low, R.id.bIsoSub));
        tap(low, R.id.bPowerAdd, 1);
        assertEquals("You have reached the limits of the Power range", ShadowToast.getTextOfLatestToast());
        tap(low, R.id.bIsoSub, 1);
        assertEquals("You have reached the limits of the ISO range", ShadowToast.getTextOfLatestToast());
        assertEquals("ISO 100", text(low, R.id.tvIso));

        // These stored positions put power, ISO and aperture at their high ends.
        prefs().edit().putInt("power", 21).putInt("fIso", 25).putInt("fAperture", 39).commit();
        Activity high = flashWith(40, true);
        assertEquals("1/128", text(high, R.id.tvPower));
        assertEquals("...", text(high, R.id.bPowerSub));
        assertEquals("...", text(high, R.id.bIsoAdd));
        assertEquals("...", text(high, R.id.bApertureAdd));
        tap(high, R.id.bApertureAdd, 1);
        assertEquals("You have reached the limits of the Aperture range", ShadowToast.getTextOfLatestToast());
        // The refused step leaves f90.0, written with one decimal, unlike the meter's f90.
        assertEquals("f90.0", text(high, R.id.tvAperture));
    }
}
