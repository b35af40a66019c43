package com.obradex.yuans.main.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.controller.IFunctionRouter;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.NotifiesItemB;
import com.google.gson.Gson;
import com.obradex.yuans.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// MAApplication can't be built before every screen exists
@Config(application = Application.class)
public class DialogActivityTest {

	private static String text(DialogActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsStoredItemAndOkOpensItsUrlThroughRouter() {
		// MAFunctionRouterImpl can't be built before every screen exists: a router that records
		final List<String> opened = new ArrayList<String>();
		AppConfig config = new AppConfig();
		config.appFunctionRouter = (IFunctionRouter) Proxy.newProxyInstance(IFunctionRouter.class.getClassLoader(),
				new Class<?>[] { IFunctionRouter.class }, (proxy, method, args) -> {
					opened.add(method.getName() + " " + args[0]);
					return null;
				});
		RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), config);
		NotifiesItemB item = new Gson().fromJson("{\"title\":\"支付未完成\",\"desc\":\"订单还在，可以继续支付\","
				+ "\"ok\":\"继续支付\",\"cancel\":\"放弃\",\"url\":\"/m/pay\"}", NotifiesItemB.class);
		ControllerFactory.getAppController().setTempData("payfaild", item);

		DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();
		assertEquals("支付未完成", text(activity, R.id.tv_payfaild_title));
		assertEquals("订单还在，可以继续支付", text(activity, R.id.tv_payfaild_des));
		assertEquals("放弃", text(activity, R.id.btn_pay_cancel));
		assertEquals("继续支付", text(activity, R.id.btn_pay_ok));

		activity.findViewById(R.id.btn_pay_ok).performClick();
		assertTrue(activity.isFinishing());
		assertEquals("[openWebView /m/pay]", opened.toString());
	}

	@Test
	public void withoutItemKeepsLayoutTexts() {
		DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();
		assertEquals("支付失败", text(activity, R.id.tv_payfaild_title));
		assertEquals("重新支付", text(activity, R.id.btn_pay_ok));
	}
}
