/*
 * Runs the settings screen for the ambient exposure calculator. It loads neutral density, metering
 * mode and a calibration index from the private "PrefsFile" preferences, lets spinners and a mode
 * dialog change those fields in memory, and writes them back in onPause, when a mode is picked,
 * and before FlashCalc or save-and-launch starts. Changing the calibration or metering mode sets
 * resetSettings, so the next save also resets the calculator's stored aperture, shutter, ISO,
 * prior EV, prior ND and first-launch flag. Other buttons and menu items open AmbientCalc,
 * FlashCalc, an e-mail chooser or a disclaimer.
 */
package com.talmerix.OCFToolkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

public class AmbientCalcSettings extends Activity {

	public static final String PREFS_NAME = "PrefsFile";
	boolean manualSelected;
	Button launchMeter, launchFlash, meterMode, launch, arrowLaunch;
	/**
	 * Starts at 9, the same default that loadSharedPreferences uses when no value is stored.
	 */
	int calibratedPosition = 9;
	int neutralDensity;
	/**
	 * Set by a calibration or mode change, then used and cleared by the next saveSharedPreferences
	 * call.
	 */
	boolean resetSettings = false;
	
	/**
	 * On first run nothing is stored, so this yields 0, false and 9.
	 */
	private void loadSharedPreferences(){
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		neutralDensity = prefs.getInt("neutralDensity", 0);
		manualSelected = prefs.getBoolean("manualSelected", false);
		calibratedPosition = prefs.getInt("calibratedPosition", 9);
	}

	private void saveSharedPreferences(){ 
		// persist settings
		SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
		// Writes starting values for the calculator's own keys, so readings made under the old
		// calibration or mode are not carried over.
		if (resetSettings) {
			editor.putBoolean("aFirstLaunch",true);
			editor.putInt("aAperture", 0);
			editor.putInt("shutter", 33);
			editor.putInt("aIso", 6);
			editor.putFloat("priorEV", 0);
			editor.putInt("priorND", 0);
			// Cleared here so that only the first save after a change rewrites those keys.
			resetSettings = false;
		}
		editor.putInt("neutralDensity", neutralDensity);
		editor.putBoolean("manualSelected", manualSelected);
		editor.putInt("calibratedPosition", calibratedPosition);
		// commit writes synchronously, so the values are stored before the following startActivity
		// or super.onPause runs.
		editor.commit();
	}

	//Launch Listeners

	class FlashLaunchListener implements View.OnClickListener{
		public void onClick (View v) {
			Intent i = new Intent(AmbientCalcSettings.this, FlashCalc.class);
			// Saves before the new activity starts. onPause will save again as this screen leaves.
			saveSharedPreferences();
			startActivity(i);
		}
	}

	class AmbientLaunchListener implements View.OnClickListener{
		public void onClick (View v) {
			Intent i = new Intent(AmbientCalcSettings.this, AmbientCalc.class);
			// No explicit save here, but onPause still persists the fields when this activity
			// pauses.
			startActivity(i);
		}	
	}

	class SaveAndLaunchListener implements View.OnClickListener{
		public void onClick (View v) {
			Intent i = new Intent(AmbientCalcSettings.this, AmbientCalc.class);
			saveSharedPreferences();
			startActivity(i);

		}	
	}

	// Settings Listeners

	class NeutralDensityListener implements AdapterView.OnItemSelectedListener {

