/*
 * Shows the learning screen by inflating its layout; it holds no state or logic.
 */
package com.talmerix.OCFToolkit;

import android.app.Activity;
import android.os.Bundle;

public class LearningTab extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learning_layout);
	}
}
