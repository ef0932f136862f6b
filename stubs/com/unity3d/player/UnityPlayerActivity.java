// Stand-in for the game's launch activity, which Unity builds: a plain Activity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
