package com.bratelor.connect.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Small key-value store over the context's default SharedPreferences; a missing key reads as
 * false, 0, "" or an empty list, never null.
 */
public class TinyDB {

	private SharedPreferences preferences;

	public TinyDB(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Removes every stored key, including the first-run flag.
	 */
	public void clear() {
		preferences.edit().clear().apply();
	}

	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	public int getInt(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	public String getString(String key) {
		return preferences.getString(key, "");
	}

	/**
	 * A null value removes the key, so it reads back as "".
	 */
	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public ArrayList<String> getListString(String key) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(preferences.getString(key, "[]"));
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Stored as a JSON array, so entries may hold any character, the "~" of the server's lists
	 * included.
	 */
	public void putListString(String key, ArrayList<String> list) {
		preferences.edit().putString(key, new JSONArray(list).toString()).apply();
	}

}
