/*
 * Settings screen with paired radio buttons for sound, fire button side and tilt control, plus
 * actions for sharing, the store, a fan page and the high-score board. onCreate sets each pair
 * from the static MyApp fields. Each click handler writes one field, checks one button of its pair
 * and unchecks the other. The high-score board is opened with MyApp.hiscore as its score extra.
 */
package com.weltaza.sevenwars;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

public class settings extends Activity{
    /**
     * Each on/off pair is kept in step by hand: checking one button always clears its partner.
     */
    RadioButton sOn,sOff,bOn,bOff,aOn,aOff;
	MyApp myapp;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

	    setContentView(R.layout.settings);		
	    sOn = findViewById(R.id.sOn);
	    sOff = findViewById(R.id.sOff);
	    bOn = findViewById(R.id.bOn);
	    bOff = findViewById(R.id.bOff);
	    aOn = findViewById(R.id.aOn);
	    aOff = findViewById(R.id.aOff);
	    
		if(MyApp.soundOn){   
			sOn.setChecked(true);
			sOff.setChecked(false);
	    }else{
			sOn.setChecked(false);
			sOff.setChecked(true);
	    }

		// A fireButton of 0 checks bOn; any other value checks bOff.
		if(MyApp.fireButton==0){
			bOn.setChecked(true);
			bOff.setChecked(false);
		}else{
			bOn.setChecked(false);
			bOff.setChecked(true);
		}
		if(MyApp.tiltOn){
			aOn.setChecked(true);
			aOff.setChecked(false);
		}else{
			aOn.setChecked(false);
			aOff.setChecked(true);            	
		}

	}

	/**
	 * Closes this screen and brings up the home screen; a failure to launch the home screen is
	 * ignored.
	 */
	public void onClickExit(View view) {
		super.finish();
		try{
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		   startMain.addCategory(Intent.CATEGORY_HOME);
		   startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		   startActivity(startMain);
		}catch(Exception e){};		
	}	

    public void noNetwork(){
        new AlertDialog.Builder(this)
                .setTitle("No Network")
                .setMessage("Sorry cannot compete action, no internet access at this time.")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() { 
                     public void onClick(DialogInterface dialog, int which) { 
                          } }).show();
    }

	/**
	 * Closes only this screen.
	 */
	public void onClickB(View view) {
		super.finish();
	}
	
	public void onClickMore(View view) {
		try {		
			   // If no viewer can start, the no-network notice is shown.
			   Intent i = new Intent(Intent.ACTION_VIEW);
			   i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample Studio"));
			   startActivity(i);
		}catch(Exception e){
			noNetwork();
		}
	}	
	
	public void onClickShare(View view) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		// The share text ends with the current stored high score.
		String shareBody ="Try Seven Wars Of The Stars By Sample Studio  https://play.google.com/store/apps/details?id=com.weltaza.sevenwars    My High Score is "+MyApp.hiscore;

		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "SevenWars");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
		
	}

	public void onClickHighscore(View view) {
		try{
			Intent i = new Intent(getApplicationContext(), highscore.class);
			// The score is passed as a string, which is what highscore reads from the "score"
			// extra; any error starting the board is ignored.
			i.putExtra("score",""+MyApp.hiscore);
			startActivity(i);
		}catch(Exception e){			
		}
	}	
	
public void onClickGold52(View view) {
		try {		
			   Intent i = new Intent(Intent.ACTION_VIEW);
			   i.setData(Uri.parse("http://www.fanpage.example/studio"));
			   startActivity(i);
		}catch(Exception e){
			noNetwork();
		}
	}	
	

    public void onClickSoundOn(View view) {
		// Each toggle updates the shared static first, so other screens that read MyApp get the
		// new value.
		MyApp.soundOn = true;
		sOn.setChecked(true);
		sOff.setChecked(false);
    }

    public void onClickSoundOff(View view) {
		MyApp.soundOn = false;
		sOn.setChecked(false);
		sOff.setChecked(true);
    }

    
    public void onClickTiltOn(View view) {
    	MyApp.tiltOn=true;
		aOn.setChecked(true);
		aOff.setChecked(false);
    } 

    
    public void onClickTiltOff(View view) {
    	MyApp.tiltOn=false;
		aOn.setChecked(false);
		aOff.setChecked(true);
    } 
    
    public void onClickFireOnLeft(View view) {
    	// 0 selects the left fire button and 1 the right; onCreate maps these values back onto bOn
    	// and bOff.
    	MyApp.fireButton=0;
		bOn.setChecked(true);
		bOff.setChecked(false);
    }
    
    public void onClickFireOnRight(View view) {
    	MyApp.fireButton=1;
		bOn.setChecked(false);
		bOff.setChecked(true);
    }    	    
}
