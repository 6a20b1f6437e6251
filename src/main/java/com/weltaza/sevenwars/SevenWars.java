/*
 * Runs a full-screen shoot-'em-up on Android across seven selectable wars. The player's ship sits
 * at the bottom of a 480x800 playfield and shoots upward at a formation of 26 invaders that sway,
 * dive and fire back. The activity hosts a banner and an interstitial ad over a Panel view and
 * forwards resume, pause and destroy to it. Panel's own thread repeatedly calls onDraw, which
 * updates and draws one frame into an offscreen bitmap and scales it onto the surface. Touch and
 * accelerometer callbacks only set shared fields such as blaster_dir, newblaster_bullet and
 * game_status, which the next frame acts on. Options, unlocked wars and the high score persist in
 * SharedPreferences.
 */
package com.weltaza.sevenwars;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

/**
 * Activity that owns the game view and both ad views; it runs no game logic itself and only relays
 * lifecycle calls to the Panel.
 */
public class SevenWars extends Activity {

	/**
	 * The game view; it exists from onCreate onward, and its render thread runs only between
	 * onResume and onPause.
	 */
	private Panel _panel;	
	/**
	 * Full-screen ad shown when Back is pressed and when a game-over screen ends; it is reloaded
	 * after each close because a loaded interstitial can be shown only once.
	 */
	private InterstitialAd interstitial;
	/**
	 * Root layout; the Panel is added before the banner, so the banner is drawn on top of the
	 * playfield.
	 */
	RelativeLayout rl;
	private AdView ad;
	/**
	 * Shared holder for the sound, fire-side, tilt, unlocked-war (maxwar) and high-score values
	 * that Panel reads every frame and writes to preferences.
	 */
	MyApp myapp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // requestWindowFeature has to come before setContentView, which is why the window is
        // configured first and the layout is attached last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		// Volume keys adjust the music stream, the same stream the Panel's SoundPool plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Constructing the Panel decodes every bitmap and loads the sounds but starts no thread;
		// rendering begins in onResume.
		_panel = new Panel(this);
		rl= new RelativeLayout(this);
		rl.addView(_panel);
		ad  = new AdView(this);
		ad.setAdSize(AdSize.SMART_BANNER);
		ad.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		AdRequest adRequest = new AdRequest.Builder().build();
		ad.loadAd(adRequest);
		rl.addView(ad);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");	
		AdRequest adRequest1 = new AdRequest.Builder().build();
		// Requests a fresh ad as soon as the shown one is dismissed, so the next call to
		// showInterstitial normally finds one loaded.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				AdRequest adRequest2 = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest2);
			}
	    });		
		interstitial.loadAd(adRequest1);	
		// Hiding and re-showing the banner in the same callback leaves it visible each time a new
		// ad arrives.
		ad.setAdListener(new AdListener() {
	     @Override
	     public void onAdLoaded() {
	    	  ad.setVisibility(View.GONE);
	    	  ad.setVisibility(View.VISIBLE);
	     }
		});
		setContentView(rl);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Panel.resume registers the accelerometer and starts a new render thread, so every resume
		// must be balanced by a pause.
		if (ad!=null) ad.resume();
		_panel.resume();
	}
	/**
	 * onBackPressed runs on the UI thread, so the runnable posted by showInterstitial executes at
	 * once and the ad is shown before super.onBackPressed finishes the activity.
	 */
	@Override
	public void onBackPressed() { showInterstitial(); super.onBackPressed(); }
	/**
	 * Also called from the render thread at the end of the game-over screen; runOnUiThread moves
	 * the ad call onto the UI thread, where ad views must be used.
	 */
	private void showInterstitial() {
	    runOnUiThread(new Runnable() {
            public void run() {
                // If no ad has finished loading, nothing is shown and the app carries on.
                if (interstitial.isLoaded()) { interstitial.show(); }
            }
        });
	}
	@Override
	protected void onPause() {
		super.onPause();
		ad.pause();
		// Saves the options and then blocks until the render thread has exited, so no frame is
		// drawn while the activity is paused.
		_panel.pause();
	}

	
	@Override 
	public void onDestroy() {
    	if (ad != null) {ad.destroy(); }
    	// Frees the loaded sound samples; the panel cannot play sound after this.
    	_panel.soundPool.release();
    	super.onDestroy();    	
	}
  

	
	/**
	 * Game surface. Its run loop renders frames, and it also receives touch and accelerometer
	 * input. All game state lives in plain fields shared by the helper methods below, and most of
	 * those methods are called once per frame from onDraw in a fixed order.
	 */
	class Panel extends SurfaceView implements Runnable, SurfaceHolder.Callback, SensorEventListener {
		
  		/**
  		 * Preferences file holding the keys sound, fire, tilt, mw and hs.
  		 */
  		public static final String PREFS_NAME = "subattack";
		SurfaceHolder holder;
		private Thread _thread;
		/**
		 * Written by the UI thread in resume and pause and read by the render loop; volatile makes
		 * the stop request visible to that thread.
		 */
		volatile boolean running = false;
		/**
		 * One Paint is shared by most drawing. Methods change its color, size and alpha freely,
		 * and onDraw restores alpha to 255 at the start of every frame.
		 */
		private Paint paint = new Paint(), invader_paint_stripes = new Paint(), invader_paint_hoops = new Paint();
		private Rect fromrec = new Rect(), torec = new Rect();
		/**
		 * Loop counters and scratch values are fields, not locals. In particular main_loop doubles
		 * as the current-invader index that draw_single_invader reads, so callers must set it
		 * first.
		 */
		private int pos_x,pos_y,count = 0,loop_a,loop_d,blaster_explosion,invaders_left, randx,randy;
		private int extra_bullet_loop,firing_loop,loop_resume,loop_e,kg,tmpstate,save_loop,tmp_invader,stars_loop;
		Matrix matrix = new Matrix();
		/**
		 * Ship position in playfield coordinates; x moves within about 0 to 420 and y stays at
		 * 645.
		 */
		private int blaster_x = 220, blaster_y = 645;
		/**
		 * invader_state is 0 while idle in formation, 1 while diving, 100 to 105 for the six
		 * explosion frames, and 106 or more once gone; only states 0 and 1 count as alive.
		 * invader_style selects the sprite set and the bullet type, 1 to 5.
		 */
		private int invader_state[] = new int[26], invader_style[] = new int[26];
		private int invader_x[] = new int[26];
		private int invader_y[] = new int[26];
		/**
		 * Per-invader target point; each frame move_invaders steps the invader a few pixels toward
		 * it.
		 */
		private int to_x[] = new int[26];
		private int to_y[] = new int[26];
		/**
		 * How far an exploding invader's pieces have spread; zero while alive.
		 */
		private int explosion[] = new int[26];
		/**
		 * Home formation positions, used as the sway anchor and as the return point after a dive
		 * leaves the bottom of the screen.
		 */
		private int save_invader_x[] = new int[26];
		private int save_invader_y[] = new int[26];
		private Bitmap blaster_bullet_pic[] = new Bitmap[7];
		/**
		 * Source and destination rectangles for the zooming war title shown between levels.
		 */
		Rect src = new Rect(1,1,200,40);
		Rect dst = new Rect(23,12,23,12);
		/**
		 * Fifty background stars. speed also serves as the step counter of the movement loops in
		 * move_invaders.
		 */
		private int star_x[] = new int[50], star_y[] = new int[50], speed = 1;
		/**
		 * Also used as the sprite for the player's own shots and for the shot waiting at the
		 * ship's nose.
		 */
		private Bitmap invader_bullet_pic = BitmapFactory.decodeResource(getResources(), R.drawable.bullet);		
		private Bitmap left = BitmapFactory.decodeResource(getResources(), R.drawable.left);		
		private Bitmap right = BitmapFactory.decodeResource(getResources(), R.drawable.right);		
		private Bitmap fire = BitmapFactory.decodeResource(getResources(), R.drawable.fire);		
		private Bitmap flag = BitmapFactory.decodeResource(getResources(), R.drawable.flag);		
		private Bitmap life = BitmapFactory.decodeResource(getResources(), R.drawable.life);		
		private Bitmap flag2 = BitmapFactory.decodeResource(getResources(), R.drawable.flag2);		
		private Bitmap rect_yellow_down1 = BitmapFactory.decodeResource(getResources(), R.drawable.rect_yellow_down1);
		private Bitmap rect_yellow_down2 = BitmapFactory.decodeResource(getResources(), R.drawable.rect_yellow_down2);		
		private Bitmap square1 = BitmapFactory.decodeResource(getResources(), R.drawable.square1);		
		private Bitmap tri_yellow_down = BitmapFactory.decodeResource(getResources(), R.drawable.tri);		
		private Bitmap circle1 = BitmapFactory.decodeResource(getResources(), R.drawable.circle1);		
		private Bitmap cresent = BitmapFactory.decodeResource(getResources(), R.drawable.cresent);		
		private Bitmap tail = BitmapFactory.decodeResource(getResources(), R.drawable.tail1);		
		private Bitmap ball1 = BitmapFactory.decodeResource(getResources(), R.drawable.ball1);		
		private Bitmap ball2 = BitmapFactory.decodeResource(getResources(), R.drawable.ball2);		
		private Bitmap ball3 = BitmapFactory.decodeResource(getResources(), R.drawable.ball3);		
		private Bitmap tri1 = BitmapFactory.decodeResource(getResources(), R.drawable.tri1);		
		private Bitmap tri2 = BitmapFactory.decodeResource(getResources(), R.drawable.tri2);		
		private Bitmap block_blue = BitmapFactory.decodeResource(getResources(), R.drawable.block_blue);		
		private Bitmap block_green = BitmapFactory.decodeResource(getResources(), R.drawable.block_green);		
		private Bitmap block_orange = BitmapFactory.decodeResource(getResources(), R.drawable.block_orange);		
		private Bitmap ball1_pink = BitmapFactory.decodeResource(getResources(), R.drawable.ball1_pink);		
		private Bitmap ball1_green = BitmapFactory.decodeResource(getResources(), R.drawable.ball1_green);
		private Bitmap ball1_gold = BitmapFactory.decodeResource(getResources(), R.drawable.ball1_gold);
		private Bitmap ball3_gold = BitmapFactory.decodeResource(getResources(), R.drawable.ball3_gold);
		private Bitmap diamond1 = BitmapFactory.decodeResource(getResources(), R.drawable.diamond1);		
		private Bitmap diamond2 = BitmapFactory.decodeResource(getResources(), R.drawable.diamond2);		
		private Bitmap diamond3 = BitmapFactory.decodeResource(getResources(), R.drawable.diamond3);		
		private Bitmap diamond4 = BitmapFactory.decodeResource(getResources(), R.drawable.diamond4);		
		private Bitmap left_side = BitmapFactory.decodeResource(getResources(), R.drawable.left_side);		
		private Bitmap right_side = BitmapFactory.decodeResource(getResources(), R.drawable.right_side);		
		private Bitmap leg = BitmapFactory.decodeResource(getResources(), R.drawable.leg);		
		private Bitmap leg_green = BitmapFactory.decodeResource(getResources(), R.drawable.leg_green);		
		private Bitmap square2 = BitmapFactory.decodeResource(getResources(), R.drawable.square2);		
		private Bitmap bottom = BitmapFactory.decodeResource(getResources(), R.drawable.bottom);		
		private Bitmap ball3_pink = BitmapFactory.decodeResource(getResources(), R.drawable.ball3_pink);		
		private Bitmap flame1 = BitmapFactory.decodeResource(getResources(), R.drawable.flame1);		
		private Bitmap flame2 = BitmapFactory.decodeResource(getResources(), R.drawable.flame2);		
		private Bitmap explode1 = BitmapFactory.decodeResource(getResources(), R.drawable.explode1);		
		private Bitmap explode2 = BitmapFactory.decodeResource(getResources(), R.drawable.explode2);		
		private Bitmap explode3 = BitmapFactory.decodeResource(getResources(), R.drawable.explode3);		
		private Bitmap explode4 = BitmapFactory.decodeResource(getResources(), R.drawable.explode4);		
		private Bitmap explode5 = BitmapFactory.decodeResource(getResources(), R.drawable.explode5);
		private Bitmap settings = BitmapFactory.decodeResource(getResources(), R.drawable.settings);
		private Bitmap war1 = BitmapFactory.decodeResource(getResources(), R.drawable.war1),war2 = BitmapFactory.decodeResource(getResources(), R.drawable.war2),
						war3 = BitmapFactory.decodeResource(getResources(), R.drawable.war3),
						war4 = BitmapFactory.decodeResource(getResources(), R.drawable.war4),
						war5 = BitmapFactory.decodeResource(getResources(), R.drawable.war5),
						war6 = BitmapFactory.decodeResource(getResources(), R.drawable.war6),
						war7 = BitmapFactory.decodeResource(getResources(), R.drawable.war7),
						war1_pic = BitmapFactory.decodeResource(getResources(), R.drawable.war1_pic),
						war2_pic = BitmapFactory.decodeResource(getResources(), R.drawable.war2_pic),
						war3_pic = BitmapFactory.decodeResource(getResources(), R.drawable.war3_pic),
						war4_pic = BitmapFactory.decodeResource(getResources(), R.drawable.war4_pic),
						war5_pic = BitmapFactory.decodeResource(getResources(), R.drawable.war5_pic),
						war6_pic = BitmapFactory.decodeResource(getResources(), R.drawable.war6_pic),
						war7_pic = BitmapFactory.decodeResource(getResources(), R.drawable.war7_pic),
						back = BitmapFactory.decodeResource(getResources(), R.drawable.back);
		
		private Bitmap cross = BitmapFactory.decodeResource(getResources(), R.drawable.cross);		
		/**
		 * Offscreen playfield. Everything is drawn here in 480x800 coordinates, and onDraw
		 * stretches it onto the real surface, so game logic is independent of the screen size.
		 */
		private Bitmap frame1 = Bitmap.createBitmap(480, 800, Config.RGB_565);
		/**
		 * Player shots: a y of 0 marks a free slot, and the loops use slots 0 to 8.
		 */
		private int blaster_bullet_x[] = new int[10], blaster_bullet_y[] = new int[10], blaster_bullet_style[] = new int[10];
		/**
		 * Enemy shots in slots 0 to 8, each with its own velocity; status 0 is free and 1 to 4
		 * picks the sprite.
		 */
		private int invader_bullet_x[] = new int[10], invader_bullet_y[] = new int[10], invader_bullet_speed_x[] = new int[10], invader_bullet_speed_y[] = new int[10], invader_bullet_status[] = new int[10];
  		/**
  		 * game_status is 0 for the war menu, 1 while playing, 2 at game over and 9 while paused.
  		 * playerhit is 0 while the ship is intact and otherwise counts the stages of the hit
  		 * animation. newblaster_bullet is the fire request set by touch and consumed by
  		 * blaster_firing_loop.
  		 */
  		private int loopb,blaster_bullet_num = 0,draw_bullets = 0,game_status = 0,score = 0,playerhit = 0,newblaster_bullet = 0,lives = 0;
		private int main_loop = 0; 
			private int maxBits = 15;
		Random rand = new Random();
		/**
		 * blaster_dir is the ship's x step per frame. blaster_pointerId remembers which finger is
		 * holding an arrow, so lifting a different finger does not stop the ship.
		 */
		private int blaster_dir = 0,blaster_pointerId = -1;
		private int action = 0;
		private int pointerIndex = 0;
		private int pointerId = 0;
		private int tmpx,tmpy,tmp_pointerId;
		private int pointerCount = 0; 
		private int tempX=0;    
		private int tempY=0; 
		/**
		 * Factors that convert screen touch coordinates into playfield coordinates.
		 */
		float scaleX,scaleY;
		private Canvas canvas1;
		/**
		 * Sample ids returned by SoundPool.load and passed to play.
		 */
		private int rocket, extra,invader_fire_sound, invader_hit_sound, invader_dive_sound,blaster_hit_sound;
		SoundPool soundPool;
		private int level = 0;
		/**
		 * Frames spent on the game-over screen; taps there are ignored until this passes 10.
		 */
		private int end_game_delay = 0;
		/**
		 * Per-frame movement: speedx/2 horizontal and speedy vertical one-pixel steps, which is 2
		 * and 2.
		 */
		private int speedx=5,speedy=2;
		/**
		 * Countdown of the between-level banner, 1000 frames long. Firing is blocked while it is
		 * above zero, and the next formation is built when it reaches 1.
		 */
		private int new_level = 0;
		/**
		 * Game totals shown as accuracy on the game-over screen.
		 */
		private int shot_count = 0,hit_count = 0;
		/**
		 * Frames on the game-over screen; past 199 the interstitial is requested and the menu
		 * returns.
		 */
		private int interstitial_delay = 0;
		/**
		 * Set each frame by blaster_firing_loop. A value of 1 means no earlier shot is still low
		 * on the screen, so a new shot may be fired.
		 */
		private int blaster_ok_tofire =0;
		/**
		 * Collision boxes reused for every test; each is refilled just before use.
		 */
		private Rect blaster_rect = new Rect(), invader_rect = new Rect(), blaster_bullet_rect = new Rect(), invader_bullet_rect = new Rect(),bullet_in_blaster = new Rect();
		/**
		 * war is the selected war, 1 to 7. war2_count bounces between 0 and 100 and war4_count
		 * between 0 and 20 to animate sprite parts. in_home_position tracks which half of the
		 * formation sway is current, and xAxis picks the accelerometer component used for tilt.
		 */
		private int in_home_position = 1, war = 1, war2_count = 1,  war2_dir = 1, war4_count = 1, war4_dir = 1, xAxis = 0, yAxis = 0;
		private float tilt_dir;
	/**
	 * Field initializers run after the View super constructor, so getContext already returns the
	 * activity here.
	 */
	SensorManager mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
    Sensor mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);	

		/**
		 * Maps the playfield onto the whole display. For a 1080x1920 display, scaleX is 480/1080,
		 * about 0.444, and scaleY is 800/1920, about 0.417, so a touch at (540, 960) lands at
		 * playfield (240, 400).
		 */
		public Panel(Context context) {
			super(context);
			
			fromrec.left = 1;
			fromrec.top = 1;
			fromrec.right =  frame1.getWidth();
			fromrec.bottom =  frame1.getHeight();
			torec.left = 1;
			torec.top = 1;
			torec.right =  getContext().getResources().getDisplayMetrics().widthPixels;
			torec.bottom = getContext().getResources().getDisplayMetrics().heightPixels;
			scaleX = (float)frame1.getWidth()/ getContext().getResources().getDisplayMetrics().widthPixels ;
			scaleY =(float)frame1.getHeight()/getResources().getDisplayMetrics().heightPixels ;
			canvas1 = new Canvas(frame1);
			paint.setStrokeWidth(3);
           	paint.setTextSize(30);
           	paint.setColor(Color.DKGRAY);
			blaster_bullet_pic[0] = BitmapFactory.decodeResource(getResources(), R.drawable.blaster_bullet1);
			blaster_bullet_pic[1] = BitmapFactory.decodeResource(getResources(), R.drawable.blaster_bullet2);
			blaster_bullet_pic[2] = BitmapFactory.decodeResource(getResources(), R.drawable.blaster_bullet3);
			blaster_bullet_pic[3] = BitmapFactory.decodeResource(getResources(), R.drawable.blaster_bullet4);
			blaster_bullet_pic[4] = BitmapFactory.decodeResource(getResources(), R.drawable.blaster_bullet5);
			blaster_bullet_pic[5] = BitmapFactory.decodeResource(getResources(), R.drawable.blaster_bullet6);
			blaster_bullet_pic[6] = BitmapFactory.decodeResource(getResources(), R.drawable.blaster_bullet7);
        	// Loads the saved options, with defaults of sound on, fire button on the right (1),
        	// tilt off and only the first war unlocked.
        	SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        	myapp.soundOn = settings.getBoolean("sound", true);
        	myapp.fireButton = settings.getInt("fire", 1);             
         	myapp.tiltOn = settings.getBoolean("tilt", false);    
         	myapp.maxwar = settings.getInt("mw", 1);        
          
           paint.setColor(Color.WHITE);	
			// At most five sounds play at once.
			soundPool = new SoundPool(5,AudioManager.STREAM_MUSIC,0);
			rocket = soundPool.load(context, R.raw.laser, 0);
			extra = soundPool.load(context, R.raw.extra, 0);
			invader_fire_sound = soundPool.load(context, R.raw.whoosh1, 0);
			invader_hit_sound = soundPool.load(context, R.raw.explosion1, 0);
			invader_dive_sound = soundPool.load(context, R.raw.dive, 0);
			blaster_hit_sound = soundPool.load(context, R.raw.blaster_hit, 0);
			
			getTiltAxis();
			
			// The thread made here is replaced in resume, since a Thread object can be started
			// only once.
			holder = getHolder();
			_thread = new Thread(this);
			setFocusable(true);
			
		}
		
		/**
		 * Chooses which accelerometer component steers the ship: index 0 in the upright rotations
		 * of 0 and 180 degrees, index 1 in the sideways ones.
		 */
		private void getTiltAxis() {
          WindowManager mwindowmanager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
          int rot = mwindowmanager.getDefaultDisplay().getRotation();

 
          if(rot == Surface.ROTATION_0 || rot == Surface.ROTATION_180) {
             xAxis = 0;
             yAxis = 1;
         } else {
             xAxis = 1;
             yAxis = 0;
         } 		
		}
		
		
		/**
		 * The surface callbacks are empty; instead, the render loop checks that the surface is
		 * valid before each frame.
		 */
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

		public void surfaceCreated(SurfaceHolder holder) {}

		public void surfaceDestroyed(SurfaceHolder holder) {}

		/**
		 * Render loop with no frame delay: each pass locks the surface canvas, builds one frame
		 * and posts it, so game speed follows the frame rate. While the surface is invalid the
		 * loop simply tries again.
		 */
		public void run() {
			while (running) {
				if (holder.getSurface().isValid()) {
					Canvas c = null;
					try {
						// The finally block posts only a canvas that was actually obtained, and an
						// exception during a frame is printed without stopping the loop.
						c = holder.lockCanvas(null);
						synchronized (holder) {
							onDraw(c);
						}
					} 
					catch (Exception e)  {e.printStackTrace();} 
					finally { if (c != null)  holder.unlockCanvasAndPost(c); }
				}
			}
		}
		

		/**
		 * Order matters here: running must be true before start, or the new thread would exit at
		 * once. The high score is reloaded and the stars are rescattered on each resume.
		 */
		public void resume() {
			running = true;
        	mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);	
			_thread = new Thread(this);
        	SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			myapp.hiscore = settings.getInt("hs", 0);
			for(loop_resume = 0; loop_resume < 50; loop_resume++) {
				star_x[loop_resume] = rand.nextInt(450);
				star_y[loop_resume] = rand.nextInt(800);
			}			
			_thread.start();
		}

		/**
		 * Saves the options, then stops the render thread and waits for it. Interrupts are
		 * retried, so the method never returns while a frame may still be drawn, and a failure
		 * while saving is swallowed so that the thread is still stopped.
		 */
		public void pause() {

			try {
				mSensorManager.unregisterListener(this);
						SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						editor.putBoolean("sound", myapp.soundOn);     
						editor.putBoolean("tilt", myapp.tiltOn);            
						editor.putInt("fire", myapp.fireButton); 
						editor.putInt("mw", myapp.maxwar);  
						editor.commit();				
			               }
			catch (Exception e) {}
			running = false;

			while (true) {
				try {
					_thread.join();
					break;
				} catch (InterruptedException e) {}
			}

		}
		/**
		 * Runs on the UI thread and talks to the render thread only through fields. The 16 ms
		 * sleep throttles how often events are handled. Coordinates are converted to playfield
		 * space first, and each test below uses the acting pointer's position.
		 */
		public boolean onTouchEvent(MotionEvent event) {
				try{Thread.sleep(16);} catch (InterruptedException e) {}
				action = event.getAction() & event.ACTION_MASK;              
				pointerIndex = (event.getAction() & event.ACTION_POINTER_ID_MASK) >> event.ACTION_POINTER_ID_SHIFT;              
				pointerCount = event.getPointerCount();              
				pointerId = event.getPointerId(pointerIndex);        
				tempX = (int)(event.getX(pointerIndex)*scaleX);             
				tempY = (int)(event.getY(pointerIndex)*scaleY);             
			 

      switch (action) {              
         case MotionEvent.ACTION_DOWN :              
         case MotionEvent.ACTION_POINTER_DOWN : 
         		// War menu: two columns split at x 250, rows from y 150 to 600 in 150-pixel bands,
         		// and a wide bottom button for war 7; each war starts at its own level. For
         		// example, a tap at (300, 380) picks war 4 at level 7, while a tap exactly on x
         		// 250 matches nothing and leaves war 0.
         		if (game_status==0) {
         			war = 0;
         			if (((tempX < 250) & (tempY > 150)& (tempY < 300))) {war = 1; level = 1;}	
         			if (((tempX > 250) & (tempY > 150)& (tempY < 300))) {war = 2; level = 2;}	
         			if (((tempX < 250) & (tempY > 300)& (tempY < 450))) {war = 3; level = 4;}	
         			if (((tempX > 250) & (tempY > 300)& (tempY < 450))) {war = 4; level = 7;}	
         			if (((tempX < 250) & (tempY > 450)& (tempY < 600))) {war = 5; level = 10;}	
         			if (((tempX > 250) & (tempY > 450)& (tempY < 600))) {war = 6; level = 13;}	
         			if (((tempX > 150) & (tempX < 430 ) & (tempY > 600)& (tempY < 750))) {war = 7; level = 15;}	
         			         			
         			
         			// Only unlocked wars start. Clearing tempX afterwards keeps the same tap from
         			// also counting as a steering, fire or settings touch below.
         			if ((war > 0) & (war <= myapp.maxwar)) {start_game(); tempX=0;}
         		}
         		
					// Touch steering, used only when tilt is off; the arrows sit on the opposite
					// side from the fire button. The ranges overlap between 411 and 420, where the
					// right arrow wins because it is tested last.
					if ((game_status == 1)&(myapp.tiltOn==false)) {
						if (myapp.fireButton==1){
							if ((tempX>1 &(tempX<120) & (tempY>680))) {blaster_dir=-4;blaster_pointerId=pointerId;}    
							if ((tempX>121 &(tempX<210) & (tempY>680))) {blaster_dir=4;blaster_pointerId=pointerId;}  
						} else {
							if ((tempX>300 &(tempX<420) & (tempY>680))) {blaster_dir=-4;blaster_pointerId=pointerId;}    
							if ((tempX>411 &(tempX<480) & (tempY>680))) {blaster_dir=4;blaster_pointerId=pointerId;}  							
						}
					}
					// Fire zone on the chosen side. A shot is requested only when the ship is
					// intact, no earlier shot is still low on the screen, and no level banner is
					// showing.
					if (myapp.fireButton==1){ 
						if (((tempX>350) &  (tempX<450) & (tempY>600))&(game_status == 1))	{  
							if (( playerhit==0) & (blaster_ok_tofire ==1) &  (new_level == 0) ) {
								newblaster_bullet = 1;	
							}
						} 
					} else {
						if (((tempX>1) &  (tempX<100) & (tempY>600))&(game_status == 1))	{  
							if (( playerhit==0) & (blaster_ok_tofire ==1) &  (new_level == 0) ) {
								newblaster_bullet = 1;	
							}
						} 						
					}

					// A tap on the game-over screen pushes interstitial_delay past 199, so the
					// next frame shows the ad and returns to the menu.
					if ((game_status == 2)&( end_game_delay>10)) {
						interstitial_delay = 201;
		            }  
		            
		            // The settings icon in the bottom-left of the menu opens the settings
		            // activity.
		            if ((game_status == 0)&(tempX<100)&(tempY > 700)) {
		               Intent intent = new Intent(getApplicationContext(), settings.class);
		               startActivity(intent);                        
                    }   
		               
                     
                     
                     
                     break;              
         case MotionEvent.ACTION_UP:              
         case MotionEvent.ACTION_POINTER_UP: 
         
         				// Only lifting the finger that pressed the arrow stops the ship.
         				if (pointerId==blaster_pointerId) {blaster_dir=0;blaster_pointerId=-1;}            
         				// Releasing inside the PAUSE label at the top right pauses the game; while
         				// paused, releasing anywhere above y 600 resumes it. The else keeps one
         				// release from pausing and resuming at once.
         				if ((game_status==1)&&(tempX>350)&&(tempY<130)) {
           				game_status = 9;	
           				tempX=0;

         				} else   {
         					if ((game_status==9)&&(tempY<600)) {game_status=1;} 
         				} 
         				
                     
                     break;          
         case MotionEvent.ACTION_MOVE:              
                     
	         // On move every active pointer is rechecked, so sliding a finger onto an arrow starts
	         // or reverses steering. Sliding off an arrow does not stop the ship; only lifting the
	         // finger does.
	         for (loop_a=0;loop_a<pointerCount;loop_a++){              
	              tmp_pointerId= event.getPointerId(loop_a);              
	              tempX = (int)(event.getX(loop_a)*scaleX);             
	              tempY = (int)(event.getY(loop_a)*scaleY);            
                 
	                   if (myapp.tiltOn==false) { 
	                  		if (myapp.fireButton==1){
	                        	if ((tempX>1 &(tempX<120) & (tempY>680))) {blaster_dir=-4;blaster_pointerId=tmp_pointerId;}    
	                        	if ((tempX>121 &(tempX<210) & (tempY>680))) {blaster_dir=4;blaster_pointerId=tmp_pointerId;}  
	                        } else {
	                        	if ((tempX>300 &(tempX<410) & (tempY>680))) {blaster_dir=-4;blaster_pointerId=tmp_pointerId;}    
	                        	if ((tempX>411 &(tempX<480) & (tempY>680))) {blaster_dir=4;blaster_pointerId=tmp_pointerId;}
	                        }	  	
		    			}
	                 }
         }
         // Consuming every event keeps later move and up events coming to this view.
         return true;

}		
	

		/**
		 * Builds one frame; it is called from the render thread, not by the view system. Each
		 * frame it clears the playfield, moves the ship and advances the animation counters unless
		 * paused. It then either draws the war menu or runs the game steps in order, and finally
		 * stretches the playfield onto the surface canvas.
		 */
		public  void onDraw(Canvas canvas) 		{

			 			
			 canvas1.drawColor(Color.BLACK);
			 paint.setAlpha(255);
		
		
		if (game_status == 1) {	
				// The ship can move while intact, or once the hit animation has passed stage 9. It
				// moves only while inside its limits, so with a step of 4 from x 220 it stops at
				// 420 on the right and at 0 on the left.
				if ((playerhit==0)|(playerhit>9)) {
					if (((blaster_dir<0) &(blaster_x>2))|((blaster_dir>0) &(blaster_x<420))) {blaster_x+=blaster_dir;}
				}
			}	
		// count cycles from 0 to 100 and drives formation sway, hit timing and blinking; none of
		// these counters advance while paused.
		if (game_status != 9) {	count ++; if (count>100) {count = 0;} war2_count+=war2_dir; if ((war2_count==100)|(war2_count==0)) {war2_dir=-war2_dir;}war4_count+=war4_dir; if ((war4_count==20)|(war4_count==0)) {war4_dir=-war4_dir;}}
		if (game_status ==0) pick_war();
		
		if (game_status == 1 |game_status == 9|game_status == 2) {
		 

		// blaster_rect is the ship's body box. bullet_in_blaster is a 5x7 box over the shot
		// waiting at the nose, which lets an invader that touches a ready shot explode without
		// harming the ship.
		blaster_rect.left = blaster_x+8;
		blaster_rect.top = blaster_y+5;
		blaster_rect.right = blaster_x+52;
		blaster_rect.bottom = blaster_y+26;
		bullet_in_blaster.left = blaster_x+23;
		bullet_in_blaster.top = blaster_y+0;
		bullet_in_blaster.right = blaster_x+28;
		bullet_in_blaster.bottom = blaster_y+7;
		
		// Order matters: invaders move before they are drawn and counted, and draw_invaders may
		// trigger level_up before the shots are processed.
		draw_stars();
		move_invaders();
		draw_invaders();
		draw_blaster();

		invader_firing_loop();
		blaster_firing_loop();
		draw_gametext();
		
		// The game-over screen normally returns to the menu after 200 frames through
		// draw_gametext; this 10000-frame limit is a second exit.
		if (game_status == 2) {
			end_game_delay+=1;
			if (end_game_delay > 10000) {
				game_status = 0;
				}
		}
		
		if (myapp.tiltOn) mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);	
				  
				  
	
	
	  }
	

	
		// fromrec covers the playfield and torec the display, so drawBitmap scales the frame to
		// full screen.
		canvas.drawBitmap(frame1, fromrec,torec, null );		
		
	
}

			/**
			 * Moves every alive invader and starts random dives. It also handles invaders
			 * colliding with the ship and recycles divers that leave the screen, then every 101
			 * frames shifts the idle formation.
			 */
			public void move_invaders() {
			for(main_loop = 0; main_loop < 26; main_loop++) {
			
				if (invader_state[main_loop] < 2) {
						// Dive start, only while playing. The random chance grows as invaders
						// fall, from 1 in 10000 per frame with 26 left to 17 in 10000 with 10
						// left. Once fewer than level+3 remain, every idle invader dives at once,
						// for example below 4 on level 1. invaders_left is the count from the
						// previous frame's draw_invaders.
						if ((game_status==1)&(invader_state[main_loop] == 0)&  (((rand.nextInt(10000) <(27-invaders_left))) | (invaders_left<(level+3)))) {
							invader_state[main_loop] = 1;
							// Divers aim below the screen. Style 1 instead drops only 100 to 149
							// pixels and then goes idle where it stopped. The target x is random,
							// from -20 to 479.
							to_y[main_loop] = 900;
							if (invader_style[main_loop] == 1) to_y[main_loop] = invader_y[main_loop]+100+rand.nextInt(50);
							to_x[main_loop] = rand.nextInt(500)-20;
						}
		 			if (game_status!=9) {
					 	// Each axis moves one pixel per step toward its target and stops exactly
					 	// on it, so x and y each move up to 2 pixels per frame. Style 4 below y
					 	// 300 also falls an extra 6 per frame regardless of its target.
					 	for(speed=0;speed<(speedx/2);speed++){						
							if (invader_x[main_loop] < to_x[main_loop] ) invader_x[main_loop] += 1 ;
							if (invader_x[main_loop] > to_x[main_loop]) invader_x[main_loop] -= 1; 
						} 
						if ((invader_style[main_loop] == 4) & (invader_y[main_loop]>300))  	invader_y[main_loop] += 6;					
			 			for(speed=0;speed<speedy;speed++){						
							if (invader_y[main_loop] < to_y[main_loop] ) invader_y[main_loop] += 1 ;
							if (invader_y[main_loop] > to_y[main_loop]) invader_y[main_loop] -= 1;							
						} 
										
						
						
						

	//blaster hit detect
							if (invader_y[main_loop]>550) {
									// Ship collisions are checked only once the invader is below y
									// 550, near the ship's row at 645.
									invader_rect.left = invader_x[main_loop]+10;
									invader_rect.top = invader_y[main_loop]+7;
									invader_rect.right = invader_x[main_loop]+33;
									invader_rect.bottom = invader_y[main_loop]+46;

								
								// If a shot is ready at the nose and the invader touches it, the
								// invader explodes harmlessly. Otherwise, touching the ship body
								// while playing destroys the invader and hits the ship.
								if ((blaster_ok_tofire == 1) & Rect.intersects(invader_rect, bullet_in_blaster)) {
									invader_state[main_loop] = 100;
								} else {
									if ((game_status==1)&Rect.intersects(invader_rect, blaster_rect)){
			          			invader_state[main_loop] = 100;
			          			blaster_hit();	
									}								
								}
							}
										
										
										
										
							// A diver that passed y 800 reappears at y -100 above its home column,
							// idle and targeted at home, so it flies back down into the formation.
							if (invader_y[main_loop] > 800) {
								invader_y[main_loop] = -100;
								invader_x[main_loop] = save_invader_x[main_loop];
								invader_state[main_loop] = 0;
								to_x[main_loop] = save_invader_x[main_loop];
								to_y[main_loop] = save_invader_y[main_loop];
							}

		}	
	}	
						// These lines run for every slot, after the alive-only block. A diver that
						// reaches its target x picks a new one, so it weaves. Reaching the target
						// y ends the dive; this happens on the shallow style-1 dive, since deeper
						// dives are reset at y 800 first.
						if ((invader_state[main_loop] == 1) & (invader_x[main_loop] == to_x[main_loop])) to_x[main_loop] = rand.nextInt(500)-20;	
						if ((invader_state[main_loop] == 1) & (invader_y[main_loop] == to_y[main_loop])) invader_state[main_loop] = 0;	
						
					
	
	
					}
	
			 // Each time count wraps to 0 while playing, idle invaders alternate between their
			 // home spots and a shared random offset of -50 to 49 in x and -75 to 74 in y; divers
			 // keep their own targets. For example, with an offset of (30, -20), a home of (140,
			 // 140) becomes a target of (170, 120).
			 if ((game_status==1)&(count == 0)){
					if (in_home_position==1){
						in_home_position = 0;
						randx = rand.nextInt(100)-50;
						randy = rand.nextInt(150)-75;
						for (loop_d=0;loop_d < 26;loop_d++) {
							if (invader_state[loop_d] == 0) {
							to_x[loop_d] = save_invader_x[loop_d] + randx; 
							to_y[loop_d] = save_invader_y[loop_d] + randy; }
						}

					} else {         
					 	in_home_position = 1;		   	
						for (loop_d=0;loop_d < 26;loop_d++) {
						if (invader_state[loop_d] == 0) {
							to_x[loop_d] = save_invader_x[loop_d]; 
							to_y[loop_d] = save_invader_y[loop_d];}
						}
					}
			}
		}

			/**
			 * Draws every invader that is alive or exploding and recounts invaders_left from
			 * states 0 and 1. Each explosion stage draws once and advances the state, so an
			 * explosion lasts six frames and ends at state 106, which is skipped from then on.
			 * Because exploding invaders are not counted, the level can end while the last
			 * explosion still plays.
			 */
			public void draw_invaders() {
				
				invaders_left = 0;
			   
					for(main_loop = 0; main_loop < 26; main_loop++) {
						if (invader_state[main_loop] < 106)	{
							switch (invader_state[main_loop]) {				
								case 0:
									draw_single_invader();
									invaders_left++;
								break;			
								case 1:
									draw_single_invader();
									invaders_left++;
								break;

								// Stage 100 sets the spread to 5 to 9, and each later stage adds
								// another 5 to 9, so the spread reaches 30 to 54 by the last
								// stage. Stage 105 draws only the flame.
								case 100:
				// EXPLODING 1
								paint.setAlpha(255);
								explosion[main_loop] = rand.nextInt(5)+5;
								draw_single_invader();
								canvas1.drawBitmap(flame1, invader_x[main_loop]-5, invader_y[main_loop]+0, null);
								invader_state[main_loop]+=1;
								paint.setAlpha(255);
								break;

								case 101:
								paint.setAlpha(240);
								explosion[main_loop] += rand.nextInt(5)+5;
								draw_single_invader();
								canvas1.drawBitmap(flame1, invader_x[main_loop]-5, invader_y[main_loop]+0, null);
								invader_state[main_loop]+=1;
								paint.setAlpha(255);
								break;

								case 102:
								paint.setAlpha(200);
								explosion[main_loop] += rand.nextInt(5)+5;
								draw_single_invader();
								canvas1.drawBitmap(flame2, invader_x[main_loop]-15, invader_y[main_loop]+0, null);
								invader_state[main_loop]+=1;
								paint.setAlpha(255);
								break;

								case 103:
								paint.setAlpha(150);
								explosion[main_loop] += rand.nextInt(5)+5;
								draw_single_invader();
									canvas1.drawBitmap(flame2, invader_x[main_loop]-15, invader_y[main_loop]+0, null);
									canvas1.drawBitmap(flame1, invader_x[main_loop]-5, invader_y[main_loop]+0, null);
								invader_state[main_loop]+=1;
								paint.setAlpha(255);
								break;

								case 104:
								paint.setAlpha(100);
								explosion[main_loop] += rand.nextInt(5)+5;
								draw_single_invader();
									canvas1.drawBitmap(flame2, invader_x[main_loop]-15, invader_y[main_loop]+0, null);			
									canvas1.drawBitmap(flame1, invader_x[main_loop]-5, invader_y[main_loop]+0, null);
								invader_state[main_loop]+=1;
								paint.setAlpha(255);
								break;

								case 105:
								paint.setAlpha(50);
								explosion[main_loop] += rand.nextInt(5)+5;
								canvas1.drawBitmap(flame2, invader_x[main_loop]-15, invader_y[main_loop]+0, null);			
								paint.setAlpha(255);
								invader_state[main_loop]+=1;
								break;

							}
						} 
					}
					// new_level stays above zero for the whole banner, so level_up runs once per
					// cleared formation.
					if ((invaders_left == 0)&(new_level==0)) {level_up();}  					
			}

			
			/**
			 * Draws the invader whose index is in main_loop. Parts are offset by explosion so they
			 * scatter when it blows up, and by the shared counters so the sprites animate. A style
			 * outside 1 to 5 draws nothing.
			 */
			public void draw_single_invader() {
				switch (invader_style[main_loop]) {
					case 1:
						canvas1.drawBitmap(rect_yellow_down1, invader_x[main_loop]+5 - explosion[main_loop], invader_y[main_loop]+10 + (explosion[main_loop]/2), null);
						canvas1.drawBitmap(rect_yellow_down1, invader_x[main_loop]+30 + explosion[main_loop], invader_y[main_loop]+10 - (explosion[main_loop]/2), null);
						
						canvas1.drawBitmap(leg, invader_x[main_loop]+0 - explosion[main_loop], invader_y[main_loop]+0 + (count/10) - explosion[main_loop], null);
						canvas1.drawBitmap(leg, invader_x[main_loop]+48 + explosion[main_loop], invader_y[main_loop]+0 + (count/10) + explosion[main_loop], null);
						// The blink phase mixes in the index and x, so invaders change color at
						// different times: gold when (count + index + x) mod 50 is above 25, green
						// otherwise.
						if ((count+main_loop+invader_x[main_loop])%50>25) 
							canvas1.drawBitmap(ball1_gold, invader_x[main_loop]+15, invader_y[main_loop]+0, null);
						else 
							canvas1.drawBitmap(ball1_green, invader_x[main_loop]+15, invader_y[main_loop]+0, null);
					break;

					case 2:
						// The tail slides with war2_count: its offset of 20 + 13 - war2_count/3
						// goes from 33 at 0 down to 0 at 100.
						canvas1.drawBitmap(tail, invader_x[main_loop]+20 + (13-(war2_count/3)) - explosion[main_loop], invader_y[main_loop]+0 - explosion[main_loop], null);			
						canvas1.drawBitmap( ball3_gold, invader_x[main_loop]+12 + (10-(war2_count/5)) - explosion[main_loop], invader_y[main_loop]+6, null);			
						canvas1.drawBitmap(ball2, invader_x[main_loop]+10 + (5-(war2_count/10)) + explosion[main_loop], invader_y[main_loop]+17, null);					
						canvas1.drawBitmap(tri1, invader_x[main_loop]+0 - explosion[main_loop], invader_y[main_loop]+35 - explosion[main_loop], null);					
						canvas1.drawBitmap(tri2, invader_x[main_loop]+27 + explosion[main_loop], invader_y[main_loop]+35 - explosion[main_loop], null);				
						canvas1.drawBitmap(ball1_gold, invader_x[main_loop]+8, invader_y[main_loop]+27, null);					
					break;			

					case 3:
					canvas1.drawBitmap(block_blue, invader_x[main_loop]+18 - (explosion[main_loop]/2), invader_y[main_loop]+5 - (explosion[main_loop]/2), null);
					canvas1.drawBitmap(block_green, invader_x[main_loop]+0 - (explosion[main_loop]/2), invader_y[main_loop]+30 - (explosion[main_loop]/2), null);
					canvas1.drawBitmap(block_orange, invader_x[main_loop]+25 + (explosion[main_loop]/2), invader_y[main_loop]+30 - (explosion[main_loop]/2), null);
					canvas1.drawBitmap(ball1_pink, invader_x[main_loop]+10, invader_y[main_loop]+20, null);
					if ((count+main_loop+invader_x[main_loop])%50>25) {
						canvas1.drawBitmap(tail, invader_x[main_loop]+18, invader_y[main_loop]+1 - explosion[main_loop], null);			
						canvas1.drawBitmap(tail, invader_x[main_loop]+38 + explosion[main_loop], invader_y[main_loop]+43+ explosion[main_loop], null);			
						canvas1.drawBitmap(tail, invader_x[main_loop]-5 - explosion[main_loop], invader_y[main_loop]+43+ explosion[main_loop], null);			
					} 					
					break;			
					case 4:
						canvas1.drawBitmap(ball1, invader_x[main_loop]+11, invader_y[main_loop]+13, null);			
						// The diamonds pulse in and out by war4_count/5, which is 0 to 4 pixels.
						canvas1.drawBitmap(diamond1, invader_x[main_loop]+0+(war4_count/5) - explosion[main_loop], invader_y[main_loop]+2+(war4_count/5), null);			
						canvas1.drawBitmap(diamond2, invader_x[main_loop]+30-(war4_count/5), invader_y[main_loop]+2+(war4_count/5) - explosion[main_loop], null);			
						canvas1.drawBitmap(diamond3, invader_x[main_loop]+0+(war4_count/5) - explosion[main_loop], invader_y[main_loop]+33-(war4_count/5) + explosion[main_loop], null);			
						canvas1.drawBitmap(diamond4, invader_x[main_loop]+30-(war4_count/5) + explosion[main_loop], invader_y[main_loop]+33-(war4_count/5), null);			
						canvas1.drawBitmap(ball3_gold, invader_x[main_loop]+16 - explosion[main_loop], invader_y[main_loop]+18 - explosion[main_loop], null);			
					break;			

					case 5:
						canvas1.drawBitmap(cresent, invader_x[main_loop]+6 - (explosion[main_loop]/2), invader_y[main_loop]+16 + (war2_count/10) - explosion[main_loop], null);			
						canvas1.drawBitmap(ball3_gold, invader_x[main_loop]+11 + (explosion[main_loop]/2), invader_y[main_loop]+23 + (war2_count/10) - explosion[main_loop], null);			
						canvas1.drawBitmap(square2, invader_x[main_loop]+6, invader_y[main_loop]+7, null);			
						canvas1.drawBitmap(left_side, invader_x[main_loop]-7  - (war4_count/5) - explosion[main_loop], invader_y[main_loop]+3 - explosion[main_loop], null);			
						canvas1.drawBitmap(right_side, invader_x[main_loop]+25 + (war4_count/5) + explosion[main_loop], invader_y[main_loop]+3 - explosion[main_loop], null);			
					break;			
				}
			}
			
			/**
			 * Advances the hit sequence and draws the ship. While the ship is hit, playerhit grows
			 * on frames where count is a multiple of 9, twelve times per 101-frame cycle, so
			 * reaching 17 takes about 135 frames. Then a life is lost, and at zero lives the game
			 * ends.
			 */
			public void draw_blaster() {

				if (playerhit > 0)
					if (((count % 9 ==0 ) & (game_status!=9))) {
						playerhit+=1;
						if (playerhit > 16) {
							playerhit=0;
							lives -= 1;
							if (lives < 1) {
								game_status = 2;	
								end_game_delay = 0;
							}
						}
					}
					
					// The ship is drawn only while playing or paused. Stages 1 to 7 fade the ship
					// while its parts fly apart and an explosion grows. Stages 8 and 9 show only
					// the fading blast, and 10 to 16 blink the respawned ship back at low alpha.
					if (( game_status< 2) | (game_status== 9)) 
					  switch (playerhit) {
						case 0:	
						draw_single_blaster();
						break;
						case 1:
						// blaster_explosion grows by 0 to 2 per frame and scales how far the
						// ship's parts scatter.
						blaster_explosion += rand.nextInt(3);
						paint.setAlpha(250);
						draw_single_blaster();
						canvas1.drawBitmap(explode1, blaster_x+12, 650, paint);
						break;
						case 2:
						blaster_explosion += rand.nextInt(3);
						paint.setAlpha(200);
						draw_single_blaster();
						paint.setAlpha(250);
						canvas1.drawBitmap(explode2, blaster_x+2, 640, paint);
						break;
						
						case 3:
						blaster_explosion += rand.nextInt(3);
						paint.setAlpha(175);
						draw_single_blaster();
						paint.setAlpha(250);
						canvas1.drawBitmap(explode3, blaster_x-18, 620, paint);
						break;
			
						case 4:
						blaster_explosion += rand.nextInt(3);
						paint.setAlpha(150);
						draw_single_blaster();
						paint.setAlpha(250);
						canvas1.drawBitmap(explode4, blaster_x-68, 570, paint);
						break;
						
						case 5:
						blaster_explosion += rand.nextInt(3);
						paint.setAlpha(100);
						draw_single_blaster();
						paint.setAlpha(250);
						canvas1.drawBitmap(explode4, blaster_x-68, 570, paint);
						break;

						case 6:
						blaster_explosion += rand.nextInt(3);
						paint.setAlpha(75);
						draw_single_blaster();
						paint.setAlpha(250);
						canvas1.drawBitmap(explode3, blaster_x-18, 620, paint);
						break;
			
						case 7:
						blaster_explosion += rand.nextInt(3);
						paint.setAlpha(50);
						draw_single_blaster();
						paint.setAlpha(250);
						canvas1.drawBitmap(explode3, blaster_x-18, 620, paint);
						break;
						
						case 8:
						paint.setAlpha(25);
						canvas1.drawBitmap(explode2, blaster_x+2, 640, paint);
						break;
						
						case 9:
						paint.setAlpha(10);
						canvas1.drawBitmap(explode1, blaster_x+12, 650, paint);
						break;
			
						// The ship is redrawn faintly, at an alpha of playerhit*4 (40 to 64), only
						// if lives is above 1, since this sequence ends by taking one life.
						default:
						blaster_explosion = 0;
						
						
						if (lives > 1) {
							paint.setAlpha(playerhit * 4);
							draw_single_blaster();
						}
						break;
					}
			}
			/**
			 * Draws the ship from its parts with the shared paint, so the current alpha fades it,
			 * and blaster_explosion pushes the parts outward. The shot at the nose appears only
			 * when a new shot may be fired.
			 */
			public void draw_single_blaster() {
				if ((blaster_ok_tofire==1) | (game_status ==0) )
					canvas1.drawBitmap(invader_bullet_pic, blaster_x+23, 638, paint);						
				canvas1.drawBitmap(bottom, blaster_x + 8 + 0, blaster_y + 24 + blaster_explosion, paint);			
				canvas1.drawBitmap(leg_green, blaster_x + 0 - (blaster_explosion*2), blaster_y + 20 , paint);			
				canvas1.drawBitmap(ball3_pink, blaster_x + 0 - blaster_explosion, blaster_y + 28 , paint);			
				canvas1.drawBitmap(leg, blaster_x + 10 - blaster_explosion, blaster_y + 10 - (blaster_explosion*2) , paint);			
				canvas1.drawBitmap(leg_green, blaster_x + 18, blaster_y + 0 - (blaster_explosion*2) , paint);			
				canvas1.drawBitmap(leg_green, blaster_x + 26, blaster_y + 0 - blaster_explosion , paint);			
				canvas1.drawBitmap(leg, blaster_x + 34 + blaster_explosion, blaster_y + 10 - (blaster_explosion*2) , paint);			
				canvas1.drawBitmap(leg_green, blaster_x + 44 + (blaster_explosion*2), blaster_y + 20 , paint);			
				canvas1.drawBitmap(ball3_pink, blaster_x + 44 + blaster_explosion, blaster_y + 28 , paint);			
				

			}	
	
			/**
			 * Runs the nine enemy-shot slots. Each frame a random invader may fire into a free
			 * slot; then every live shot moves, is drawn and is tested against the ship.
			 */
			public void invader_firing_loop() {
			for (firing_loop=0; firing_loop<9; firing_loop++) {
				tmp_invader = rand.nextInt(26);
					// Fire test: the invader must be alive and below y 100, the slot free and the
					// game running. rand.nextInt(5000) minus state*300 must fall below level*10,
					// so an idle invader fires with chance level*10/5000 and a diver with
					// (level*10+300)/5000; on level 1 that is 0.2% and 6.2% per slot per frame. No
					// shots are fired while the ship is hit.
					if (((((invader_state[tmp_invader] < 2)&(invader_y[tmp_invader]>100))&		(invader_bullet_status[firing_loop] < 1))&		(((rand.nextInt(5000)-(invader_state[tmp_invader]*300))) < (level*10)))&(game_status==1)	) {


						if (playerhit == 0){						
							switch (invader_style[tmp_invader]) {
								case 1:
									invader_bullet_status[firing_loop] = 2;
									invader_bullet_x[firing_loop] = invader_x[tmp_invader]+22;
									invader_bullet_y[firing_loop] = invader_y[tmp_invader]+20;
									invader_bullet_speed_x[firing_loop] = 0;
									// Shot speed grows with level: here it is (level/2)+5, so 8
									// pixels per frame on level 7.
									invader_bullet_speed_y[firing_loop] = (level/2)+5;	
								break;
								
								case 2:
									invader_bullet_status[firing_loop] = 1;
									invader_bullet_x[firing_loop] = invader_x[tmp_invader]-1;
									invader_bullet_y[firing_loop] = invader_y[tmp_invader]+36;
									invader_bullet_speed_x[firing_loop] = 0;
									invader_bullet_speed_y[firing_loop] = (level/2)+4;	
									// Style 2 fires a twin shot; the second one goes into the
									// first other free slot, if there is one.
									for (extra_bullet_loop=0; extra_bullet_loop<9; extra_bullet_loop++) {
					 					if (invader_bullet_status[extra_bullet_loop] < 1) {
											invader_bullet_x[extra_bullet_loop] = invader_x[tmp_invader]+39;
											invader_bullet_y[extra_bullet_loop] = invader_y[tmp_invader]+36;	
											invader_bullet_status[extra_bullet_loop] = 1;
											invader_bullet_speed_x[extra_bullet_loop] = 0;
											invader_bullet_speed_y[extra_bullet_loop] = (level/2)+4;
											break;	
											
										}	
									}									
								break;	
								
								case 3:
									invader_bullet_status[firing_loop] = 3;
									invader_bullet_x[firing_loop] = invader_x[tmp_invader]+14;
									invader_bullet_y[firing_loop] = invader_y[tmp_invader]+12;
									// Style 3 shots drift sideways by -2 to 1 pixels per frame.
									invader_bullet_speed_x[firing_loop] = rand.nextInt(4)-2;
									invader_bullet_speed_y[firing_loop] = (level/2)+6;	
								break;

								case 4:
									invader_bullet_status[firing_loop] = 1;
									invader_bullet_x[firing_loop] = invader_x[tmp_invader]+22;
									invader_bullet_y[firing_loop] = invader_y[tmp_invader]+20;
									invader_bullet_speed_x[firing_loop] = 0;
									invader_bullet_speed_y[firing_loop] = (level/2)+6;	
								break;

								case 5:
									invader_bullet_status[firing_loop] = 4;
									invader_bullet_x[firing_loop] = invader_x[tmp_invader]+22;
									invader_bullet_y[firing_loop] = invader_y[tmp_invader]+20;
									invader_bullet_speed_x[firing_loop] = 0;
									invader_bullet_speed_y[firing_loop] = (level/2)+5;	
								break;
										
								default:
									invader_bullet_status[firing_loop] = 1;
									invader_bullet_x[firing_loop] = invader_x[tmp_invader]-18;
									invader_bullet_y[firing_loop] = invader_y[tmp_invader]+12;
									invader_bullet_speed_x[firing_loop] = 0;
									invader_bullet_speed_y[firing_loop] = (level/2)+6;	
								break;
									
							}	
	   					// The sound plays at rate 2, which is double speed.
	   					if (myapp.soundOn) soundPool.play(invader_fire_sound, 1, 1, 0, 0, 2);}      
					} 

				// Shots move only during play and game over, so they freeze while paused. Below y
				// 750 a shot is freed and parked at y -100.
				if (invader_bullet_status[firing_loop] > 0) {
					if ((game_status==1) | (game_status ==2)  | (game_status ==3) ) {
						invader_bullet_x[firing_loop] += invader_bullet_speed_x[firing_loop];
						invader_bullet_y[firing_loop] += invader_bullet_speed_y[firing_loop];
						}
					if (invader_bullet_y[firing_loop] > 750) {
						invader_bullet_y[firing_loop] = -100;
						invader_bullet_status[firing_loop] = 0;
					}
					
					
					switch (invader_bullet_status[firing_loop]) {
						case 1:
						canvas1.drawBitmap(invader_bullet_pic, invader_bullet_x[firing_loop], invader_bullet_y[firing_loop], null);			
						break;					
						case 2:
						canvas1.drawBitmap(leg, invader_bullet_x[firing_loop], invader_bullet_y[firing_loop], null);			
						break;					
						case 3:
						canvas1.drawBitmap(ball3, invader_bullet_x[firing_loop], invader_bullet_y[firing_loop], null);			
						break;					
						case 4:
						canvas1.drawBitmap(ball3_gold, invader_bullet_x[firing_loop], invader_bullet_y[firing_loop], null);			
						break;					
						
					}	
//blaster hit detect

					if (invader_bullet_y[firing_loop]>620) {
							// Only shots below y 620 can reach the ship, and their 14x14 box is
							// tested against the body. A hit only moves the shot to x -100, so it
							// keeps falling off screen until y 750 frees its slot.
							invader_bullet_rect.left = invader_bullet_x[firing_loop]+3;
							invader_bullet_rect.top = invader_bullet_y[firing_loop]+3;
							invader_bullet_rect.right = invader_bullet_x[firing_loop]+17;
							invader_bullet_rect.bottom = invader_bullet_y[firing_loop]+17;

							
						if ((game_status==1)&Rect.intersects(invader_bullet_rect, blaster_rect)){
			          	invader_bullet_x[firing_loop] = -100;
			          	blaster_hit();

						}
				}
										
									
				}
			}		
		}
		
	/**
	 * Handles the player's shots each frame. It recomputes blaster_ok_tofire, moves and draws the
	 * shots, and resolves hits on invaders and enemy shots. It then runs the level banner and
	 * spawns a requested shot.
	 */
	public void blaster_firing_loop() {
		blaster_ok_tofire=1;
		 for(main_loop =0; main_loop < 9; main_loop++){
		 	
				if (blaster_bullet_y[main_loop] > 0 ) {
					// Firing is allowed only once every live shot has climbed above 450+level*5.
					// On level 3, a shot starting at 638 and rising 12 pixels per frame needs
					// about 15 frames to clear 465.
					if (blaster_bullet_y[main_loop] > 450+(level*5)) blaster_ok_tofire = 0;
					if (game_status!=9) {blaster_bullet_y[main_loop] -= 12;}
					canvas1.drawBitmap(invader_bullet_pic, blaster_bullet_x[main_loop], blaster_bullet_y[main_loop] , null );
					
					// A shot above y 120 is freed by setting its y to 0, but it is still tested
					// for hits in this pass.
					if (blaster_bullet_y[main_loop]< 120) { blaster_bullet_y[main_loop] =0; }						

							blaster_bullet_rect.left = blaster_bullet_x[main_loop];
							blaster_bullet_rect.top = blaster_bullet_y[main_loop];
							blaster_bullet_rect.right = blaster_bullet_x[main_loop] + 5;
							blaster_bullet_rect.bottom = blaster_bullet_y[main_loop] + 23;
	////////////invader hit detect
					for (loopb=0;loopb<26;loopb++) {
					  if (invader_state[loopb] < 100) {
						
							invader_rect.left = invader_x[loopb] + 3;
							invader_rect.top = invader_y[loopb] + 3;
							invader_rect.right = invader_x[loopb] + 40;
							invader_rect.bottom = invader_y[loopb] + 45;
					 		// Style 1 gets a wider box: 51 pixels instead of 37.
					 		if (invader_style[loopb] == 1) {
								invader_rect.left = invader_x[loopb] + 3;
								invader_rect.right = invader_x[loopb] + 54;
							}
							

							// A hit scores 60, may raise the high score, starts the explosion and
							// frees the shot. The shot's box is collapsed to height 0 at y 0, so
							// invaders later in this pass that lie below the top edge cannot also
							// be hit by it.
							if (Rect.intersects(blaster_bullet_rect, invader_rect)) {
								if (speed >= 0 ) speed = (level+((55-invaders_left)/10)) ;
								score += 60;
								if (score > myapp.hiscore) { myapp.hiscore = score; }
				          		invader_state[loopb] = 100;
								blaster_bullet_y[main_loop] = 0;
								blaster_bullet_x[main_loop] = -100;
								blaster_bullet_rect.top = 0;
								blaster_bullet_rect.bottom = 0;
				
				
									hit_count+=1;
									if (myapp.soundOn) soundPool.play(invader_hit_sound, .1f, .1f, 0, 0, 5);

									// An extra life comes each time the score lands on a multiple
									// of 6000 (every 100th hit) while lives is below 4.
									if ((score % 6000 == 0) & (lives<4)) {
										lives += 1;
				    					if (myapp.soundOn) 	soundPool.play(extra, 1, 1, 0, 0, 2);}
								}
								}		
						}

					// A player shot also cancels any enemy shot it overlaps, using a 5x23 box for
					// the enemy shot here; both slots are freed.
					for (loopb=0;loopb<9;loopb++) {
						if (invader_bullet_y[loopb] >0) {
							invader_bullet_rect.left = invader_bullet_x[loopb];
							invader_bullet_rect.top = invader_bullet_y[loopb];
							invader_bullet_rect.right = invader_bullet_x[loopb]+5;
							invader_bullet_rect.bottom = invader_bullet_y[loopb]+23;

							if (Rect.intersects(blaster_bullet_rect, invader_bullet_rect)) {
								invader_bullet_y[loopb] = 0;
								blaster_bullet_y[main_loop] = 0;
								invader_bullet_status[loopb] = 0;								
							}																			
						}	
					}						
				}
		 }

    // Between-level banner, counting down from 1000. The margin is 200 - new_level/5: 1 pixel when
    // new_level is 999 and 200 when it reaches 0. So the war title zooms from about 352x42 to
    // 750x440 while its alpha falls from 249 to 0.
    if (new_level > 0) {
			new_level--;
			
			
//new level graphics			
			paint.setColor(Color.GREEN);
			paint.setTextSize(30);
			canvas1.drawText("Level "+level, 200, 500, paint);
			src.left = 1;
			src.right = 250;
			src.top = 1;
			src.bottom = 40;

			dst.left = 130 -(200-(new_level/5));
			dst.right = src.right+230 +(200-(new_level/5));
			dst.top = 300 - (200-(new_level/5));
			dst.bottom = src.bottom+300+(200-(new_level/5));	
			
			// War 7's wider title is shifted 70 pixels left.
			if (war == 7) {dst.left = 60 -(200-(new_level/5));
			dst.right = src.right+160 +(200-(new_level/5));}			

			paint.setAlpha(new_level/4);

			// A title shows only on the levels where a new war begins.
			if (level==1) canvas1.drawBitmap(war1, src, dst, paint);
			if (level==2) canvas1.drawBitmap(war2, src, dst, paint);
			if (level==4) canvas1.drawBitmap(war3, src, dst, paint);
			if (level==7) canvas1.drawBitmap(war4, src, dst, paint);
			if (level==10) canvas1.drawBitmap(war5, src, dst, paint);
			if (level==13) canvas1.drawBitmap(war6, src, dst, paint);
			if (level==16) canvas1.drawBitmap(war7, src, dst, paint);
			
			// count is held at 0 during the banner, which pauses the formation sway and the
			// blinking.
			count = 0;

			// The next formation is built on the frame before the banner ends, so invaders appear
			// just as firing becomes possible again.
			if (new_level == 1) {
				set_invader_formation();
				save_invaders_positions();
			}

		}








//firing
			if (newblaster_bullet == 1) {

			// Takes the first free slot (y of 0) and launches the shot from the nose. If all nine
			// slots are busy, the request stays set and is retried next frame. blaster_bullet_num
			// cycles from 0 to 6.
			for(main_loop =0; main_loop < 9; main_loop++) {
				if (blaster_bullet_y[main_loop]  == 0) {
					blaster_bullet_x[main_loop] = blaster_x+23;
					blaster_bullet_y[main_loop] = 638;
					blaster_bullet_style[main_loop] = blaster_bullet_num;
					blaster_bullet_num++;
					if (blaster_bullet_num == 7) blaster_bullet_num = 0;
					shot_count+=1;
					if (((myapp.soundOn) & (newblaster_bullet == 1))) soundPool.play(rocket, .1f, .1f, 0, 0, 1);
					newblaster_bullet = 0;
					break;
				}
			}
			

			}

		
		}


			/**
			 * Draws the HUD on each game frame and runs the game-over screen.
			 */
			public void draw_gametext() {
				// The cases fall through, so lives 4 draws three icons, 3 draws two and 2 draws
				// one: the spare ships besides the one in play.
				switch (lives) {
					case 4:
					canvas1.drawBitmap(life, 390, 750, paint);
					
					case 3:
					canvas1.drawBitmap(life, 420, 750, paint);
					
					case 2:
					canvas1.drawBitmap(life, 450, 750, paint);
					
					default:
					break;
				}



				paint.setColor(Color.GREEN);
            	paint.setTextSize(20);
				canvas1.drawText("Score "+score, 5, 100, paint);
				canvas1.drawText("High "+myapp.hiscore, 160, 100, paint);
			   canvas1.drawText("PAUSE", 380, 100, paint);
				if (game_status== 9) {
					paint.setColor(Color.WHITE);
					paint.setTextSize(30);
					canvas1.drawText("GAME PAUSED", 150, 550, paint);					
					paint.setColor(Color.RED);
            			paint.setTextSize(20);
				}
				if (game_status == 2) {
	
					blaster_ok_tofire =0;
					paint.setTextSize(30);
					paint.setColor(Color.RED);
					canvas1.drawText("GAME OVER", 150, 450, paint);
					canvas1.drawText("Shots Fired", 60, 490, paint);
					canvas1.drawText(""+shot_count, 380, 490, paint);
					canvas1.drawText("Invaders Hit", 60, 530, paint);
					canvas1.drawText(""+hit_count, 380, 530, paint);		
					canvas1.drawText("Percentage Hit", 60, 570, paint);							
					// Integer percentage: 45 hits from 60 shots gives 75%. With zero shots it
					// shows 0% instead of dividing by zero.
					if (shot_count != 0) canvas1.drawText(""+(hit_count*100/shot_count)+"%", 380, 570, paint);	
					else canvas1.drawText("0%", 380, 570, paint);

					
					

					
					// While a new high score is on screen, it is written to preferences each
					// frame.
					if ((score == myapp.hiscore)& (score>0)) {
						
						canvas1.drawText("New High Score", 127, 723, paint);	
		        		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        				SharedPreferences.Editor editor = settings.edit();
        				editor.putInt("hs", myapp.hiscore);                     
        				editor.commit();						
            		}




            	// After 200 game-over frames, or at once after a tap, the interstitial is
            	// requested and play returns to the menu.
            	interstitial_delay+=1;
            	if (interstitial_delay > 199) {
	       			
						
		    				showInterstitial();
		    				game_status = 0;


									}


        	}	
					
				// The arrows are drawn only when tilt is off, on the side opposite the fire
				// button, matching the touch zones in onTouchEvent.
				if (((game_status==1) | (game_status==9))&(myapp.tiltOn==false)) {
					if (myapp.fireButton==1){
						canvas1.drawBitmap(left, 10, 690, null);			
						canvas1.drawBitmap(right, 120, 690, null);	
					 } else {
						canvas1.drawBitmap(left, 300, 690, null);			
						canvas1.drawBitmap(right, 410, 690, null);	 	
					 }
				}		
			
				if ((game_status == 1)|(game_status == 9)) {
					if (myapp.fireButton==1){
						canvas1.drawBitmap( fire, 370, 700, null);	
					} else {
						canvas1.drawBitmap( fire, 10, 700, null);						
					}
				}

				
				// Level badges: (level-1) mod 10 small flags in one row and (level-1)/10 large
				// flags below, so level 14 shows three small flags and one large.
				for(loopb = 1; loopb <=((level - 1)%10); loopb++) {
						canvas1.drawBitmap(flag, ((loopb * 18) + 160), 700, null);
				}
				for(loopb = 1; loopb <=(level - 1)/10; loopb++) {
						canvas1.drawBitmap(flag2, ((loopb * 18) + 160), 750, null);
				}				

			}

		
			/**
			 * Fifty stars in five color bands (0-6 magenta, 7-13 yellow, 14-20 blue, 21-27 white,
			 * 28-49 red) drift down one pixel per frame. The random radius of 0 or 1 makes them
			 * twinkle, and a star past y 800 restarts at y 100 at a random x.
			 */
			public void draw_stars() {
 					for(stars_loop = 0; stars_loop < 50; stars_loop++) {
						
						if (stars_loop ==0) paint.setColor(Color.MAGENTA);
						if (stars_loop ==7) paint.setColor(Color.YELLOW);
						if (stars_loop ==14) paint.setColor(Color.BLUE);
						if (stars_loop ==21) paint.setColor(Color.WHITE);
						if (stars_loop ==28) paint.setColor(Color.RED);
						canvas1.drawCircle(star_x[stars_loop], star_y[stars_loop], rand.nextInt(2), paint);
						 				
						star_y[stars_loop] +=1;	

						if (star_y[stars_loop] > 800) {
							star_x[stars_loop] = rand.nextInt(450);
							star_y[stars_loop] = 100;
							}

					}		
				}

			/**
			 * Resets a game for the chosen war and level: it clears shots, sets three lives,
			 * builds and saves the formation, and puts the ship back at x 220. war and level must
			 * already be set by the menu.
			 */
			public void start_game() {
				for (loop_a = 0; loop_a < 9; loop_a++) {   
					blaster_bullet_x[loop_a] = -100;
					blaster_bullet_y[loop_a] = 0;
					invader_bullet_x[loop_a] = -100;
					invader_bullet_y[loop_a] = 0;
					
				}
				new_level = 0;
				game_status = 1;
				lives = 3;
				playerhit = 0;
				score = 0;
				shot_count = 0; hit_count = 0;
				end_game_delay = 0;
				set_invader_formation();
				save_invaders_positions();
					
				speed = (level+((55-invaders_left)/10)) ;
				count = 0;
				blaster_x = 220;
				blaster_y = 645;
				interstitial_delay=0;
				blaster_ok_tofire = 1;
				for(stars_loop = 0; stars_loop < 50; stars_loop++) {
					star_x[stars_loop] = rand.nextInt(450);
					star_y[stars_loop] = rand.nextInt(800);
				}	

			}			
		
			/**
			 * Places all 26 invaders for the current war with their styles, then makes every one
			 * idle, with its target equal to its position and no explosion. A war outside 1 to 7
			 * keeps the previous positions.
			 */
			public void set_invader_formation() {
				invaders_left = 26;
				if (war == 1) {
					invader_x[0] = 140; invader_y[0] = 140; invader_style[0] = 1;
					invader_x[1] = 280; invader_y[1] = 140; invader_style[1] = 1;
					invader_x[2] = 210; invader_y[2] = 150; invader_style[2] = 1;
					invader_x[3] = 5; invader_y[3] = 200; invader_style[3] = 3;
					invader_x[4] = 65; invader_y[4] = 200; invader_style[4] = 3;
					invader_x[5] = 125; invader_y[5] = 200; invader_style[5] = 3;
					invader_x[6] = 185; invader_y[6] = 200; invader_style[6] = 3;
					invader_x[7] = 245; invader_y[7] = 200; invader_style[7] = 3;
					invader_x[8] = 305; invader_y[8] = 200; invader_style[8] = 3;
					invader_x[9] = 365; invader_y[9] = 200; invader_style[9] = 3;
					invader_x[10] = 425; invader_y[10] = 200; invader_style[10] = 3;
					invader_x[11] = 40; invader_y[11] = 260; invader_style[11] = 3;
					invader_x[12] = 100; invader_y[12] = 260; invader_style[12] = 3;
					invader_x[13] = 160; invader_y[13] = 260; invader_style[13] = 3;
					invader_x[14] = 260; invader_y[14] = 260; invader_style[14] = 3;
					invader_x[15] = 320; invader_y[15] = 260; invader_style[15] = 3;
					invader_x[16] = 380; invader_y[16] = 260; invader_style[16] = 3;
					
					invader_x[17] = 10; invader_y[17] = 320; invader_style[17] = 3;
					invader_x[18] = 60; invader_y[18] = 330; invader_style[18] = 3;
					invader_x[19] = 110; invader_y[19] = 340; invader_style[19] = 3;
					invader_x[20] = 160; invader_y[20] = 400; invader_style[20] = 1;
					invader_x[21] = 210; invader_y[21] = 345; invader_style[21] = 1;
					invader_x[22] = 260; invader_y[22] = 400; invader_style[22] = 1;
					invader_x[23] = 310; invader_y[23] = 340; invader_style[23] = 3;
					invader_x[24] = 370; invader_y[24] = 330; invader_style[24] = 3;
					invader_x[25] = 420; invader_y[25] = 320; invader_style[25] = 3;
				



				}

				if (war == 2) {
					invader_x[0] = 10; invader_y[0] = 150; invader_style[0] = 2;
					invader_x[1] = 60; invader_y[1] = 160; invader_style[1] = 2;
					invader_x[2] = 110; invader_y[2] = 270-100; invader_style[2] = 2;
					invader_x[3] = 160; invader_y[3] = 180; invader_style[3] = 2;
					invader_x[4] = 210; invader_y[4] = 190; invader_style[4] = 2;
					invader_x[5] = 260; invader_y[5] = 300-120; invader_style[5] = 2;
					invader_x[6] = 310; invader_y[6] = 170; invader_style[6] = 2;
					invader_x[7] = 360; invader_y[7] = 160; invader_style[7] = 2;
					invader_x[8] = 410; invader_y[8] = 150; invader_style[8] = 2;

					invader_x[18] = 70; invader_y[18] = 250; invader_style[18] = 1;
					invader_x[19] = 170; invader_y[19] = 270; invader_style[19] = 1;
					invader_x[20] = 270; invader_y[20] = 270; invader_style[20] = 1;
					invader_x[21] = 370; invader_y[21] = 250; invader_style[21] = 1;

					invader_x[22] = 73; invader_y[22] = 320; invader_style[22] = 3;
					invader_x[23] = 173; invader_y[23] = 340; invader_style[23] = 3;
					invader_x[24] = 273; invader_y[24] = 340; invader_style[24] = 3;
					invader_x[25] = 373; invader_y[25] = 320; invader_style[25] = 3;



					invader_x[9] = 10; invader_y[9] = 390; invader_style[9] = 2;
					invader_x[10] = 60; invader_y[10] = 400; invader_style[10] = 2;
					invader_x[11] = 110; invader_y[11] = 410; invader_style[11] = 2;
					invader_x[12] = 160; invader_y[12] = 420; invader_style[12] = 2;
					invader_x[13] = 210; invader_y[13] = 430; invader_style[13] = 2;
					invader_x[14] = 260; invader_y[14] = 420; invader_style[14] = 2;
					invader_x[15] = 310; invader_y[15] = 410; invader_style[15] = 2;
					invader_x[16] = 360; invader_y[16] = 400; invader_style[16] = 2;
					invader_x[17] = 410; invader_y[17] = 390; invader_style[17] = 2;



				}

		
				if (war == 3) {

					invader_x[0] = 20; invader_y[0] = 150; invader_style[0] = 1;
					invader_x[1] = 90; invader_y[1] = 150; invader_style[1] = 1;
					invader_x[2] = 160; invader_y[2] = 150; invader_style[2] = 1;
					invader_x[3] = 230; invader_y[3] = 150; invader_style[3] = 1;
					invader_x[4] = 300; invader_y[4] = 150; invader_style[4] = 1;
					invader_x[5] = 370; invader_y[5] = 150; invader_style[5] = 1;

					invader_x[6] = 20; invader_y[6] = 200; invader_style[6] = 1;
					invader_x[7] = 20; invader_y[7] = 250; invader_style[7] = 1;
					invader_x[8] = 20; invader_y[8] = 300; invader_style[8] = 1;
					invader_x[18] = 20; invader_y[18] = 350; invader_style[18] = 1;
					invader_x[19] = 370; invader_y[19] = 200; invader_style[19] = 1;
					invader_x[20] = 370; invader_y[20] = 250; invader_style[20] = 1;
					invader_x[21] = 370; invader_y[21] = 300; invader_style[21] = 1;
					invader_x[22] = 370; invader_y[22] = 350; invader_style[22] = 1;

					invader_x[23] = 20; invader_y[23] = 400; invader_style[23] = 1;
					invader_x[24] = 90; invader_y[24] = 400; invader_style[24] = 1;
					invader_x[25] = 160; invader_y[25] = 400; invader_style[25] = 1;
					invader_x[9] = 230; invader_y[9] = 400; invader_style[9] = 1;
					invader_x[10] = 300; invader_y[10] = 400; invader_style[10] = 1;
					invader_x[11] = 370; invader_y[11] = 400; invader_style[11] = 1;




					invader_x[12] = 120; invader_y[12] = 220; invader_style[12] = 4;
					invader_x[13] = 200; invader_y[13] = 220; invader_style[13] = 4;
					invader_x[14] = 280; invader_y[14] = 220; invader_style[14] = 4;
					invader_x[15] = 120; invader_y[15] = 290; invader_style[15] = 4;
					invader_x[16] = 200; invader_y[16] = 290; invader_style[16] = 4;
					invader_x[17] = 280; invader_y[17] = 290; invader_style[17] = 4;
				}

		



				if (war == 4) {
					invader_x[0] = 10; invader_y[0] = 150; invader_style[0] = 4;
					invader_x[1] = 60; invader_y[1] = 170; invader_style[1] = 4;
					invader_x[2] = 110; invader_y[2] = 190; invader_style[2] = 4;
					invader_x[3] = 160; invader_y[3] = 170; invader_style[3] = 4;
					invader_x[4] = 210; invader_y[4] = 150; invader_style[4] = 4;
					invader_x[5] = 260; invader_y[5] = 170; invader_style[5] = 4;
					invader_x[6] = 310; invader_y[6] = 190; invader_style[6] = 4;
					invader_x[7] = 360; invader_y[7] = 170; invader_style[7] = 4;
					invader_x[8] = 410; invader_y[8] = 150; invader_style[8] = 4;

					invader_x[18] = 10; invader_y[18] = 200; invader_style[18] = 4;
					invader_x[19] = 60; invader_y[19] = 220; invader_style[19] = 4;
					invader_x[20] = 110; invader_y[20] = 240; invader_style[20] = 4;
					invader_x[21] = 160; invader_y[21] = 220; invader_style[21] = 4;
					invader_x[22] = 210; invader_y[22] = 200; invader_style[22] = 4;
					invader_x[23] = 260; invader_y[23] = 220; invader_style[23] = 4;
					invader_x[24] = 310; invader_y[24] = 240; invader_style[24] = 4;
					invader_x[25] = 360; invader_y[25] = 220; invader_style[25] = 4;
					invader_x[9] = 410; invader_y[9] = 200; invader_style[9] = 4;

 					invader_x[10] = 10; invader_y[10] = 250; invader_style[10] = 4;
					invader_x[11] = 60; invader_y[11] = 270; invader_style[11] = 4;
					invader_x[12] = 110; invader_y[12] = 290; invader_style[12] = 4;
					invader_x[13] = 160; invader_y[13] = 270; invader_style[13] = 4;
					invader_x[14] = 210; invader_y[14] = 250; invader_style[14] = 4;
					invader_x[15] = 260; invader_y[15] = 270; invader_style[15] = 4;
					invader_x[16] = 310; invader_y[16] = 290; invader_style[16] = 4;
					invader_x[17] = 360; invader_y[17] = 250; invader_style[17] = 4;




				}
		
				if (war == 5) {
					invader_x[0] = 10; invader_y[0] = 150; invader_style[0] = 5;
					invader_x[1] = 100; invader_y[1] = 150; invader_style[1] = 5;
					invader_x[2] = 60; invader_y[2] = 200; invader_style[2] = 5;
					invader_x[3] = 10; invader_y[3] = 250; invader_style[3] = 5;
					invader_x[4] = 100; invader_y[4] = 250; invader_style[4] = 5;
					invader_x[5] = 310; invader_y[5] = 150; invader_style[5] = 5;
					invader_x[6] = 400; invader_y[6] = 150; invader_style[6] = 5;
					invader_x[7] = 360; invader_y[7] = 200; invader_style[7] = 5;
					invader_x[8] = 310; invader_y[8] = 250; invader_style[8] = 5;
					invader_x[18] = 400; invader_y[18] = 250; invader_style[18] = 5;
					invader_x[19] = 160; invader_y[19] = 270; invader_style[19] = 1;
					invader_x[20] = 250; invader_y[20] = 270; invader_style[20] = 1;
					invader_x[21] = 160; invader_y[21] = 320; invader_style[21] = 1;
					invader_x[22] = 250; invader_y[22] = 320; invader_style[22] = 1;
					invader_x[23] = 160; invader_y[23] = 370; invader_style[23] = 1;
					invader_x[24] = 250; invader_y[24] = 370; invader_style[24] = 1;
					invader_x[25] = 10; invader_y[25] = 300; invader_style[25] = 5;
					invader_x[9] = 55; invader_y[9] = 340; invader_style[9] = 5;
					invader_x[10] = 100; invader_y[10] = 380; invader_style[10] = 5;
					invader_x[11] = 145; invader_y[11] = 420; invader_style[11] = 5;
					invader_x[12] = 190; invader_y[12] = 460; invader_style[12] = 5;
					invader_x[13] = 240; invader_y[13] = 460; invader_style[13] = 5;
					invader_x[14] = 285; invader_y[14] = 420; invader_style[14] = 5;
					invader_x[15] = 350; invader_y[15] = 380; invader_style[15] = 5;
					invader_x[16] = 395; invader_y[16] = 340; invader_style[16] = 5;
					invader_x[17] = 440; invader_y[17] = 300; invader_style[17] = 5;
				}
		
				if (war == 6) {
					invader_x[0] = 10; invader_y[0] = 150; invader_style[0] = 3;
					invader_x[1] = 80; invader_y[1] = 150; invader_style[1] = 3;
					invader_x[2] = 150; invader_y[2] = 250-100; invader_style[2] = 3;
					invader_x[3] = 10; invader_y[3] = 210; invader_style[3] = 3;
					invader_x[4] = 80; invader_y[4] = 210; invader_style[4] = 3;
					invader_x[5] = 150; invader_y[5] = 210; invader_style[5] = 3;
					invader_x[6] = 260; invader_y[6] = 150; invader_style[6] = 3;
					invader_x[7] = 330; invader_y[7] = 150; invader_style[7] = 3;
					invader_x[8] = 400; invader_y[8] = 150; invader_style[8] = 3;
					invader_x[18] = 260; invader_y[18] = 210; invader_style[18] = 3;
					invader_x[19] = 330; invader_y[19] = 210; invader_style[19] = 3;
					invader_x[20] = 400; invader_y[20] = 210; invader_style[20] = 3;
					invader_x[21] = 180; invader_y[21] = 420; invader_style[21] = 4;
					invader_x[22] = 250; invader_y[22] = 420; invader_style[22] = 4;
					invader_x[23] = 260; invader_y[23] = 300; invader_style[23] = 1;

					invader_x[24] = 10; invader_y[24] = 300; invader_style[24] = 1;
					invader_x[25] = 80; invader_y[25] = 300; invader_style[25] = 1;
					invader_x[9] = 150; invader_y[9] = 300; invader_style[9] = 1;
					invader_x[10] = 10; invader_y[10] = 350; invader_style[10] = 1;
					invader_x[11] = 80; invader_y[11] = 350; invader_style[11] = 1;
					invader_x[12] = 150; invader_y[12] = 350; invader_style[12] = 1;
					invader_x[13] = 330; invader_y[13] = 300; invader_style[13] = 1;
					invader_x[14] = 400; invader_y[14] = 300; invader_style[14] = 1;
					invader_x[15] = 260; invader_y[15] = 350; invader_style[15] = 1;
					invader_x[16] = 330; invader_y[16] = 350; invader_style[16] = 1;
					invader_x[17] = 400; invader_y[17] = 350; invader_style[17] = 1;




				}
		
				if (war == 7) {
					invader_x[0] = 40; invader_y[0] = 120; invader_style[0] = 5;
					invader_x[1] = 400; invader_y[1] = 120; invader_style[1] = 5;
					invader_x[2] = 140; invader_y[2] = 130; invader_style[2] = 4;
					invader_x[3] = 190; invader_y[3] = 150; invader_style[3] = 4;
					invader_x[4] = 240; invader_y[4] = 150; invader_style[4] = 4;
					invader_x[5] = 290; invader_y[5] = 130  ; invader_style[5] = 4;
					invader_x[6] = 120; invader_y[6] = 210; invader_style[6] = 3;
					invader_x[7] = 170; invader_y[7] = 220; invader_style[7] = 3;
					invader_x[8] = 220; invader_y[8] = 230; invader_style[8] = 3;
					invader_x[18] = 270; invader_y[18] = 220; invader_style[18] = 3;
					invader_x[19] = 320; invader_y[19] = 210; invader_style[19] = 3;
					invader_x[20] = 50; invader_y[20] = 300; invader_style[20] = 1;
					invader_x[21] = 110; invader_y[21] = 310; invader_style[21] = 1;
					invader_x[22] = 170; invader_y[22] = 320; invader_style[22] = 1;
					invader_x[23] = 230; invader_y[23] = 320; invader_style[23] = 1;
					invader_x[24] = 290; invader_y[24] = 310; invader_style[24] = 1;
					invader_x[25] = 350; invader_y[25] = 300; invader_style[25] = 1;
					invader_x[9] = 10; invader_y[9] = 360; invader_style[9] = 2;
					invader_x[10] = 60; invader_y[10] = 370; invader_style[10] = 2;
					invader_x[11] = 110; invader_y[11] = 380; invader_style[11] = 2;
					invader_x[12] = 160; invader_y[12] = 390; invader_style[12] = 2;
					invader_x[13] = 210; invader_y[13] = 400; invader_style[13] = 2;
					invader_x[14] = 260; invader_y[14] = 390; invader_style[14] = 2;
					invader_x[15] = 310; invader_y[15] = 380; invader_style[15] = 2;
					invader_x[16] = 360; invader_y[16] = 370; invader_style[16] = 2;
					invader_x[17] = 410; invader_y[17] = 360; invader_style[17] = 2;
				
				
				}

				

				// Setting the target to the position keeps invaders still until the sway or a dive
				// assigns a new target.
				for(loop_a = 0; loop_a < 26; loop_a++) {
					invader_state[loop_a] = 0;
					to_x[loop_a] = invader_x[loop_a];
					to_y[loop_a] = invader_y[loop_a];
					explosion[loop_a] = 0;
				}
			}
			
			/**
			 * Records the targets just set by set_invader_formation as home positions. It must run
			 * after that method, as both start_game and the banner do.
			 */
			public void save_invaders_positions() {
				for(save_loop = 0; save_loop < 26; save_loop++) {
					save_invader_x[save_loop] = to_x[save_loop];
					save_invader_y[save_loop] = to_y[save_loop];
				}
			}
			/**
			 * Starts the ship's hit sequence in draw_blaster; a hit during the sequence advances
			 * it by one stage.
			 */
			public void blaster_hit() {
				playerhit+=1;
				if (myapp.soundOn) soundPool.play(blaster_hit_sound, 1, 1, 0, 0, 1);
			}			

			
			/**
			 * Called once the formation is cleared. It removes all shots, advances the level and
			 * starts the 1000-frame banner. The war switches at levels 2, 4, 7, 10, 13 and 16;
			 * other levels replay the current war, so levels 5 and 6 stay on war 3.
			 */
			public void level_up() {

for (loop_a = 0 ; loop_a<9; loop_a++){

	blaster_bullet_x[loop_a] = -100;
	blaster_bullet_y[loop_a] = 0;
	invader_bullet_x[loop_a] = -100;
	invader_bullet_y[loop_a] = 0;


}	
				
				level+=1;
				new_level = 1000;
				
				speed = (level+((55-invaders_left)/10)) ;
				if (level==2) war = 2;
				if (level==4) war = 3;
				if (level==7) war = 4;
				if (level==10) war = 5;
				if (level==13) war = 6;
				if (level==16) war = 7;

				// Reaching a new war unlocks it on the menu and saves all options at once.
				if (myapp.maxwar < war) {
					myapp.maxwar = war;
        	SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("sound", myapp.soundOn);     
					editor.putBoolean("tilt", myapp.tiltOn);            
					editor.putInt("fire", myapp.fireButton); 
					editor.putInt("mw", myapp.maxwar);  
					editor.commit();
				}

			}

			/**
			 * Draws the war menu. Locked wars get no preview picture. Paint alpha is set to 150 at
			 * the first locked war and not restored here, so that title and all later ones are
			 * dimmed; wars unlock in order, so these are exactly the locked ones. onDraw resets
			 * alpha on the next frame.
			 */
			public void pick_war() {
				blaster_explosion = 0;


					canvas1.drawBitmap(war1, 10, 150, paint);				
					canvas1.drawBitmap(war1_pic, 10, 180, paint);							

					if (myapp.maxwar < 2) paint.setAlpha(150); 
					else canvas1.drawBitmap(war2_pic, 254, 180, paint);							
					canvas1.drawBitmap(war2, 250, 150, paint);	

					if (myapp.maxwar < 3) paint.setAlpha(150); 
					else canvas1.drawBitmap(war3_pic, 18, 330, paint);
					canvas1.drawBitmap(war3, 10, 300, paint);

					if (myapp.maxwar < 4) paint.setAlpha(150); 
					else canvas1.drawBitmap(war4_pic, 250, 354, paint);
					canvas1.drawBitmap(war4, 250, 300, paint);	

					if (myapp.maxwar < 5) paint.setAlpha(150); 
					else canvas1.drawBitmap(war5_pic, 25, 480, paint);								
					canvas1.drawBitmap(war5, 10, 450, paint);							

					if (myapp.maxwar < 6) paint.setAlpha(150); 
					else canvas1.drawBitmap(war6_pic, 260, 490, paint);										
					canvas1.drawBitmap(war6, 250, 450, paint);							

					if (myapp.maxwar < 7) paint.setAlpha(150); 
					else canvas1.drawBitmap(war7_pic, 130, 635, paint);													
					canvas1.drawBitmap(war7, 100, 600, paint);												
					paint.setColor(Color.GREEN);
            			paint.setTextSize(20);
				canvas1.drawText("Score "+score, 5, 100, paint);
				canvas1.drawText("High "+myapp.hiscore, 160, 100, paint);
				
				// Settings icon, matching the tap zone below x 100 and above y 700.
				canvas1.drawBitmap(settings, 40, 730, null);	
					paint.setColor(Color.WHITE);
				canvas1.drawText("Settings ", 10, 710, paint);									
			
			}


		/**
		 * With tilt on, the accelerometer sets the ship's step: the reading is truncated toward
		 * zero, negated and multiplied by 4. So 2.7 gives -8 pixels per frame, and any reading
		 * between -1 and 1 stops the ship.
		 */
		public void onSensorChanged(SensorEvent event) {

			if (event.sensor.getType()   == Sensor.TYPE_ACCELEROMETER){
			     if(myapp.tiltOn) {
			            tilt_dir = (event.values[xAxis]);
			            blaster_dir = -(int)tilt_dir * 4;
			     }
				}
		}
		public void onAccuracyChanged(Sensor sensor, int accuracy) {}		
	}
}
