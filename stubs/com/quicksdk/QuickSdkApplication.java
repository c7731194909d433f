// Stand-in for QuickSDK's application class (the channel's sign-in and billing service), which can't be had here.
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
