package com.talmerix.OCFToolkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

/*
 * AmbientCalc modifies exposure VALUES
 * The utility works by producing a single exposure value and 
 * converts it to corresponding equivalent exposures while preserving the same overall exposure value.
 */


public class AmbientCalc extends Activity implements View.OnClickListener
{
	//Declaring Buttons and views
	LinearLayout 		llWheel;
	Button 				ACSettings, launchFlash, launchMeter, shutterAdd, shutterSub, 
						apertureAdd, apertureSub, isoAdd, isoSub, shutterView, aptView, isoView;
	TextView 			tvShutterHeading, tvApertureHeading, tvND;
	Spinner 			manualSelector;
	Button 				getMeterReading;

	//Declaring Booleans: 
	boolean				on = false, firstLaunch = true;
	boolean 			shutterPriority = false, aperturePriority = false;

	//Declaring Integers
	int					apt = 0, iso = 6, shutter = 33, onClickFilter = 0, manualSelectorPosition = 0, calibrationPosition = 9;
	int 				calibration;

	//Declaring Floats and doubles
	double				EV, changedEV, priorEV;
	float				luxValue = 0, max = 0;
	private AdView adView;

	//Declaring static Strings
	public static final String PREFS_NAME = "PrefsFile";

	int neutralDensity, priorND = 0;
	boolean manualSelected = false;

	//Listener declarations
	SensorEventListener lightSensorEventListener = new LightSensorListener();

	//Gesture settings and declarations
	private static int SWIPE_MIN_DISTANCE = 60;
	private static int SWIPE_MAX_OFF_PATH = 250;
	private static int SWIPE_THRESHOLD_VELOCITY = 200;
	View.OnTouchListener gestureListener;
	private GestureDetector gestureDetector;

