/*
 * Empty activity with no behaviour beyond what Activity provides.
 */
package welbebex.cord;

import android.app.Activity;

public class CordAuthenticatorActivity extends Activity {

}
