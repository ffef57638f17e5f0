/*
 * Holds string settings in one in-memory map reached through a shared instance created on first
 * use. It derives the target year and month from the current date unless a stored value overrides
 * it.
 */
package com.garbetra.unselib;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Settings {
    private static Settings mSettings;
    private Map<String, String> mData;

    /**
     * Private, so getInstance is the only way to reach the map.
     */
    private Settings() {
        mData = new HashMap<String,String>();
    }

    public static Settings getInstance() {
        if (mSettings == null) {
            mSettings = new Settings();
        }

        return mSettings;
    }

    public String get(String key) {
        return mData.get(key);
    }

    public void set(String key, String val) {
        mData.put(key, val);
    }

    public Set<String> getKeyList() {
        return mData.keySet();
    }

    public int getTargetYear() {
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12; from September on, the default
        // moves to next year, e.g. October of year Y gives Y + 1. A stored targetYear replaces the
        // default, and Integer.parseInt throws NumberFormatException on non-numeric text.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        if (month >= 9)
            year++;

        String val = Settings.getInstance().get("targetYear");
        if (val != null) {
            year = Integer.parseInt(val);
        }

        return year;
    }

    public int getTargetYearForMonth() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH);

        String val = Settings.getInstance().get("targetYearForMonth");
        if (val != null) {
            year = Integer.parseInt(val);
        }

        return year;
    }

    public int getTargetMonth() {
        // The default is the current month as 1 to 12; a stored targetMonth wins.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;

        String val = Settings.getInstance().get("targetMonth");
        if (val != null) {
            month = Integer.parseInt(val);
        }

        return month;
    }

    public void setTargetMonth(int select) {
        // Stored as decimal text so that the getters can parse it back.
        Settings.getInstance().set("targetMonth", select + "");
    }

    public void setTargetYearForMonth(int select) {
        Settings.getInstance().set("targetYearForMonth", select + "");
    }

    public void setTargetYear(int select) {
        Settings.getInstance().set("targetYear", select + "");
    }

}
