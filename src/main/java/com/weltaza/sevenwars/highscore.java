/*
 * Shows a worldwide top-ten table and the player's rank, and lets the player submit a named score,
 * all drawn by a render thread on a SurfaceView. The activity starts and stops that thread in
 * onResume and onPause, and the score to show arrives as the "score" intent extra. Each tick of
 * the thread runs updatePhysics then onDraw; updatePhysics acts on gameState, which the touch
 * handler and the name dialog set, and makes blocking HTTP requests to the scoreboard base address
 * on that same thread. Replies fill the shared users, scores, rank and msg fields, which onDraw
 * paints into a fixed 480x800 bitmap scaled to the screen.
 */
package com.weltaza.sevenwars;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class highscore extends Activity {
    private Panel _panel;
    RelativeLayout rl;
    MyApp myapp;
    /**
     * Builds a title-less full-screen window whose only content is the Panel; the render thread
     * does not run until onResume.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Lets the volume keys change the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        _panel = new Panel(this);
        rl = new RelativeLayout(this);
        rl.addView(_panel);
        setContentView(rl);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Starts a fresh render thread each time the activity comes to the front.
        _panel.resume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Blocks until the render thread has finished its current tick, so no tick runs after
        // onPause returns.
        _panel.pause();
    }

    /**
     * Shows a one-button notice; pressing Ok only closes it.
     */
    public void noNetwork(){
        new AlertDialog.Builder(this)
                .setTitle("No Network")
                .setMessage("Sorry cannot compete action, no internet access at this time.")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() { 
                     public void onClick(DialogInterface dialog, int which) { 
                          } }).show();
    }


    /**
     * Owns the render thread, the touch handling and the scoreboard requests; all screen state
     * lives in its fields.
     */
    class Panel extends SurfaceView implements Runnable,SurfaceHolder.Callback {
        private Thread _thread;

        String res;
        int i;
        
        HttpPost httppost;
		private int iDraw;
		private int iTouch;
        
        /**
         * Written by the UI thread in resume and pause and read by the render loop; volatile makes
         * the loop see the change.
         */
        volatile boolean running = false;
        SurfaceHolder holder;
        private Paint paint = new Paint();

        private Rect fromrec = new Rect();
        private Rect torec = new Rect();
        private long startTime = 0;
        private long timeTaken;
        private int action = 0;
        private int actionCode = 0;
        private int pointerIndex = 0;
        private int pointerId = 0;
        private int pointerCount = 0;
        private int tempX = 0;
        private int tempY = 0;
        /**
         * Target tick length: a tick that takes less time waits out the rest, giving at most about
         * 33 ticks a second.
         */
        private int millis_per_tick = 30;
        /**
         * State 1 fetches the table and rank, 2 and 0 are idle, 10 opens the name dialog, and 11
         * submits the score.
         */
        private int gameState = 0;
        private String score="0";
        /**
         * Zero means no rank is known; onDraw then shows the plain high-score line.
         */
        private int rank=0;
        private String msg = "";
        /**
         * Ticks since the last request was scheduled; resets and increments are done under the
         * Panel lock because both the UI and render threads touch it.
         */
        private int gameTimer = 0;
        /**
         * Player name kept URL-encoded as UTF-8, ready to go in a query string; empty until a name
         * is submitted.
         */
        String userid="";
        int numScores = 10;
        String[] users = new String[numScores];
        /**
         * Parallel arrays: entry i holds the name and score in place i+1 of the table.
         */
        int[] scores = new int[numScores];

        HttpParams httpParameters = new BasicHttpParams();

        // Set the timeout in milliseconds until a connection is established. The default value is zero, that means the timeout is not used.
        int timeoutConnection = 3000;

        // Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 3000;
        /**
         * Device identifier sent along with each submitted score.
         */
        private String phoneid =  Settings.Secure.getString(getContext().getContentResolver(),                
        	      Settings.Secure.ANDROID_ID);  
        private Canvas canvas1;
        /**
         * All drawing uses this fixed 480x800 frame, so layout and touch zones are in these units
         * whatever the screen size.
         */
        private Bitmap frame1 = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		HttpClient httpclient;
		/**
		 * Factors that map screen pixels back into frame units for touch input.
		 */
		float scaleX,scaleY;
		private String gamename;
		// The scoreboard's base address is a setting, read once.
		private String server = getSharedPreferences(SevenWars.Panel.PREFS_NAME, MODE_PRIVATE).getString("scoreboard", "http://www.scoreboard.example");



        public Panel(Context context) {
            super(context);

            fromrec.left = 1;
            fromrec.top = 1;
            fromrec.right = frame1.getWidth();
            fromrec.bottom = frame1.getHeight();

            torec.left = 1;
            torec.top = 1;
            // The destination is the whole display, so the frame is stretched to fit without
            // keeping its aspect ratio.
            torec.right = getContext().getResources().getDisplayMetrics().widthPixels;
            torec.bottom = getContext().getResources().getDisplayMetrics().heightPixels;

            // For example, on a 1080-pixel-wide screen scaleX is 480/1080, about 0.444, so a touch
            // at x=540 lands at frame x=240.
            scaleX = (float) frame1.getWidth() / getContext().getResources().getDisplayMetrics().widthPixels;
            scaleY = (float) frame1.getHeight() / getResources().getDisplayMetrics().heightPixels;

            canvas1 = new Canvas(frame1);
            paint.setStrokeWidth(3);
            paint.setTextSize(25);
            paint.setColor(Color.RED);
            
            // Placeholder rows are shown until the first table arrives; a zero first score later
            // tells state 11 that the table was never loaded.
            for (i=0;i<numScores;i++){
            	users[i]="---------------";
            	scores[i]=0;
            }
            gamename = getResources().getString(R.string.gamename);      
            Intent passedIntent = getIntent();
            // The score comes as a string extra; the settings screen passes its stored high score
            // here.
            score = passedIntent.getStringExtra("score");         
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
    		// Connect and read waits are both capped at 3000 ms, which bounds how long one request
    		// can stall the render thread.
    		httpclient = new DefaultHttpClient(httpParameters);
    		gameTimer=0;
    		msg="Connecting to server ...";
    		// Schedules the first fetch of the table and rank as soon as the thread runs.
    		gameState=1;
            holder = getHolder();
            // This instance is never started; resume replaces it with a new Thread, since a Thread
            // object can be started only once.
            _thread = new Thread(this);            
            setFocusable(true);
        }


        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {


        }


        public void surfaceCreated(SurfaceHolder holder) {

        }


        public void surfaceDestroyed(SurfaceHolder holder) {

        }
        public void run() {
            // Loops until pause clears running; a frame is only attempted while the surface is
            // valid.
            while (running) {
            if (_panel.holder.getSurface().isValid()) {
                Canvas c = null;
                try {
                    c = holder.lockCanvas(null);
                    synchronized (holder) {
                        startTime = System.currentTimeMillis();
                        _panel.updatePhysics();
                        _panel.onDraw(c);
                        timeTaken = System.currentTimeMillis() - startTime;
                        // If update and draw took 12 ms, the thread waits 18 ms more to fill the
                        // 30 ms tick, using this Panel's monitor.
                        if (timeTaken < millis_per_tick) {
                            synchronized (this) {
                                this.wait(millis_per_tick - timeTaken);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any error in a tick is printed and the loop goes on with the next tick.
                    e.printStackTrace();
                } finally {
                    // Each successful lockCanvas is paired with a post, even when the tick threw.
                    if (c != null) {
                        holder.unlockCanvasAndPost(c);
                    }
                }
                }
            }
        }
        public void resume(){
            running = true;
            _thread = new Thread(this);
            _thread.start();
        }
        public void pause() {
            running = false;
            // Retries the join after an interrupt so pause never returns while the old thread
            // still runs.
            while (true) {
                try {
                    _thread.join();
                    break;
                } catch (InterruptedException e) {
                }
            }
        }
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            try {
                // Sleeps 16 ms on the UI thread for each touch event, which limits how fast events
                // are handled.
                Thread.sleep(16);
            } catch (InterruptedException e) {
            }
            action = event.getAction();
            actionCode = action & MotionEvent.ACTION_MASK;
            // Extracts which pointer caused the event; for a plain ACTION_DOWN this is 0.
            pointerIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
            pointerId = event.getPointerId(pointerIndex);
            pointerCount = event.getPointerCount();
            // Screen coordinates become frame units so the checks below match the button grid
            // drawn in onDraw.
            tempX = (int) (event.getX(pointerIndex) * scaleX);
            tempY = (int) (event.getY(pointerIndex) * scaleY);
            switch (actionCode) {
                // Only presses act; moves and releases are ignored, and the event is always
                // consumed.
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    // The button strip is the frame's bottom 100 units, split into four 120-unit
                    // columns; a touch exactly on 120, 240 or 360 hits no button.
                    if (tempY > 700) {

                        // Get Top 10 restarts the fetch of the table and rank two ticks from now.
                        if (tempX < 120) {
                    		synchronized (this) { gameTimer=0; }
                    		msg="Connecting to server ...";
                    		gameState=1;                    	
                        }

                        if (tempX > 120 && tempX < 240) {
                    		// Submit Score: the next tick opens the name dialog.
                    		gameState=10;
                        }
                        if (tempX > 240 && tempX < 360) {
                        	try {
                        		 // See top 1000 opens the full table in a browser; if the browser
                        		 // cannot start, the no-network notice is shown.
                        		 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(server+"/top1000.php?gamename="+gamename+"&gamedesc="+getResources().getString(R.string.app_name)));
                        		 startActivity(i);
                        	} catch (Exception e) {
                        		noNetwork();
                        	}       
                        }
                        if (tempX > 360) {
                            // Back closes this screen.
                            highscore.this.finish();
                        }
                    }
                    break;
            }
            return true;
        }
        public void onDraw(Canvas canvas) {
        	
        	// Everything is drawn into frame1 first and copied to the screen canvas at the end.
        	canvas1.drawColor(Color.BLACK);
            paint.setTextSize(30);
            paint.setColor(Color.GREEN);
            canvas1.drawText(getResources().getString(R.string.app_name),20,40,paint);

            // Outlines the four buttons at the same x bounds that onTouchEvent tests.
            canvas1.drawLine(0,700,480,700,paint);
            canvas1.drawLine(1, 700, 1, 800,paint);
            canvas1.drawLine(120, 700, 120, 800,paint);
            canvas1.drawLine(240, 700, 240, 800,paint);
            canvas1.drawLine(360, 700, 360, 800,paint);
            canvas1.drawLine(479, 700, 479, 800,paint);
            canvas1.drawLine(0, 799, 480, 799,paint);

            canvas1.drawText("Get",30, 740,paint);
            canvas1.drawText("Top 10", 10, 780,paint);
            
            canvas1.drawText("Submit",130, 740,paint);
            canvas1.drawText("Score", 140, 780,paint);           
            
            canvas1.drawText("See top",250, 740,paint);
            canvas1.drawText("1000", 260, 780,paint);

            canvas1.drawText("Back", 385, 760,paint);
            paint.setTextSize(25);
            paint.setColor(Color.LTGRAY);
            canvas1.drawText("Worldwide Top 10",120,90,paint);
            // Rows are 50 units apart from y=150, so the tenth row sits at y=600, above the rank
            // line at 650.
            for (iDraw=0;iDraw<numScores;iDraw++){
            	canvas1.drawText(""+(iDraw+1),20,(iDraw*50)+150,paint);
                canvas1.drawText(users[iDraw],60, (iDraw*50)+150,paint);
                canvas1.drawText(""+scores[iDraw],370, (iDraw*50)+150,paint);
            }
            paint.setColor(Color.WHITE);    
            if(rank==0){
            	canvas1.drawText("My high score "+score,20,650,paint);
            }else{
                canvas1.drawText("My score "+score+ " ranks number "+rank+".",20,650,paint);
            }
            // The red status line reports progress or the last error; an empty msg draws nothing
            // visible.
            if(msg!=null){
              paint.setColor(Color.RED);
              canvas1.drawText(msg,20,690,paint);                  
            }
            // Stretches the whole frame onto the screen canvas.
            canvas.drawBitmap(frame1, fromrec, torec, null);
        }



        /**
         * This is the main engine part. It updates and modifies objects on the screen
         */
        public void updatePhysics() {
        	// Counts ticks under the Panel lock so resets made from the UI thread are not lost
        	// mid-increment.
        	synchronized (this) { gameTimer++; }
        	
        	if(gameState==1){
        		// Acting on tick 2 rather than at once leaves tick 1 to draw the Connecting
        		// message before the blocking requests start.
        		if(gameTimer==2){
        			getTop10();
        			getRank();
        			// State 2 stops further fetches until a button schedules new work.
        			gameState=2;
        		}
        	}

        	if(gameState==10){
        		// The state is cleared first so the dialog opens only once; the dialog then sets
        		// state 11 or 0.
        		gameState=0;
        		getUserText();
        	}

        	if(gameState==11){
        		// As with state 1, the submit runs on the second tick after the timer reset; seths
        		// sets state 0 on both success and failure.
        		if(gameTimer==2){
        			seths();
        			if(rank==0)getRank();
        			// Refreshes the table only when the new rank is within the top ten or the
        			// table still holds placeholders.
        			if((rank>0&&rank<11)||scores[0]==0)getTop10();            			
            	}                       
        	}		

        }
 
        public void getUserText() {
            	// Dialogs must be built on the UI thread, but this method is called from the
            	// render thread.
            	highscore.this.runOnUiThread(new Runnable() {
       			@Override
       				public void run() {

        		 AlertDialog.Builder alert = new AlertDialog.Builder(_panel.getContext());
        		 alert.setTitle("Submit to world wide score board");
        		 alert.setMessage("eg Alex K from Springfield");
        		 final EditText input = new EditText(_panel.getContext());
        		 // Prefills the last submitted name, decoded back to plain text.
        		 if(userid != "") {
        			 input.setText(URLDecoder.decode(userid));
        		 }
        		 input.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        		 
        		 InputFilter[] FilterArray = new InputFilter[1];
        		 // Names are capped at 20 characters.
        		 FilterArray[0] = new InputFilter.LengthFilter(20);
        		 input.setFilters(FilterArray);
        		 
        		 alert.setView(input);
        		 alert.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
        		 public void onClick(DialogInterface dialog, int whichButton) {
        			  try{        				  
        				  // Encodes the name as UTF-8 for use in the query string.
        				  userid = URLEncoder.encode(""+input.getText(),"UTF-8");
        				  msg="";
            			  }catch(Exception e){
            				  gameState=0;
            				  msg="Sorry, illegal chars in name";
            			  }
        			 // Schedules the submit; the timer reset is done under the Panel lock,
        			 // matching updatePhysics.
        			 gameState=11;
     				 synchronized (_panel) { gameTimer=0; }
     				 msg="Connecting to server ...";
        			  } });
        		 
        		 alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
        		 public void onClick(DialogInterface dialog, int whichButton) {
        		 // Cancel returns to the idle state without sending anything.
        		 gameState=0;
        		 }});
        		 
        		 alert.show();
            		
        	}
        	});
        }
        /**
         * Sends the name, device id, current date and score to the scoreboard; only success or
         * failure changes msg.
         */
        public void seths(){
    		Calendar c = Calendar.getInstance();
    		// Calendar.MONTH counts from 0, hence the +1; fields are not zero-padded, so the 5th
    		// of March gives month 3 and day 5 with no leading zeros.
    		String date=(c.get(Calendar.YEAR))+"-"+(c.get(Calendar.MONTH)+1)+"-"+(c.get(Calendar.DAY_OF_MONTH));    
    		try {
    			String post = server+"/php/insert.php?gamename="+gamename+"&userid="+userid+"&phoneid="+phoneid+"&date="+date+"&score="+score;

    		    httppost = new HttpPost(post);
    		    // Blocks the render thread until the reply arrives or a 3000 ms timeout expires.
    		    HttpResponse response = httpclient.execute(httppost);
    	        res = EntityUtils.toString(response.getEntity());
    	        msg="Details submitted to global server.";
        		gameState=0;
        	} catch (Exception e) {
        		msg="Sorry, can't contact highscore server.";
        		gameState=0;
        	}

        }
        /**
         * Replaces the table rows with the server's list for this game name.
         */
        public void getTop10(){
    		httppost = new HttpPost(server+"/php/top10.php?gamename="+gamename);
    			try {
    				
    			    HttpResponse response = httpclient.execute(httppost);
    			    res = EntityUtils.toString(response.getEntity());
    			    int start=0;
    			    int end=0;
    			    // Response is a sequence of "name:score:" pairs
    			    for(i=0;i<numScores;i++){
    			    	// start stays 0 because res is cut after each colon, so every field is
    			    	// read from the front; for a reply "Ann:50:Bob:40:", row 1 gets Ann and
    			    	// 50, row 2 gets Bob and 40, then the empty remainder stops the loop.
    			    	end=res.indexOf(":");
    			    	users[i]=res.substring(start,end);
    			    	res = res.substring(end+1);
    			    	end=res.indexOf(":");
    			    	scores[i]=Integer.parseInt(res.substring(start,end));
    			    	res = res.substring(end+1);
    			    	// Stops when one character or less remains, leaving the later rows as they
    			    	// were.
    			    	if(res.length()>1){
    			    	}else{     			    		
    			    		break;
    			    	}
    			    }
    			    msg="";
    			} catch (Exception ex) {
    				// A missing colon or a non-numeric score also throws, so rows parsed before
    				// the error stay filled.
    				msg="Sorry, can't contact highscore server.";
    			}         	
        }

        public void getRank(){
    		// Asks where the current score would rank; the reply body must be a bare integer.
    		httppost = new HttpPost(server+"/php/getrank.php?gamename="+gamename+"&score="+score);
   			try {
   			    HttpResponse response = httpclient.execute(httppost);
   			    res = EntityUtils.toString(response.getEntity());
   			    rank= Integer.parseInt(res);
   			    // A rank of 0 from the server is reported as a failed contact.
   			    if(rank==0){
   			    	msg="Sorry, can't contact highscore server";
   			    }
   			} catch (Exception ex) {
   			    // An unparsable reply or a failed request leaves the rank unknown.
   			    rank=0;
				msg="Sorry, can't contact highscore server";
   			}     	
        }
    }        
}
