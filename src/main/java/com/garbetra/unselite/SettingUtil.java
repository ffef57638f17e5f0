/*
 * Saves and reads single int values in a named, app-private SharedPreferences file. get returns -1
 * for a missing key, which can't be told apart from a stored -1. set writes synchronously through
 * commit.
 */
package com.garbetra.unselite;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingUtil {

	static void set(String var, int value, String settingName, Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(settingName, Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(var, value);
		editor.commit();
	}
	
	static int get(String var, String settingName, Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(settingName, Context.MODE_PRIVATE); 
		return pref.getInt(var, -1);
	}
}
