package com.bw.uefa;

import com.valrerex.activity.MyApp;

import org.robolectric.annotation.Config;

/**
 * The data-upload SDK's demo program: the start command with MyApp as application (see README).
 */
@Config(application = MyApp.class)
public class DemoStart extends AppStart {
}
