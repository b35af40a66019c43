/*
 * Renders a chat conversation as a paged list with seven row kinds: the user's own and the other
 * party's text messages, a fee-guide row, a closable tip row, and three question rows, each built
 * from its own layout. The row kind comes from the message's messageType, plus is_self for plain
 * messages, and getItemViewType keeps recycled views matched to that layout. Loading is delegated
 * to ChatPresenter, and its message list is pushed back in through dataChange. Clicks route back
 * to the same presenter: guide and avatar clicks go through the adapter's own onClick, and
 * question rows use per-row listeners.
 */
package com.app.message.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.controller.ControllerFactory;
import com.app.faceemoji.ChatFaceConversionUtil;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.MessageItemB;
import com.app.ui.PaginationAdapter;
import com.app.ui.TouchAnimation;
import com.app.ui.URLClickable;
import com.app.util.Util;
import com.app.widget.CircleImageView;
import com.example.messagewidget.R;
import com.umeng.analytics.MobclickAgent;

public class ChatAdapter extends PaginationAdapter<MessageItemB> implements View.OnClickListener {

    /**
     * Loads avatars and HTML images; it is created with a default avatar and paused while the list
     * scrolls.
     */
    private ImagePresenter imagePresenter = null;
    private ChatPresenter chatPresenter = null;
    private LayoutInflater inflater = null;
    /**
     * Built once in the constructor and shared by every HTML message row.
     */
    private Html.ImageGetter imgGetter = null;

    private Context ctx = null;

    public ChatAdapter(ListView listView, ChatPresenter chatPresenter) {
        super(listView);
        ctx = listView.getContext();
        inflater = LayoutInflater.from(ctx);
        this.chatPresenter = chatPresenter;
        imagePresenter = new ImagePresenter(R.drawable.avatar_default);
        imagePresenter.pauseOnScroll(listView);

        initImageGetter();
    }

