/*
 * Stand-in for the cn.waps ad SDK's offers page: an activity that shows no offers.
 */
package cn.waps;

import android.app.Activity;

public class OffersWebView extends Activity {
}
