package com.obradex.yuans.main.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.StartProcess;
import com.app.ui.BaseActivity;
import com.obradex.yuans.main.R;
import com.obradex.yuans.main.app.process.RunProcessImpl;

/**
 * 应用启动页面.<br>
 * 
 */
public class SplashActivity extends BaseActivity {
    /**
     * Set when the activity closes itself at once, so onAfterCreate skips the startup work.
     */
    private boolean closedAtOnce = false;
    private Handler handler = new Handler();

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Activity was brought to front and not created,
            // Thus finishing this will get us to the last viewed activity
            finish();
            closedAtOnce = true;
        } else {
            setContentView(R.layout.activity_start);
        }
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        if (!closedAtOnce) {
            // The start process runs 1500 ms after creation, unless the screen is closed first.
            // The user details request is sent right away, and its result is ignored here.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    StartProcess process = new RunProcessImpl();
                    ControllerFactory.getAppController().setStartProcess(process);
                    process.start();
                }
            }, 1500L);
            ControllerFactory.getUserController().getUserDetails(
                    new RequestDataCallback<Boolean>() {
                        @Override
                        public void dataCallback(Boolean result) {
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Any key, not just back, closes the splash screen, and the event is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        finish();
        return true;
    }

}
