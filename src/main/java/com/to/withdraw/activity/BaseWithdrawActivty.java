/*
 * Base activity for withdraw screens. On every creation, it asks WithdrawPolicy to show the app
 * statement if needed, through the support fragment manager.
 */
package com.to.withdraw.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.to.withdraw.support.WithdrawPolicy;

public class BaseWithdrawActivty extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WithdrawPolicy.showAppStatementIfNeeded(getSupportFragmentManager());
    }
}