	//Animation definitions: at top === declare both start and endings
	Animation upStart;
	Animation downStart;
	Animation upFinish;
	Animation downFinish;
	
	
	/** Called When the activity is first created*/
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.ambient_calc_layout);

		// Must run before the firstLaunch check below, which depends on the stored value.
		loadSharedPreferences();
		
		//Loads animation method...  
		upStart = AnimationUtils.loadAnimation(this, R.anim.animation_scroll_up_start);
		upFinish = AnimationUtils.loadAnimation(this, R.anim.animation_scroll_up_second);
		downStart = AnimationUtils.loadAnimation(this, R.anim.animation_scroll_down);
		downFinish = AnimationUtils.loadAnimation(this, R.anim.animation_scroll_down_second);

		//buttons			
		launchMeter = (Button) findViewById(R.id.bAmbientLaunch);
		launchFlash = (Button) findViewById(R.id.bFlashLaunch);
		tvShutterHeading = (TextView) findViewById(R.id.tvShutterHeading);
		tvApertureHeading = (TextView) findViewById(R.id.tvApertureHeading);
		shutterAdd = (Button) findViewById(R.id.bShutterAdd);
		shutterSub = (Button) findViewById(R.id.bShutterSub);
		apertureAdd = (Button) findViewById(R.id.bApertureAdd);
		apertureSub = (Button) findViewById(R.id.bApertureSub);
		isoAdd = (Button) findViewById(R.id.bIsoAdd);
		isoSub = (Button) findViewById(R.id.bIsoSub);
		shutterView = (Button) findViewById(R.id.tvShutter); 
		aptView = (Button) findViewById(R.id.tvAperture);
		isoView = (Button) findViewById(R.id.tvIso);
		ACSettings = (Button) findViewById(R.id.bAmbCalcSettings);
		tvND = (TextView) findViewById(R.id.tv_nd);
		llWheel = (LinearLayout) findViewById(R.id.ll_wheel);

		adView = (AdView)findViewById(R.id.adView);
		adView.loadAd(new AdRequest());
		
		// The wheels stay hidden until the user meters or picks a scene.
		if (firstLaunch == true) 
		{
			setWheelsInvisible();
		}

		manualSelector = (Spinner) findViewById(R.id.sManualScene);
		getMeterReading = (Button) findViewById(R.id.bSensor);

		launchMeter.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_button_tabs2)); 

		gestureDetector = new GestureDetector(new MyGestureDetector());
		gestureListener = new GestureTouchListener();

		// Needs manualSelector and getMeterReading, which are looked up just above.
		initializeManualSelector();

		getMeterReading.setOnClickListener(this);
		//button arrays
		tvApertureHeading.setOnClickListener(this);
		tvShutterHeading.setOnClickListener(this);
		ACSettings.setOnClickListener(this);
		launchFlash.setOnClickListener(this);

		shutterSub.setOnTouchListener(gestureListener);//swipegesture
		shutterSub.setOnClickListener(this);
		shutterView.setOnTouchListener(gestureListener);//swipegesture
		shutterAdd.setOnTouchListener(gestureListener);//swipegesture
		shutterAdd.setOnClickListener(this);
		isoAdd.setOnTouchListener(gestureListener);//swipegesture
		isoAdd.setOnClickListener(this);
		isoView.setOnTouchListener(gestureListener);//swipegesture
		isoSub.setOnTouchListener(gestureListener);//swipegesture
		isoSub.setOnClickListener(this);
		apertureAdd.setOnTouchListener(gestureListener); //swipegesture
		apertureAdd.setOnClickListener(this);
		aptView.setOnTouchListener(gestureListener); //swipegesture
		apertureSub.setOnTouchListener(gestureListener);//swipegesture
		apertureSub.setOnClickListener(this);

		settingsAppliedNotification();
	}

	public boolean onDown(MotionEvent event)
	{
		return true;
	}

	/** this is the listener method which listens for detectable movements correlated to the onClickFilter **/
	class GestureTouchListener implements View.OnTouchListener 
	{
		public boolean onTouch(View v, MotionEvent event) 
		{
			// Records which control the touch started on, so onFling knows which value to step.
			onClickFilter = v.getId();	
			return gestureDetector.onTouchEvent(event);
		}
	}

	// Determine a Swipe on the screen when it occurs based on gestures
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener 
	{
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
		{
			try {
				// Rejects flings that drift more than 250 px sideways. Velocities are in pixels
				// per second.
				if (Math.abs(e1.getX() - e2.getX()) > SWIPE_MAX_OFF_PATH)
					return false;
				/** Up Swipes**/
				if(e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) 
				{
					switch (onClickFilter) 
					{
					case R.id.bShutterSub: 
						shutterSub();
						// Cleared after use so the recorded id applies only until the next touch
						// sets it again.
						onClickFilter = 0;
						break;
					case R.id.tvShutter:
						shutterSub();
						onClickFilter = 0;
						break;
					case R.id.tvAperture: 
						apertureSub();
						onClickFilter = 0;
						break;
					case R.id.bApertureSub: 
						apertureSub();
						onClickFilter = 0;
						break;
					case R.id.tvIso: 
						isoSub();
						onClickFilter = 0;
						break;
					case R.id.bIsoSub: 
						isoSub();
						onClickFilter = 0;
						break;
					default: break;
					}  
					/** Down Swipes*/
				} else if  (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) 
				{
					switch (onClickFilter) 
					{
					case R.id.bShutterAdd: 
						shutterAdd();
						onClickFilter = 0;
						break;
					case R.id.tvShutter:
						shutterAdd();
						onClickFilter = 0;
						break;
					case R.id.bApertureAdd: 
						apertureAdd();
						onClickFilter = 0;
						break;
					case R.id.tvAperture: 
						apertureAdd();
						onClickFilter = 0;
						break;
					case R.id.bIsoAdd: 
						isoAdd();
						onClickFilter = 0;
						break;
					case R.id.tvIso: 
						isoAdd();
						onClickFilter = 0;
						break;
					default: break;
					} 
				}
			} catch (Exception e) {
			}
			return false;
		}
	}
	
	//Shutter Methods
	public void shutterAdd(){
		if (shutter <= 0){
			Toast.makeText(this, "You have reached the end of the Shutter Speed range, please change another variable.", Toast.LENGTH_SHORT).show();
			shutterView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY); //haptic feedback!(vibrate) every time there's an error

		}
		else{
			if(aperturePriority == false){
				if (apt >= 1)
				{
					decreaseShutter();
					decreaseAperture();
				}
				else{
					if (iso <= 24){
						decreaseShutter();
						increaseIso();
					}
					else {
						Toast.makeText(this, "You have reached the lower end of the range, please decrease one of the Variables.", Toast.LENGTH_SHORT).show();
						shutterView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
					}
				}
			}
			else {
				if (iso <= 24){
					decreaseShutter();
					increaseIso();
				}
				else {
					Toast.makeText(this, "disable Aperture Priority to enable further changes.", Toast.LENGTH_SHORT).show();
					shutterView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				}
			}
		}
	}

	/**
	 * Mirror of shutterAdd: the shutter index goes up paired with aperture up or ISO down. Index
	 * 70 is the last shutter step.
	 */
	public void shutterSub()
	{
		
		if (shutter >= 70){
			Toast.makeText(this, "You have reached the end of the Shutter Speed range, please change another variable.", Toast.LENGTH_SHORT).show();
			shutterView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY); //haptic feedback!(vibrate) every time there's an error
		}
		
		else {
			if(aperturePriority == false){
				if (apt <= 38){
					increaseShutter();
					increaseAperture();
				}
				else{
					if (iso >= 1){
						increaseShutter();
						decreaseIso();
					}
					else {
						Toast.makeText(this, "You have reached the lower end of the range, please decrease one of the Variables.", Toast.LENGTH_SHORT).show();
						shutterView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
					}
				}
			}
			else {
				if (iso >= 1){
					increaseShutter();
					decreaseIso();
				}
				else {
					Toast.makeText(this, "disable Aperture Priority to enable further changes.", Toast.LENGTH_SHORT).show();
					shutterView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				}
			}
		}
	}
	
	//Aperture Methods
	public void apertureAdd(){
		
		if (apt >= 39){
			Toast.makeText(this, "You have reached the end of the Aperture range, please change another variable.", Toast.LENGTH_SHORT).show();
			aptView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY); //haptic feedback!(vibrate) every time there's an error
			
		}
		else{
			if(shutterPriority == false){
				if (shutter < 70){
					increaseAperture();
					increaseShutter();
				}
				else{
					if (iso <= 24){
						increaseAperture();
						increaseIso();
					}
					else {
						Toast.makeText(this, "You have reached the lower end of the range, please decrease one of the Variables.", Toast.LENGTH_SHORT).show();
						aptView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
					}
				}
			}
			else {
				if (iso <= 24){
					increaseAperture();
					increaseIso();
				}
				else {
					Toast.makeText(this, "disable Shutter Priority to enable further changes.", Toast.LENGTH_SHORT).show();
					aptView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				}
			}
		}
	}

	/**
	 * Aperture down pairs with shutter down, or with ISO down once the shutter is at 0.
	 */
	public void apertureSub(){

		if (apt <= 0){
			Toast.makeText(this, "You have reached the end of the Aperture range, please change another variable.", Toast.LENGTH_SHORT).show();
			aptView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		}
		else{
			if(shutterPriority == false){
				if (shutter >= 1){
					decreaseAperture();
					decreaseShutter();
				}
				else{
					if (iso >= 1){
						decreaseAperture();
						decreaseIso();
					}
					else {
						Toast.makeText(this, "You have reached the lower end of the range, please decrease one of the Variables.", Toast.LENGTH_SHORT).show();
						aptView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
					}
				}
			}
			else {
				if (iso >= 1){
					decreaseAperture();
					decreaseIso();
				}
				else {
					Toast.makeText(this, "disable Shutter Priority to enable further changes.", Toast.LENGTH_SHORT).show();
					aptView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				}
			}
		}
	}
	
	//ISO Methods
	public void isoAdd(){
		
		if (iso >= 25)
		{
			Toast.makeText(this, "You have reached the end of the ISO range, please change another variable.", Toast.LENGTH_SHORT).show();
			isoView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY); //haptic feedback!(vibrate) every time there's an error
		}
		else
		{
			if(aperturePriority == false){
				if(shutterPriority == false){
					if (apt <= 38)
					{
						increaseIso();
						increaseAperture();
					}
					else
					{
						if (shutter >= 1)
						{
							increaseIso();
							decreaseShutter();
						}
						else {
							Toast.makeText(this, "You have reached the lower end of the range, please decrease one of the Variables.", Toast.LENGTH_SHORT).show();
							isoView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
						}
					}
				}
				else {
					if (apt <= 38)
					{
						increaseIso();
						increaseAperture();
					}
					else {
						Toast.makeText(this, "disable Shutter Priority to enable further changes.", Toast.LENGTH_SHORT).show();
						isoView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
					}
				}
			}
			else {
				if (shutter >= 1)
				{
					increaseIso();
					decreaseShutter();
				}
				else {
					Toast.makeText(this, "disable Aperture Priority to enable further changes.", Toast.LENGTH_SHORT).show();
					isoView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				}
			}
		}
	}
	
	/**
	 * ISO down pairs with aperture down first, then shutter up.
	 */
	public void isoSub(){		
		if (iso <= 0){
			Toast.makeText(this, "You have reached the end of the ISO range, please change another variable.", Toast.LENGTH_SHORT).show();
			isoView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY); //haptic feedback!(vibrate) every time there's an error
		}
		else
		{
			if(aperturePriority == false){

				if(shutterPriority == false){

					if (apt >= 1){
						decreaseIso();
						decreaseAperture();
					}
					else{
						if (shutter < 70){
							decreaseIso();
							increaseShutter();
						}
						else {
							Toast.makeText(this, "You have reached the lower end of the range, please decrease one of the Variables.", Toast.LENGTH_SHORT).show();
							isoView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
						}
					}
				}
				else {
					if (apt >= 1){
						decreaseIso();
						decreaseAperture();
					}
					else {
						Toast.makeText(this, "disable Shutter Priority to enable further changes.", Toast.LENGTH_SHORT).show();
						isoView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
					}
				}	
			}
			else {
				if (shutter < 70){
					decreaseIso();
					increaseShutter();
				}
				else {
					Toast.makeText(this, "disable Aperture Priority to enable further changes.", Toast.LENGTH_SHORT).show();
					isoView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				}
			}
		}
	}

	//============================= Onclick methods ============================
	//button array here!

	public void onClick(View v){
		onClickFilter = v.getId();

		switch (v.getId()){
		case R.id.bFlashLaunch:
			Intent launchFlashCalc = new Intent(this, FlashCalc.class);
			startActivity(launchFlashCalc);
			break;
		case R.id.bAmbCalcSettings:
			Intent launchcalcSetting = new Intent(this, AmbientCalcSettings.class);
			startActivity(launchcalcSetting);
			break;
		case R.id.tvShutterHeading:
			toggleShutterPriority();
			break;
		case R.id.tvApertureHeading:
			toggleAperturePriority();
			break;
		case R.id.bShutterAdd:
			shutterAdd();
			onClickFilter = 0;
			break;
		case R.id.bShutterSub:
			shutterSub();
			onClickFilter = 0;
			break;
		case R.id.bApertureAdd:
			apertureAdd();
			onClickFilter = 0;
			break;
		case R.id.bApertureSub:
			apertureSub();
			onClickFilter = 0;
			break;
		case R.id.bIsoAdd:
			isoAdd();
			onClickFilter = 0;
			break;
		case R.id.bIsoSub:
			isoSub();
			onClickFilter = 0;
			break;
		case R.id.bSensor:
			setWheelsVisible();
			registerAndUnregisterButton();

			break;
		}
	}
	
	//============================= Sensor Methods ============================

	public void registerAndUnregisterButton()
	{
		//SYSTEM SENSOR MANAGER LISTEN LAYER:
		SensorManager sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
		Sensor lightSensor = sensors.getDefaultSensor(Sensor.TYPE_LIGHT);

 		//if there's no lightsensor
		if (lightSensor == null)
		{
			Toast.makeText(this, "No Light Sensor! Please choose a Manual Setting.", Toast.LENGTH_LONG).show();
			manualSelected = true;
			initializeManualSelector();
		} else {

			// The same button starts and stops metering. The sensor's maximum range is captured at
			// start for the saturation check.
			if (!on)
			{
				max = lightSensor.getMaximumRange();
				sensors.registerListener(lightSensorEventListener, lightSensor, SensorManager.SENSOR_DELAY_FASTEST);
				getMeterReading.setText("Press to Stop Metering");
				on = true;
			}
			else
			{
				sensors.unregisterListener(lightSensorEventListener);
				getMeterReading.setText("Meter Ambient Light");
				on = false;
			}
		}
	}

	class LightSensorListener implements SensorEventListener
	{
		public void onAccuracyChanged(Sensor sensor, int accuracy) {	
		}
		public void onSensorChanged(SensorEvent event)
		{
			// A reading of 0 lux has no EV (the log of 0), so it is passed over.
			if (event.sensor.getType() == Sensor.TYPE_LIGHT && event.values[0] > 0)
			{
				luxValue = event.values[0];

				// Exact float match against the maximum range recorded when the listener was
				// registered. Only a reading pinned at that maximum shows the warning.
				if (luxValue == max) {
					Toast.makeText(AmbientCalc.this, "The amount of light has reached the limits of your phone's sensor.  Reading is likely inaccurate!" + luxValue, Toast.LENGTH_SHORT).show();
				}
				
				// Converts lux to EV as log2(lux / 2.5). For example, 2560 lux / 2.5 = 1024, which
				// gives EV 10.
				EV = Math.log(luxValue/2.5)/Math.log(2);

				setCalibration();

				// Calibration is in thirds of a stop, so this adds calibration/3 to EV. For
				// example, calibration 2 raises EV 10 to about 10.67.
				if (calibration != 0)
				{
					EV = EV * 3;
					EV = EV + calibration;
					EV = EV / 3;
				}

				setValuesPerEV();
			}
		} 
	}//end of class LightSensorListener implements SensorEventListner

	//============================= onCreate Methods ============================
	//First launch the wheels are invisible, this is dependent on a boolean that is changed whenever the user manually changes something
	public void setWheelsVisible(){
		llWheel.setVisibility(View.VISIBLE);
		firstLaunch = false;
	}

	//Loads the saved state from the shared preferences
	private void loadSharedPreferences()
	{
		SharedPreferences set = getSharedPreferences(PREFS_NAME, 0);
		firstLaunch = set.getBoolean("aFirstLaunch", true);
		neutralDensity = set.getInt("neutralDensity", 0);
		manualSelected = set.getBoolean("manualSelected", false);
		manualSelectorPosition = set.getInt("manualSelectorPosition", 0);
		calibrationPosition = set.getInt("calibratedPosition", 9);
		shutterPriority = set.getBoolean("shutterPriority", false);
		aperturePriority = set.getBoolean("aperturePriority", false);
		iso = set.getInt("aIso", 6);
		shutter = set.getInt("shutter", 33);
		apt = set.getInt("aAperture", 0);
		priorND = set.getInt("priorND", 0);
		priorEV =  set.getFloat("priorEV", 0);
	}

	private void setWheelsInvisible()
	{
		llWheel.setVisibility(View.GONE);
	}

	/**
	 * Aperture and shutter priority are mutually exclusive. Enabling one clears the other, while
	 * disabling leaves both off.
	 */
	private void toggleAperturePriority(){
		if (aperturePriority == false)
		{ 
			tvApertureHeading.setBackgroundResource(R.drawable.tv_priority);
			aperturePriority = true;
			Toast.makeText(AmbientCalc.this, "Aperture Priority Enabled", Toast.LENGTH_LONG).show();
			if (shutterPriority == true)
			{
				shutterPriority = false;
				tvShutterHeading.setBackgroundResource(R.drawable.tv_unselected);
			}
		}
		else 
		{
			tvApertureHeading.setBackgroundResource(R.drawable.tv_unselected);
			aperturePriority = false;
		}
	}

	/**
	 * Same exclusion as toggleAperturePriority, from the shutter side.
	 */
	private void toggleShutterPriority()
	{
		if (shutterPriority == false)
		{
			tvShutterHeading.setBackgroundResource(R.drawable.tv_priority);
			shutterPriority = true;
			Toast.makeText(AmbientCalc.this, "Shutter Priority Enabled", Toast.LENGTH_LONG).show();
			if (aperturePriority == true){
				aperturePriority = false;
				tvApertureHeading.setBackgroundResource(R.drawable.tv_unselected);
			}
		}
		else 
		{
			tvShutterHeading.setBackgroundResource(R.drawable.tv_unselected);
			shutterPriority = false;
		}
	}

	/**
	 * Indices must stay within the resource arrays: shutter 0..70, aperture 0..39, ISO 0..25. Each
	 * array needs at least 71, 40 and 26 entries.
	 */
	public void displayValues()
	{
		Resources res = getResources();
		String[] isoSteps = res.getStringArray(R.array.iso);
		String[] shutterSteps = res.getStringArray(R.array.shutterArray);
		String[] apertureSteps = res.getStringArray(R.array.string_aperture_array);

	
		//sets the text based on the arrays and the index of the shuttter start point
		aptView.setText("f" + apertureSteps[apt]);
		isoView.setText(isoSteps[iso]); 
		shutterView.setText(shutterSteps[shutter]);
		
		setButtons();
	}

	//============================= initialization methods ============================	
	public void initializeManualSelector()
	{
		//This is for devices without a light sensor
		//If nothing is selected but the shared preferences still says no manual selection
		if (manualSelected == false){

			SensorManager sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
			Sensor lightSensor = sensors.getDefaultSensor(Sensor.TYPE_LIGHT);

			if (lightSensor == null)
			{
				Toast.makeText(this, "No Light Sensor! Please choose a Manual Setting.", Toast.LENGTH_LONG).show();
				// Setting manualSelected first ends the recursion, because the nested call skips
				// this block.
				manualSelected = true;
				initializeManualSelector();
			}
		}

		if (manualSelected == false)
		{
			manualSelector.setVisibility(View.GONE);
			getMeterReading.setVisibility(View.VISIBLE);
		}
		else
		{
			getMeterReading.setVisibility(View.GONE); //no light sensor metering in manual mode
			manualSelector.setVisibility(View.VISIBLE);

			// A spinner at position 0 keeps the wheels hidden until a scene is chosen.
			if (manualSelectorPosition == 0){
				llWheel.setVisibility(View.GONE);}

			ArrayAdapter<CharSequence> spinnerAdapter;
			spinnerAdapter = ArrayAdapter.createFromResource(this, R.array.exposure_value, android.R.layout.simple_spinner_item);
			spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			manualSelector.setAdapter(spinnerAdapter);
			manualSelector.setSelection(manualSelectorPosition);
			manualSelector.setOnItemSelectedListener(new manualItemListener());
		}
	}
	//============================= display methods ============================
	//sets the neighbouring values onto the buttons
	public void setButtons(){
		Resources res = getResources();
		String[] isoSteps = res.getStringArray(R.array.iso);
		String[] apertureSteps = res.getStringArray(R.array.string_aperture_array);
		String[] shutterSteps = res.getStringArray(R.array.shutterArray);
		
		if (shutter >= 1)
		{
			shutterAdd.setText(shutterSteps[shutter - 1]);
		}
		else {shutterAdd.setText("...");}
		if (shutter <= 69)
		{
			shutterSub.setText(shutterSteps[shutter + 1]);
		}
		else {shutterSub.setText("...");}

		if (apt <= 38)
		{
			apertureAdd.setText("f" + apertureSteps[apt + 1]);
		}
		else {apertureAdd.setText("...");}
		if (apt >= 1)
		{
			apertureSub.setText("f" + apertureSteps[apt - 1]);
		}
		else {apertureSub.setText("...");}

		if (iso <= 24)
		{
			isoAdd.setText(isoSteps[iso + 1]);
		}
		else {isoAdd.setText("...");}
		if (iso >= 1)
		{
			isoSub.setText(isoSteps[iso - 1]);
		}
		else {isoSub.setText("...");};
		
		//If any of them can't go up or down, show "..." instead.
	}

	//============================= updates base on decrease/increase/manual input ============================
	/* The EV is turned into a number of third stops relative to the previously stored EV (priorEV).
	 * Those steps are then spread over aperture, shutter and ISO depending on the priority mode. */

	public void setCalibration(){
		Resources res = getResources();
		int[]  intCalibrationArray = res.getIntArray(R.array.intcalibrationarray);
		// calibrationPosition indexes the integer calibration array and is 9 unless a stored value
		// overrides it.
		calibration = intCalibrationArray[calibrationPosition];
	}

	public void setValuesPerEV()
	{
		int reference = neutralDensity; 

		// Lowers neutralDensity until the filtered EV is at least -11, or no filter is left. For
		// example, EV -9 with neutralDensity 3 gives -12, so neutralDensity drops to 2 and the
		// result is -11. The toast appears only if it was lowered.
		while (neutralDensity > 0 && !(EV - neutralDensity >= -11))
		{
			neutralDensity--;
		} 

		if (reference != neutralDensity) //do toast message only if the neutral density value has to be lowered to accommodate for the EV limits
		{
			Toast.makeText(this, "Neutral Density Filter Has been set to max available for ambient", Toast.LENGTH_LONG).show();
		}
		
		//Apply the neutral density
		EV = EV - neutralDensity;

		// Each reading moves the exposure by its difference from the last, in thirds of a stop.
		// priorEV 0 (no earlier reading) is the reset state's EV, so a first reading counts from
		// there. For example, priorEV 10 and EV 11 give 33 - 30 = 3 steps. When EV equals priorEV,
		// nothing moves.
		changedEV = 0;
		if (EV != priorEV)
		{
			changedEV = EV*3 - (priorEV*3);
			priorEV = EV;
			changedEV = Math.round(changedEV);
		}
		
		if (shutterPriority == false){
			if (aperturePriority == false){

				// Spends the third-stop count one step at a time, alternating between aperture and
				// shutter. An even remainder moves the aperture index and an odd one moves the
				// shutter index. For example 3 gives shutter--, apt++, shutter--. For -3, Java's
				// remainder is -1.0, so it gives shutter++, apt--, shutter++.
				while (!(changedEV == 0)){

					if (changedEV > 0){
						if (changedEV % 2 == 0){
							apt++;
							changedEV += -1;
						}

						else{
							shutter--;
							changedEV += -1;
						}
					}

					else if(changedEV < 0){
						if (changedEV % 2 == 0){
							apt--;
							changedEV += 1;
						}
						else{
							shutter++;
							changedEV += 1;
						}
					}
				}

				// The shutter's and the aperture's excess fold into iso, which stops at its range
				// ends.
				if (shutter > 70){
					iso += shutter - 70;
					shutter = 70;
				}
				else if(shutter < 0){
					iso -= Math.abs(shutter);
					shutter = 0;
				}

				if(apt < 0){
					iso += Math.abs(apt);
					apt = 0;
				}

				else if(apt > 39){
					iso -= apt - 39;
					apt = 39;
				}
				iso = Math.max(0, Math.min(iso, 25));

			}

			else{

				// With aperture priority the shutter takes every step: a positive change lowers
				// the shutter index. Any excess spills into iso, then into aperture, which stops at
				// its range ends. For example, shutter 2 with changedEV 4 gives shutter -2, so iso
				// drops by 2 and shutter becomes 0.
				shutter -= (int) changedEV;

				if (shutter < 0){
					iso -= Math.abs(shutter);
					shutter = 0;
				}

				else if (shutter > 70){
					iso += shutter - 70;
					shutter = 70;
				}

				if (iso < 0){
					apt += Math.abs(iso);
					iso = 0;
				}

				else if (iso > 25){
					apt -= iso - 25;
					iso = 25;
				}
				apt = Math.max(0, Math.min(apt, 39));

			}
		}

		else{
			// With shutter priority the aperture takes every step. Any excess spills into iso,
			// then into shutter, in that order, and the shutter stops at its range ends.
			apt += (int) changedEV;

			if (apt < 0){
				iso += Math.abs(apt);
				apt = 0;
			}
			else if (apt > 39){
				iso -= apt - 39;
				apt = 39;
			}
			if (iso < 0){
				shutter -= Math.abs(iso);
				iso = 0;
			}
			else if (iso > 25){
				shutter += iso - 25;
				iso = 25;
			}
			shutter = Math.max(0, Math.min(shutter, 70));
		}
		displayValues();
	}

	public void settingsAppliedNotification(){
		// neutralDensity indexes the label array, and 0 means no filter is shown.
		if (neutralDensity != 0){
			Resources res = getResources();
			String[] neutralDensityValues = res.getStringArray(R.array.neutral_density);
			tvND.setText("*" + neutralDensityValues[neutralDensity] + " applied.");
			tvND.setVisibility(View.VISIBLE);
		}
		else {
			tvND.setVisibility(View.GONE);
		}
	}

	/*****************************Implementing Animations*************************************/
	class ShutterUpRunnable implements Runnable {
		public void run() {
			shutterAdd.startAnimation(upFinish);
			shutterView.startAnimation(upFinish);
			shutterSub.startAnimation(upFinish);
			displayValues();
		}};

		class ShutterDownRunnable implements Runnable {
			public void run() {
				shutterAdd.startAnimation(downFinish);
				shutterView.startAnimation(downFinish);
				shutterSub.startAnimation(downFinish);
				displayValues();
			}};

			class ApertureUpRunnable implements Runnable {
				public void run() {
					apertureAdd.startAnimation(upFinish);
					aptView.startAnimation(upFinish);
					apertureSub.startAnimation(upFinish);
					displayValues();
				}};

				class ApertureDownRunnable implements Runnable {
					public void run() {
						apertureAdd.startAnimation(downFinish);
						aptView.startAnimation(downFinish);
						apertureSub.startAnimation(downFinish);
						displayValues();
					}};

					class IsoUpRunnable implements Runnable {
						public void run() {
							isoAdd.startAnimation(upFinish);
							isoView.startAnimation(upFinish);
							isoSub.startAnimation(upFinish);
							displayValues();
						}};

						class IsoDownRunnable implements Runnable {
							public void run() {
								isoAdd.startAnimation(downFinish);
								isoView.startAnimation(downFinish);
								isoSub.startAnimation(downFinish);
								displayValues();
							}};
 
							private void increaseShutter(){
								shutterAdd.startAnimation(upStart);
								shutterView.startAnimation(upStart);
								shutterSub.startAnimation(upStart);
								// The index changes at once, but the labels refresh only when the
								// finish runnable runs 160 ms later. This lets the text swap
								// between the start and finish animations.
								shutter++;
								new Handler().postDelayed(new ShutterUpRunnable(), 160);
							}

							private void decreaseShutter(){
								shutterAdd.startAnimation(downStart);
								shutterView.startAnimation(downStart);
								shutterSub.startAnimation(downStart);
								shutter--;
								new Handler().postDelayed(new ShutterDownRunnable(), 160);
							}

							/**
							 * A higher aperture index uses the down animations, the reverse of the
							 * shutter, to match the wheel's direction.
							 */
							private void increaseAperture(){
								apertureAdd.startAnimation(downStart);
								aptView.startAnimation(downStart);
								apertureSub.startAnimation(downStart);
								apt++;
								new Handler().postDelayed(new ApertureDownRunnable(), 160);
							}

							private void decreaseAperture(){
								apertureAdd.startAnimation(upStart);
								aptView.startAnimation(upStart);
								apertureSub.startAnimation(upStart);
								apt--;
								new Handler().postDelayed(new ApertureUpRunnable(), 160);
							}

							private void increaseIso(){
								isoAdd.startAnimation(downStart);
								isoView.startAnimation(downStart);
								isoSub.startAnimation(downStart);
								iso++;
								new Handler().postDelayed(new IsoDownRunnable(), 160);
							}

							private void decreaseIso(){
								isoAdd.startAnimation(upStart);
								isoView.startAnimation(upStart);
								isoSub.startAnimation(upStart);
								iso--;
								new Handler().postDelayed(new IsoUpRunnable(), 160);
							}

							//============================= shared prefs ============================
							private void saveSharedPreferences()
							{
								SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
								SharedPreferences.Editor set = settings.edit();

								// mark the change if any value differs from the stored one
								int tempApt = settings.getInt("aAperture", 0);
								int tempShutter = settings.getInt("shutter", 0);
								int tempIso = settings.getInt("aIso", 0);

								// lastChanged is set to 1 only when an index differs from the
								// stored one, and this method never resets it.
								if (tempApt != apt || tempShutter != shutter || tempIso != iso) {
									set.putInt("lastChanged", 1); //one means last changes were from this meter
								}

								set.putInt("neutralDensity", neutralDensity);
								set.putInt("aAperture", apt);
								set.putInt("shutter", shutter);
								set.putInt("aIso", iso);
								set.putBoolean("manualSelected", manualSelected);
								set.putInt("manualSelectorPosition", manualSelectorPosition);
								// Stores the current filter as priorND so that onResume can tell
								// whether it changed elsewhere.
								set.putInt("priorND", neutralDensity);
								set.putBoolean("shutterPriority", shutterPriority);
								set.putBoolean("aperturePriority", aperturePriority);
								// priorEV is stored as a float and loses double precision across a
								// pause.
								set.putFloat("priorEV", (float) priorEV);
								set.putBoolean("aFirstLaunch", firstLaunch);
								
								set.commit();
							}
							//============================= overriden life cycle methods ============================
							//Create and on resume are separate because resuming can happen alot of times without onCreate happening at all
							//Saves the variables at life stages
							@Override
							protected void onPause()
							{
								// registerAndUnregisterButton toggles, so it is called only while
								// metering is on, to stop the sensor before pausing.
								if (on == true) {registerAndUnregisterButton();} //unregister always happens if this is on

								saveSharedPreferences();
								super.onPause();
							}

							@Override
							protected void onResume()
							{
								super.onResume();

								// Reloads on every resume, so values written while another
								// activity was in front take effect here.
								loadSharedPreferences();

								// If both priorities were stored as true, aperture priority wins
								// and shutter priority is cleared.
								if (aperturePriority == false){
									if (shutterPriority == true){
										tvShutterHeading.setBackgroundResource(R.drawable.tv_priority);
										aperturePriority = false;
									}
								}
								else {
									tvApertureHeading.setBackgroundResource(R.drawable.tv_priority);
									shutterPriority = false;
								}

								initializeManualSelector();
								//This has to be here because if the neutral density gets removed in the other activity, this is the only way to recognize it
								if (neutralDensity != priorND) 
								{
									// priorEV was stored less priorND: the new filter is taken off the
									// EV without it.
									EV = priorEV + priorND;
									setValuesPerEV();
								}
								else
								{
									displayValues();
								}

								settingsAppliedNotification();

							}//end of onResume overUse.

							//============================= listeners ============================
							class manualItemListener implements AdapterView.OnItemSelectedListener
							{
								// Maps the selected scene to its exposure value
								public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
									// Any user choice ends the first-launch state, and that state
									// is saved in onPause.
									if (firstLaunch)
									{
										setWheelsVisible();
									}

									// Position 0 hides the wheels and is never stored as
									// manualSelectorPosition.
									if (pos == 0) {
										llWheel.setVisibility(View.GONE);
										//this is never saved in the sharedPreferences. llWheel can only be seen if visible is selected
									}

									else
									{
										llWheel.setVisibility(View.VISIBLE);
										manualSelectorPosition = pos;
										// Each scene position maps to a fixed EV, which then goes
										// through the same stepping as a sensor reading.
										switch(pos){
										case 1: EV = 4; break;
										case 2: EV = 5; break;
										case 3: EV = 6; break;
										case 4: EV = 7; break;
										case 5: EV = 11; break;
										case 6: EV = 12; break;
										case 7: EV = 13; break;
										case 8: EV = 14; break;
										case 9: EV = 15; break;
										case 10: EV = 16; break;
										}
										setValuesPerEV();
									}

								} //end of onItemSelected method

								public void onNothingSelected(AdapterView<?> parent) {}
							}//end of class manualItemListener implements OnItemSelectedListener

							//============================= global options menu ============================
							@Override
							public boolean onCreateOptionsMenu(Menu menu) 
							{
								MenuInflater inflater = getMenuInflater();
								inflater.inflate(R.menu.cool_menu, menu);
								return true;
							}
							
							@Override
							public void onDestroy() {
								if (adView != null) {
									adView.destroy();
								}
								super.onDestroy();
							}
							
							//respond to menu item selection
							@Override
							public boolean onOptionsItemSelected(MenuItem item) 
							{
								switch (item.getItemId()) 
								{
								case R.id.emailUs:

									Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
									emailIntent.setType("plain/text");
									emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String []{"contact@mail.example"});
									emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "O.C.F. Toolkit inquiry");
									startActivity(Intent.createChooser(emailIntent, "Select your preferred e-mail provider:"));

									break;
								case R.id.disclaimer:
									AlertDialog.Builder adb = new AlertDialog.Builder(AmbientCalc.this);
									adb.setTitle(R.string.disclaimerTitle);
									adb.setMessage(R.string.disclaimer);
									adb.setPositiveButton("OK", new disclaimerOKListener());
									adb.show();
									break;
								}
								return false;
							}

							class disclaimerOKListener implements DialogInterface.OnClickListener {
								public void onClick(DialogInterface dialog, int which) {
								}
							}

						} //end class
