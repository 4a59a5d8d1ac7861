/*
 * Calculates how far a flash reaches from a stored guide number and three settings. Power, ISO and
 * aperture are each kept as an index into a resource array. Buttons and vertical swipes step those
 * indexes within fixed bounds; each step plays the first half of a scroll animation and changes
 * the index at once, then 160 ms later plays the second half and redraws through displayValues.
 * displayValues derives an adjusted guide number from the power and ISO indexes, divides it by the
 * f-number and labels each neighbour button. The indexes and related settings live in shared
 * preferences: they are read in onCreate and onResume and written in onPause.
 */
package com.talmerix.OCFToolkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class FlashCalc extends Activity implements View.OnClickListener {
    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;
    /**
     * Largest sideways drift, in pixels, a fling may have and still count as a vertical swipe.
     */
    private static final int SWIPE_MAX_OFF_PATH = 250;
    /**
     * Smallest vertical travel, in pixels, for a swipe.
     */
    private static final int SWIPE_MIN_DISTANCE = 60;
    /**
     * Smallest vertical speed, in pixels per second, for a swipe.
     */
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    /**
     * First and second halves of the scroll animations; each step method plays a start half, and
     * the Runnable posted 160 ms later plays the matching finish half.
     */
    Animation downStart, downFinish;
    Animation upStart, upFinish;
    public static final String PREFS_NAME = "PrefsFile";
    /**
     * guideNumber is the stored base value and adjGuideNumber the value setAdjGuideNumber derives
     * from it; onClickFilter holds the id of the last touched or clicked view and goes back to 0
     * once its action has run; neutralDensity is held at three times its stored value.
     */
    int guideNumber = 0, diffuserPosition, adjGuideNumber, diffuserInt, onClickFilter, neutralDensity;
    /**
     * Indexes into the iso, power and aperture resource arrays; the step methods keep them within
     * 0 to 25, 0 to 21 and 0 to 39.
     */
    int iso, apt, pow;
    TextView distanceValue, tvDF, tvND;
    Button apertureValue, apertureSub, apertureAdd;
    Button launchMeter, launchFlash;
    Button powerValue, powerSub, powerAdd;
    Button isoValue, isoSub, isoAdd;
    Button settings;
    AdView adView;
    /**
     * Chooses feet over metres for the distance text; true unless preferences say otherwise.
     */
    Boolean feetToggle = true;
    Boolean firstLaunch = true;
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Preferences are read before the layout so guideNumber can be checked; 0, which is also
        // the default when nothing is stored, opens the settings screen, and this activity still
        // builds its own layout underneath.
        loadSharedPreferences();
        if (guideNumber == 0) {
	        Intent i = new Intent(FlashCalc.this, FlashCalcSettings.class);
	        startActivity(i);
        }
        setContentView(R.layout.flash_calc_layout);
        // Button to launch ambient light calc.
        launchMeter = (Button) findViewById(R.id.bAmbientLaunch);
        launchFlash = (Button) findViewById(R.id.bFlashLaunch);
        upStart = AnimationUtils.loadAnimation(this, R.anim.animation_scroll_up_start);
        upFinish = AnimationUtils.loadAnimation(this, R.anim.animation_scroll_up_second);
        downStart = AnimationUtils.loadAnimation(this, R.anim.animation_scroll_down);
        downFinish = AnimationUtils.loadAnimation(this, R.anim.animation_scroll_down_second);
        powerAdd = (Button) findViewById(R.id.bPowerAdd);
        powerSub = (Button) findViewById(R.id.bPowerSub);
        isoAdd = (Button) findViewById(R.id.bIsoAdd);
        isoSub = (Button) findViewById(R.id.bIsoSub);
        apertureAdd = (Button) findViewById(R.id.bApertureAdd);
        apertureSub = (Button) findViewById(R.id.bApertureSub);
        settings = (Button) findViewById(R.id.bCalcSettings);
        apertureValue = (Button) findViewById(R.id.tvAperture);
        powerValue = (Button) findViewById(R.id.tvPower);  
        distanceValue = (TextView) findViewById(R.id.tvDistance);
        isoValue = (Button) findViewById(R.id.tvIso);
        tvDF = (TextView) findViewById(R.id.tv_diffuser);
        tvND = (TextView) findViewById(R.id.tv_nd);

		adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest());
		
        launchFlash.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_button_tabs2));
        MyGestureDetector myGestureDetector = new MyGestureDetector();
        // The detector gets events only through GestureListener, which is attached to the add,
        // subtract and value buttons below.
        gestureDetector = new GestureDetector(myGestureDetector);
        gestureListener = new GestureListener();
        // The first draw needs both the views found above and the indexes loaded by
        // loadSharedPreferences.
        displayValues();
        powerSub.setOnTouchListener(gestureListener);
        powerSub.setOnClickListener(this);
        // The value buttons get only the touch listener, so they respond to swipes but have no
        // click action.
        powerValue.setOnTouchListener(gestureListener);
        powerAdd.setOnTouchListener(gestureListener);
        powerAdd.setOnClickListener(this);
        isoAdd.setOnTouchListener(gestureListener);
        isoAdd.setOnClickListener(this);
        isoValue.setOnTouchListener(gestureListener);
        isoSub.setOnTouchListener(gestureListener);
        isoSub.setOnClickListener(this);
        apertureAdd.setOnTouchListener(gestureListener);
        apertureAdd.setOnClickListener(this);
        apertureValue.setOnTouchListener(gestureListener);
        apertureSub.setOnTouchListener(gestureListener);
        apertureSub.setOnClickListener(this);
        settings.setOnClickListener(this);
        launchMeter.setOnClickListener(this);
        settingsAppliedNotification();
    }
    
    public boolean onDown(MotionEvent e) {
    	return true;
    }
    
    // Remembers the touched view and passes the event to the gesture detector
    class GestureListener implements View.OnTouchListener {
    	public boolean onTouch(View v, MotionEvent event){
    		// Stored so onFling, which receives no view, knows which control was swiped.
    		onClickFilter = v.getId();
            // When the detector leaves the event unhandled, the button also gets it, so taps still
            // reach onClick.
            return gestureDetector.onTouchEvent(event);
            }
    }
        
	// Allows detection for swipe up and down
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
    	@Override
    	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    		try {
    			// Rejects flings that drift too far sideways, e.g. from x 100 to x 400 (300 >
    			// 250).
    			if (Math.abs(e1.getX() - e2.getX()) > SWIPE_MAX_OFF_PATH)
    				return false;
    			// upward swipe
    			if(e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
    				// An upward swipe, e.g. from y 500 to y 420 (80 > 60) at over 200 px/s, runs
    				// the subtract action for the swiped row's value button or subtract button; on
    				// an add button it does nothing.
    				switch (onClickFilter) {
    				case R.id.tvPower:
    					powerSub();
    					onClickFilter = 0;
    					break;
    				case R.id.bPowerSub:
    					powerSub();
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
    				case R.id.bApertureSub:
    					apertureSub();
    					onClickFilter = 0;
    					break;
    				case R.id.tvAperture:
    					apertureSub();
    					onClickFilter = 0;
    					break;
    				default:
    					break;
    				}
    			} else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
    				// A downward swipe runs the add action for the value button or add button of a
    				// row; on a subtract button it does nothing.
    				switch (onClickFilter) {
    				case R.id.tvPower:
    					powerAdd();
    					onClickFilter = 0;
    					break;
    				case R.id.bPowerAdd:
    					powerAdd();
    					onClickFilter = 0;
    					break;
    				case R.id.tvIso:
    					isoAdd();
    					onClickFilter = 0;
    					break;
    				case R.id.bIsoAdd:
    					isoAdd();
    					onClickFilter = 0;
    					break;
    				case R.id.tvAperture:
    					apertureAdd();
    					onClickFilter = 0;
				    	break;
    				case R.id.bApertureAdd:
    					apertureAdd();
    					onClickFilter = 0;
    					break;
    				default:
    					break;
    				}
    			}
    		} catch (Exception e) {
    			// nothing
    		}
    		// Reports every fling as unhandled, including one where an exception was caught and
    		// dropped above.
    		return false;
    	}
    }
    
    // Gets the proper values and changes the distance text
    public void displayValues() {
        Resources resource = getResources();
        String[] stringIso = resource.getStringArray(R.array.iso);
        String[] stringPower = resource.getStringArray(R.array.power);
        int[] intAperture = resource.getIntArray(R.array.aperture_array);
        // The aperture array holds f-numbers times ten, so an entry of 56 gives f5.6.
        double fNumber = intAperture[apt] / 10.0;
        // Must run before the division so adjGuideNumber reflects the current power and ISO.
        setAdjGuideNumber();
        // Example: an adjusted guide number of 40 at f8.0 gives 5.0; in feet, 5.0 times 3.3 is
        // 16.5.
        double metres = adjGuideNumber / fNumber;
        double distance;
        if (!feetToggle)
        	distance = metres;
        else
        	distance = metres * 3.3;
        // Rounds to the nearest half unit: 7.3 becomes 73 / 5 = 14.6, which rounds to 15, then 15
        // * 5 / 10.0 = 7.5.
        double rounded = Math.round(distance * 10 / 5) * 5 / 10.0;
        if (!feetToggle)
        	distanceValue.setText(rounded + " m");
        else
        	distanceValue.setText(rounded + " ft");
        powerValue.setText(stringPower[pow]);
        isoValue.setText(stringIso[iso]);
        apertureValue.setText("f" + fNumber);
        // Neighbour labels depend on the indexes just drawn, so this runs last.
        setButtons();
    }
       
    /**
     * Changes pow at once but leaves the text to PowerUpFinish, which redraws after 160 ms so the
     * new value appears between the two animation halves.
     */
    private void increasePower() {
        powerAdd.startAnimation(upStart);
        powerValue.startAnimation(upStart);
        powerSub.startAnimation(upStart);
        pow++;
        Handler handler = new Handler();
		handler.postDelayed(new PowerUpFinish(), 160);
    }
    
    /**
     * Lowers pow by one with the same timing as increasePower, using the downward animations.
     */
    private void decreasePower() {
       powerAdd.startAnimation(downStart);
       powerValue.startAnimation(downStart);
       powerSub.startAnimation(downStart);
       pow--;
       Handler handler = new Handler();
		handler.postDelayed(new PowerDownFinish(), 160);
    }
    
    /**
     * The ISO and aperture rows play the downward animation when their index grows, the reverse of
     * the power row.
     */
    private void increaseIso() {
    	isoAdd.startAnimation(downStart);
    	isoValue.startAnimation(downStart);
    	isoSub.startAnimation(downStart);
    	iso++;
    	Handler handler = new Handler();
		handler.postDelayed(new IsoDownFinish(), 160);
    }
                	
    private void decreaseIso() {     
    	isoAdd.startAnimation(upStart);
       isoValue.startAnimation(upStart);
       isoSub.startAnimation(upStart);
       iso--;
       Handler handler = new Handler();
		handler.postDelayed(new IsoUpFinish(), 160);

    }
    
    private void increaseAperture() {
    	apertureAdd.startAnimation(downStart);
    	apertureValue.startAnimation(downStart);
    	apertureSub.startAnimation(downStart);
    	apt++;
    	Handler handler = new Handler();
		handler.postDelayed(new ApertureDownFinish(), 160);
    
    }
    
    private void decreaseAperture() {
    	apertureAdd.startAnimation(upStart);
    	apertureValue.startAnimation(upStart);
    	apertureSub.startAnimation(upStart);
    	apt--;
    	Handler handler = new Handler();
		handler.postDelayed(new ApertureUpFinish(), 160);
    
    }
            	
    public void setButtons() {
        Resources resources = getResources();
    	String[] stringIso = resources.getStringArray(R.array.iso);
        String[] stringPower = resources.getStringArray(R.array.power);
        // Aperture labels come from a string array, not from the integer array used for the
        // f-number.
        String[] stringAperture = resources.getStringArray(R.array.string_aperture_array);
        // Each add or subtract button shows the entry one index away, or "..." at the end of its
        // range; these bounds match the add and subtract methods, so a button shows "..." exactly
        // when its action would show the limit toast.
        if (pow >= 1)
        	powerAdd.setText(stringPower[pow - 1]);
        else
        	powerAdd.setText("...");
        // pow + 1 is read up to index 21, so the power array needs at least 22 entries.
        if (pow <= 20)
        	powerSub.setText(stringPower[pow + 1]);
        else
        	powerSub.setText("...");
        if (apt <= 38) {
            apertureAdd.setText("f" + stringAperture[apt + 1]);
        } else {
        	apertureAdd.setText("...");
        }
        if (apt >= 1) {
                apertureSub.setText("f" + stringAperture[apt - 1]);
            } else {
            	apertureSub.setText("...");
            }
        if (iso <= 24)
        	isoAdd.setText(stringIso[iso + 1]);
        else
        	isoAdd.setText("...");
        if (iso >= 1)
        	isoSub.setText(stringIso[iso - 1]); 
        else
        	isoSub.setText("...");
    }
    
    /**
     * Second half of a step: plays the finish animation and redraws, which is when the changed
     * index first shows on screen.
     */
    class PowerUpFinish implements Runnable {
		public void run() {
			powerAdd.startAnimation(upFinish);
			powerValue.startAnimation(upFinish);
	        powerSub.startAnimation(upFinish);
	        displayValues();
		}
	}
    
    class PowerDownFinish implements Runnable {
		public void run() {
			powerAdd.startAnimation(downFinish);
			powerValue.startAnimation(downFinish);
	        powerSub.startAnimation(downFinish);
	        displayValues();

		}
	}
    
    class IsoUpFinish implements Runnable {
		public void run() {
			isoAdd.startAnimation(upFinish);
			isoValue.startAnimation(upFinish);
	        isoSub.startAnimation(upFinish);
	        displayValues();
		}
	}
    
    class IsoDownFinish implements Runnable {
		public void run() {
			isoAdd.startAnimation(downFinish);
			isoValue.startAnimation(downFinish);
	        isoSub.startAnimation(downFinish);
	        displayValues();
		}
	}
    
    class ApertureUpFinish implements Runnable {
		public void run() {
			apertureAdd.startAnimation(upFinish);
			apertureValue.startAnimation(upFinish);
		   	apertureSub.startAnimation(upFinish);
		   	displayValues();
	   }
	}
    
    class ApertureDownFinish implements Runnable {
		public void run() {
			apertureAdd.startAnimation(downFinish);
			apertureValue.startAnimation(downFinish);
		   	apertureSub.startAnimation(downFinish);
		   	displayValues();
	   }
	}
    
    /**
     * Steps iso only up to 25; at the limit it shows a toast and a haptic tap instead.
     */
    public void isoAdd() {
    	if (iso <= 24) {
    		increaseIso();
    	} else {
    		Toast.makeText(this, "You have reached the limits of the ISO range", Toast.LENGTH_SHORT).show();
    		isoValue.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    	}
    }
    
    public void isoSub() {
    	if (iso >= 1) {
    		decreaseIso();
        } else {
    	    Toast.makeText(this, "You have reached the limits of the ISO range", Toast.LENGTH_SHORT).show();
    	    isoValue.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }
    
    public void apertureAdd() {
    	if (apt <= 38) {
            increaseAperture();
        } else {
        	Toast.makeText(this, "You have reached the limits of the Aperture range", Toast.LENGTH_SHORT).show();
        	apertureValue.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }	
    }
    
    public void apertureSub() {
    	if (apt >= 1) {
    		decreaseAperture();
        } else {
        	Toast.makeText(this, "You have reached the limits of the Aperture range", Toast.LENGTH_SHORT).show();
        	apertureValue.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }
    
    /**
     * The power add action lowers pow, matching the add button's label stringPower[pow - 1]; its
     * limit is index 0.
     */
    public void powerAdd() {
    	if (pow >= 1) {
    		decreasePower();
        } else {
        	Toast.makeText(this, "You have reached the limits of the Power range", Toast.LENGTH_SHORT).show();
        	powerValue.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    	} 
    }
    
    /**
     * Raises pow by one, up to 21, the reverse of powerAdd.
     */
    public void powerSub() {
    	if (pow <= 20) {
    		increasePower();
        } else {
        	Toast.makeText(this, "You have reached the limits of the Power range", Toast.LENGTH_SHORT).show();
        	powerValue.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }
    
    // Adjusts the guide number by the step difference between power and ISO
    public void setAdjGuideNumber() {
    	Resources resources = getResources();
        int[] intAperture = resources.getIntArray(R.array.aperture_array);
    	// One power index and one ISO index count as the same step, so only their difference
    	// matters: pow 5 with iso 3 is adjusted exactly as pow 2 with iso 0.
    	int steps = pow - iso;
    	if (steps == 0) {
    		adjGuideNumber = guideNumber;
    	} else { // If this figure is > or < 0, adjust by that many steps
    			// A power index above the ISO index divides the guide number, and one below
    			// multiplies it. Example: with a guide number of 40 and an entry of 20 (a factor
    			// of 2.0), steps = 1 gives 20 and steps = -1 gives 80. The absolute value of steps
    			// must stay below the length of the aperture array.
    			if (steps > 0) {
    				// Math.round on a float returns an int; e.g. 40 / 2.8 = 14.29 rounds to 14.
    				adjGuideNumber = Math.round(guideNumber / (intAperture[steps] / 10f));
    			} else if (steps < 0) {
    				adjGuideNumber = Math.round(guideNumber * (intAperture[Math.abs(steps)] / 10f));
    			}
    		}
    }
    
    // Loads the stored calculator settings
    private void loadSharedPreferences() {
    	// Mode 0 opens the preferences file private to this app.
    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
    	neutralDensity = settings.getInt("neutralDensity", 0);
    	// Held as three times the stored value; saveSharedPreferences and
    	// settingsAppliedNotification both divide by 3 again.
    	neutralDensity = neutralDensity * 3;
    	diffuserInt = settings.getInt("diffuserInt", 0);
    	firstLaunch = settings.getBoolean("fFirstLaunch", true);
    	// The base guide number is stored under the key adjGuideNumber; the adjusted field
    	// computed by setAdjGuideNumber is not written back.
    	guideNumber = settings.getInt("adjGuideNumber", 0);
    	feetToggle = settings.getBoolean("feetToggle", true);
    	apt = settings.getInt("fAperture", 0);
    	pow = settings.getInt("power", 0);
    	iso = settings.getInt("fIso", 0);
    	// diffuserPosition and feetToggle are read here but not written by saveSharedPreferences,
    	// so they keep their stored values.
    	diffuserPosition = settings.getInt("diffuserPosition", 0);
    }
    
    private void saveSharedPreferences() {
    	// We need an Editor object to make preference changes.
    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
    	SharedPreferences.Editor editor = settings.edit();
    	// Stored values are read before the edit is committed, so they still hold the previous
    	// indexes for the comparison.
    	int aptPref = settings.getInt("fAperture", 0);
    	int powPref = settings.getInt("power", 0);
    	int isoPref = settings.getInt("fIso", 0);
    	if (aptPref != apt || powPref != pow || isoPref != iso) {
    		// lastChanged is reset to 0 only when aperture, power or ISO differs from what was
    		// stored; otherwise its stored value is left alone.
    		editor.putInt("lastChanged", 0);
    	}
    	// Only these keys are written; any others in the file stay as they were.
    	editor.putInt("neutralDensity", neutralDensity / 3);
    	editor.putInt("diffuserInt", diffuserInt);
    	editor.putInt("adjGuideNumber", guideNumber);
    	editor.putInt("fAperture", apt);
    	editor.putInt("power", pow);
    	editor.putInt("fIso", iso);
    	// Commit the edits!
    	editor.commit();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	// Saving on every pause keeps the stored indexes matching the screen whenever this
    	// activity is left.
    	saveSharedPreferences();
    }    
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Picks up values stored while this activity was paused, then redraws the distance and
    	// notices; since onResume also follows onCreate, a first start draws twice.
    	loadSharedPreferences();
    	displayValues();
    	settingsAppliedNotification();
    }
    
    public void settingsAppliedNotification() {
    	Resources resources = getResources();
    	// Position 0 means no diffuser and hides the notice; any other position names its entry
    	// from diffuserArray.
    	if (diffuserPosition != 0) {
    		String[] diffuserArray = resources.getStringArray(R.array.diffuserArray);
    		tvDF.setText("*" + diffuserArray[diffuserPosition] + " applied.");
    		tvDF.setVisibility(View.VISIBLE);
    	} else {
    		tvDF.setVisibility(View.GONE);
    	}
    	if (neutralDensity != 0) {
    		String[] ndArray = resources.getStringArray(R.array.neutral_density);
    		// Dividing by 3 undoes the scaling from loadSharedPreferences, so a stored value of 2
    		// reads ndArray[2].
    		tvND.setText("*" + ndArray[neutralDensity/3] + " applied.");
    		tvND.setVisibility(View.VISIBLE);
    	} else {
    		tvND.setVisibility(View.GONE);
    	}
    }
    
    @Override
    public void onClick(View v) {
    Intent i;
    onClickFilter = v.getId();
        // Value buttons have no click listener, so only the add, subtract, ambient and settings
        // buttons arrive here.
        switch (onClickFilter) {
        case R.id.bAmbientLaunch:
        	i = new Intent(FlashCalc.this, AmbientCalc.class);
        	startActivity(i);
    		break;

        case R.id.bPowerSub:
        	powerSub();
        	onClickFilter = 0;
        	break;
                	
        case R.id.bPowerAdd:
        	powerAdd();
        	onClickFilter = 0;
        	break;
        case R.id.bIsoSub:
        	isoSub();
        	onClickFilter = 0;
        	break;
        case R.id.bIsoAdd:
        	isoAdd();
        	onClickFilter = 0;
        	break;
        case R.id.bApertureSub:
        	apertureSub();
        	onClickFilter = 0;
        	break;
        case R.id.bApertureAdd:
        	apertureAdd();
        	onClickFilter = 0;
        	break;
        case R.id.bCalcSettings:
        	i = new Intent(FlashCalc.this, FlashCalcSettings.class);
    		startActivity(i);
    		break;
        }
    
	}
    
    // Class for OK Button for disclaimer dialogs
   	class OkClickListener implements DialogInterface.OnClickListener {
   		/**
   		 * Does nothing; an AlertDialog button closes the dialog on its own after its listener
   		 * runs.
   		 */
   		public void onClick(DialogInterface dialog, int which) {
   			return;
   		}
   	}
    
    // Menu options below this line
    // ******************************************************************************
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
    		// ACTION_SEND wrapped in a chooser lets the user pick a mail app; recipient and
    		// subject go in as extras.
    		Intent i = new Intent(android.content.Intent.ACTION_SEND);
    		i.setType("plain/text");
    		String[] emailAddress = {"support@mail.example"};
    		i.putExtra(android.content.Intent.EXTRA_EMAIL, emailAddress);
            i.putExtra(android.content.Intent.EXTRA_SUBJECT, "O.C.F. Toolkit inquiry");
    		startActivity(android.content.Intent.createChooser(i, "Select your preferred e-mail provider:"));
    		break;
        case R.id.disclaimer:	
			// The dialog's only button uses OkClickListener, so pressing OK just closes it.
			AlertDialog.Builder builder = new AlertDialog.Builder(FlashCalc.this);
			builder.setTitle(R.string.disclaimerTitle);
			builder.setMessage(R.string.disclaimer);
			builder.setPositiveButton("OK", new OkClickListener());
			builder.show();
			break;
    	}
		return false;
    }

}
