/*
 * Holds the flash calculator's settings screen: it restores saved fields from SharedPreferences,
 * builds spinners for brand, model, diffuser and neutral density, and lets their listeners write
 * the user's choices straight into the activity's fields. loadSharedPreferences must run before
 * the spinners are built, because each spinner's starting selection comes from a restored position
 * field. Choosing a brand fills the shared model spinner with that brand's list, and choosing a
 * model sets guideNumber from a parallel integer array. saveSharedPreferences runs on pause and on
 * every unit change; each time, it recomputes adjGuideNumber from the guide number, the diffuser
 * value and the neutral density before writing.
 */
package com.talmerix.OCFToolkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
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
import android.widget.TextView;
import android.widget.Toast;

public class FlashCalcSettings extends Activity 
{
	/**
	 * Spinner position of the neutral density choice; setAdjGuideNumber also uses it as a row
	 * multiplier in the aperture table.
	 */
	int neutralDensity;
	int apertureInt = 0;
	/**
	 * Value read from diffuserIntArray for the chosen diffuser, not its position; it is the column
	 * offset into the aperture table.
	 */
	int diffuserInt = 0;
	/**
	 * Derived guide number; it is recomputed only in saveSharedPreferences and is never read back
	 * by this class except through storage.
	 */
	int adjGuideNumber;
	/**
	 * Guide number of the selected flash model, taken from the brand's model integer array.
	 */
	int guideNumber = 0;
	int diffuserPosition;
	int cModelPosition;
	int nModelPosition;
	int brandPosition;
	Button launch;
	Button launchArrow;
	Button launchMeter;
	Button launchFlash;
	Button unitSelector;
	boolean firstLaunch;
	/**
	 * True means feet, false means meters; it defaults to true when nothing is saved.
	 */
	boolean feetToggle;
	public static final String PREFS_NAME = "PrefsFile";

	/* Helper function for loading our saved SharedPreferences */
	private void loadSharedPreferences()
	{
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		neutralDensity = settings.getInt("neutralDensity", 0);
		diffuserInt = settings.getInt("diffuserInt", 0);
		// Defaults to true so that the first run shows the instructions text.
		firstLaunch = settings.getBoolean("fsettingsFirstLaunch", true);
		adjGuideNumber = settings.getInt("adjGuideNumber", 0);
		guideNumber = settings.getInt("guideNumber", 0);
		nModelPosition = settings.getInt("nikonmodelPosition", 0);
		cModelPosition = settings.getInt("canonmodelPosition", 0);
		brandPosition = settings.getInt("brandPosition", 0);
		diffuserPosition = settings.getInt("diffuserPosition", 0);
		feetToggle = settings.getBoolean("feetToggle", true);
	}
	
	/* Helper function for saving our application SharedPreferences */
	private void saveSharedPreferences()
	{
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor;
		editor = settings.edit();
		// With no diffuser and no neutral density, the guide number passes through unchanged and
		// the table lookup is skipped. The test uses diffuserPosition, but the lookup uses
		// diffuserInt.
		if (diffuserPosition != 0 || neutralDensity != 0)
			setAdjGuideNumber();
		else
			adjGuideNumber = guideNumber;
		editor.putInt("neutralDensity", neutralDensity);
		editor.putInt("diffuserInt", diffuserInt);
		editor.putBoolean("fsettingsFirstLaunch", firstLaunch);
		editor.putInt("adjGuideNumber", adjGuideNumber);
		editor.putInt("guideNumber", guideNumber);
		editor.putInt("diffuserPosition", diffuserPosition);
		editor.putInt("canonmodelPosition", cModelPosition);
		editor.putInt("nikonmodelPosition", nModelPosition);
		editor.putInt("brandPosition", brandPosition);
		editor.putBoolean("feetToggle", feetToggle);
		// commit writes synchronously, so the values are stored before a following activity loads
		// them; its boolean result is ignored.
		editor.commit();
	}
	
