/*
 * Shows blank_layout, whose only wired control is the back view that closes the screen; launch
 * starts it from a given context.
 */
package com.bw.uefa.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.InjectView;

import com.bw.uefa.R;

public class SystemSetupActivity extends BaseActivity {

    @InjectView(R.id.back)
    ImageView backImageButton;




    /**
     * Starting an activity from a non-Activity context normally needs FLAG_ACTIVITY_NEW_TASK,
     * which this intent does not set.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context,SystemSetupActivity.class);
        context.startActivity(intent);
    }



    @Override
    protected void initLayout() {
        setContentView(R.layout.blank_layout);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {


    }



    @Override
    protected void initListeners() {

        // backImageButton is set by the injector, so injection must happen before initListeners or
        // this call throws a NullPointerException.
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }
}
