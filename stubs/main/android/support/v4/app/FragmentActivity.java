// Stand-in for the support library's activity (served only as an AAR): a framework
// Activity whose fragment manager finds the fragments of its layout.
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {
  /**
   * Gives the framework FragmentManager here, where the support library's activity gives its own
   * support FragmentManager.
   */
  public FragmentManager getSupportFragmentManager() {
    return getFragmentManager();
  }
}