    private void initImageGetter() {

        // Html.fromHtml calls this for each img tag while parsing; the building thread waits while
        // imagePresenter reads the image off it. Any failure, or a stream that does not decode,
        // returns null.
        imgGetter = new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {

                Bitmap bitmap = imagePresenter.loadBitmap(source); // 获取网路图片

                if (bitmap == null) {
                    return null;
                }

                Drawable drawable = new BitmapDrawable(ctx.getResources(), bitmap);

                // Bounds are set to the bitmap's intrinsic size, since a drawable with empty
                // bounds draws nothing inside the HTML text.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                return drawable;

            }

        };
    }

    @Override
    public int getItemViewType(int position) {

        MessageItemB msg = get(position);

        int type = 0;

        // Each kind maps to a fixed index from 0 to 6. Plain messages split into 2 for the user's
        // own and 3 for the other party, so a recycled view always comes from the matching right
        // or left layout. A messageType outside these six also gets 0.
        if (msg.messageType == MessageItemB.MessageType.MessageGuide) {
            type = 0;
        } else if (msg.messageType == MessageItemB.MessageType.MessageTip) {
            type = 1;
        } else if (msg.messageType == MessageItemB.MessageType.MessageNormal) {
            if (msg.is_self()) {
                type = 2;
            } else {
                type = 3;
            }
        } else if (msg.messageType == MessageItemB.MessageType.Yf_Normal) {
            type = 4;
        } else if (msg.messageType == MessageItemB.MessageType.Yf_Button) {
            type = 5;
        }else if (msg.messageType== MessageItemB.MessageType.Yf_Answer){
            type=6;
        }

        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay one above the highest index that getItemViewType returns, which is 6.
        return 7;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Dispatches by messageType to one builder per kind; for any other kind, convertView is
        // returned as passed in, which may be null.
        final MessageItemB message = get(position);

        /** 消息 */
        if (message.messageType == MessageItemB.MessageType.MessageNormal) {
            convertView = getMessageView(message, convertView, parent);
        }
        /** 操作提示 */
        else if (message.messageType == MessageItemB.MessageType.MessageTip) {
            convertView = getTipView(message, convertView, parent);
        }
        /** 付款引导 */
        else if (message.messageType == MessageItemB.MessageType.MessageGuide) {
            convertView = getGuideView(message, convertView, parent);
        }

        else if (message.messageType == MessageItemB.MessageType.Yf_Button) {
            convertView = getYf_ButtonView(message, convertView, parent);
        } else if (message.messageType == MessageItemB.MessageType.Yf_Normal) {
            convertView = getYf_nomalView(message, convertView, parent);
        }else if(message.messageType== MessageItemB.MessageType.Yf_Answer){
            convertView=getYf_AnswerView(message,convertView,parent);
        }

        return convertView;
    }

    private View getMessageView(final MessageItemB message, View convertView, ViewGroup parent) {

        // Inflated only when there is no recycled view; choosing the layout once is enough because
        // own and other messages have separate view types.
        if (convertView == null) {
            if (message.is_self()) {
                convertView = inflater.inflate(R.layout.messages_user_item_right, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.messages_user_item_left, parent, false);
            }
        }

        TextView txtTime = ViewHolder.get(convertView, R.id.txt_message_chat_time);
        TextView txtContent = ViewHolder.get(convertView, R.id.txt_message_chat_content);
        CircleImageView imgAvatar = ViewHolder.get(convertView, R.id.img_message_chat_avatar);

        imgAvatar.setRound(5, 5);

        txtTime.setText(message.strFormatedTime);
        // Reset to the default first, so a recycled row never shows the previous message's avatar
        // while the new one loads, nor at all when the other user has no avatar.
        imgAvatar.setImageResource(R.drawable.avatar_default);

        // 自己的头像
        if (message.is_self()) {
            imagePresenter.displayImageWithCacheable(chatPresenter.getMyAvatar(), imgAvatar);
        }
        // 对方用户头像
        else if (chatPresenter.getCurrentMessageUser() != null
                && !TextUtils.isEmpty(chatPresenter.getCurrentMessageUser().getAvatar())) {
            imagePresenter.displayImageWithCacheable(chatPresenter.getCurrentMessageUser().getAvatar(), imgAvatar);
            // Only the other party's avatar is made clickable; the adapter's onClick routes that
            // click to chatPresenter.visite.
            imgAvatar.setOnClickListener(this);
            TouchAnimation.addTouchDrak(imgAvatar);
        }

        // Cleared and given a link movement method on each bind, so links in the new content
        // respond to taps.
        txtContent.setText("");
        txtContent.setMovementMethod(LinkMovementMethod.getInstance());

        // When the other user's uid is "0", the content is parsed as HTML, with img sources loaded
        // through imgGetter and links rewritten by formatHtml; any other conversation runs the
        // text through the emoji conversion instead.
        if (chatPresenter.getCurrentMessageUser() != null && chatPresenter.getCurrentMessageUser().getUid().equals("0")) {

            txtContent.setText(Html.fromHtml(message.getContent(), imgGetter, null));

            formatHtml(txtContent);
        } else {

            txtContent.setText(ChatFaceConversionUtil.getInstace().getExpressionString(ctx, message.getContent()));

        }

        return convertView;

    }

    private View getGuideView(final MessageItemB message, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.messages_user_item_guide, parent, false);
        }

        Button btnGuide = ViewHolder.get(convertView, R.id.btn_message_chat_guide);
        // Shares the adapter's onClick, which sends a button click to chatPresenter.toFeeGuide.
        btnGuide.setOnClickListener(this);
        return convertView;
    }

    private View getTipView(MessageItemB message, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.messages_user_item_tip, parent, false);
        }

        ImageView imgClose = ViewHolder.get(convertView, R.id.img_message_chat_tip_close);
        imgClose.setOnClickListener(this);

        TextView txtContent = ViewHolder.get(convertView, R.id.txt_message_chat_tip);
        // The tip text is a fixed string resource, and the message's own content is not shown.
        txtContent.setText(R.string.widget_message_chat_tip);

        return convertView;
    }

    private View getYf_nomalView(final MessageItemB message, View convertView, ViewGroup parent) {
        if (convertView == null) {
             convertView = inflater.inflate(R.layout.messages_user_item_yf_nomal, parent, false);
        }
        TextView txt_time = ViewHolder.get(convertView, R.id.txt_message_chat_time);
        TextView txt_hint = ViewHolder.get(convertView, R.id.txt_yf_hint);
        TextView txt_content = ViewHolder.get(convertView, R.id.txt_yf_content);

        txt_time.setText(message.strFormatedTime);
        // With no hint, the hint line is hidden rather than just emptied, so a recycled row does
        // not keep an old hint.
        if (!TextUtils.isEmpty(message.getHint()) ) {
            
            txt_hint.setText(message.getHint());
            txt_hint.setVisibility(View.VISIBLE);
        }else {
            txt_hint.setVisibility(View.GONE);
        }

        // Highlights in red from the first '[' through the next ']'. For example, "ab[cd]e" gives
        // start 2 and end 5, so the span runs 2..6 and covers "[cd]".
        int start = message.getContent().indexOf("[");
        int end = message.getContent().indexOf("]", start);

        SpannableStringBuilder builder = new SpannableStringBuilder(message.getContent());

        if (start > -1 && end > -1) {
            builder.setSpan(new ForegroundColorSpan(Color.RED), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_content.setText(builder);
        } else {
           
            txt_content.setText(message.getContent());
        }

        Drawable readStateIcon;
        // The action "show_match_score" gets the read icon and every other action gets the unread
        // one; getAction must be non-null both here and in the click handler.
        if (message.getAction().equals("show_match_score")) {
            readStateIcon = ctx.getResources().getDrawable(R.drawable.msg_read_yf);
        } else {
            readStateIcon = ctx.getResources().getDrawable(R.drawable.msg_unread_yf);
        }
        // / 这一步必须要做,否则不会显示.
        readStateIcon.setBounds(0, 0, readStateIcon.getIntrinsicWidth(), readStateIcon.getIntrinsicHeight());
        txt_content.setCompoundDrawables(readStateIcon, null, null, null);
        // The 5dp padding is converted to pixels for the current screen density.
        txt_content.setCompoundDrawablePadding((int) Util.dip2px(ctx, 5));
        
       
      
        // A new listener is set on each bind so it captures this row's message; only
        // "show_match_score" rows respond, opening the score for the row's qid and logging an
        // analytics event.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (message.getAction().equals("show_match_score")) {

                    chatPresenter.showYfScore(message.getQid());
                    MobclickAgent.onEvent(ctx, "10002");
                }
            }
        });
        return convertView;
    }
    private View getYf_AnswerView(final MessageItemB message, View convertView, ViewGroup parent){
        if(convertView==null){
            convertView = inflater.inflate(R.layout.messages_user_item_yf_nomal_answer, parent, false);
        }
        
        TextView txt_time = ViewHolder.get(convertView, R.id.txt_message_chat_time);
        TextView txt_hint = ViewHolder.get(convertView, R.id.txt_yf_hint);
        TextView txt_content = ViewHolder.get(convertView, R.id.txt_yf_content);

        txt_time.setText(message.strFormatedTime);
        if (!TextUtils.isEmpty(message.getHint()) ) {
            
            txt_hint.setText(message.getHint());
            txt_hint.setVisibility(View.VISIBLE);
        }else {
            txt_hint.setVisibility(View.GONE);
        }

        // Uses the same red highlight rule as the normal question row: the first '[' through the
        // next ']'. For "ab]c", start is -1 and indexOf then searches from 0, so end is 2, but the
        // start check still leaves the text plain.
        int start = message.getContent().indexOf("[");
        int end = message.getContent().indexOf("]", start);

        SpannableStringBuilder builder = new SpannableStringBuilder(message.getContent());

        if (start > -1 && end > -1) {
            builder.setSpan(new ForegroundColorSpan(Color.RED), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_content.setText(builder);
        } else {
           
            txt_content.setText(message.getContent());
        }
        // Every answer row responds to a tap by sending its qid to the presenter and logging an
        // analytics event.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    chatPresenter.answerYfQuesiton(message.getQid());
                    MobclickAgent.onEvent(ctx, "10001");
                
            }
        });
        return convertView;
    }

    private View getYf_ButtonView(MessageItemB message, View convertView, ViewGroup parent) {
        if (convertView == null) {
             convertView = inflater.inflate(R.layout.messages_user_item_yf_buttton, parent, false);
        }
        Button btn_content = ViewHolder.get(convertView, R.id.btn_yf_contnt);
        
        // The button label depends on the current local user's sex value: 0 gives one wording and
        // any other value gives the other.
        if (ControllerFactory.getUserController().getCurrentLocalUser().getSex()==0) {
            btn_content.setText("请他回答我的问题");
        }else {
            btn_content.setText("请她回答我的问题");
        }
        btn_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chatPresenter.sendYfQuesiton();
                MobclickAgent.onEvent(ctx, "10000");
            }
        });
        return convertView;
    }

    private void formatHtml(TextView txtView) {
        CharSequence text = txtView.getText();
        // Only Spannable text is reworked; any other text is left as it was set.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Every span is dropped from the copy, then each URLSpan's range in the original gets
            // a URLClickable for the same URL, so links are the only spans that remain.
            style.clearSpans();
            for (int i = 0; i < urls.length; i++) {
                URLSpan us = urls[i];
                style.setSpan(new URLClickable(us.getURL()), sp.getSpanStart(us), sp.getSpanEnd(us), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            txtView.setText(style);
        }
    }

    @Override
    protected void firstPageData() {
        chatPresenter.getFirstPage();

    }

    @Override
    protected void nextPageData() {
        chatPresenter.getNextPage();

    }

    public void dataChange() {
        // Reads the list without a null check, so callers must make sure it is non-null, as the
        // widget's dataChange does. An empty list leaves the rows as they are; otherwise the whole
        // list is handed to the base along with the server page size.
        if (chatPresenter.getMessages().getList().size() > 0) {
            notifyDataSetChanged(chatPresenter.getMessages().getList(), chatPresenter.getMessages().getPer_page(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves guide buttons and other-party avatars, told apart by view id; a
        // click from any other view id does nothing.
        if (v.getId() == R.id.btn_message_chat_guide) {
            chatPresenter.toFeeGuide();
        } else if (v.getId() == R.id.img_message_chat_avatar) {
            chatPresenter.visite();
        }
    }

}
