/*
 * Launcher screen that restores three saved preferences, reopens the last-used calculator on later
 * launches, shows a one-time disclaimer dialog and offers buttons for the flash and ambient
 * calculators. loadSharedPreferences fills disclaimerShown, lastChanged and firstlaunch before
 * anything else in onCreate reads them. Each launch button then records its calculator as
 * lastChanged (0 flash, 1 ambient), clears firstlaunch, saves through saveSharedPreferences and
 * finishes this screen. The options menu adds an e-mail chooser and a read-only copy of the
 * disclaimer.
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
import android.widget.Button;
import android.widget.Toast;

public class OffCameraFlashToolkitActivity extends Activity {
   /**
    * Name of the preferences file shared by load and save; both open it with mode 0, which is
    * private to the app.
    */
   public static final String PREFS_NAME = "PrefsFile";
   boolean disclaimerShown = false;
   Button launchFC, launchAC;
   boolean firstlaunch = true;
   /**
    * A value of 0 reopens FlashCalc and 1 reopens AmbientCalc; any other stored value leaves the
    * user on this screen.
    */
   int lastChanged;

   @Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);      
       // This must run first, because the redirect below and the disclaimer check both read fields
       // that this call fills in.
       loadSharedPreferences();
       if (firstlaunch == false){
	       // For example, after the ambient button was pressed the store holds firstlaunch false
	       // and lastChanged 1, so AmbientCalc starts here, while this activity still goes on to
	       // build its layout and dialog underneath.
	       switch (lastChanged){
	       case 0: startActivity(new Intent(this, FlashCalc.class));
	       			break;
	       case 1: startActivity(new Intent(this, AmbientCalc.class));
	       		break;
	       default: 
	       			break;
       		}
       }
       setContentView(R.layout.main);
       launchFC = (Button) findViewById(R.id.bFlashLaunch);
       launchAC = (Button) findViewById(R.id.bAmbientLaunch);
       
       AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.disclaimerTitle);
		builder.setMessage(R.string.disclaimer);
		builder.setPositiveButton("I agree",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only this button sets the flag, so leaving through the other button
						// shows the disclaimer again on the next launch.
						disclaimerShown = true;
						saveSharedPreferences();
						Toast.makeText(getApplicationContext(), "Welcome to the O.C.F. Toolkit!", Toast.LENGTH_SHORT).show();
					}
				});
		builder.setNegativeButton("Close App",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(getApplicationContext(), "Cheers!", Toast.LENGTH_SHORT).show();
						finish();
						dialog.cancel();
						
					}
				});
		if (disclaimerShown == false) {
			builder.show();
		}
		launchFC.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent i = new Intent(OffCameraFlashToolkitActivity.this, FlashCalc.class);
				startActivity (i);
				// Set before the save so that the stored value names the calculator that was just
				// opened.
				lastChanged = 0;
				firstlaunch = false;
				saveSharedPreferences();
				finish();
				
			}
		});
		launchAC.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent i2 = new Intent(OffCameraFlashToolkitActivity.this, AmbientCalc.class);
				startActivity (i2);
				lastChanged = 1;
				firstlaunch = false;
				saveSharedPreferences();
				finish();
				
			}
		});
   }
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
       MenuInflater inflater = getMenuInflater();
       inflater.inflate(R.menu.cool_menu, menu);
       return true;
   }
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
       switch (item.getItemId()) {
       case R.id.emailUs:
           Intent emailIntent = new Intent(
                   android.content.Intent.ACTION_SEND);
           emailIntent.setType("plain/text");
           emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                   new String[] { "contact@ocf-toolkit.example" });
           emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                   "O.C.F. Toolkit inquiry");
           startActivity(Intent.createChooser(emailIntent,
                   "Select your preferred e-mail provider:"));
           break;
       // Shows the same disclaimer text with a single OK button whose handler does nothing, so the
       // stored flag stays unchanged.
       case R.id.disclaimer:
           AlertDialog.Builder builder = new AlertDialog.Builder(this);
	   builder.setTitle(R.string.disclaimerTitle);
	   builder.setMessage(R.string.disclaimer);
	   builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
	   builder.show();
           break;
       }
       return false;
   }
   private void loadSharedPreferences() {

		// Restore preferences

		SharedPreferences preferences = getSharedPreferences(PREFS_NAME, 0);

		// The defaults make a fresh install show the disclaimer and skip the redirect:
		// disclaimerShown false, firstlaunch true, lastChanged 0.
		disclaimerShown = preferences.getBoolean("disclaimerShown", false);
		lastChanged = preferences.getInt("lastChanged", 0);
		firstlaunch = preferences.getBoolean("firstlaunch", true);

	}

	/**
	 * Writes disclaimerShown, firstlaunch and lastChanged, the calculator that a later launch opens.
	 */
	private void saveSharedPreferences() {

		// We need an Editor object to make preference changes.

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

		SharedPreferences.Editor editor = settings.edit();

		editor.putBoolean("disclaimerShown", disclaimerShown);
		editor.putBoolean("firstlaunch", firstlaunch);
		editor.putInt("lastChanged", lastChanged);

		// Commit the edits!

		editor.commit();

	}
   protected void OnBackPressed()		{
	   super.onBackPressed();
	   
    	   finish();
       }
   protected void OnPause()		{
	   super.onPause();
	   
    	   finish();
       }
   protected void OnResume()		{
	   super.onResume();
	   
    	   finish();
       }
}
