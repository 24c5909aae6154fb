package com.zalnodor.meiyan.activity;

import com.zalnodor.frame.base.BaseActivity;

public class EditUserInfoActivity extends BaseActivity {
}
