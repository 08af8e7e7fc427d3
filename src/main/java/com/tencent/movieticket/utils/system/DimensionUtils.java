/*
 * Converts dp to pixels and reads the screen size and status-bar height from display metrics and
 * resources. Apart from dipToPx and getStatusBarHeight, it uses the application context from
 * AppCore.
 */
package com.tencent.movieticket.utils.system;

import android.content.Context;

import com.tencent.movieticket.AppCore;

import java.lang.reflect.Field;

public final class DimensionUtils {
	
	// 将dp转换为px
	public static int dipToPx(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel; for example,
		// 10dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
		return (int) (dipValue * scale + 0.5f);
	}
	
	public static int getScreenWidth(){
		return AppCore.getAppContext().getResources().getDisplayMetrics().widthPixels;  
	}
	
	public static int getScreenHeight(){
		return AppCore.getAppContext().getResources().getDisplayMetrics().heightPixels;  
	}
	
	public static int getStatusBarHeight(Context context){	 
		   int result = 0;
		   try {
			    // Reads the resource id of status_bar_height from the platform's internal R$dimen
			    // class by reflection. Any failure returns 0.
			    Class<?> c = Class.forName("com.android.internal.R$dimen");  
			    Object obj = c.newInstance();  
			    Field field = c.getField("status_bar_height");  
				int resourceId = Integer.parseInt(field.get(obj).toString());
				result = context.getResources().getDimensionPixelSize(resourceId);
		   } catch (Exception e) {
		      e.printStackTrace();
		   }

		   return result;
	}
		 
	public static int getStatusBarHeightOrDefault() {
		int height;
		height = getStatusBarHeight(AppCore.getAppContext());

		// When the lookup returns 0, it estimates 25dp; for example, at density 3.0 that is 75 +
		// 0.5, which becomes 75.
		if (height == 0) {
			// 获取失败时按25dp估算
			final float defaultStatusBarHeight = 25;
			height = (int) (AppCore.getAppContext().getResources()
					.getDisplayMetrics().density * defaultStatusBarHeight + 0.5); 
		}
		return height;
	}
}
