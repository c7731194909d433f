/*
 * Launch splash built on the QuickSDK splash base with a white background. When the splash stops,
 * it opens AppActivity and finishes itself, so back navigation does not return to it.
 */
package cn.lanvibex;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

import org.cocos2dx.javascript.AppActivity;

public class SplashActivity extends QuickSdkSplashActivity {

    @Override
    public void onSplashStop() {
        startActivity(new Intent(this, AppActivity.class));
        finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
