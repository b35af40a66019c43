/*
 * A hub screen with three tiles: shake, love stories and nearby radar. onCreateWidget only looks
 * up the tile views and widens the second layout, and it returns no widget. addViewAction wires
 * the tiles to onClick, which routes each click by view id.
 */
package com.obradex.yuans.main.app.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.activity.YFBaseActivity;
import com.app.model.ActivityManager;
import com.app.ui.BaseWidget;
import com.app.util.SPManager;
import com.obradex.yuans.main.R;
import com.obradex.yuans.main.app.MAFunctionRouterImpl;

public class NearbyActivity extends YFBaseActivity implements View.OnClickListener {

    /**
     * Assigned in onCreateWidget; addViewAction dereferences these, so they must be set before it
     * runs.
     */
    private View view_yaoyiyao;
    private View view_loveshow;
    private View view_nearby;
    private View view_shop;

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        this.setTitle(R.string.nearby_title);
        // Adds this screen to the shared ActivityManager instance; RadarActivity registers itself
        // the same way.
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        view_yaoyiyao.setOnClickListener(this);
        view_loveshow.setOnClickListener(this);
        view_nearby.setOnClickListener(this);
    }

    @Override
    protected BaseWidget onCreateWidget() {
        LinearLayout layout_nearby_2 = (LinearLayout) findViewById(R.id.layout_nearby_2);

        view_yaoyiyao = findViewById(R.id.view_yaoyiyao);
        view_loveshow = findViewById(R.id.view_love_show);
        view_nearby = findViewById(R.id.view_nearby);

        // second layout takes two thirds of the screen width
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        ViewGroup.LayoutParams params = layout_nearby_2.getLayoutParams();
        // Division happens first. With 1080 px that is 1080/3 = 360, times 2 = 720. With 1081 px
        // it is still 720, because the remainder is dropped.
        params.width = metric.widthPixels / 3 * 2;
        layout_nearby_2.setLayoutParams(params);

        // No widget backs this screen, so null is returned.
        return null;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.view_yaoyiyao:
                this.goTo(ShakeActivity.class, null);
                // The shake_status flag is written after ShakeActivity is requested.
                SPManager.getInstance().putBoolean("shake_status", true);
                break;
            case R.id.view_nearby:
                this.goTo(RadarActivity.class, null);
                break;
            case R.id.view_love_show:
                // Builds a new router on each click to open the love-stories page by relative
                // path.
                new MAFunctionRouterImpl().openWebView("/m/love_stories");
                break;
            // Any other view id is ignored.
            default:
                break;
        }
    }

}
