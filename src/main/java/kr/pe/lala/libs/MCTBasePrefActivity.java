/*
 * Stores every preference as a Base64-encoded string in a SharedPreferences file named after the
 * package. The preferences object and its editor are static and shared by all instances, and they
 * are set in onCreate, so the static getters and putters need an activity to have been created
 * first. Typed getters decode the string and parse it, falling back to the given default when
 * parsing fails.
 */
package kr.pe.lala.libs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;

import kr.pe.lala.activity.utils.Env;

abstract class MCTBasePrefActivity extends FragmentActivity {

    /**
     * Null until the first onCreate runs init_prefs. Any static getter or putter called before
     * that dereferences null.
     */
    protected static SharedPreferences pref;
    protected static SharedPreferences.Editor edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_prefs();
    }

    // Preference Initialize
    private void init_prefs() {
        Env.log("Preference initializing " + getPackageName());
        pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        edit = pref.edit();
    }

    private static String encode(String data) {
        // Flag 0 is Base64.DEFAULT. decode below reverses it, and both directions use the platform
        // default charset.
        return Base64.encodeToString(data.getBytes(), 0);
    }

    private static String decode(String encData) {
        return new String(Base64.decode(encData, 0));
    }

    public static void putPref(String key, Object value) {
        Env.log("put pref " + key + " > " + value);
        // value.toString() is stored, so numbers and booleans come back as text for the typed
        // getters to parse. commit writes synchronously on every call.
        edit.putString(key, encode(value.toString()));
        edit.commit();
    }
    public static String getPrefString(String key, String defVal) {
        // The default is encoded first so that decoding it returns defVal unchanged when the key
        // is absent.
        String ret = pref.getString(key, encode(defVal));
        ret = decode(ret);
        Env.log("get pref " + key + " > " + ret);
        return ret;
    }
    /**
     * The Integer, Double, Long and Float getters all follow the same pattern. For example, a
     * stored "abc" or "0.0" fails Integer.parseInt, so defVal is returned.
     */
    public static Integer getPrefInteger(String key, Integer defVal) {
        String data = getPrefString(key, defVal.toString());
        Integer intValue = defVal;
        try{
            intValue = Integer.parseInt(data);
        }catch(NumberFormatException e){}
        return intValue;
    }
    public static Double getPrefDouble(String key, Double defVal) {
        String data = getPrefString(key, defVal.toString());
        Double doubleValue = defVal;
        try{
            doubleValue = Double.parseDouble(data);
        }catch(NumberFormatException e){}
        return doubleValue;
    }
    public static Long getPrefLong(String key, Long defVal) {
        String data = getPrefString(key, defVal.toString());
        Long longValue = defVal;
        try{
            longValue = Long.parseLong(data);
        }catch(NumberFormatException e){}
        return longValue;
    }
    public static Float getPrefFloat(String key, Float defVal) {
        String data = getPrefString(key, defVal.toString());
        Float floatValue = defVal;
        try{
            floatValue = Float.parseFloat(data);
        }catch(NumberFormatException e){}
        return floatValue;
    }
    public static Boolean getPrefBoolean(String key, Boolean defVal) {
        String data = getPrefString(key, defVal.toString());
        Boolean boolValue = defVal;
        try{
            // Boolean.parseBoolean never throws. Any stored text other than "true" (in any case)
            // gives false, not defVal.
            boolValue = Boolean.parseBoolean(data);
        }catch(NumberFormatException e){}
        return boolValue;
    }
}
