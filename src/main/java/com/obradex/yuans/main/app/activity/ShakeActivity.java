/*
 * Hosts the shake widget and sets up the title and back arrow inside onCreateWidget. Greet and
 * shake results from the widget are shown as toasts unchanged.
 */
package com.obradex.yuans.main.app.activity;

import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.shake.IShakeWidgetView;
import com.app.shake.ShakeWidget;
import com.app.ui.BaseWidget;
import com.obradex.yuans.main.R;

public class ShakeActivity extends YFBaseActivity implements IShakeWidgetView {

    private ShakeWidget shakeWidget = null;

    @Override
    protected BaseWidget onCreateWidget() {
        // The title and back arrow are set here, during widget creation, rather than in a separate
        // lifecycle hook.
        setTitle(getResString(R.string.shake_title));
        shakeWidget = (ShakeWidget) findViewById(R.id.widget_shake);
        // Registers this activity as the callback view before starting the widget.
        shakeWidget.setWidgetView(this);
        shakeWidget.start();
        setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return shakeWidget;
    }

    @Override
    public void greetSuccess(String msg) {
        showToast(msg);

    }

    @Override
    public void greetFaild(String msg) {
        // Failure messages are shown unchanged, with no fallback text for an empty message.
        showToast(msg);

    }

    @Override
    public void shakeFaild(String msg) {
        showToast(msg);
    }

}
