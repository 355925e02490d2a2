/*
 * Launch screen that immediately hands off to the login screen.
 */
package com.lordetor.construction;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lordetor.construction.activity.LoginActivity;

/**
 * 启动页: 进入登录页, 已登录时由登录页进入主页
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing removes this screen from the back stack, so back does not return to it.
        finish();
    }
}
