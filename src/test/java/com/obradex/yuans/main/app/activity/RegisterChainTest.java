package com.obradex.yuans.main.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.model.bean.RegisterB;
import com.app.stub.server.ApiServer;
import com.app.stub.server.Store;
import com.obradex.yuans.main.R;
import com.obradex.yuans.main.app.MAService;
import com.obradex.yuans.main.app.process.RegisterProcessImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegisterChainTest extends StandInServerTest {

	private final IUserController users = ControllerFactory.getUserController();

	@Before
	public void addWomen() {
		for (int i = 0; i < 4; i++) {
			ApiServer.store().newUser(0, "24");
		}
	}

	/** Waits for `from` to start cls. */
	static Intent started(Activity from, Class<? extends Activity> cls) throws InterruptedException {
		// A one-element array, so the lambda can store the match it finds.
		Intent[] started = {null};
		idleUntil(() -> {
			// Each intent read is consumed. Those with no component or another class are dropped,
			// and reading stops at the first match.
			for (Intent i; started[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null;) {
				started[0] = i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()) ? i : null;
			}
			return started[0] != null;
		});
		return started[0];
	}

	private static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
		return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
	}

	static void back(Activity activity) {
		// Calls onKeyDown directly with only the down event, skipping normal key dispatch.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static void pick(Activity activity, int rowId, int index) {
		activity.findViewById(rowId).performClick();
		// The row click opens a list dialog; the item at the given index is clicked on the latest
		// dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
	}

	@Test
	public void newManGoesFromRegisterThroughEveryStepToMain() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((RadioButton) register.findViewById(R.id.rdobtn_man)).setChecked(true);
		// These item indexes must end up as age "25" and height "175" on the server record, as
		// asserted below.
		pick(register, R.id.layout_register_birthday, 7);
		pick(register, R.id.layout_register_edu, 4);
		pick(register, R.id.layout_register_height, 25);
		pick(register, R.id.layout_register_income, 2);
		register.findViewById(R.id.btn_regist).performClick();

		MobileRegistActivity mobile = next(register, MobileRegistActivity.class);
		// Looks up the server record of the current local user, the one register just created.
		Store.User me = ApiServer.store().users.get(users.getCurrentLocalUser().getUid());
		assertEquals("25", me.age);
		assertEquals("175", me.height);
		assertEquals(me.uid, users.getLocalUsers().get(0).getUid());
		((EditText) mobile.findViewById(R.id.et_input_phone_number)).setText("13800138000");
		mobile.findViewById(R.id.btn_get_verificationNum).performClick();
		idleUntil(() -> ApiServer.store().phoneCodes.containsKey("13800138000"));
		((EditText) mobile.findViewById(R.id.et_mobile_regist_verificationNum))
				.setText(ApiServer.store().phoneCodes.get("13800138000"));
		mobile.findViewById(R.id.btn_mobile_regist_submit).performClick();

		RegAnswerActivity answer = next(mobile, RegAnswerActivity.class);
		assertEquals("13800138000", me.mobile);
		TextView tip = answer.findViewById(R.id.txt_register_tip_messages);
		assertEquals("完善资料，让更多的她认识你", tip.getText().toString());
		// Six questions, each answered with its first option in whichever of the grid or the list
		// is visible.
		for (int i = 0; i < 6; i++) {
			AdapterView<?> list = answer.findViewById(
					answer.findViewById(R.id.noscroll_gridview).getVisibility() == View.VISIBLE ? R.id.noscroll_gridview
							: R.id.noscroll_listview);
			list.getAdapter().getView(0, null, list).performClick();
		}

		UploadavatarActivity upload = next(answer, UploadavatarActivity.class);
		// Among the first options chosen above is a weight of "50kg以下".
		assertEquals("50kg以下", me.weight);
		File picture = File.createTempFile("avatar", ".jpg");
		Files.write(picture.toPath(), new byte[] {1, 2, 3});
		upload.findViewById(R.id.layout_upload_avatar_select_photo).performClick();
		IntentForResult album = shadowOf(upload).getNextStartedActivityForResult();
		// Album result first, then crop. The crop's "path" extra points at the same 3-byte file.
		shadowOf(upload).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		IntentForResult crop = shadowOf(upload).getNextStartedActivityForResult();
		shadowOf(upload).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("path", picture.getPath()));

		PKManActivity pk = next(upload, PKManActivity.class);
		assertEquals(0, me.avatar_auth);
		// The upload is checked by fetching the avatar URL the server stored and counting its 3
		// bytes.
		assertEquals(3, new URL(me.avatar).openStream().readAllBytes().length);
		View pickFirst = pk.findViewById(R.id.btn_welcome_pk_user1);
		List<String> chosenOnes = new ArrayList<String>();
		for (int pair = 0; pair < 2; pair++) {
			// The first slot's tag holds the candidate's uid, and its label shows "用户", the uid,
			// and "0cm | ".
			idleUntil(() -> pickFirst.getTag() != null);
			String chosen = (String) pickFirst.getTag();
			chosenOnes.add(chosen);
			assertEquals("用户" + chosen + "\n0cm | ", ((TextView) pk.findViewById(R.id.txt_welcome_pk_user1)).getText().toString());
			pickFirst.performClick();
			pickFirst.performClick();
			pk.findViewById(R.id.btn_welcome_pk_user2).performClick();
			// Advances the main looper's clock by 500 ms so delayed steps run; then waits for a
			// new pair or for the screen to finish.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			idleUntil(() -> !chosen.equals(pickFirst.getTag()) || pk.isFinishing());
		}

		started(pk, MainActivity.class);
		List<String[]> greets = ApiServer.store().list("greets");
		assertEquals(2, greets.size());
		assertEquals(me.uid, greets.get(0)[0]);
		// Two rounds leave exactly two greets, from me to the first-slot users, in round order.
		assertEquals(chosenOnes, List.of(greets.get(0)[1], greets.get(1)[1]));
		idleUntil(users::isGotPKToady);
	}

	/** Also the BaseActivity rules: activity_register by the class name, the title and "登录" in title_top. */
	@Test
	public void registerWithNothingChosenSaysWhatIsMissingLoginIsInTheTitleBarAndBackSuspends() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.btn_regist).performClick();
		// With nothing chosen, the click only shows txt_regist_no_data and starts no request.
		assertEquals(register.getString(R.string.txt_regist_no_data), ShadowToast.getTextOfLatestToast());
		assertEquals("注册", ((TextView) register.findViewById(R.id.txt_top_center)).getText().toString());

		// The title bar's right button opens LoginActivity and finishes the register screen.
		register.findViewById(R.id.btn_top_right).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		assertTrue(register.isFinishing());

		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Clears earlier service starts, so the service read next is the one the back key started.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		back(again);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MAService.class.getName(), service.getComponent().getClassName());
		// Back must start MAService with isSuspend true and also finish the screen.
		assertTrue(service.getBooleanExtra("isSuspend", false));
		assertTrue(again.isFinishing());
	}

	@Test
	public void womanWithNoQuestionsLeftSkipsAvatarAndHerPKStraightOnToMain() throws Exception {
		RegisterB woman = new RegisterB();
		woman.sex = 0;
		users.register(woman, obj -> {
		});
		// Waits until register has made a user of sex 0 the current local user.
		idleUntil(() -> users.getCurrentLocalUser().getSex() == 0);
		ControllerFactory.getAppController().setStartProcess(new RegisterProcessImpl());
		MobileRegistActivity mobile = Robolectric.buildActivity(MobileRegistActivity.class).setup().get();
		// With no questions left, the answer screen moves on to the avatar upload at once, and
		// must be finishing.
		users.getCurrentLocalUser().getQuestions().clear();
		ControllerFactory.getAppController().getStartProcess().afterMobileRegister(1);

		RegAnswerActivity answer = next(mobile, RegAnswerActivity.class);
		UploadavatarActivity upload = next(answer, UploadavatarActivity.class);
		assertTrue(answer.isFinishing());
		// Skipping the upload leads to PKWomanActivity.
		upload.findViewById(R.id.btn_top_right).performClick();
		started(upload, PKWomanActivity.class);
		UploadavatarActivity again = Robolectric.buildActivity(UploadavatarActivity.class).setup().get();
		// Back on a fresh upload screen leads there too, and no avatar is stored.
		back(again);
		PKWomanActivity pk = next(again, PKWomanActivity.class);
		assertNull(ApiServer.store().bySid(users.getCurrentLocalUser().getSid()).avatar);
		back(pk);
		started(pk, MainActivity.class);
		idleUntil(users::isGotPKToady);
	}

	@Test
	public void emptyOrWrongPhoneCodeShowsItsToastAndBackGoesToRegister() throws Exception {
		MobileRegistActivity mobile = Robolectric.buildActivity(MobileRegistActivity.class).setup().get();
		((EditText) mobile.findViewById(R.id.et_input_phone_number)).setText("13900139000");
		mobile.findViewById(R.id.btn_mobile_regist_submit).performClick();
		assertEquals(mobile.getString(R.string.no_verification_code_user_bindphone), ShadowToast.getTextOfLatestToast());
		mobile.findViewById(R.id.btn_get_verificationNum).performClick();
		idleUntil(() -> ApiServer.store().phoneCodes.containsKey("13900139000"));
		// Picks a code that surely differs from the real one: "0000", or "1111" if the real code
		// is "0000".
		String wrong = ApiServer.store().phoneCodes.get("13900139000").equals("0000") ? "1111" : "0000";
		((EditText) mobile.findViewById(R.id.et_mobile_regist_verificationNum)).setText(wrong);
		mobile.findViewById(R.id.btn_mobile_regist_submit).performClick();
		idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		back(mobile);
		started(mobile, RegisterActivity.class);
		// Back leaves the mobile screen for RegisterActivity and finishes it.
		assertTrue(mobile.isFinishing());
	}
}
