package com.obnovan.easemob.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obnovan.gotoneshopping.R;

/**
 * Long-press menu of a chat row (extras "position" and "type"). The chosen action is returned as
 * the result code, with the row's position in the data.
 */
public class ContextMenuActivity extends Activity {
    public static final int RESULT_CODE_COPY = 1;
    public static final int RESULT_CODE_DELETE = 2;

    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_context_menu);
        position = getIntent().getIntExtra("position", -1);
    }

    public void copy(View v) {
        setResult(RESULT_CODE_COPY, new Intent().putExtra("position", position));
        finish();
    }

    public void delete(View v) {
        setResult(RESULT_CODE_DELETE, new Intent().putExtra("position", position));
        finish();
    }
}
