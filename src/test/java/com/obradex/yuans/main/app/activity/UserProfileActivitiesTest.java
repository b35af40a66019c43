package com.obradex.yuans.main.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.CropActivity;
import com.app.activity.PhotoActivity;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.model.bean.SearchB;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UsersP;
import com.app.stub.server.ApiServer;
import com.app.stub.server.Store;
import com.obradex.yuans.main.R;
import com.obradex.yuans.main.app.process.ChatProcessImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class UserProfileActivitiesTest extends StandInServerTest {

	private final IUserController users = ControllerFactory.getUserController();

	/** Checks item `index` of a list of the latest wheel dialog. */
	private static Dialog pick(int listId, int index) {
		// Only the checked item changes, so several picks on the same dialog can set more than one
		// wheel before the caller clicks its OK button.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((ListView) dialog.findViewById(listId)).setItemChecked(index, true);
		return dialog;
	}

	private static String next(Activity a) {
		// getNextStartedActivity removes the intent it returns, so repeated calls walk the started
		// activities in order; with none started this throws a NullPointerException instead of
		// failing an assertion.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** Takes a picture with the camera in the open chooser and crops it, as CameraActivity runs it. */
	private static void takePicture(Activity a) {
		// Item 0 of the chooser is expected to start the camera for a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		// An ACTION_IMAGE_CAPTURE result without an output file carries its picture as a Bitmap in
		// the "data" extra, so an 8x8 bitmap is enough to stand in for the shot.
		Bitmap shot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", shot));
		ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		// CropActivity is built from the very intent the screen started, and its top-right button
		// sets the result that is then handed back, finishing the camera-to-crop-to-upload chain.
		CropActivity cropping = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
		cropping.findViewById(R.id.btn_top_right).performClick();
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropping).getResultIntent());
	}

	private UserDetailP reload() throws Exception {
		// A one-slot array because the callback lambda cannot assign a local; null doubles as "not
		// answered yet" for idleUntil.
		UserDetailP[] reloaded = {null};
		users.getUserDetails(user.uid, obj -> reloaded[0] = obj);
		idleUntil(() -> reloaded[0] != null);
		return reloaded[0];
	}

	@Test
	public void centreShowsTheServersCountsRefreshesAndItsRowsOpenTheirScreens() throws Exception {
		// One follower and one visit are seeded, so both the looked-at-me and the liked-me
		// counters should read 1.
		Store.User fan = ApiServer.store().newUser(0, "25");
		ApiServer.store().list("follows").add(new String[] {fan.uid, user.uid});
		ApiServer.store().list("visits").add(new String[] {fan.uid, user.uid, "1"});
		ActivityController<UserMainActivity> screen = Robolectric.buildActivity(UserMainActivity.class).setup();
		UserMainActivity activity = screen.get();
		TextView lookedMe = activity.findViewById(R.id.text_look_me_num);
		// The counts come back asynchronously and the counter only becomes visible once they have
		// arrived, so the test waits on visibility before reading the text.
		idleUntil(() -> lookedMe.getVisibility() == View.VISIBLE);
		assertEquals("1", lookedMe.getText().toString());
		assertEquals("1", ((TextView) activity.findViewById(R.id.text_like_me_num)).getText().toString());
		assertEquals(user.nickname, ((TextView) activity.findViewById(R.id.textview_user_name)).getText().toString());

		// A second visitor plus the refresh broadcast must bring the counter from 1 to 2 without
		// rebuilding the screen.
		ApiServer.store().list("visits").add(new String[] {ApiServer.store().newUser(0, "30").uid, user.uid, "1"});
		LocalBroadcastManager.getInstance(activity).sendBroadcast(
				new Intent(ControllerFactory.getAppController().getUserDetailRefreshAction()));
		idleUntil(() -> "2".equals(lookedMe.getText().toString()));

		// rows and screens are parallel arrays: clicking rows[i] must start screens[i], and next()
		// consumes each start so every pair is checked on its own.
		int[] rows = {R.id.layout_look_me_item, R.id.layout_attention_me_item, R.id.txt_user_main_attention,
				R.id.layout_my_info, R.id.txt_user_main_photo, R.id.layout_request_condition,
				R.id.imageview_medal_credit, R.id.layout_id_check, R.id.layout_settings_item};
		Class<?>[] screens = {LookedMeActivity.class, ConcernedActivity.class, MyConcernedActivity.class,
				UserInfoActivity.class, UserPhotoActivity.class, UserConditionActivity.class,
				UserCreditActivity.class, UserCheckIdActivity.class, UserSettingActivity.class};
		for (int i = 0; i < rows.length; i++) {
			activity.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), next(activity));
		}
		screen.destroy();
	}

	@Test
	public void avatarTakenInTheCentreIsUploadedForReview() throws Exception {
		ActivityController<UserMainActivity> screen = Robolectric.buildActivity(UserMainActivity.class).setup();
		UserMainActivity activity = screen.get();
		TextView state = activity.findViewById(R.id.txt_avatar_state);
		// Waits for the camera badge before clicking the avatar, so the click is not made while
		// the screen is still loading.
		idleUntil(() -> activity.findViewById(R.id.imgview_camera).getVisibility() == View.VISIBLE);
		activity.findViewById(R.id.imgview_user_avatar).performClick();
		takePicture(activity);
		idleUntil(() -> "审核中".equals(state.getText().toString()));

		assertEquals("头像上传成功，请等待审核", ShadowToast.getTextOfLatestToast());
		// Read straight from the Store object the server changed, so the upload itself must have
		// marked the avatar as pending.
		assertEquals(0, user.avatar_auth);
		assertEquals(200, ((HttpURLConnection) new URL(user.avatar).openConnection()).getResponseCode());
		screen.destroy();
	}

	@Test
	public void detailChosenIsSavedAndComesBackOnReload() throws Exception {
		UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		activity.findViewById(R.id.click_user_info_high).performClick();
		// Item 3 of the height wheel is expected to show 165; OK copies it to the label at once,
		// but nothing is sent before the top-right save.
		pick(R.id.wheelview_first, 3).findViewById(R.id.dialog_wheelview_ok).performClick();
		assertEquals("165", ((TextView) activity.findViewById(R.id.txt_user_info_high)).getText().toString());
		activity.findViewById(R.id.btn_top_right).performClick();
		// The screen finishes only after the save, so waiting for isFinishing orders the toast and
		// reload checks after the server's answer.
		idleUntil(activity::isFinishing);

		assertEquals("资料保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("165", reload().getHeight());
	}

	@Test
	public void emptyNicknameIsRefusedAValidOneSavedAndBackHandsOnToTheChatProcess() throws Exception {
		UserChangeNicknameActivity activity = Robolectric.buildActivity(UserChangeNicknameActivity.class).setup().get();
		activity.findViewById(R.id.btn_user_center_info_nickname).performClick();
		// With the field empty the click only warns and the screen stays open, so nothing reaches
		// the server.
		assertEquals(activity.getString(R.string.user_nickname_warn), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		((EditText) activity.findViewById(R.id.edittxt_user_info_new_nickname)).setText("小明同学");
		activity.findViewById(R.id.btn_user_center_info_nickname).performClick();
		idleUntil(activity::isFinishing);
		assertEquals("小明同学", reload().getNickname());
		// what isEditNickNameToday reads (Robolectric's clock is not the wall clock)
		assertTrue(users.getCurrentLocalUser().getLastEditNickNameTime() > 0);

		// With a start process set, back on this screen is expected to continue to the avatar
		// upload and clear the process rather than simply close.
		ControllerFactory.getAppController().setStartProcess(new ChatProcessImpl());
		UserChangeNicknameActivity guided = Robolectric.buildActivity(UserChangeNicknameActivity.class).setup().get();
		guided.findViewById(R.id.btn_top_left).performClick();
		assertEquals(UploadavatarActivity.class.getName(), next(guided));
		assertNull(ControllerFactory.getAppController().getStartProcess());
	}

	@Test
	public void shortMonologueIsRefusedAndALongOneSaved() throws Exception {
		UserMonologueActivity activity = Robolectric.buildActivity(UserMonologueActivity.class).setup().get();
		EditText text = activity.findViewById(R.id.edittxt_user_info_monologue);
		text.setText("太短了");
		activity.findViewById(R.id.btn_user_info_monologue_save).performClick();
		// Too short a text is refused with an alert dialog, and the server-side monologue stays
		// null because no update was sent.
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(user.monologue);

		String monologue = "喜欢旅行和电影，希望遇到一个真诚善良的人一起走下去。";
		text.setText(monologue);
		activity.findViewById(R.id.btn_user_info_monologue_save).performClick();
		idleUntil(activity::isFinishing);
		assertEquals(monologue, reload().getMonologue());
	}

	@Test
	public void conditionsSavedComeBackAndTheSearchAndCardsUseThem() throws Exception {
		// All three seeded users have sex 0, the opposite of the logged-in man. Only young fits
		// every condition set below: the second fails the 20-28 age range at 35, and the third
		// fails the 160-175 height range at 180.
		Store.User young = ApiServer.store().newUser(0, "22");
		young.height = "165";
		young.province = "上海";
		ApiServer.store().newUser(0, "35").height = "165";
		ApiServer.store().newUser(0, "22").height = "180";
		UserConditionActivity activity = Robolectric.buildActivity(UserConditionActivity.class).setup().get();
		activity.findViewById(R.id.user_condition_age).performClick();
		// Index 1 on the first wheel and index 5 on the second are expected to give the 20-28
		// range that is asserted after the reload.
		pick(R.id.wheelview_first, 1);
		pick(R.id.wheelview_second, 5).findViewById(R.id.dialog_wheelview_ok).performClick();
		activity.findViewById(R.id.user_condition_heigh).performClick();
		Dialog height = ShadowDialog.getLatestDialog();
		((EditText) height.findViewById(R.id.edittxt_min_value)).setText("160");
		((EditText) height.findViewById(R.id.edittxt_max_value)).setText("175");
		height.findViewById(R.id.btn_user_condition_confirm).performClick();
		activity.findViewById(R.id.user_condition_place).performClick();
		// Index 2 of the place wheel is expected to be the province asserted after the reload.
		pick(R.id.wheelview_first, 2).findViewById(R.id.dialog_wheelview_ok).performClick();
		activity.findViewById(R.id.btn_top_right).performClick();
		idleUntil(activity::isFinishing);

		UserDetailP reloaded = reload();
		assertEquals("20-28", reloaded.getRe_min_age() + "-" + reloaded.getRe_max_age());
		assertEquals("160-175", reloaded.getRe_min_height() + "-" + reloaded.getRe_max_height());
		assertEquals("上海", reloaded.getRe_province());
		UsersP[] found = {null, null};
		// Both lists are requested at once, and the wait needs both answers, so their order does
		// not matter.
		users.getSearchUsersNextPage(null, new SearchB(), obj -> found[0] = obj);
		users.getUsersNextPage(null, obj -> found[1] = obj);
		idleUntil(() -> found[0] != null && found[1] != null);
		assertEquals(young.uid, found[0].getList().get(0).getUid());
		assertEquals(1, found[0].getList().size());
		assertEquals(1, found[1].getList().size());
	}

	@Test
	public void photoTakenIsAddedServedOpenedAndDeleted() throws Exception {
		UserPhotoActivity activity = Robolectric.buildActivity(UserPhotoActivity.class).setup().get();
		GridView grid = activity.findViewById(R.id.gridview);
		// With no photos, position 0 is the add entry that opens the chooser; after the upload the
		// new photo takes position 0 and the count becomes 2.
		grid.performItemClick(null, 0, 0);
		takePicture(activity);
		idleUntil(() -> grid.getAdapter().getCount() == 2);

		assertEquals(activity.getString(R.string.userphoto_save_success), ShadowToast.getTextOfLatestToast());
		String url = (String) grid.getAdapter().getItem(0);
		assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
		grid.performItemClick(null, 0, 0);
		assertEquals(PhotoActivity.class.getName(), next(activity));

		// The long-click listener is called directly, and item 0 of the alert it opens deletes the
		// photo at that position.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idleUntil(() -> grid.getAdapter().getCount() == 1);
		assertEquals(activity.getString(R.string.userphoto_delect_success), ShadowToast.getTextOfLatestToast());
		assertEquals(404, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
	}
}
