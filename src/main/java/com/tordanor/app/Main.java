package com.tordanor.app;

import android.app.Activity;
import android.os.Bundle;

public class Main extends Activity {
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires this super call, or it throws SuperNotCalledException.
		super.onCreate(savedInstanceState);
	}


}
