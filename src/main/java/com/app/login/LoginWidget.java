/*
 * Login screen widget that reads the account and password fields and hands them to the presenter
 * when the login button is tapped. It also offers a popup list of saved accounts under the account
 * field and a toggle that shows or masks the password. The presenter is built lazily in
 * getPresenter and must exist before onAfterCreate, onClick, deleteAccount or exit run. Most view
 * callbacks are forwarded unchanged to the host view given in setWidgetView. The popup is opened
 * through the presenter's callback to showUserListView and closed when an account is picked, the
 * arrow is tapped again, or a touch-down reaches the widget.
 */
package com.app.login;

import android.content.Context;
import android.text.Html;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.model.StartProcess;
import com.app.model.bean.LoginB;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.Util;

import java.util.List;

/**
 * 登录 
 * 
 */
public class LoginWidget extends BaseWidget implements View.OnClickListener,ILoginView{

	/**
	 * Assigned only in getPresenter; every direct use in this class dereferences it without a null
	 * check.
	 */
	private LoginPresenter presenter = null;
	/**
	 * Set by setWidgetView, whose cast throws ClassCastException for a view that does not
	 * implement ILoginWidgetView.
	 */
	private ILoginWidgetView iview = null;
	
	private ImageView imgview_account = null;
	private EditText edittext_account = null;
	private EditText edittext_password = null;
	private Button btn_login = null;
	private ImageButton imgbtn_login_username_drop = null;
	private ImageButton imgbtn_login_change_pass_type = null;
	private LinearLayout layoutPop = null;
	private TextView txt_forgotpassword = null;
	private ImagePresenter imgPresenter = null;
	
	
	private PopupWindow popUserAccount = null;
	/**
	 * True from showpopUserAccount until closePopUserAccount runs; the arrow button uses it to
	 * choose between opening and closing.
	 */
	private boolean isPopUserAccount = false;
	private LoginUserListAdapter adapterUserAccount = null;
	private ListView listUserAccount = null;
	/**
	 * Starts false, matching the masked password field, and flips on each tap of the eye button.
	 */
	private boolean isSeeAble = false;
	
	
	public LoginWidget(Context context) {
		super(context);
	}

	public LoginWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoginWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		
		
		loadLayout(R.layout.widget_login_layout);
		// Inflated once with no parent and reused as the content of every popup created later.
		layoutPop=(LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.login_popup_account, null);
		edittext_account = (EditText) findViewById(R.id.edittext_login_account);
		edittext_password = (EditText) findViewById(R.id.edittext_login_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		imgbtn_login_username_drop = (ImageButton)findViewById(R.id.imgbtn_login_username_drop);
		imgbtn_login_change_pass_type = (ImageButton) findViewById(R.id.imgbtn_login_change_pass_type);
		txt_forgotpassword = (TextView)findViewById(R.id.txt_login_forgotpassword);
		imgPresenter = new ImagePresenter(0);
		imgview_account= (ImageView) findViewById(R.id.imgview_account);
		
		
	}
	
	@Override
	public void setWidgetView(IView iview) {
		this.iview = (ILoginWidgetView) iview;
	}

	@Override
	protected void onAfterCreate() {
		
		// Relies on getPresenter having already created the presenter; otherwise this throws
		// NullPointerException.
		presenter.getCurrentUID();
		// Html.fromHtml lets markup in the string resource render instead of showing as raw tags.
		txt_forgotpassword.setText(Html.fromHtml(getString(R.string.txt_forget_password)));
	}

