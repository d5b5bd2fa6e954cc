/*
 * Stand-in for the JPush SDK (not served by any registry): the Activity base class the launcher
 * screen extends. It adds nothing to android.app.Activity, since the stand-in push service keeps
 * no per-screen statistics.
 */
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
