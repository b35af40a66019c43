/*
 * Dialog-styled activity that shows a notice read from the app controller's temp data under the
 * key "payfaild". Layout texts stay unless the stored item supplies non-empty replacements. Cancel
 * just closes the dialog, while ok closes it and opens the item's URL through the function router.
 * The back key is swallowed, so only the two buttons dismiss it.
 */
package com.obradex.yuans.main.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.ui.TouchAnimation;
import com.obradex.yuans.main.R;

public class DialogActivity extends Activity implements View.OnClickListener {

    private IAppController appController;
    private TextView cancel, ok, title, des;
    private NotifiesItemB itemB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        setContentView(R.layout.activity_payfaild);
        buildWindow();
        title = (TextView) findViewById(R.id.tv_payfaild_title);
        des = (TextView) findViewById(R.id.tv_payfaild_des);
        cancel = (TextView) findViewById(R.id.btn_pay_cancel);
        ok = (TextView) findViewById(R.id.btn_pay_ok);
        TouchAnimation.addTouchDrak(cancel);
        TouchAnimation.addTouchDrak(ok);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
        appController = ControllerFactory.getAppController();
        // The second argument is passed as true. When nothing is stored, itemB is null and the
        // layout's default texts stay.
        itemB = appController.getTempData("payfaild", true);
        if (itemB != null) {
            if (!TextUtils.isEmpty(itemB.getTitle())) {
                title.setText(itemB.getTitle());
            }

            if (!TextUtils.isEmpty(itemB.getDesc())) {
                des.setText(itemB.getDesc());
            }

            if (!TextUtils.isEmpty(itemB.getCancel())) {
                cancel.setText(itemB.getCancel());
            }

            if (!TextUtils.isEmpty(itemB.getOk())) {
                ok.setText(itemB.getOk());
            }

        }
    }

    private void buildWindow() {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 80% of the display width, truncated; for a 1080 px display that gives 864 px.
        // The height keeps its existing layout value.
        params.width = (int) (display.getWidth() * 0.8);

        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // The activity is finished first, yet the ok branch still runs afterwards; without a
        // stored item it only closes the dialog.
        finish();
        switch (v.getId()) {
            case R.id.btn_pay_ok:
                if (itemB != null) {
                    // Passes the stored URL to the app's function router; with
                    // MAFunctionRouterImpl, that opens WebActivity.
                    appController.getFunctionRouter().openWebView(itemB.getUrl());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is consumed, so back never closes the dialog; every other
        // key keeps the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

}
