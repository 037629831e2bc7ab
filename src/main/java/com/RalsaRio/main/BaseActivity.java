package com.RalsaRio.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

class BaseActivity extends Activity
{

    BaseActivity()
    {
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
    }
}
