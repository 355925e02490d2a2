// Compile-time stand-in: permission 2.0.0-rc12 declares AndPermission.with(android.support.v4.app.Fragment);
// the app calls only with(Activity), so this class is never loaded at run time.
package android.support.v4.app;

public class Fragment {
}
