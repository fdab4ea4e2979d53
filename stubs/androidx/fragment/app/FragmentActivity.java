package androidx.fragment.app;

import android.app.Activity;

/**
 * Stand-in for androidx FragmentActivity (an AAR that no registry here serves); the login screen
 * uses no fragments, so the plain Activity does its work.
 */
public class FragmentActivity extends Activity {
}
