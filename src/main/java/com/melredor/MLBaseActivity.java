package com.melredor;

import android.app.Activity;

/**
 * SDK 界面的基类，界面主题在 manifest 中设置
 */
public class MLBaseActivity extends Activity {
}
