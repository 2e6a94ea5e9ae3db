// Stand-in for the support library's activity (served only as an AAR): a framework
// Activity whose e().a(id) finds a fragment of its layout by id.
package android.support.v4.app;

import android.app.Activity;
import android.app.Fragment;

public class h extends Activity {
  public Fragments e() {
    return new Fragments();
  }

  public class Fragments {
    public Fragment a(int id) {
      return getFragmentManager().findFragmentById(id);
    }
  }
}
