/*
 * Writes debug messages to the Android log under one tag, only while a base activity instance
 * exists and its getDisplayLog() returns true. A null argument logs as "Null", and the varargs
 * form logs each argument as its own line.
 */
package kr.pe.lala.activity.utils;

import android.util.Log;

import kr.pe.lala.libs.MCTBaseActivity;

public class Env {
    private static final String TAG = "Env.log";
    static
    {
        log(TAG, "========Start new Log======");
    }
    public final static void log(Object... ss)
    {
        if(MCTBaseActivity.getActivity()!=null && MCTBaseActivity.getActivity().getDisplayLog())
        {
            for(Object s : ss) log(s);
        }
    }

    public final static void log(Object s)
    {
        if(MCTBaseActivity.getActivity()!=null && MCTBaseActivity.getActivity().getDisplayLog())
        {
            if(s == null)
            {
                Log.i(TAG, "Null");
            }
            else
            {
                Log.i(TAG, s.toString());
            }
        }
    }
}
