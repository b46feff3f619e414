/*
 * Keeps one integer sort choice in a private preferences file; settingSortBy stores it and
 * loadingSortBy reads it back, returning 0 before anything is stored.
 */
package com.draravo.videoplayer.SharedPrefrences;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedSortBy {
    private SharedPreferences mySharedPref;

    // constructer

    public SharedSortBy(Context context)
    {
        mySharedPref = context.getSharedPreferences(
                "sortByValues", Context.MODE_PRIVATE);
    }

    // store value
    public void settingSortBy(int value)
    {
        SharedPreferences.Editor editor = mySharedPref.edit();

        editor.putInt("sortByValue", value);

        // apply saves to disk asynchronously but updates the in-memory value at once.
        editor.apply();

    }

    // retrieve value
    public int loadingSortBy()
    {
        return mySharedPref.getInt("sortByValue", 0);
    }
}
