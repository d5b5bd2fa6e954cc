/*
 * Spinner adapter for Strings that relies entirely on AbstractSpinerAdapter's behavior.
 */
package com.meltenex.warmhome.adapter;

import android.content.Context;

public class SpinerAdapter1 extends AbstractSpinerAdapter<String> {

    public SpinerAdapter1(Context context) {
        super(context);
    }
    
}
