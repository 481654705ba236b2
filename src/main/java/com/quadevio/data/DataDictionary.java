package com.quadevio.data;

import java.util.HashMap;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * When it is necessary to pass extra values to the each test script, this class allows the user to manipulate these values
 * through a dictionary
 */
public class DataDictionary {
    static final Logger logger = Logger.getLogger(DataDictionary.class);

    private HashMap<String, String> dictionary;

    public DataDictionary(HashMap<String, String> _dictionary) {
        // The map is kept by reference, so set() also changes the caller's map.
        this.dictionary = _dictionary;
    }

    /**
     * This method returns the value stored in the Dictionary with the
     * respective key
     * 
     * @param key
     * @return the stored value, or an empty String when the key doesn't exist
     */
    public String get(String key) {

        String value = dictionary.get(key);

        // A missing key and a key mapped to null both give "" and log a warning.
        if (value != null) {
            return value;
        }

        logger.warn("WARNING: The key '" + key + "' doesn't exist in the dictionary");
        return "";

    }

    /**
     * This method stores the key and value in the Dictionary
     * 
     * @param key
     * @param value
     */
    public void set(String key, String value) {
        // Null keys and values are refused here, so set() itself never stores a null.
        if (key == null || value == null) {
            throw new NullPointerException(
                    "Could not store the value in the Dictionary because the key or value is null.");
        }

        dictionary.put(key, value);
    }

    /**
     * This method returns a JSON String with the entries whose key contains "vOut"
     * @return
     */
    public String setOutputJson() {
        Json obj = new Json();

        for (Object key : dictionary.keySet()) {
            // Any key containing "vOut" anywhere matches, case-sensitively.
            if ((String.valueOf(key)).contains("vOut")) {
                obj.putString(String.valueOf(key), dictionary.get(key));
            }
            
        }

        return obj.setToJsonString();
    }

    /**
     * This method will return a list of the keys of the dictionary
     * @return
     */
    public Set<?> getKeySet() {
        // The returned set is a live view of the map's keys.
        return dictionary.keySet();
    }

}
