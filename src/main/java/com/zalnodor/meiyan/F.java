package com.zalnodor.meiyan;

import com.zalnodor.frame.base.BaseApplication;

/** The app's Application: F.user() and BaseApplication.user() are the same user. */
public class F extends BaseApplication {
}
