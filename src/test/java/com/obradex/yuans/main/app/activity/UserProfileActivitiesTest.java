package com.obradex.yuans.main.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.bean.RegisterB;
import com.app.model.protocol.UserDetailP;
import com.app.stub.server.ApiServer;
import com.app.stub.server.Store;
import com.app.usercenterphoto.UserCenterPhotoWidget;
import com.obradex.yuans.main.R;
import com.obradex.yuans.main.app.MAFunctionRouterImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
// MAApplication can't be built before every screen exists
@Config(application = Application.class)
public class UserProfileActivitiesTest {

	private final IUserController users = ControllerFactory.getUserController();
	private Store.User me;

	@Before
	public void start() throws Exception {
		ApiServer.start();
		System.setProperty("app.server", ApiServer.url());
		AppConfig config = new AppConfig();
		config.appFunctionRouter = new MAFunctionRouterImpl();
		RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), config);
		RegisterB form = new RegisterB();
		form.sex = 1;
		Object[] made = {null};
		users.register(form, obj -> made[0] = obj);
		idleUntil(() -> made[0] != null);
		me = ApiServer.store().users.get(users.getCurrentLocalUser().getUid());
	}

	@After
	public void stop() {
		ApiServer.stop();
	}

	private static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Checks item `index` of a list of the latest wheel dialog. */
	private static Dialog pick(int listId, int index) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((ListView) dialog.findViewById(listId)).setItemChecked(index, true);
		return dialog;
	}

	@Test
	public void centreShowsTheServersCountsAndItsRowsOpenTheirScreens() throws Exception {
		Store.User fan = ApiServer.store().newUser(0, "25");
		ApiServer.store().list("follows").add(new String[] {fan.uid, me.uid});
		ApiServer.store().list("visits").add(new String[] {fan.uid, me.uid, "1"});
		ActivityController<UserMainActivity> screen = Robolectric.buildActivity(UserMainActivity.class).setup();
		UserMainActivity activity = screen.get();
		TextView lookedMe = (TextView) activity.findViewById(R.id.text_look_me_num);
		idleUntil(() -> lookedMe.getVisibility() == View.VISIBLE);

		assertEquals("1", lookedMe.getText().toString());
		assertEquals("1", ((TextView) activity.findViewById(R.id.text_like_me_num)).getText().toString());
		assertEquals(me.nickname, ((TextView) activity.findViewById(R.id.textview_user_name)).getText().toString());
		int[] rows = {R.id.layout_look_me_item, R.id.layout_attention_me_item, R.id.txt_user_main_attention,
				R.id.layout_my_info, R.id.txt_user_main_photo, R.id.layout_request_condition, R.id.layout_settings_item};
		Class<?>[] screens = {LookedMeActivity.class, ConcernedActivity.class, MyConcernedActivity.class,
				UserInfoActivity.class, UserPhotoActivity.class, UserConditionActivity.class, UserSettingActivity.class};
		for (int i = 0; i < rows.length; i++) {
			activity.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		// the refresh receiver goes with the screen
		screen.destroy();
	}

	@Test
	public void detailChosenIsSavedAndComesBackOnReload() throws Exception {
		UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		activity.findViewById(R.id.click_user_info_high).performClick();
		pick(R.id.wheelview_first, 3).findViewById(R.id.dialog_wheelview_ok).performClick();
		assertEquals("165", ((TextView) activity.findViewById(R.id.txt_user_info_high)).getText().toString());
		activity.findViewById(R.id.btn_top_right).performClick();
		idleUntil(activity::isFinishing);

		assertEquals("资料保存成功", ShadowToast.getTextOfLatestToast());
		UserDetailP[] reloaded = {null};
		users.getUserDetails(me.uid, obj -> reloaded[0] = obj);
		idleUntil(() -> reloaded[0] != null);
		assertEquals("165", reloaded[0].getHeight());
	}

	@Test
	public void emptyNicknameIsRefusedAndAValidOneSaved() throws Exception {
		UserChangeNicknameActivity activity = Robolectric.buildActivity(UserChangeNicknameActivity.class).setup().get();
		activity.findViewById(R.id.btn_user_center_info_nickname).performClick();
		assertEquals(activity.getString(R.string.user_nickname_warn), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		((EditText) activity.findViewById(R.id.edittxt_user_info_new_nickname)).setText("小明同学");
		activity.findViewById(R.id.btn_user_center_info_nickname).performClick();
		idleUntil(activity::isFinishing);
		assertEquals("小明同学", me.nickname);
		// what isEditNickNameToday reads (Robolectric's clock is not the wall clock)
		assertTrue(users.getCurrentLocalUser().getLastEditNickNameTime() > 0);
	}

	@Test
	public void shortMonologueIsRefusedAndALongOneSaved() throws Exception {
		UserMonologueActivity activity = Robolectric.buildActivity(UserMonologueActivity.class).setup().get();
		EditText text = (EditText) activity.findViewById(R.id.edittxt_user_info_monologue);
		text.setText("太短了");
		activity.findViewById(R.id.btn_user_info_monologue_save).performClick();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(me.monologue);

		String monologue = "喜欢旅行和电影，希望遇到一个真诚善良的人一起走下去。";
		text.setText(monologue);
		activity.findViewById(R.id.btn_user_info_monologue_save).performClick();
		idleUntil(activity::isFinishing);
		assertEquals(monologue, me.monologue);
	}

	@Test
	public void conditionsChosenReachTheServerOnSave() throws Exception {
		UserConditionActivity activity = Robolectric.buildActivity(UserConditionActivity.class).setup().get();
		activity.findViewById(R.id.user_condition_age).performClick();
		pick(R.id.wheelview_first, 5);
		pick(R.id.wheelview_second, 1).findViewById(R.id.dialog_wheelview_ok).performClick();
		activity.findViewById(R.id.user_condition_heigh).performClick();
		Dialog height = ShadowDialog.getLatestDialog();
		((EditText) height.findViewById(R.id.edittxt_min_value)).setText("160");
		((EditText) height.findViewById(R.id.edittxt_max_value)).setText("175");
		height.findViewById(R.id.btn_user_condition_confirm).performClick();
		activity.findViewById(R.id.btn_top_right).performClick();
		idleUntil(activity::isFinishing);

		assertEquals("20", me.re_min_age);
		assertEquals("28", me.re_max_age);
		assertEquals("160", me.re_min_height);
		assertEquals("175", me.re_max_height);
	}

	@Test
	public void photoIsAddedServedAndDeleted() throws Exception {
		UserPhotoActivity activity = Robolectric.buildActivity(UserPhotoActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		File photo = File.createTempFile("photo", ".png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
		// the path the camera and crop steps hand back to getCameraPhoto's callback
		((UserCenterPhotoWidget) activity.findViewById(R.id.user_center_photo)).setCameraPhotoPath(photo.getPath());
		idleUntil(() -> grid.getAdapter().getCount() == 2);

		assertEquals(activity.getString(R.string.userphoto_save_success), ShadowToast.getTextOfLatestToast());
		String url = (String) grid.getAdapter().getItem(0);
		assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());

		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idleUntil(() -> grid.getAdapter().getCount() == 1);
		assertEquals(activity.getString(R.string.userphoto_delect_success), ShadowToast.getTextOfLatestToast());
		assertEquals(404, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
	}
}
