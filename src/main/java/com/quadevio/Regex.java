package com.quadevio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Regex class handles operations with regular expression
 */
public class Regex {
    /**
     * The matcher is stateful: every find() resumes after the previous match, so methods called on
     * one instance share one position.
     */
    private Matcher matcher;

    /**
     * Receives the data and pattern that will be used in other operations
     *
     * @param data    string to be manipulated
     * @param pattern regular expression pattern to be used
     */
    public Regex(String data, String pattern) {
        // An invalid pattern throws PatternSyntaxException here, at construction.
        Pattern p = Pattern.compile(pattern);
        matcher = p.matcher(data);
    }

    /**
     * Responsible for checking whether the regular expression exists in the given string
     *
     * @return boolean
     */
    public boolean exist() {
        // This consumes a match, so a later extract() on the same instance returns the next match,
        // not the first.
        if (matcher.find()) {
            return true;
        }

        return false;
    }

    /**
     * Responsible for checking whether the regular expression exists in the given string
     * But disregarding the words in the array parameter
     *
     * @return boolean
     */
    public boolean exist(String[] ignore) {
        List<String> ignoreValues = Arrays.asList(ignore);
        boolean returnValue = false;

        // All matches are consumed; the result is true if any match is not in ignore. Data "a1
        // b2", pattern "\\w\\d", ignore {"a1"} gives true because of b2.
        while (matcher.find()) {
            if (ignoreValues.contains(matcher.group())) {
                continue;
            }
            returnValue = true;
        }

        return returnValue;
    }

    /**
     * Returns all results
     *
     * @return List of strings with the results
     */
    public List<String> find() {
        List<String> result = new ArrayList<String>();

        while (matcher.find()) {
            result.add(matcher.group());
        }

        return result;
    }

    /**
     * Responsible for extracting the string that matches the regular expression and
     * return only the first result
     *
     * @return String extracted by regular expression
     */
    public String extract() {
        if (matcher.find()) {
            return matcher.group();
        }

        // Returns null when no further match remains.
        return null;
    }

    /**
     * Responsible for extracting all occurrences through the pattern
     *
     * @return String[]
     */
    public String[] split() {
        // Returns the matches themselves, not the text between them as String.split would.
        List<String> regexFind = find();
        String[] arrayReturn = new String[regexFind.size()];

        arrayReturn = regexFind.toArray(arrayReturn);

        return arrayReturn;
    }
}
