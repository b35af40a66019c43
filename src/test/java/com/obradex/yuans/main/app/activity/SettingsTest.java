package com.obradex.yuans.main.app.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.model.RuntimeData;
import com.app.model.bean.LoginB;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;
import com.app.stub.server.ApiServer;
import com.app.stub.server.SettingApi;
import com.obradex.yuans.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends StandInServerTest {

	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void updateCheckSaysLatestForTheSameVersionAndDownloadsANewerOne() throws Exception {
		// The app's build date equals the published one, so the check must say the app is already
		// up to date.
		RuntimeData.getInstance().getAppConfig().buildAt = "2024-01-01";
		SettingApi.publish("2024-01-01", "1.0", new byte[] {1});
		UserSettingActivity a = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
		a.findViewById(R.id.setting_layout_update).performClick();
		idleUntil(() -> a.getString(R.string.user_setting_main_update_latest).equals(ShadowToast.getTextOfLatestToast()));

		byte[] apk = new byte[20000];
		// 20000 bytes with a non-zero last byte, so a cut-off download fails the byte comparison.
		apk[19999] = 7;
		SettingApi.publish("2024-06-01", "1.1", apk);
		a.findViewById(R.id.setting_layout_update).performClick();
		// A newer date brings up a dialog holding the update button; the wait ends when that
		// dialog exists.
		idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_tip_update) != null);
		Dialog tip = ShadowDialog.getLatestDialog();
		tip.findViewById(R.id.btn_update_tip_update).performClick();
		File dir = a.getFilesDir();
		// Waits for exactly one .apk of the full length. Read errors while the file is still being
		// written count as not done yet.
		idleUntil(() -> {
			File[] files = dir.listFiles((d, name) -> name.endsWith(".apk"));
			try {
				return files.length == 1 && Files.readAllBytes(files[0].toPath()).length == apk.length;
			} catch (Exception e) {
				return false;
			}
		});
		assertArrayEquals(apk, Files.readAllBytes(dir.listFiles((d, name) -> name.endsWith(".apk"))[0].toPath()));
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		// The download must also post one notification.
		idleUntil(() -> shadowOf(nm).size() == 1);
	}

	@Test
	public void helpAboutAndSecurityRowsOpenTheirPages() throws Exception {
		UserSettingActivity a = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
		// The rows and the expected page titles pair up by index.
		int[] rows = {R.id.setting_layout_help, R.id.setting_layout_about, R.id.setting_layout_security};
		String[] titles = {"帮助中心", "关于我们", "安全中心"};
		for (int i = 0; i < rows.length; i++) {
			String title = titles[i];
			a.findViewById(rows[i]).performClick();
			WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
			idleUntil(() -> title.equals(web.getTitle().toString()));
		}
	}

	@Test
	public void changedPasswordIsTheOneLoginTakes() throws Exception {
		UserAccountActivity a = Robolectric.buildActivity(UserAccountActivity.class).setup().get();
		a.findViewById(R.id.usercenter_settingaccount_amendpassword).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("newpass1");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil(() -> "newpass1".equals(user.password));

		LoginB login = new LoginB();
		// Login uses the uid as the user name. ErrorNone shows that the server now takes the new
		// password.
		login.userName = user.uid;
		login.password = "newpass1";
		UserDetailP[] answer = {null};
		ControllerFactory.getUserController().login(login, obj -> answer[0] = obj);
		idleUntil(() -> answer[0] != null);
		assertEquals(BaseProtocol.Error.ErrorNone.getValue(), answer[0].getError());
	}

	@Test
	public void creditShowsTheHonestyLevelAndAMissingItemOpensItsScreen() throws Exception {
		// A bound mobile number alone gives one star, and it disables the bind-mobile button.
		user.mobile_auth_status = true;
		UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
		settings.findViewById(R.id.setting_layout_credit).performClick();
		UserCreditActivity a = Robolectric.buildActivity(UserCreditActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		TextView level = a.findViewById(R.id.txt_user_setting_credit_center);
		idleUntil(() -> "当前信誉等级：1星".equals(level.getText().toString()));
		assertFalse(a.findViewById(R.id.btn_settingcredit_bind_mobile).isEnabled());
		a.findViewById(R.id.btn_settingcredit_identity).performClick();
		assertEquals(UserCheckIdActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void phoneIsBoundWithTheRightCodeOnly() throws Exception {
		UserBindPhoneActivity a = Robolectric.buildActivity(UserBindPhoneActivity.class).setup().get();
		type(a, R.id.edittext_user_mobileauth_phone, "13800138000");
		Button getCode = a.findViewById(R.id.btn_user_mobileauth_get_verification_num);
		getCode.performClick();
		// The button is disabled once the code request is made.
		idleUntil(() -> !getCode.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Two seconds of looper time take the countdown label to 118 seconds.
		assertEquals("118秒后重新获取", getCode.getText().toString());

		String code = ApiServer.store().phoneCodes.get("13800138000");
		type(a, R.id.edittext_user_mobileauth_verification, code.equals("0000") ? "1111" : "0000");
		a.findViewById(R.id.btn_user_mobileauth_center).performClick();
		idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong code only shows a toast; the screen stays open.
		assertFalse(a.isFinishing());

		type(a, R.id.edittext_user_mobileauth_verification, code);
		a.findViewById(R.id.btn_user_mobileauth_center).performClick();
		idleUntil(a::isFinishing);
		assertEquals("13800138000", user.mobile);
		// The right code updates both the server record and the local user.
		assertEquals("13800138000", ControllerFactory.getUserController().getCurrentLocalUser().getMobile());
	}

	@Test
	public void idCheckRefusesABadNumberAndTakesAGoodOne() throws Exception {
		UserCheckIdActivity a = Robolectric.buildActivity(UserCheckIdActivity.class).setup().get();
		type(a, R.id.edittxt_user_center_idcard_name, "张三");
		// The two numbers differ only in their last character. The first must fail and leave the
		// status unset.
		type(a, R.id.edittext_user_center_idcard_number, "110105194912310021");
		a.findViewById(R.id.btn_user_center_idcard_submit).performClick();
		idleUntil(() -> "认证失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(user.idcard_auth_status);

		type(a, R.id.edittext_user_center_idcard_number, "11010519491231002X");
		a.findViewById(R.id.btn_user_center_idcard_submit).performClick();
		idleUntil(a::isFinishing);
		assertTrue(user.idcard_auth_status);
	}

	@Test
	public void noDisturbSwitchIsSavedAndReadBack() {
		UserMessageActivity a = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
		a.findViewById(R.id.settingmessage_switchbutton_push).performClick();
		a.finish();
		// Re-initialising RuntimeData makes the second screen read the saved state rather than the
		// memory of the first.
		RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), RuntimeData.getInstance().getAppConfig());
		UserMessageActivity b = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
		assertTrue(((CompoundButton) b.findViewById(R.id.settingmessage_switchbutton_push)).isChecked());
		// Only the push switch was clicked, so the sounds switch must read unchecked.
		assertFalse(((CompoundButton) b.findViewById(R.id.settingmessage_switchbutton_sounds)).isChecked());
	}
}
