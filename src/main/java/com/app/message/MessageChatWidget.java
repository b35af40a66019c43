/*
 * Hosts a chat screen as an embeddable widget: a pull-to-refresh message list that can be pulled
 * from either edge, a text input with a send button, a dismissible warning bar and a progress bar.
 * ChatPresenter drives the data and calls back through the IChatView methods here. Most of those
 * methods either update these views or pass straight through to the host IChatWidgetView given to
 * setWidgetView. ChatAdapter renders the rows and asks the presenter for pages. getPresenter must
 * run before onCreateContent, because the adapter is built with whatever chatPresenter holds at
 * that point, and setWidgetView must run before any callback that forwards to iview.
 */
package com.app.message;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.message.chat.ChatAdapter;
import com.app.message.chat.ChatPresenter;
import com.app.message.chat.IChatView;
import com.app.message.chat.IChatWidgetView;
import com.app.model.StartProcess;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.MessageItemB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.MLog;
import com.example.messagewidget.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 聊天页面
 */
public class MessageChatWidget extends BaseWidget implements IChatView {
    public MessageChatWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MessageChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageChatWidget(Context context) {
        super(context);
    }

    private PullToRefreshListView prlList = null;
    private ProgressBar pbgWait = null;
    private ChatAdapter chatAdapter = null;
    private ChatPresenter chatPresenter = null;
    /**
     * Host screen that receives forwarded callbacks; it is null until setWidgetView is called.
     */
    private IChatWidgetView iview = null;

    private View viewMsgInput = null;

    private EditText edtTxtMessage = null;
    private Button btnSend = null;

    private TextView txtWarning = null;
    private ImageView imgCloseWarning = null;

    private View viewWarning = null;

    @Override
    public void onResume() {
        super.onResume();
        // The presenter resumes first, then the list is emptied and a refresh starts, so each
        // return to the screen reloads the conversation from an empty list.
        chatPresenter.onResume();
        refresh();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the other user's info is fetched again; the message list is left as it is.
        chatPresenter.getChatUserInfo();
    }

    @Override
    public void onDestroy() {
        // 退出会话界面，发送广播，以便消息模块及其他模块，更新消息列表
        chatPresenter.getAppController().sendReadMessageBroadcast(0);
        super.onDestroy();
    }

    @Override
    protected void onCreateContent() {
        MLog.e("ChatWidget", "onCreate");
        loadLayout(R.layout.message_chat_widget);
        prlList = (PullToRefreshListView) findViewById(R.id.prl_message_chat);
        // Takes chatPresenter as it stands now, which is non-null only if getPresenter has already
        // been called.
        chatAdapter = new ChatAdapter(prlList.getListView(), chatPresenter);
        chatAdapter.setPageDirection(1);
        prlList.setAdapter(chatAdapter);
        // Both edges can be pulled: the start edge pages onward and the end edge reloads the first
        // page, as wired in addViewAction.
        prlList.setMode(PullToRefreshBase.Mode.BOTH);
        prlList.setShowIndicator(false);

        pbgWait = (ProgressBar) findViewById(R.id.pgb_message_chat_wait);

        viewMsgInput = findViewById(R.id.layout_chat_input);

        btnSend = (Button) findViewById(R.id.btn_face_moji_send);
        edtTxtMessage = (EditText) findViewById(R.id.edtTxt_face_moji_content);

        edtTxtMessage.setFocusable(true);
        edtTxtMessage.requestFocus();

        txtWarning = (TextView) findViewById(R.id.txt_warning);
        imgCloseWarning = (ImageView) findViewById(R.id.img_chat_warning_close);

        viewWarning = findViewById(R.id.layout_chat_warning);
    }

    public void refresh() {
        // Rows are dropped and the list is redrawn before the end-side refresh indicator is shown,
        // so stale messages never sit under the loading state.
        chatAdapter.clearData();
        chatAdapter.notifyDataSetChanged();
        prlList.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    @Override
    public void setWidgetView(IView iview) {
        this.iview = (IChatWidgetView) iview;
    }

    @Override
    protected void onAfterCreate() {
        // The first page is requested once creation finishes, after onCreateContent has built the
        // adapter.
        chatAdapter.getFirstPage();
    }

    @Override
    protected void addViewAction() {
        prlList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no rows yet there is nothing to page from, so an empty list starts over at
                // the first page; otherwise the next page is fetched.
                if (chatAdapter.getCount() == 0) {
                    chatAdapter.getFirstPage();
                } else {
                    chatAdapter.getNextPage();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling from the end always reloads the first page rather than paging.
                chatAdapter.getFirstPage();
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = edtTxtMessage.getText().toString();

                // Empty input is never sent: if the presenter allows messaging, the host gets an
                // empty-message notice through sendMsgFail; if not, the user is taken to the fee
                // guide instead.
                if (TextUtils.isEmpty(content)) {
                    if (chatPresenter.canMessage()) {
                        iview.sendMsgFail(getContext().getString(R.string.widget_message_empty));
                    } else {
                        toFeeGuide();
                    }
                } else {
                    chatPresenter.sendMessage(content);
                    // The box is cleared as soon as the text is handed over, whatever the outcome
                    // of the send.
                    edtTxtMessage.setText("");
                }
            }
        });

