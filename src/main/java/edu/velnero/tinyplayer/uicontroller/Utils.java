/*
 * Static helpers for the player UI: screen orientation and metrics, drawables loaded from the
 * assets folder with optional scaling and nine-patch support, and a reflective field setter.
 * initScreenMetrics captures the metrics once into static fields, and they stay zero until it
 * runs.
 */
package edu.velnero.tinyplayer.uicontroller;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class Utils {
	static public enum DIRECTORY {
		COMMON, CONTROLLERBASE
	}

	public static int screenMinSize;
	public static int screenMaxSize;
	public static float density;
	public static float xDpi;
	public static float yDpi;
	public static float densityDpi;

	/**
	 * 获取屏幕方向
	 */
	public static int getScreenOrientation(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Equal width and height gives square, width less than height gives portrait, and anything
		// else gives landscape.
		int orientation = display.getWidth() == display.getHeight() ? Configuration.ORIENTATION_SQUARE : display.getWidth() < display.getHeight() ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
		return orientation;
	}

	/**
	 * Cached from the first context passed to loadDrawable and reused for all later calls.
	 */
	private static AssetManager am = null;

	/**
	 * 从aster文件夹下读图片
	 */
	public static Drawable loadDrawable(String src, DIRECTORY say, Context context, float scale) {
		if (context == null || TextUtils.isEmpty(src))
			return null;

		InputStream in = null;
		Bitmap bitmap = null;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append(getDirectoryPath(say));
			sb.append(src);
			if (am == null)
				am = context.getAssets();
			in = am.open(sb.toString());
			bitmap = NBSBitmapFactoryInstrumentation.decodeStream(in);
			// A name containing .9.png past index 0 with a valid chunk comes back as an unscaled
			// nine-patch. An invalid chunk falls through to normal scaling.
			if (bitmap != null && (src.indexOf(".9.png") > 0 || src.indexOf(".9.PNG") > 0 )  ){
				byte[] chunk = bitmap.getNinePatchChunk();
				if (NinePatch.isNinePatchChunk(chunk)) {
					return new NinePatchDrawable(context.getResources(), bitmap,chunk, new Rect(), null);
				}
			}
			
			if( scale != 1f && bitmap != null){
				// The casts truncate, so a 75x40 bitmap at scale 1.5 becomes 112x60.
				int w = (int) (bitmap.getWidth() * scale);
				int h = (int) (bitmap.getHeight() * scale);
				Bitmap sbitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
				// The scaler may return the same bitmap object, which must not be recycled.
				if( sbitmap != bitmap ){
					bitmap.recycle();
					bitmap = sbitmap;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} catch (java.lang.OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;

	}

	/**
	 * 参数 say 的路径
	 */
	public static String getDirectoryPath(DIRECTORY say) {
		// A null or unknown directory gives an empty prefix, so src is resolved from the assets
		// root.
		String path = "";
		if (say == DIRECTORY.COMMON) {
			path = "CommonUI/";
		} else if (say == DIRECTORY.CONTROLLERBASE) {
			path = "ControllerBaseUI/";
		}
		return path;
	}

	/**
	 * Walks from clazz up through its superclasses, stopping before Object, and returns the first
	 * declared match or null. Each miss prints a stack trace.
	 */
	protected static Field findField(Class clazz, String name) {
		Field field = null;
		Class<?> searchType = clazz;
		while (Object.class != searchType) {
			try {
				field = searchType.getDeclaredField(name);
				break;
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
				searchType = searchType.getSuperclass();
			}

		}
		return field;
	}

	protected static Field findFieldOf(Object target, String targetFieldName) {
		return findField(target.getClass(), targetFieldName);
	}

	/**
	 * Throws IllegalArgumentException when no field matches. An IllegalAccessException on set is
	 * ignored.
	 */
	public static void setFieldValue(Object target, String targetFieldName, Object value) {

		Field field = findFieldOf(target, targetFieldName);
		if (field == null) {
			throw new IllegalArgumentException("Could not find field [" + targetFieldName + "] on target [" + target + "]");

		} else {
			makeAccessible(field);
			try {
				field.set(target, value);
			} catch (IllegalAccessException e) {
				// ignore
			}
		}
	}

	protected static void makeAccessible(Field field) {
		if (!Modifier.isPublic(field.getModifiers()) || !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
			field.setAccessible(true);
		}
	}

	/**
	 * Set before the metrics are read, so only the first non-null context is ever measured.
	 */
	private static boolean _first = false;

	/**
	 * 获取屏幕信息
	 */
	public static void initScreenMetrics(Context _context) {
		if (_context == null || _first)
			return;
		_first = true;
		WindowManager wm = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenMinSize = Math.min(dm.heightPixels, dm.widthPixels);
		screenMaxSize = Math.max(dm.heightPixels, dm.widthPixels);
		// Rounded to two decimals: 2.625 becomes Math.round(262.5) = 263, then 2.63.
		density = (float) Math.round(dm.density * 100) / 100;
		densityDpi = dm.densityDpi;
		xDpi = dm.xdpi;
		yDpi = dm.ydpi;
	}
}