	@Override
	protected void addViewAction() {
	
		btn_login.setOnClickListener(this);
		txt_forgotpassword.setOnClickListener(this);
		imgbtn_login_username_drop.setOnClickListener(this);
		imgbtn_login_change_pass_type.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		// The raw field text goes to the presenter with no trimming or empty check here, so blank
		// fields arrive as empty strings.
		if(id == R.id.btn_login){
			LoginB login = new LoginB();
			login.userName = edittext_account.getText().toString();
			login.password = edittext_password.getText().toString();
			presenter.login(login);
		}else if(id == R.id.txt_login_forgotpassword){
			toFindPassword();
		}else if(id == R.id.imgbtn_login_username_drop){
			// Opening only asks the presenter for the list; the popup appears later through
			// showUserListView, and only if that list is non-empty, although the icons change at
			// once.
			if(!isPopUserAccount){
				presenter.showUserListView();
				imgbtn_login_username_drop.setBackgroundResource(R.drawable.down_arrow);
				imgview_account.setBackgroundResource(R.drawable.account);
			}
			else{
				closePopUserAccount();
				imgbtn_login_username_drop.setBackgroundResource(R.drawable.up_arrow);
				imgview_account.setBackgroundResource(R.drawable.account_default);
			}
		}else if(id == R.id.imgbtn_login_change_pass_type){			
			// Both branches keep TYPE_CLASS_TEXT and switch only the variation between masked and
			// visible password.
			if(isSeeAble ){
				edittext_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				imgbtn_login_change_pass_type.setBackgroundResource(R.drawable.pass_unlick);
				isSeeAble = false;
			}else{
				edittext_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT );
				imgbtn_login_change_pass_type.setBackgroundResource(R.drawable.pass_lockl);
				isSeeAble = true;
			}
		}
		
	}

	
	@Override
	public void showUserListView(List<UserDetailP> users) {
		
		
		// With no saved accounts a toast is shown and the popup is not opened, so isPopUserAccount
		// stays false.
		if(users == null || users.size() == 0){
			iview.showToast(getContext().getString(R.string.login_no_more_uid));
			return;
		}
		// The adapter and list view are set up on the first call only; later calls swap the new
		// users into the same adapter.
		if(adapterUserAccount == null){
			adapterUserAccount = new LoginUserListAdapter(users, getContext(), this);
			listUserAccount = (ListView) layoutPop.findViewById(R.id.listview_userlogin_users);
			listUserAccount.setAdapter(adapterUserAccount);
		}else{
			adapterUserAccount.setUserAccount(users);
		}
		// With more than four accounts, the list is capped at 200dp so the popup stays compact;
		// fewer take their own height again.
		ViewGroup.LayoutParams param=listUserAccount .getLayoutParams();
		// For example, five users give 200dp converted to pixels, while three users give
		// WRAP_CONTENT.
		param.height = users.size()>4 ? (int) Util.dip2px(getContext(), 200.0F) : ViewGroup.LayoutParams.WRAP_CONTENT;
		listUserAccount.setLayoutParams(param);
		showpopUserAccount();
	}

	/**
	 * 显示用户账号
	 */
	private void showpopUserAccount(){
		int[] location = new int[2];  
		int height = edittext_account.getHeight();
		int width = edittext_account.getWidth();
		edittext_account.getLocationOnScreen(location);
		// Places the popup directly under the account field: a field whose top is at screen y 300
		// and is 48px tall puts the popup top at 348, with the popup as wide as the field.
		location[1] = location[1]+height;
		// A new PopupWindow is built on each call and replaces the previous reference.
		popUserAccount = new PopupWindow(layoutPop, width   ,  ViewGroup.LayoutParams.WRAP_CONTENT);
		popUserAccount.setOutsideTouchable(true);
		popUserAccount.setAnimationStyle(R.style.account_pop);
		popUserAccount.showAtLocation(edittext_account, Gravity.NO_GRAVITY, location[0], location[1]);
		isPopUserAccount = true;
	}
	
	/**
	 * 关闭用户账号窗口
	 */
	private void closePopUserAccount(){
		// The null check covers a close request before any popup has ever been shown.
		if(popUserAccount != null){
			popUserAccount.dismiss();
			isPopUserAccount = false;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			 // A PopupWindow is not focusable by default and this code never makes it focusable,
			 // so any touch-down reaching the widget closes the open popup.
			 if((popUserAccount != null && !popUserAccount.isFocusable())){
				closePopUserAccount();
			}
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public Presenter getPresenter() {
		// Lazy creation lets callers obtain the presenter before onAfterCreate uses it.
		if(presenter == null)
			presenter = new LoginPresenter(this);
		return presenter;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setAccount(UserDetailP userDetail) {
		// The popup is closed even when the chosen account is null; otherwise both fields are
		// filled from the saved account.
		closePopUserAccount();
		if(userDetail != null){
			edittext_account.setText(userDetail.getUid());
			edittext_password.setText(userDetail.getPassword());
		}
	}

	@Override
	public void deleteAccount(UserDetailP detail) {
		
		presenter.deleteAccount(detail);
	}
	
	/**
	 * This and the following callbacks up to getStartProcess forward straight to the host view and
	 * throw NullPointerException if setWidgetView was never called.
	 */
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
		iview.requestDataFinish();
		
	}

	@Override
	public void requestDataFail(String error) {
		iview.requestDataFail(error);
		
	}

	@Override
	public void loginFail(String msg) {
		iview.loginFail(msg);
		
	}

	@Override
	public void loginFail() {
		iview.loginFail();
	}

	@Override
	public void showToast(String error) {
		iview.showToast(error);
	}

	@Override
	public void toRegister() {
		iview.toRegister();
	}

	@Override
	public void toFindPassword() {
		iview.toFindPassword();
	}
	
	@Override
	public StartProcess getStartProcess() {
		return iview.getStartProcess();
	}
	
	public void exit(){
		// Delegates through the presenter's app controller, so the presenter must already exist.
		presenter.getAppController().exit();
	}
	
	

}