		// store neutral density
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
			// The spinner index itself is stored, and onCreate restores it with setSelection.
			neutralDensity = position;
		}
		public void onNothingSelected(AdapterView<?> parent) {	
			// Do nothing.
		}	
	}

	class CalibrationListener implements AdapterView.OnItemSelectedListener {

		/**
		 * Captured when onCreate builds the listener, which happens after loading, so it holds the
		 * stored index. The spinner's first callback reports that same index and does not trigger
		 * a reset.
		 */
		int priorCalibratedPosition = calibratedPosition;

		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
			/* calibratedPosition and manualSelected variables are stored in shared preferences
			 * but the resetSettings variable is used in the saveSharedPreferences() routine
			 * which gets called in the onPause() method of this class.
			 */
			calibratedPosition = position;
			// With a stored index of 9, picking 4 sets the flag. Picking 9 again afterwards does
			// not clear it.
			if (priorCalibratedPosition!=calibratedPosition) resetSettings = true;
		}
		public void onNothingSelected(AdapterView<?> parent) {
			// Do nothing.
		}	
	}

	class MeterModeListener implements View.OnClickListener{
		/*
		 * Metering modes:
		 *	use internal light sensor
		 *	manually drop in settings depending on scene
		 */
		public void onClick (View v) {

			int i;
			CharSequence[] items = {"Use built-in light sensor", "Manually set exposure by scenes"};
			// The current mode becomes both the preselected item and the manualMode passed to the
			// dialog listener.
			if (manualSelected==false) i = 0; else i = 1;

			class MeterModeDialogListener implements DialogInterface.OnClickListener{
				private final CharSequence[] items;
				private final int manualMode;
				MeterModeDialogListener (CharSequence[] items, int manualMode){
					this.items = items;
					this.manualMode = manualMode;
				}
				public void onClick (DialogInterface dialog, int item){
					Toast.makeText(getApplicationContext(), items[item], Toast.LENGTH_SHORT).show();
					switch (item) {
					case 0:
						// Only switching from manual (1) to sensor (0) forces a reset. Re-picking
						// the current mode only saves.
						if (manualMode==1) resetSettings = true;
						manualSelected = false;
						saveSharedPreferences();
						dialog.dismiss();
						break;
					case 1:
						if (manualMode==0) resetSettings = true;
						manualSelected = true;
						saveSharedPreferences();
						dialog.dismiss();
						break;
					}
				}
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(AmbientCalcSettings.this);
			builder.setTitle("Select Metering Mode");
			builder.setSingleChoiceItems(items,i,new MeterModeDialogListener(items, i));
			AlertDialog alert = builder.create();
			alert.show();		
		}	
	}

	/**
	 * onCreate attaches this to the meter-mode button. It builds the same single-choice dialog as
	 * MeterModeListener.
	 */
	class MeterModeSaveListener implements View.OnClickListener{
		/*
		 * Metering modes:
		 *	use internal light sensor
		 *	manually drop in settings depending on scene
		 */
		public void onClick (View v) {

			int i;
			CharSequence[] items = {"Use built-in light sensor", "Manually set exposure by scenes"};
			// Maps the boolean to the dialog index: false → 0 (sensor), true → 1 (manual).
			if (manualSelected==false) i = 0; else i = 1;

			class MeterModeSaveDialogListener implements DialogInterface.OnClickListener{
				private final CharSequence[] items;
				private final int manualMode;
				MeterModeSaveDialogListener (CharSequence[] items, int manualMode){
					this.items = items;
					this.manualMode = manualMode;
				}
				public void onClick (DialogInterface dialog, int item){
					Toast.makeText(getApplicationContext(), items[item], Toast.LENGTH_SHORT).show();
					switch (item) {
					case 0:
						// A reset happens only on an actual mode change. The save then runs
						// immediately, not just at onPause.
						if (manualMode==1) resetSettings = true;
						manualSelected = false;
						saveSharedPreferences();
						dialog.dismiss();
						break;
					case 1:
						if (manualMode==0) resetSettings = true;
						manualSelected = true;
						saveSharedPreferences();
						dialog.dismiss();
						break;
					}
				}
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(AmbientCalcSettings.this);
			builder.setTitle("Select Metering Mode");
			builder.setSingleChoiceItems(items,i,new MeterModeSaveDialogListener(items, i));
			AlertDialog alert = builder.create();
			alert.show();		
		}	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Inflates the shared menu that holds the e-mail and disclaimer entries.
		inflater.inflate(R.menu.cool_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handles item selection
		switch (item.getItemId()) {
		case R.id.emailUs:
			// An ACTION_SEND intent wrapped in a chooser, so the user picks which mail app handles
			// it.
			Intent msg = new Intent(Intent.ACTION_SEND);
			msg.setType("plain/text");
			String[] recipients = {"support@mail.example"};
			msg.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
			msg.putExtra(android.content.Intent.EXTRA_SUBJECT, "O.C.F. Toolkit inquiry");
			startActivity(Intent.createChooser(msg, "Select your preferred e-mail provider:"));
			// Every branch returns false, including the ones that handled the item.
			return false;
		case R.id.disclaimer:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.disclaimerTitle);
			builder.setMessage(R.string.disclaimer);
			// The listener's empty onClick leaves closing the dialog to the button's default
			// behaviour.
			builder.setPositiveButton("OK", new DisclaimerOkListener());
			builder.show();
			return false;
		default:
			return false;
		}
	}

	class DisclaimerOkListener implements
	DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			//do nothing but close
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the slide-in animation for arriving at this screen. onPause sets the matching
		// slide-out.
		overridePendingTransition(R.anim.slide_from_left, R.anim.hold);
		// Must come before setContentView, because window features cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ambient_calc_settings_layout);
		// Runs before the spinners are built, so setSelection and the CalibrationListener baseline
		// use the stored values.
		loadSharedPreferences();

		launchMeter = (Button) findViewById(R.id.bAmbientLaunch);
		launchFlash = (Button) findViewById(R.id.bFlashLaunch);
		meterMode = (Button) findViewById(R.id.bMeterMode);
		launch = (Button) findViewById(R.id.bLaunch);
		arrowLaunch = (Button) findViewById(R.id.bReturntoMeter);

		// Gives the ambient tab button a different background from the other tabs, marking the
		// current screen.
		launchMeter.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_button_tabs2));
		// launch sub activities
		launchFlash.setOnClickListener(new FlashLaunchListener());
		arrowLaunch.setOnClickListener(new AmbientLaunchListener());
		launch.setOnClickListener(new SaveAndLaunchListener());
		//listeners for mode
		meterMode.setOnClickListener(new MeterModeSaveListener());


		// fill out settings dialog
		// Spinner for Neutral Density
		Spinner sNeutralDensity;		
		sNeutralDensity = (Spinner) findViewById(R.id.sNeutralDensity);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.neutral_density, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sNeutralDensity.setAdapter(adapter);
		// Selects the item at the stored index. It assumes the array has at least neutralDensity +
		// 1 entries.
		sNeutralDensity.setSelection(neutralDensity);
		sNeutralDensity.setOnItemSelectedListener(new NeutralDensityListener());

		// Spinner for Light Meters
		Spinner sCalibration;		
		sCalibration = (Spinner) findViewById(R.id.sCalibration);
		ArrayAdapter<CharSequence> adapterCalibration = ArrayAdapter.createFromResource(this, R.array.calibrationarray, android.R.layout.simple_spinner_item);
		adapterCalibration.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sCalibration.setAdapter(adapterCalibration);
		sCalibration.setSelection(calibratedPosition);
		// The listener is attached after setSelection, and its baseline equals that selection, so
		// the spinner's initial callback does not set resetSettings.
		sCalibration.setOnItemSelectedListener(new CalibrationListener());
	}

	@Override
	protected void onPause() {
		// Saves before super.onPause, so leaving by any path keeps the current choices, including
		// a pending reset.
		saveSharedPreferences();
		overridePendingTransition(R.anim.hold, R.anim.slide_to_left);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads in case the stored values changed while this screen was in the background. The
		// spinners are not repositioned here.
		loadSharedPreferences();
	}	
}
