/*
 * Substitutes a default for a null or empty string argument; a whitespace-only string counts as a
 * value.
 */
package com.alnomex.hyPrint;

public class HyDefaultParam {
    public static String GetDefaultValue(String value, String _default){
        if(value == null || value.isEmpty()){
            return _default;
        }
        return value;
    }
}
