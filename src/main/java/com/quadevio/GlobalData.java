package com.quadevio;

import com.quadevio.data.DataDictionary;

import java.util.Set;

/**
 * Class responsible to control the global data used between suites
 *
 */
public class GlobalData {
	
	/**
	 * Static and shared by every suite in the JVM; load must run first, since the other methods
	 * dereference it.
	 */
	private static DataDictionary data;
	/**
	 * Stays 0 until setIndex is called.
	 */
	private static int index;

	/**
	 * This method loads the global data
	 * @param data The global data dictionary
	 */
	public static void load(DataDictionary data){
		GlobalData.data = data;
	}
	
	/**
	 * This method returns the value according to the key informed
	 * @param key The data key
	 * @return The value stored for the key
	 */
	public static String getData(String key){
		return data.get(key);
	}
	
	/**
	 * This method updates the global data value according to the key
	 * @param key The data key
	 * @param value The new value
	 */
	public static void setData(String key, String value){
		data.set(key, value);
	}
	
	/**
	 * This method return the global data iteration index
	 * @return The iteration index
	 */
	public static int getIndex(){
		return index;
	}
	
	/**
	 * This method updates the global data iteration index
	 * @param index The new iteration index
	 */
	public static void setIndex(int index){
		GlobalData.index = index;
	}

	/**
	 * This method returns the Global Data information to be used on the report
	 * @return The global data as JSON
	 */
	public static String getJsonOutput() {
		return data.setOutputJson();
	}
	
	public static Set<?> getKeySet(){
		return data.getKeySet();
	}
	
}
