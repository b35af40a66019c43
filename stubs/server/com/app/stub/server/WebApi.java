package com.app.stub.server;

import com.app.stub.server.ApiServer.Req;
import com.app.stub.server.Store.User;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

/**
 * Stands in for the backend's web pages (GET /api/web/NAME, the router's pages, and /appstore),
 * whose app:// links the app's router handles, and for product orders (pay/order) and the payment
 * provider's notice that an order is paid (pay/notify); the order's status shows on /api/web/pay.
 */
public class WebApi {

	/** Products: id, name, price in yuan, pay type. */
	static final String[][] PRODUCTS = {
			{"vip_month", "VIP会员1个月", "30", "alipay"},
			{"vip_year", "VIP会员12个月", "198", "wxpay"},
			{"vip_mm", "VIP会员1个月(话费支付)", "30", "mmpay"}};

	static final String[][] TITLES = {
			{"vip", "VIP会员"}, {"products", "充值中心"}, {"pay", "订单状态"}, {"helper", "帮助中心"},
			{"about", "关于我们"}, {"security", "安全中心"}, {"agreement", "注册协议"},
			{"album_fail", "照片审核未通过"}, {"avatar_fail", "头像审核未通过"}, {"activity", "活动专区"},
			{"message_month", "包月写信"}, {"disturbing", "勿扰设置"}, {"red_bean", "红豆"},
			{"match_questions", "缘分配对设置"}, {"yf_match", "缘分配对"}, {"appstore", "应用推荐"}};

	static void routes() {
		ApiServer.route("pay/order", WebApi::order);
		ApiServer.route("pay/notify", WebApi::notifyPaid);
	}

	/** Orders: order id, uid, product id, "unpaid" or "paid". */
	private static List<String[]> orders() {
		return ApiServer.store().list("orders");
	}

	private static String[] find(String[][] table, String id) {
		for (String[] row : table) {
			if (row[0].equals(id)) {
				return row;
			}
		}
		return null;
	}

	static Object order(Req r) {
		String[] product = find(PRODUCTS, r.str("product_id"));
		if (r.user == null) {
			return ApiServer.fail("请先登录");
		}
		if (product == null) {
			return ApiServer.fail("商品不存在");
		}
		String id = UUID.randomUUID().toString().replace("-", "");
		orders().add(new String[] {id, r.user.uid, product[0], "unpaid"});
		JsonObject notice = new JsonObject();
		notice.addProperty("title", "支付未完成");
		notice.addProperty("desc", product[1] + "（" + product[2] + "元）的订单还未支付，VIP未开通。");
		notice.addProperty("ok", "重新购买");
		notice.addProperty("cancel", "取消");
		notice.addProperty("url", "/api/web/vip");
		JsonObject o = new JsonObject();
		o.addProperty("order_id", id);
		o.addProperty("pay_type", product[3]);
		o.add("payfaild", notice);
		return o;
	}

	/** The payment provider's notice: the order is paid and its VIP is granted. */
	static Object notifyPaid(Req r) {
		String[] order = find(orders().toArray(new String[0][]), r.str("order_id"));
		if (order == null) {
			return ApiServer.fail("订单不存在");
		}
		order[3] = "paid";
		ApiServer.store().users.get(order[1]).vip = true;
		return new JsonObject();
	}

	static void page(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().replaceFirst("^/(api/web/)?", "");
		String query = ex.getRequestURI().getQuery();
		String[] title = find(TITLES, name);
		User u = ApiServer.store().bySid(ex.getRequestHeaders().getFirst("X-Sid"));
		StringBuilder body = new StringBuilder();
		if ("vip".equals(name) || "products".equals(name)) {
			body.append("<p>").append(u != null && u.vip ? "你已是VIP会员" : "你还不是VIP会员").append("</p>");
			for (String[] p : PRODUCTS) {
				body.append("<p><a href='app://pay?product_id=").append(p[0]).append("'>").append(p[1])
						.append(" ").append(p[2]).append("元</a></p>");
			}
		} else if ("pay".equals(name)) {
			String[] order = find(orders().toArray(new String[0][]), query == null ? "" : query.replace("order_id=", ""));
			body.append(order == null ? "<p>订单不存在</p>"
					: "paid".equals(order[3]) ? "<p>支付成功</p><!-- yf_payment_go_back -->" : "<p>订单未支付</p>");
		} else if ("activity".equals(name)) {
			for (User other : ApiServer.store().users.values()) {
				body.append("<p><a href='app://details?uid=").append(other.uid).append("'>").append(other.nickname)
						.append("</a> <a href='app://chat?uid=").append(other.uid).append("'>写信</a></p>");
			}
		} else if ("helper".equals(name)) {
			body.append("<p><a href='app://yuanfen'>缘分</a> <a href='app://search'>搜索</a> <a href='app://message'>消息</a>")
					.append(" <a href='app://radar'>附近</a></p>");
		} else if ("appstore".equals(name) && SettingApi.newest != null) {
			body.append("<p><a href='").append(SettingApi.newest[2]).append("'>下载新版本 ")
					.append(SettingApi.newest[1]).append("</a></p>");
		}
		byte[] data = ("<html><head><meta charset='utf-8'><title>" + (title == null ? "页面不存在" : title[1])
				+ "</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		ex.sendResponseHeaders(title == null ? 404 : 200, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}
}