	/* set menu inflater as the "cool" menu */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
    {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.cool_menu, menu);
        return true;
    }

	/* The action listener for the OptionMenu operations */
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Item ids with no case fall through, and every path returns false.
		switch (item.getItemId()) {
		case R.id.emailUs:
			// Opens a chooser of installed mail apps with the recipient and subject already filled
			// in.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("plain/text");
			String[] emailAddress = {"contact@support.example"};
			intent.putExtra(android.content.Intent.EXTRA_EMAIL, emailAddress);
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT,"O.C.F. Toolkit inquiry");
			startActivity(Intent.createChooser(intent, "Select your preferred e-mail provider:"));
			break;
			
		case R.id.disclaimer:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.disclaimerTitle);
			builder.setMessage(R.string.disclaimer);
			builder.setPositiveButton("OK", new DisclaimerOkListener());
			builder.show();
			break;
		}
		return false;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_from_left, R.anim.hold);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.flash_calc_settings_layout);
        loadSharedPreferences();

        // On a first launch the instructions stay visible and the flag is cleared only in memory;
        // it reaches storage when onPause saves.
        if (firstLaunch == false)
    	{
	        TextView instructions = (TextView) findViewById(R.id.tvInstructions);
	        // Gone, so the hidden text takes no layout space.
	        instructions.setVisibility(View.GONE);
    	}
        else
        	firstLaunch = false;
        
		launch = (Button) findViewById(R.id.bLaunch);
		launchMeter = (Button) findViewById(R.id.bAmbientLaunch);
		launchFlash = (Button) findViewById(R.id.bFlashLaunch);
		unitSelector = (Button) findViewById(R.id.bUnitSelector);
		launchArrow = (Button) findViewById(R.id.bReturntoCalc);
		launchArrow.setOnClickListener(new ReturnToCalcListener());
		Resources res = getResources();
		// Fetched once here and handed to the brand listener, so the model listeners do not reload
		// resources on each selection.
		int[] nModelInt = res.getIntArray(R.array.nmodelintArray);
		int[] cModelInt = res.getIntArray(R.array.cmodelintArray);
		// Only the flash button gets this drawable, which sets it apart from the other launch
		// buttons built here.
		launchFlash.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_button_tabs2));
		
        Spinner spinner = (Spinner) findViewById(R.id.brand_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.brandArray, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // brandPosition was restored above, so the spinner reopens on the last saved brand.
        spinner.setSelection(brandPosition);
        spinner.setOnItemSelectedListener(new BrandSpinnerListener(cModelInt, nModelInt));
        
        unitSelector.setOnClickListener(new UnitsClickListener());
        
        Spinner spinnerD = (Spinner) findViewById(R.id.diffuser_spinner);
        ArrayAdapter <CharSequence> aD = ArrayAdapter.createFromResource(
        		this.getBaseContext(), R.array.diffuserArray,
                android.R.layout.simple_spinner_item);
        aD.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerD.setAdapter(aD);
        spinnerD.setSelection(diffuserPosition);
        spinnerD.setOnItemSelectedListener(new DiffuserSpinnerListener());

        Spinner spinnerND = (Spinner) findViewById(R.id.sNeutralDensity);
        ArrayAdapter <CharSequence> aND = ArrayAdapter.createFromResource(
                this, R.array.neutral_density,
                android.R.layout.simple_spinner_item);
        aND.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerND.setAdapter(aND);
        spinnerND.setSelection(neutralDensity);
        spinnerND.setOnItemSelectedListener(new NeutralDensitySpinnerListener());
        
       // Both launchers finish this activity after starting the next one, and onPause still saves
       // the settings first.
       launch.setOnClickListener(new LaunchCalcListener());
       launchMeter.setOnClickListener(new LaunchAmbientListener());       
    }
    
	@Override
	public void onPause()
	{
		// Saving here covers every way of leaving the screen, including the launchers that call
		// finish.
		saveSharedPreferences();
		overridePendingTransition(R.anim.hold, R.anim.slide_to_left);
		super.onPause();
	}
    
	private void setAdjGuideNumber()
	{
		// The aperture table is read as rows of three, one row per neutral density step, indexed
		// by diffuser value; for example diffuserInt 1 with neutralDensity 2 gives 1 + 2*3 = 7.
		// The array needs enough entries for the largest combination.
		int index = (diffuserInt + (neutralDensity * 3));
		Resources adjRes = getResources();
		int[] intAperture = adjRes.getIntArray(R.array.aperture_array);
		// Entries are stored as integers times ten; an entry of 56 becomes 5.6.
		// For example, guideNumber 58 / 5.6 = 10.36, which rounds to 10.
		adjGuideNumber = Math.round(guideNumber / (intAperture[index] / 10f));
	}
	
    class DiffuserSpinnerListener implements AdapterView.OnItemSelectedListener 
    {
    	public void onItemSelected(AdapterView<?> parent,
    	        View view, int pos, long id) 	
    	{
    		// The position is kept so the spinner can be restored, and the looked-up value is kept
    		// for the aperture index.
    		diffuserPosition = pos;
        	int[] diffInt = getResources().getIntArray(R.array.diffuserIntArray);
        	diffuserInt = diffInt[diffuserPosition];
    	}
    	
    	public void onNothingSelected(AdapterView<?> parent) 
    	{
        		// Only the value is reset; diffuserPosition keeps its last choice.
        		diffuserInt = 0;
        }
    }
    
    class NeutralDensitySpinnerListener implements AdapterView.OnItemSelectedListener 
    {
    	public void onItemSelected(AdapterView<?> parent,
    	        View view, int pos, long id) 	
    	{
    		neutralDensity = pos;
    	}
    	
    	public void onNothingSelected(AdapterView<?> parent) 
    	{
    	      // Do nothing.
        }
    }
    /**
     * Both brands share one model spinner; each brand selection swaps its adapter, restores that
     * brand's own saved model position and attaches the matching model listener.
     */
    class BrandSpinnerListener implements AdapterView.OnItemSelectedListener 
    {
        private final int[] nModelInt;
        private final int[] cModelInt;
        
        BrandSpinnerListener (int cModel[], int nModel[])
        {
        	cModelInt = cModel;
        	nModelInt = nModel;
        }
        
    	public void onItemSelected(AdapterView<?> parent,
    	        View view, int pos, long id) 	
    	{
    		brandPosition = pos;
    		// Only positions 0 and 1 are handled; any other brand position leaves the model
    		// spinner as it was.
    		if (brandPosition == 0)
    		{
    			Spinner cModel = (Spinner) findViewById(R.id.model_spinner);
    			ArrayAdapter <CharSequence> cA = ArrayAdapter.createFromResource(
    	        		getBaseContext(), R.array.cmodelArray,
    	                android.R.layout.simple_spinner_item);
    	        cA.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	        cModel.setAdapter(cA);
    	        cModel.setSelection(cModelPosition);
    	        cModel.setOnItemSelectedListener(new CModelListener(cModelInt));
    		}
    		else if (pos == 1)
    		{
    			Spinner nModel = (Spinner) findViewById(R.id.model_spinner);
    			ArrayAdapter <CharSequence> nA = ArrayAdapter.createFromResource(
    	        		getBaseContext(), R.array.nmodelArray,
    	                android.R.layout.simple_spinner_item);
    	        nA.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	        nModel.setAdapter(nA);
    	        nModel.setSelection(nModelPosition);
    	        nModel.setOnItemSelectedListener(new NModelListener(nModelInt));
    		}
    	}
		
		public void onNothingSelected(AdapterView<?> parent) 
    	{
    	      // Do nothing.
        }

		/**
		 * Nested inside the brand listener so it can share the model arrays and write the
		 * activity's fields directly.
		 */
		class CModelListener implements AdapterView.OnItemSelectedListener 
	    {
	        private final int[] cModelInt;

	        CModelListener (int cModel[])
	        {
	        	cModelInt = cModel;
	        }
	        
	    	public void onItemSelected(AdapterView<?> parent,
	    	        View view, int pos, long id) 	
	    	{
	    		cModelPosition = pos;
	    		// The label array and the integer array are parallel, so the integer array needs
	    		// at least as many entries as the spinner shows.
	    		guideNumber = cModelInt[cModelPosition];
	    	}
	    	
	    	public void onNothingSelected(AdapterView<?> parent) 
	    	{
	    	      // Do nothing.
	        }
	    }
	    
	    class NModelListener implements AdapterView.OnItemSelectedListener 
	    {
	        private final int[] nModelInt;
	        
	        NModelListener (int nModel[])
	        {
	        	nModelInt = nModel;
	        }
	        
	    	public void onItemSelected(AdapterView<?> parent,
	    	        View view, int pos, long id) 	
	    	{
	    		nModelPosition = pos;
	    		// Same parallel-array rule as the other brand, using that brand's own saved
	    		// position field.
	    		guideNumber = nModelInt[nModelPosition];
	    	}
	    	
	    	public void onNothingSelected(AdapterView<?> parent) 
	    	{
	    	      // Do nothing.
	        }
	    }
    }
    
    class LaunchCalcListener implements View.OnClickListener 
    {
        public void onClick(View view) 
        {
        	Intent myIntent = new Intent(FlashCalcSettings.this, FlashCalc.class);
        	startActivity(myIntent);
        	// finish removes this screen, so the back button does not return to it from the
        	// calculator.
        	finish();
        }
    }
    
    class LaunchAmbientListener implements View.OnClickListener 
    {
        public void onClick(View view) 
        {
        	Intent myIntent = new Intent(FlashCalcSettings.this, AmbientCalc.class);
        	startActivity(myIntent);
        	finish();
        }
    }
    
    class DisclaimerOkListener implements DialogInterface.OnClickListener 
    {
    	/**
    	 * No action is needed here; an AlertDialog closes itself after a button click.
    	 */
    	@Override
    	public void onClick(DialogInterface dialog, int which) 
    	{	       
		}
    }
    
    class ReturnToCalcListener implements View.OnClickListener 
    {
        public void onClick(View view) 
        {
        	Intent myIntent = new Intent(FlashCalcSettings.this, FlashCalc.class);
        	// Unlike the launchers, this listener does not call finish, so this screen stays on
        	// the back stack under the calculator.
        	startActivity(myIntent);
        }
    }
    
    class UnitsClickListener implements View.OnClickListener 
    {
       	public void onClick(View view) 
        {
    		final CharSequence[] items = {"Imperial(feet)", "Metric(meters)"};
    		// Index 0 is feet and 1 is meters, matching the order of items, so the dialog opens
    		// with the current unit checked.
    		int checkedItem = feetToggle ? 0 : 1;
    		AlertDialog.Builder builder = new AlertDialog.Builder(FlashCalcSettings.this);
    		builder.setTitle("Select Preferred Units");
    		builder.setSingleChoiceItems(items, checkedItem, new UnitsDialogListener(items));
    		AlertDialog alert = builder.create();
    		alert.show();    		
        }
       	class UnitsDialogListener implements DialogInterface.OnClickListener 
       	{
            private final CharSequence[] items;

            UnitsDialogListener (CharSequence[] items)
            {
            	this.items = items;
            }
       		
    		/**
    		 * Tapping an item shows its label in a toast, sets the unit, saves at once so the
    		 * choice persists without waiting for onPause, and closes the dialog.
    		 */
    		public void onClick(DialogInterface dialog, int item) 
    		{
    		    Toast.makeText(getApplicationContext(), items[item], Toast.LENGTH_SHORT).show();
    		    switch(item){
        		    case 0:
        		    	feetToggle = true;
        		    	// Saving also recomputes adjGuideNumber from whatever the spinners
        		    	// currently hold.
        		    	saveSharedPreferences();
        				dialog.dismiss();
        		    	break;
        		    case 1: 	
        		    	feetToggle = false;
        		    	saveSharedPreferences();
        				dialog.dismiss();
        		    	break;
    		    }
    		}
       	}
    }
    /**
     * Uses the same dialog and the same save-then-dismiss flow as UnitsClickListener, with its own
     * nested listener.
     */
    class LegacyUnitsClickListener implements View.OnClickListener 
    {
       	public void onClick(View view) 
        {
    		final CharSequence[] items = {"Imperial(feet)", "Metric(meters)"};
    		int checkedItem = feetToggle ? 0 : 1;
    		AlertDialog.Builder builder = new AlertDialog.Builder(FlashCalcSettings.this);
    		builder.setTitle("Select Preferred Units");
    		builder.setSingleChoiceItems(items, checkedItem, new LegacyUnitsDialogListener(items));
    		AlertDialog alert = builder.create();
    		alert.show();    		
        }
       	class LegacyUnitsDialogListener implements DialogInterface.OnClickListener 
       	{
            private final CharSequence[] items;

            LegacyUnitsDialogListener (CharSequence[] items)
            {
            	this.items = items;
            }
       		
    		public void onClick(DialogInterface dialog, int item) 
    		{
    		    Toast.makeText(getApplicationContext(), items[item], Toast.LENGTH_SHORT).show();
    		    switch(item){
        		    case 0:
        		    	feetToggle = true;
        		    	saveSharedPreferences();
        				dialog.dismiss();
        		    	break;
        		    case 1: 	
        		    	feetToggle = false;
        		    	saveSharedPreferences();
        		    	dialog.dismiss();
        		    	break;
    		    }
    		}
       	}
    }
    /**
     * Repeats the brand and model switching of BrandSpinnerListener, but it targets the view with
     * id tvInstructions and attaches the Instructions model listeners.
     */
    class InstructionsBrandListener implements AdapterView.OnItemSelectedListener 
    {
        private final int[] nModelInt;
        private final int[] cModelInt;
        
        InstructionsBrandListener (int cModel[], int nModel[])
        {
        	cModelInt = cModel;
        	nModelInt = nModel;
        }
        
    	public void onItemSelected(AdapterView<?> parent,
    	        View view, int pos, long id) 	
    	{
    		brandPosition = pos;
    		if (brandPosition == 0)
    		{
    			Spinner cModel = (Spinner) findViewById(R.id.tvInstructions);
    			ArrayAdapter <CharSequence> cA = ArrayAdapter.createFromResource(
    	        		getBaseContext(), R.array.cmodelArray,
    	                android.R.layout.simple_spinner_item);
    	        cA.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	        cModel.setAdapter(cA);
    	        cModel.setSelection(cModelPosition);
    	        cModel.setOnItemSelectedListener(new InstructionsCModelListener(cModelInt));
    		}
    		else if (pos == 1)
    		{
    			Spinner nModel = (Spinner) findViewById(R.id.tvInstructions);
    			ArrayAdapter <CharSequence> nA = ArrayAdapter.createFromResource(
    	        		getBaseContext(), R.array.nmodelArray,
    	                android.R.layout.simple_spinner_item);
    	        nA.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	        nModel.setAdapter(nA);
    	        nModel.setSelection(nModelPosition);
    	        nModel.setOnItemSelectedListener(new InstructionsNModelListener(nModelInt));
    		}
    	}
		
		public void onNothingSelected(AdapterView<?> parent) 
    	{
    	      // Do nothing.
        }

		class InstructionsCModelListener implements AdapterView.OnItemSelectedListener 
	    {
	        private final int[] cModelInt;

	        InstructionsCModelListener (int cModel[])
	        {
	        	cModelInt = cModel;
	        }
	        
	    	public void onItemSelected(AdapterView<?> parent,
	    	        View view, int pos, long id) 	
	    	{
	    		cModelPosition = pos;
	    		// Sets guideNumber from the same parallel arrays as CModelListener.
	    		guideNumber = cModelInt[cModelPosition];
	    	}
	    	
	    	public void onNothingSelected(AdapterView<?> parent) 
	    	{
	    	      // Do nothing.
	        }
	    }
	    
	    class InstructionsNModelListener implements AdapterView.OnItemSelectedListener 
	    {
	        private final int[] nModelInt;
	        
	        InstructionsNModelListener (int nModel[])
	        {
	        	nModelInt = nModel;
	        }
	        
	    	public void onItemSelected(AdapterView<?> parent,
	    	        View view, int pos, long id) 	
	    	{
	    		nModelPosition = pos;
	    		// Sets guideNumber from the same parallel arrays as NModelListener.
	    		guideNumber = nModelInt[nModelPosition];
	    	}
	    	
	    	public void onNothingSelected(AdapterView<?> parent) 
	    	{
	    	      // Do nothing.
	        }
	    }
    }
}