        imgCloseWarning.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hiddenWarning();
            }
        });

    }

    @Override
    public Presenter getPresenter() {
        // Created lazily on the first call and reused, so every later call returns the same
        // presenter.
        if (chatPresenter == null) {
            chatPresenter = new ChatPresenter(this);
        }
        return chatPresenter;
    }

    @Override
    public void alreadyLast() {
        // When there is nothing more to load, the pull indicator and the progress bar are reset
        // before the host is told.
        requestDataFinish();
        iview.alreadyLast();
    }

    @Override
    public void netUnable() {
        iview.netUnable();
    }

    @Override
    public void netUnablePrompt() {
        iview.netUnablePrompt();
    }

    @Override
    public void startRequestData() {
        iview.startRequestData();
    }

    @Override
    public void requestDataFinish() {
        // Ends the pull indicator and hides the progress bar; it serves both a finished load and
        // the end-of-data case.
        prlList.onRefreshComplete();
        hiddenProgress();
    }

    @Override
    public void requestDataFail(String msg) {
        iview.requestDataFail(msg);
    }

    @Override
    public void hiddenProgress() {
        pbgWait.setVisibility(View.GONE);
    }

    @Override
    public void dataChange() {
        // The empty notice shows only when both the adapter and the server total are zero, and it
        // goes through sendMsgFail so the host shows it like any other message.
        if (chatAdapter.getCount() == 0 && chatPresenter.getMessages().getTotal_entries() == 0) {
            iview.sendMsgFail(getContext().getString(R.string.widget_message_chat_no_message));
        }

        // Guarded for a null or empty list, because the adapter's dataChange reads the list size
        // without a null check.
        if (chatPresenter.getMessages().getList() != null && chatPresenter.getMessages().getList().size() > 0) {
            chatAdapter.dataChange();
        }
    }

    @Override
    public UIDForm getParamForm() {
        return iview.getParamForm();
    }

    @Override
    public void nickName(String nickName) {
        iview.nickName(nickName);
    }

    @Override
    public void showMsgInput() {
        viewMsgInput.setVisibility(View.VISIBLE);
    }

    @Override
    public void hiddenMsgInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active; the input bar is hidden
        // either way.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(edtTxtMessage.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        viewMsgInput.setVisibility(View.GONE);
    }

    @Override
    public void sendMsgSuccess(String msg) {
        iview.sendMsgSuccess(msg);
    }

    @Override
    public void sendMsgFail(String msg) {
        iview.sendMsgFail(msg);
    }

    @Override
    public void sendMessage(MessageItemB message) {
        // Appends locally, then scrolls to the new last row; for example, with 10 rows the new
        // message becomes index 10 and the selection moves there.
        chatAdapter.addDataToEnd(message);
        chatAdapter.notifyDataSetChanged();
        prlList.setSelection(chatAdapter.getCount() - 1);
    }

    @Override
    public void visite(UIDForm form) {
        chatPresenter.getAppController().getFunctionRouter().userDetails(form);
    }

    @Override
    public void toFeeGuide() {
        chatPresenter.getAppController().getFunctionRouter().activityPage();
    }

    @Override
    public void hiddenFeeGuide() {
        // Removes whichever row is currently last, so it relies on the list being non-empty.
        chatAdapter.remove(chatAdapter.getCount() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    public void showWarning(String msg) {
        viewWarning.setVisibility(View.VISIBLE);
        txtWarning.setText(msg);
    }

    @Override
    public void hiddenWarning() {
        viewWarning.setVisibility(View.GONE);
    }

    @Override
    public StartProcess getMaleGuideProcess() {
        return iview.getMaleGuideProcess();
    }

    @Override
    public void finish() {
        iview.finish();
    }

    public void back() {
        // Back handling is left entirely to the presenter.
        chatPresenter.back();
    }

    @Override
    public void answerYfQuestion() {
        iview.answerYfQuestion();
    }

    @Override
    public void showYfScore() {
        iview.showYfScore();
    }

    @Override
    public void setYfQuestion() {
        iview.setYfQuestion();
    }

    @Override
    public void chatRefresh() {
        // Reloads from the first page without clearing the rows first, unlike refresh.
        chatAdapter.getFirstPage();
    }

    @Override
    public void showShoppingDialog(String message) {
        // A new dialog is built on each call, and nothing here keeps a reference to it once it is
        // shown.
        final Dialog dialog = new Dialog(getContext(), R.style.dialog);
        View contentView = View.inflate(getContext(), R.layout.purchase_vip_dialog_tip, null);
        dialog.setContentView(contentView);
        TextView title = (TextView) contentView.findViewById(R.id.txt_yfzs_send_dialog_title);
        title.setText("开通包月写信");
        TextView messageTxt = (TextView) contentView.findViewById(R.id.txt_vipserver_power);
        messageTxt.setText("\t\t" + message + "\t\t");
        TextView ok = (TextView) contentView.findViewById(R.id.btn_pay_ok);
        ok.setText("开通");
        TextView cancle = (TextView) contentView.findViewById(R.id.btn_pay_cancel);
        // Confirm opens the fee guide and then closes the dialog; cancel only closes it.
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toFeeGuide();
                dialog.cancel();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });

        dialog.show();

    }
}
