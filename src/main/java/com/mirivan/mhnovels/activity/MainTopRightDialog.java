/*
 * A one-item menu run as an activity whose window is pinned to the top end corner. Its single
 * action opens DeleteActivity and then closes the menu.
 */
package com.mirivan.mhnovels.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.mygeneral.base.BaseActivity;
import com.mirivan.mhnovels.R;

/**
 * A small menu at the top right of the bookshelf.
 */
public class MainTopRightDialog extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_top_right_dialog);
        // TOP | END puts the window at the top right in left-to-right layouts and at the top left
        // in right-to-left ones.
        getWindow().setGravity(Gravity.TOP | Gravity.END);
        findViewById(R.id.tv_delete_book).setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete_book:
                startActivity(new Intent(this, DeleteActivity.class));
                // Finishing after starting DeleteActivity removes the menu from the back stack, so
                // going back from deletion skips it.
                finish();
                break;
        }
    }
}
