/*
 * Shows a user's profile as a list whose first row is a header and whose other rows are formatted
 * text. Row 0 inflates the header layout and fills its badge strip from the UserDetailP passed in:
 * a credit badge is always added, and phone and ID badges are added only when those flags are set.
 * Every other row renders the matching string in details as HTML. No view is recycled, so each
 * getView call builds its row from scratch.
 */
package com.app.details;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.protocol.UserDetailP;
import com.example.detailswidget.R;

public class DetailDetailAdapter extends BaseAdapter {

    private Context context;
    /**
     * One entry per list row; slot 0 is taken by the header row, so its string is never rendered.
     */
    private String[] details;
    private UserDetailP user;

    public DetailDetailAdapter(Context context, String[] details,
            UserDetailP user) {
        this.context = context;
        this.details = details;
        this.user = user;
    }

    @Override
    public int getCount() {
        // Row count equals the array length, so an array of length 3 gives the header plus two
        // text rows; an empty array gives no rows, not even the header.
        return details.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds one badge label; padding is in pixels and setTextSize(float) uses scaled pixels, and
     * every badge in the strip gets the same LayoutParams instance.
     */
    private TextView getUserMedal(int backgroundId, String text,
            android.widget.LinearLayout.LayoutParams layoutParms) {
        TextView tv = new TextView(context);
        tv.setPadding(13, 5, 13, 5);
        tv.setTextSize(11);
        tv.setTextColor(Color.WHITE);
        tv.setLayoutParams(layoutParms);
        tv.setBackgroundResource(backgroundId);
        tv.setText(text);
        return tv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh layout is inflated for each call, so a recycled
        // header can never show up as a text row or the reverse.
        if (position == 0) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.details_first_item, null);
            LinearLayout layout_details_power = (LinearLayout) convertView
                    .findViewById(R.id.layout_details_power);
            LinearLayout.LayoutParams layoutParms = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Leaves a 5 px gap to the left of each badge and 2 px below it.
            layoutParms.setMargins(5, 0, 0, 2);
            // The credit text is the honest value joined directly to the label string, so a value
            // of 80 shows as "80" followed by the label with no separator.
            layout_details_power.addView(this.getUserMedal(R.drawable.detail_credit_border,
                    user.getHonest()
                            + context.getResources().getString(
                                    R.string.details_widget_credit_card),
                    layoutParms));
            // The phone and ID badges appear only when their flags are true, so the strip holds
            // one to three badges.
            if (user.getMobile_auth_status()) {
                layout_details_power.addView(this.getUserMedal(
                        R.drawable.detail_phone_border, context.getResources()
                                .getString(R.string.details_widget_phone_card),
                        layoutParms));
            }
            if (user.isIdcard_auth_status()) {
                layout_details_power.addView(this.getUserMedal(
                        R.drawable.detail_id_border, context.getResources()
                                .getString(R.string.details_widget_id_card),
                        layoutParms));
            }
        } else {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.details_details_item, null);
            final TextView details_details = (TextView) convertView
                    .findViewById(R.id.txt_details_details);

            // Strings are parsed as HTML, so markup inside them is shown as styling, not as
            // literal tags.
            details_details.setText(Html.fromHtml(details[position]));
        }
        return convertView;
    }
}
