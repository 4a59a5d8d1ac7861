/*
 * Drives the ambient meter and its settings screen under Robolectric, using the Screens helpers to
 * open screens, tap, pick spinner entries and read the shown text. Light readings are pushed
 * through a shadow light sensor registered with the system sensor manager. Exposure state, modes,
 * filters and calibration are seeded by committing SharedPreferences before a screen opens, so
 * each test writes its preferences first and opens the meter afterwards. Assertions compare the
 * aperture, shutter and ISO text and the latest toast, and navigation is checked through the
 * intent a screen started last.
 */
package com.talmerix.OCFToolkit;

import static com.talmerix.OCFToolkit.Screens.assertStarted;
import static com.talmerix.OCFToolkit.Screens.follow;
import static com.talmerix.OCFToolkit.Screens.open;
import static com.talmerix.OCFToolkit.Screens.pick;
import static com.talmerix.OCFToolkit.Screens.prefs;
import static com.talmerix.OCFToolkit.Screens.settle;
import static com.talmerix.OCFToolkit.Screens.tap;
import static com.talmerix.OCFToolkit.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 and 7: the ambient meter and its settings screen. */
@RunWith(RobolectricTestRunner.class)
public class AmbientCalcTest {

    /**
     * The sensor must be registered before the meter opens, because the meter decides on opening
     * whether to offer the sensor button or the scene spinner, as the first two tests show.
     */
    private static Sensor addLightSensor() {
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class)).addSensor(light);
        return light;
    }

    /**
     * Sends one single-value event to the listeners registered for the sensor, then settles so the
     * meter's posted updates land before the next assertion; readings sent after metering stops
     * leave the display unchanged, as the first test checks.
     */
    private static void read(Sensor light, float lux) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class))
                .sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[] {lux}).build());
        settle();
    }

    /**
     * The checks are exact strings, so the leading f, the 1/ fraction and the trailing s of long
     * times are all part of each comparison.
     */
    private static void assertExposure(Activity meter, String aperture, String shutter, String iso) {
        assertEquals(aperture, text(meter, R.id.tvAperture));
        assertEquals(shutter, text(meter, R.id.tvShutter));
        assertEquals(iso, text(meter, R.id.tvIso));
    }

    private static int visibility(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    /** The meter in manual mode, at the exposure of a scene (9: EV 15, 10: EV 16). */
    private static Activity meterAtScene(int scene) {
        // commit() writes synchronously, so manual mode is in place when the meter starts and
        // shows the scene spinner to pick from.
        prefs().edit().putBoolean("manualSelected", true).commit();
        Activity meter = open(AmbientCalc.class).get();
        pick(meter, R.id.sManualScene, scene);
        return meter;
    }

    @Test
    public void sensorButtonMetersTheLightAndStops() {
        Sensor light = addLightSensor();
        Activity meter = open(AmbientCalc.class).get();
        // Before metering starts, the wheel stays hidden even with a sensor present, and the scene
        // spinner is hidden because a sensor exists.
        assertEquals(View.GONE, visibility(meter, R.id.ll_wheel));
        assertEquals(View.GONE, visibility(meter, R.id.sManualScene));

        tap(meter, R.id.bSensor);
        assertEquals("Press to Stop Metering", text(meter, R.id.bSensor));
        assertEquals(View.VISIBLE, visibility(meter, R.id.ll_wheel));
        // The lux values in these tests follow lux = 2.5 × 2^EV: 2560 = 2.5 × 1024 gives EV 10,
        // shown as f5.6, 1/125 at ISO 400.
        read(light, 2560); // EV 10
        assertExposure(meter, "f5.6", "1/125", "ISO 400");

        // The second tap stops metering, so the 10240 lux reading after it (EV 12) must leave the
        // EV 10 values in place.
        tap(meter, R.id.bSensor);
        assertEquals("Meter Ambient Light", text(meter, R.id.bSensor));
        read(light, 10240);
        assertExposure(meter, "f5.6", "1/125", "ISO 400");

        tap(meter, R.id.bAmbCalcSettings);
        assertStarted(AmbientCalcSettings.class, meter);
        tap(meter, R.id.bFlashLaunch);
        assertStarted(FlashCalc.class, meter);
    }

    @Test
    public void withoutASensorTheSceneSpinnerSetsTheExposure() {
        // No sensor was added here, so opening the meter raises the toast, hides the sensor button
        // and offers the scene spinner instead.
        Activity meter = open(AmbientCalc.class).get();
        assertEquals("No Light Sensor! Please choose a Manual Setting.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, visibility(meter, R.id.bSensor));
        assertEquals(View.VISIBLE, visibility(meter, R.id.sManualScene));
        assertEquals(View.GONE, visibility(meter, R.id.ll_wheel));

        pick(meter, R.id.sManualScene, 9); // EV 15
        assertEquals(View.VISIBLE, visibility(meter, R.id.ll_wheel));
        assertExposure(meter, "f13", "1/800", "ISO 400");
        pick(meter, R.id.sManualScene, 0);
        assertEquals(View.GONE, visibility(meter, R.id.ll_wheel));
    }

    @Test
    public void readingsAddCalibrationLessTheFilterAndFollowTheLastOne() {
        // Calibration and filter are seeded through preferences, so they apply from the first
        // reading without a visit to the settings screen.
        prefs().edit().putInt("calibratedPosition", 12).putInt("neutralDensity", 2).putInt("priorND", 2).commit();
        Sensor light = addLightSensor();
        Activity meter = open(AmbientCalc.class).get();
        assertEquals("*ND4 (2 stops) applied.", text(meter, R.id.tv_nd));
        tap(meter, R.id.bSensor);
        read(light, 2560); // EV 10, +1 calibrated, -2 filtered: EV 9
        assertExposure(meter, "f4.5", "1/100", "ISO 400");
        // 5120 lux is EV 11, net EV 10, yet it shows f5.0 and 1/160 rather than a fresh EV 10's
        // f5.6 and 1/125: the one-stop rise is split over the previous values, a third to the
        // aperture (f4.5 to f5.0) and two thirds to the shutter (1/100 to 1/160).
        read(light, 5120); // one stop more
        assertExposure(meter, "f5.0", "1/160", "ISO 400");

        // Too dark for the filter: it is lowered until the EV stays at -11 or more.
        read(light, 2.5f / 512); // EV -9, +1 calibrated, less 2 is -10: kept
        // Dropping the filter by one stop turns -12 into -11, which meets the floor, and the toast
        // reports the change.
        read(light, 2.5f / 2048); // EV -11, +1 calibrated, less 2 is -12: the filter drops to 1
        assertEquals("Neutral Density Filter Has been set to max available for ambient",
                ShadowToast.getTextOfLatestToast());
        // With no filter left, the net EV -12 stands; at ISO 100 f1.0 would need 2^12 = 4096 s,
        // and ISO 25600 is eight stops faster, giving 16 s, shown as 15s.
        read(light, 2.5f / 8192); // EV -13, +1 calibrated: the filter drops to none, and no further
        assertExposure(meter, "f1.0", "15s", "ISO 25600");
        read(light, 0); // no light at all gives no EV: the reading is passed over
        assertExposure(meter, "f1.0", "15s", "ISO 25600");
    }

    @Test
    public void aDarkReadingSpillsTheApertureExcessIntoIso() {
        Sensor light = addLightSensor();
        Activity meter = open(AmbientCalc.class).get();
        tap(meter, R.id.bSensor);
        // 32 s is twenty times 1.6 s, and ISO 2000 is twenty times ISO 100, so the slower ISO-100
        // time is made up by raising ISO.
        read(light, 2.5f / 32); // EV -5: 32 s at f1.0 and ISO 100
        assertExposure(meter, "f1.0", "1.6s", "ISO 2000");
    }

    @Test
    public void eachStepMovesAPartnerSoTheExposureStaysEqual() {
        Activity meter = meterAtScene(9); // f13, 1/800, ISO 400
        // Shutter and ISO steps move the aperture by a third to keep the exposure, while aperture
        // steps move the shutter: here a faster 1/1000 is balanced by opening from f13 to f11.
        tap(meter, R.id.bShutterAdd);
        assertExposure(meter, "f11", "1/1000", "ISO 400");
        tap(meter, R.id.bIsoAdd);
        assertExposure(meter, "f13", "1/1000", "ISO 500");
        // Opening the aperture to f11 is balanced by the shutter, 1/1000 to 1/1250, not by ISO.
        tap(meter, R.id.bApertureSub);
        assertExposure(meter, "f11", "1/1250", "ISO 500");
        tap(meter, R.id.bIsoSub);
        assertExposure(meter, "f10", "1/1250", "ISO 400");
        tap(meter, R.id.bShutterSub);
        assertExposure(meter, "f11", "1/1000", "ISO 400");
        // The six steps cancel in pairs, ending at the starting f13, 1/800, ISO 400.
        tap(meter, R.id.bApertureAdd);
        assertExposure(meter, "f13", "1/800", "ISO 400");
    }

    @Test
    public void priorityHeadingsToggleOneAtATimeAndKeepTheirValue() {
        Activity meter = meterAtScene(9); // f13, 1/800, ISO 400
        // Tapping a heading toggles that priority, and the toast names the one enabled.
        tap(meter, R.id.tvApertureHeading);
        assertEquals("Aperture Priority Enabled", ShadowToast.getTextOfLatestToast());
        tap(meter, R.id.bShutterAdd); // the aperture stays: ISO moves
        assertExposure(meter, "f13", "1/1000", "ISO 500");

        tap(meter, R.id.tvShutterHeading); // shutter priority ends aperture priority
        assertEquals("Shutter Priority Enabled", ShadowToast.getTextOfLatestToast());
        tap(meter, R.id.bApertureAdd); // the shutter stays: ISO moves
        // Closing from f13 to f14 is balanced by ISO 500 to 640, since the shutter is held.
        assertExposure(meter, "f14", "1/1000", "ISO 640");
        tap(meter, R.id.bShutterAdd); // no aperture priority any more: the aperture moves
        assertExposure(meter, "f13", "1/1250", "ISO 640");

        tap(meter, R.id.tvShutterHeading); // off again: the aperture takes shutter steps
        tap(meter, R.id.bApertureSub);
        assertExposure(meter, "f11", "1/1600", "ISO 640");
    }

    @Test
    public void priorityModesSpillTheExcessIntoIsoAndRangeEndsRefuse() {
        // aperturePriority is read from preferences when the meter opens, with no heading tap
        // needed.
        prefs().edit().putBoolean("aperturePriority", true).commit();
        Activity meter = meterAtScene(9); // the shutter takes EV 15 alone, past 1/8000
        // With the aperture held at f2.0 and ISO 100, EV 15 needs 4 / 2^15 = 1/8192 s, beyond the
        // 1/8000 end, so the shutter stops there.
        assertExposure(meter, "f2.0", "1/8000", "ISO 100");
        tap(meter, R.id.bShutterAdd);
        assertEquals("You have reached the end of the Shutter Speed range, please change another variable.",
                ShadowToast.getTextOfLatestToast());
        // A slower shutter would need the held aperture to close, so that step is refused too and
        // the values stay put.
        tap(meter, R.id.bShutterSub);
        assertEquals("disable Aperture Priority to enable further changes.", ShadowToast.getTextOfLatestToast());
        assertExposure(meter, "f2.0", "1/8000", "ISO 100");

        // Seeds the same shutter 33, aAperture 0 and priorEV 0 that switching to manual mode
        // writes in the settings test below, with shutter priority replacing aperture priority.
        prefs().edit().putBoolean("aperturePriority", false).putBoolean("shutterPriority", true)
                .putFloat("priorEV", 0).putInt("aAperture", 0).putInt("shutter", 33).putInt("aIso", 6).commit();
        meter = meterAtScene(10); // the aperture takes EV 16 alone, past f90
        // With the shutter held at 1/8 and ISO 100, EV 16 needs N² = 2^16 / 8 = 8192, so N ≈ 90.5,
        // shown as f90 at the range end.
        assertExposure(meter, "f90", "1/8", "ISO 100");
        tap(meter, R.id.bApertureAdd);
        assertEquals("You have reached the end of the Aperture range, please change another variable.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChangePastEveryRangeEndStopsEachValueAtItsEnd() {
        // No priority: the shutter and the aperture both run out, and ISO takes what it can.
        prefs().edit().putInt("aAperture", 0).putInt("shutter", 69).putInt("aIso", 24).putFloat("priorEV", 5)
                .commit();
        assertExposure(meterAtScene(1), "f1.0", "1200s", "ISO 32000"); // EV 4
        // Shutter priority: the aperture, then ISO run out, and the shutter stops at its end.
        prefs().edit().putBoolean("shutterPriority", true)
                .putInt("aAperture", 39).putInt("shutter", 2).putInt("aIso", 0).putFloat("priorEV", 10).commit();
        // A fresh meter is opened for each case, so it starts from the preferences committed just
        // before it.
        assertExposure(meterAtScene(10), "f90", "1/8000", "ISO 100"); // EV 16
        // Aperture priority: the shutter, then ISO run out, and the aperture stops at its end.
        prefs().edit().putBoolean("shutterPriority", false).putBoolean("aperturePriority", true)
                .putInt("aAperture", 38).putInt("shutter", 0).putInt("aIso", 0).putFloat("priorEV", 10).commit();
        assertExposure(meterAtScene(10), "f90", "1/8000", "ISO 100");
    }

    /** From the meter to its settings, where a filter is picked, and back by Save and meter. */
    private static ActivityController<? extends Activity> withFilter(ActivityController<? extends Activity> meter,
            int filter) {
        // The settings screen is reached by following the intent the meter started, so the meter
        // is paused and stopped beneath it.
        tap(meter.get(), R.id.bAmbCalcSettings);
        ActivityController<? extends Activity> settings = follow(meter);
        pick(settings.get(), R.id.sNeutralDensity, filter);
        // Save starts a new meter; follow opens that instance, and callers replace their old
        // controller with it.
        tap(settings.get(), R.id.bLaunch);
        return follow(settings);
    }

    @Test
    public void aFilterFromTheSettingsDarkensTheReadingAndItsRemovalRestoresIt() {
        Sensor light = addLightSensor();
        ActivityController<? extends Activity> meter = open(AmbientCalc.class);
        tap(meter.get(), R.id.bSensor);
        read(light, 2560); // EV 10
        assertExposure(meter.get(), "f5.6", "1/125", "ISO 400");
        // No new reading is sent, so the EV 8 values come from the reading the first meter kept,
        // less the two stops of filter position 2.
        meter = withFilter(meter, 2);
        assertExposure(meter.get(), "f4.0", "1/60", "ISO 400"); // EV 8
        // Position 0 removes the filter, and the same kept reading gives back its EV 10 values.
        meter = withFilter(meter, 0);
        assertExposure(meter.get(), "f5.6", "1/125", "ISO 400");
    }

    @Test
    public void aSceneThatTheFilterBringsToEvZeroStillMovesTheExposure() {
        prefs().edit().putInt("neutralDensity", 4).putInt("priorND", 4).commit();
        Activity meter = meterAtScene(8); // EV 14 less 4 stops
        assertExposure(meter, "f5.6", "1/125", "ISO 400");
        pick(meter, R.id.sManualScene, 1); // EV 4 less 4 stops is EV 0
        // f1.0 at 1/4 s is EV 2 at ISO 100, and ISO 400's two stops bring it to EV 0, so a net EV
        // of zero still counts as a reading, unlike the zero-lux case.
        assertExposure(meter, "f1.0", "1/4", "ISO 400");
    }

    @Test
    public void stateSurvivesPauseAndResume() {
        prefs().edit().putBoolean("manualSelected", true).commit();
        ActivityController<? extends Activity> first = open(AmbientCalc.class);
        pick(first.get(), R.id.sManualScene, 9);
        tap(first.get(), R.id.tvApertureHeading);
        tap(first.get(), R.id.bShutterAdd);
        // Pausing, stopping, restarting and resuming the same controller must bring back the
        // values the meter saved.
        first.pause().stop();
        first.restart().resume();
        settle();
        assertExposure(first.get(), "f13", "1/1000", "ISO 500");

        // A second instance reads the same saved state, including the shown wheel and the aperture
        // priority toggled in the first.
        Activity again = open(AmbientCalc.class).get();
        assertExposure(again, "f13", "1/1000", "ISO 500");
        assertEquals(View.VISIBLE, visibility(again, R.id.ll_wheel));
        tap(again, R.id.bShutterAdd); // aperture priority was kept
        assertExposure(again, "f13", "1/1250", "ISO 640");
    }

    @Test
    public void settingsModeFilterAndCalibrationResetAndReachTheMeter() {
        // The non-default aperture, shutter and prior EV make the reset written by the mode switch
        // visible.
        prefs().edit().putInt("aAperture", 22).putInt("shutter", 10).putFloat("priorEV", 15)
                .putBoolean("aFirstLaunch", false).commit();
        ActivityController<? extends Activity> settings = open(AmbientCalcSettings.class);
        Activity screen = settings.get();
        tap(screen, R.id.bMeterMode);
        // Item 1 of the mode dialog is manual scenes; the reset checked next happens when it is
        // chosen, before Save.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("Manually set exposure by scenes", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("manualSelected", false));
        assertEquals(33, prefs().getInt("shutter", 0));
        assertEquals(0, prefs().getInt("aAperture", -1));
        assertEquals(0f, prefs().getFloat("priorEV", -1), 0);

        pick(screen, R.id.sNeutralDensity, 2);
        pick(screen, R.id.sCalibration, 12);
        // Save writes the filter and calibration positions, then the meter it starts is followed.
        tap(screen, R.id.bLaunch);
        assertEquals(2, prefs().getInt("neutralDensity", 0));
        assertEquals(12, prefs().getInt("calibratedPosition", 0));
        Activity meter = follow(settings).get();
        assertEquals(View.VISIBLE, visibility(meter, R.id.sManualScene));
        // In manual mode the wheel stays hidden until a scene is picked.
        assertEquals(View.GONE, visibility(meter, R.id.ll_wheel));
        assertEquals("*ND4 (2 stops) applied.", text(meter, R.id.tv_nd));
        pick(meter, R.id.sManualScene, 9); // EV 15 less 2 stops
        // f13 at 1/400 is about EV 16 at ISO 100 (169 × 400 ≈ 2^16), and ISO 800's three stops
        // bring it to EV 13, so the calibration adds nothing to a manual scene, unlike a sensor
        // reading.
        assertExposure(meter, "f13", "1/400", "ISO 800");
    }

    @Test
    public void settingsKeepTheMeterWhenNothingChangesAndNavigate() {
        prefs().edit().putInt("aAperture", 22).putInt("shutter", 10).commit();
        Activity screen = open(AmbientCalcSettings.class).get();
        tap(screen, R.id.bMeterMode);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0); // the mode it had
        pick(screen, R.id.sCalibration, 9);                                   // the calibration it had
        // With mode and calibration unchanged, going back to the meter leaves aAperture at 22.
        tap(screen, R.id.bReturntoMeter);
        assertStarted(AmbientCalc.class, screen);
        assertEquals(22, prefs().getInt("aAperture", 0));

        // Moving the calibration from 9 to 8 counts as a change, so leaving through the flash
        // button resets aAperture to 0.
        pick(screen, R.id.sCalibration, 8);
        tap(screen, R.id.bFlashLaunch);
        assertStarted(FlashCalc.class, screen);
        assertEquals(0, prefs().getInt("aAperture", -1));
    }
}
