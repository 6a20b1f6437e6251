package com.weltaza.sevenwars;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/** Test helper: the host's part for a panel (frames, taps in frame points) and a look at its state. */
class Screen {
	static SharedPreferences prefs() {
		// The game and all of these tests share this one preferences file, under this name.
		return RuntimeEnvironment.getApplication().getSharedPreferences("subattack", 0);
	}

	static void frames(SevenWars.Panel panel, int n) {
		// The panel is driven by calling onDraw directly; each call draws one frame onto a 320x470
		// bitmap.
		android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 470, android.graphics.Bitmap.Config.ARGB_8888));
		for (int i = 0; i < n; i++) panel.onDraw(canvas);
	}

	/** Sends one touch action at frame point (x, y), which the panel scales back from display pixels. */
	static void touch(android.view.View panel, int action, int x, int y) {
		float sx = (Float) get(panel, "scaleX"), sy = (Float) get(panel, "scaleY");
		// The +0.5 aims at the middle of the frame point, so scaling back and truncating gives x,
		// not x-1. With sx 0.75: (60+0.5)/0.75 = 80.67, and 80.67 * 0.75 = 60.5, which truncates
		// to 60.
		MotionEvent e = MotionEvent.obtain(0, 0, action, (x + 0.5f) / sx, (y + 0.5f) / sy, 0);
		panel.onTouchEvent(e);
		e.recycle();
	}

	static void tap(android.view.View panel, int x, int y) {
		touch(panel, MotionEvent.ACTION_DOWN, x, y);
		touch(panel, MotionEvent.ACTION_UP, x, y);
	}

	static int num(Object o, String name) {
		return (Integer) get(o, name);
	}

	static Object get(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			// A field that is renamed or missing fails the test and names the field.
			throw new AssertionError(e);
		}
	}

	static void set(Object o, String name, Object value) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(o, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
