/*
 * One shared instance converts objects to and from JSON with Gson, allowing complex map keys.
 * Failures are printed and yield an empty string or null instead of throwing.
 */
package org.alrebex.base.io;

import android.util.Log;

import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public final class Json
{	
	private static class JsonHolder
	{
		/**
		 * Created when getInstance first loads this holder class.
		 */
		private final static Json instance = new Json();
	}
	
	public static Json getInstance() 
	{
		return JsonHolder.instance;
    }
	
	private Json()
	{
		
	}
	
	public <T> String serialize(T object)
	{
		String data = "";
		try 
		{
			data = new GsonBuilder().enableComplexMapKeySerialization().create().toJson(object);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return data; 
	}
	
	public <T> T deserialize(String json, Class<T> classOfT)
	{
		T result = null;
		try {
			 result = new GsonBuilder().enableComplexMapKeySerialization().create().fromJson(json, classOfT);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return result;
	}
	
	public <T> T  deserialize(JSONObject json, String key, Class<T> classOfT)
	{
		T result = null;
		try 
		{
			 // Reads the named string field, then parses it; a missing key is logged and returns
			 // null.
			 result = (T) deserialize(json.getString(key), classOfT);
		} 
		catch (JSONException e) 
		{
			Log.d("", String.format("Filler  JSONPaket deserialize %s", e.toString()));
			e.printStackTrace();
		}
		return (T) result;
	}
}
