package com.quadevio.data;

import java.util.HashMap;
import java.util.Set;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Classe que encapsula o JSONObject do json.simple
 */
public class Json {

    public JSONObject jsonObj = new JSONObject();
    private JSONParser jsonParser = new JSONParser();
    public String jsonUtil = "";

    /**
     * Converte o texto json em JSONObject, guarda o texto original em jsonUtil
     * e retorna "Passed"
     */
    public String csSetData(String jsonText) throws ParseException {
        // The top-level JSON must be an object, otherwise the cast throws. jsonUtil changes only
        // after parsing succeeds.
        jsonObj = (JSONObject) jsonParser.parse(jsonText);
        jsonUtil = jsonText;
        return "Passed";
    }

    /**
     * Retorna o valor de json em um HashMap no java contendo a chave
     */
    public HashMap<String, String> getJsonMap() {
        HashMap<String,String> map = new HashMap<>();
        Set<Object> jsonSet = jsonObj.keySet();

        for (Object key:jsonSet) {
            // Each key is also printed to standard output.
            System.out.println(key);
            // A JSON null value becomes the text "null".
            map.put(String.valueOf(key), String.valueOf(jsonObj.get(key)));
        }

        return map;
    }

    /**
     * Método utilizado para obter valores do JSON, a partir do fornecido no método csSetData
     */
    public String getValue(String tag) {

        // An absent tag and a tag holding JSON null both throw.
        if (jsonObj.get(tag) == null) {
            throw new NullPointerException("The tag: " + tag + " doesn't exist in the Json Object");
        }
        return String.valueOf(jsonObj.get(tag));
    }

    /**
     * Converter o objeto para uma string
     */
    public String setToJsonString() {

        // jsonObj is public, so callers can set it to null.
        if (jsonObj == null) {
            throw new NullPointerException("The Json Object is null.");
        }
        return jsonObj.toJSONString();
    }

    /**
     * Método SET para o JsonObject
     */
    public void putString(String key, String value) {
        if (key == null || value == null) {
            throw new NullPointerException("Could not enter value in Json because the key or value is null");
        }
        // An existing key has its value replaced.
        jsonObj.put(key, value);
    }
}
