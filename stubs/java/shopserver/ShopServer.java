/*
 * Stands in for the shop's web service (Util.srvpath's .../androidv3/appservices/), which can't be
 * had here. Plain HTTP on 127.0.0.1 answering the .php endpoints the app calls, with real state in
 * memory (users, wishlists, orders, enquiries, order counts) seeded at each start from shop.json
 * beside this class, and the placeholder images of that folder served under img/. GET parameters
 * come in the query string, POST ones as a form-urlencoded body; a doubled slash in the path is
 * accepted. The app is pointed at it through Util.setSrvpath(server.url()).
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopServer {
	private static final String BASE = "/androidv3/appservices/";
	/** One row of chektransaction's strOrder: ('email','code','option','qty','price','total','status'). */
	private static final Pattern ORDER_ROW = Pattern.compile(
			"\\('([^']*)','([^']*)','([^']*)','([^']*)','([^']*)','([^']*)','([^']*)'\\)");
	private static final String[] PRODUCT_KEYS = {"productId", "productName", "productDescription",
			"productPrice", "productCode", "upccode", "minqty", "tag"};
	private static final String[] ORDER_KEYS = {"orderId", "orderStatus", "orderTotal", "orderNeAmount",
			"orderDiscount", "orderDiscountRate", "orderTotalItems", "orderQty", "shipName", "shipMobile",
			"shipAddress", "CreateDate"};
	/** The app's sort spinner positions: latest, price up, price down, model A-Z, Z-A, most viewed. */
	private static final List<Comparator<JSONObject>> SORTS = List.of(
			Comparator.comparing((JSONObject o) -> o.optString("date_added")).reversed(),
			Comparator.comparingDouble((JSONObject o) -> o.optDouble("productPrice")),
			Comparator.comparingDouble((JSONObject o) -> o.optDouble("productPrice")).reversed(),
			Comparator.comparing((JSONObject o) -> o.optString("productName"), String.CASE_INSENSITIVE_ORDER),
			Comparator.comparing((JSONObject o) -> o.optString("productName"), String.CASE_INSENSITIVE_ORDER).reversed(),
			Comparator.comparingInt((JSONObject o) -> o.optInt("views")).reversed());
	/** How many products the popular and latest lists hold. */
	private static final int LIST_SIZE = 6;

	private final HttpServer server;
	private final JSONArray categories, products, slides, enquiryTypes, discounts;
	private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	private final Map<String, List<String>> wishlists = new HashMap<String, List<String>>();
	private final List<JSONObject> orders = new ArrayList<JSONObject>();
	private final List<JSONObject> enquiries = new ArrayList<JSONObject>();
	private int nextOrderId;

	private ShopServer(HttpServer server, JSONObject seed) throws JSONException {
		this.server = server;
		categories = seed.getJSONArray("categories");
		products = seed.getJSONArray("products");
		slides = seed.getJSONArray("slides");
		enquiryTypes = seed.getJSONArray("enquiryTypes");
		discounts = seed.getJSONArray("discounts");
		nextOrderId = seed.getInt("nextOrderId");
		JSONArray seedUsers = seed.getJSONArray("users");
		for (int i = 0; i < seedUsers.length(); i++) {
			JSONObject u = seedUsers.getJSONObject(i);
			users.put(u.getString("strUser"), u);
			JSONArray w = u.getJSONArray("wishlist");
			for (int j = 0; j < w.length(); j++)
				wishlist(u.getString("strUser")).add(w.getString(j));
		}
	}

	/** Starts a server with fresh state from shop.json on 127.0.0.1; port 0 takes a free one. */
	public static ShopServer start(int port) {
		try (InputStream in = ShopServer.class.getResourceAsStream("shop.json")) {
			JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
			final ShopServer shop = new ShopServer(http, seed);
			http.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					shop.handle(ex);
				}
			});
			http.start();
			return shop;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (JSONException e) {
			throw new IllegalStateException("bad shop.json", e);
		}
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + BASE;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) {
		System.out.println("Shop server at " + start(Integer.getInteger("shop.port", 8089)).url());
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), p);
		if (ex.getRequestMethod().equals("POST"))
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
		String name = path.startsWith(BASE) ? path.substring(BASE.length()) : "";
		try {
			if (name.startsWith("img/") && name.endsWith(".png")) {
				InputStream in = ShopServer.class.getResourceAsStream(name.substring(4));
				if (in != null) {
					try (InputStream img = in) {
						send(ex, 200, "image/png", img.readAllBytes());
					}
					return;
				}
			}
			Object answer = answer(name, p);
			if (answer == null)
				send(ex, 404, "text/plain", ("No such page: " + path).getBytes(StandardCharsets.UTF_8));
			else
				send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private Object answer(String name, Map<String, String> p) throws JSONException {
		JSONObject u;
		switch (name) {
		case "userLogin.php":
			u = users.get(p.get("strUser"));
			if (u == null || !u.getString("strPass").equals(p.get("strPass")))
				return user(null, "Wrong email or password");
			return user(u, "Welcome back " + u.getString("strName"));
		case "userRegisteration.php":
			if (users.containsKey(p.get("strUser")))
				return status("0", "This email is already registered");
			u = new JSONObject();
			for (String k : new String[] {"strUser", "strPass", "strName", "strContact", "strAddress"})
				u.put(k, str(p, k));
			users.put(str(p, "strUser"), u);
			return status("1", "Registration successful");
		case "passforget.php":
			if (!users.containsKey(p.get("sEmail")))
				return status("0", "No account with this email");
			return status("1", "Password reset instructions were sent to " + p.get("sEmail"));
		case "passchange.php":
			u = users.get(p.get("strUser"));
			if (u == null || !u.getString("strPass").equals(p.get("strPass")))
				return status("0", "Current password is wrong");
			u.put("strPass", str(p, "strNewPass"));
			return status("1", "Password changed");
		case "getUserInfo.php":
			u = users.get(p.get("userEmail"));
			return user(u, u == null ? "No account with this email" : "");
		case "updateProfile.php":
			u = users.get(p.get("strUser"));
			if (u == null)
				return status("0", "No account with this email");
			for (String k : new String[] {"strName", "strContact", "strAddress"})
				u.put(k, str(p, k));
			return status("1", "Profile updated");
		case "getEnquiryTypes.php":
			return enquiryTypes;
		case "submitCustEnquiry.php":
			enquiries.add(new JSONObject(p));
			return status("1", "Thank you, your enquiry was received");
		case "getSlides.php":
			return withImages(slides, "slideImage");
		case "getCategories.php":
			return withImages(categories, "cathumb");
		case "getProducts.php":
		case "getSearchProducts.php":
		case "getPopularProducts.php":
		case "getLatestProducts.php":
		case "getWishlist.php":
			return products(name, p);
		case "addtowishlist.php":
			List<String> w = wishlist(str(p, "userEmail"));
			if (w.contains(p.get("pid")))
				return new JSONArray().put(status("0", "This product is already in your wishlist"));
			w.add(str(p, "pid"));
			return new JSONArray().put(status("1", "Added to your wishlist"));
		case "generateDisc.php":
			return new JSONArray().put(discount(p));
		case "chektransaction.php":
			return checkout(p);
		case "getOrderslists.php":
			JSONArray list = new JSONArray();
			for (int i = orders.size() - 1; i >= 0; i--) {
				if (orders.get(i).getString("email").equals(p.get("userEmail"))) {
					JSONObject o = new JSONObject();
					for (String k : ORDER_KEYS)
						o.put(k, orders.get(i).getString(k));
					list.put(o);
				}
			}
			return list;
		default:
			return null;
		}
	}

	private JSONArray products(String name, Map<String, String> p) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < products.length(); i++)
			list.add(products.getJSONObject(i));
		if (name.equals("getProducts.php")) {
			list.removeIf(o -> !o.optString("categoryId").equals(p.get("catid")));
		} else if (name.equals("getSearchProducts.php")) {
			final String s = str(p, "search").toLowerCase(Locale.ROOT);
			list.removeIf(o -> !(o.optString("productName") + "\n" + o.optString("productCode") + "\n"
					+ o.optString("productDescription")).toLowerCase(Locale.ROOT).contains(s));
		} else if (name.equals("getWishlist.php")) {
			final List<String> w = wishlist(str(p, "userEmail"));
			list.removeIf(o -> !w.contains(o.optString("productId")));
		} else if (name.equals("getPopularProducts.php")) {
			list.removeIf(o -> o.optInt("ordered") <= 0);
			list.sort(Comparator.comparingInt((JSONObject o) -> o.optInt("ordered")).reversed());
			list = new ArrayList<JSONObject>(list.subList(0, Math.min(LIST_SIZE, list.size())));
		} else {
			list.sort(SORTS.get(0));
			list = new ArrayList<JSONObject>(list.subList(0, Math.min(LIST_SIZE, list.size())));
		}
		final String tag = p.get("tag");
		if (tag != null && !tag.equals("null") && !tag.equals("All"))
			list.removeIf(o -> !o.optString("tag").equals(tag));
		int sort = toInt(p.get("sort"), -1);
		if (sort >= 0 && sort < SORTS.size())
			list.sort(SORTS.get(sort));
		JSONArray out = new JSONArray();
		for (JSONObject o : list) {
			JSONObject r = new JSONObject();
			for (String k : PRODUCT_KEYS)
				r.put(k, o.getString(k));
			r.put("productthumb", img(o.getString("image")));
			r.put("productimage", img(o.getString("image")));
			JSONArray addon = o.getJSONArray("addon");
			StringBuilder addons = new StringBuilder();
			for (int i = 0; i < addon.length(); i++)
				addons.append(i > 0 ? "," : "").append(img(addon.getString(i)));
			r.put("addon_images", addons.toString());
			out.put(r);
		}
		return out;
	}

	/** The seed rule with the largest discount that the amount and quantity reach; rates are negative. */
	private JSONObject discount(Map<String, String> p) throws JSONException {
		JSONObject r = new JSONObject().put("discountName", "No Discount").put("discountAmount", "0.00")
				.put("discountRate", "0").put("StatusID", "1").put("strError", "");
		double amount;
		try {
			amount = Double.parseDouble(str(p, "totalAmnt"));
		} catch (NumberFormatException e) {
			amount = Double.NaN;
		}
		if (!(amount >= 0))
			return r.put("StatusID", "0").put("strError", "The cart total is not a positive amount");
		int qty = toInt(p.get("totalQty"), 0);
		double best = 0;
		for (int i = 0; i < discounts.length(); i++) {
			JSONObject d = discounts.getJSONObject(i);
			double rate = d.getDouble("discountRate");
			if (amount >= d.getDouble("minAmount") && qty >= d.getInt("minQty") && rate < best) {
				best = rate;
				r.put("discountName", d.getString("discountName")).put("discountRate", d.getString("discountRate"))
						.put("discountAmount", String.format(Locale.ROOT, "%.2f", amount * rate / 100));
			}
		}
		return r;
	}

	private JSONObject checkout(Map<String, String> p) throws JSONException {
		if (str(p, "shipName").trim().isEmpty() || str(p, "shipMobile").trim().isEmpty()
				|| str(p, "shipContact").trim().isEmpty())
			return status("0", "Please enter the shipping name, mobile and address").put("OrderID", "");
		String id = String.valueOf(nextOrderId++);
		JSONObject order = new JSONObject().put("email", str(p, "strUser")).put("orderId", id)
				.put("orderStatus", "Pending").put("orderTotal", str(p, "strtotal"))
				.put("orderNeAmount", str(p, "strsubtotal")).put("orderDiscount", str(p, "strdisc"))
				.put("orderDiscountRate", str(p, "strdiscrate")).put("orderTotalItems", str(p, "argTotalItems"))
				.put("orderQty", str(p, "strqty")).put("shipName", str(p, "shipName"))
				.put("shipMobile", str(p, "shipMobile")).put("shipAddress", str(p, "shipContact"))
				.put("CreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
		JSONArray rows = new JSONArray();
		Matcher m = ORDER_ROW.matcher(str(p, "strOrder"));
		while (m.find()) {
			rows.put(new JSONObject().put("code", m.group(2)).put("option", m.group(3)).put("qty", m.group(4))
					.put("price", m.group(5)).put("total", m.group(6)).put("status", m.group(7)));
			for (int i = 0; i < products.length(); i++) {
				JSONObject product = products.getJSONObject(i);
				if (product.getString("productCode").equals(m.group(2)))
					product.put("ordered", product.optInt("ordered") + toInt(m.group(4), 0));
			}
		}
		orders.add(order.put("rows", rows));
		return status("1", "Your order was placed").put("OrderID", id);
	}

	private List<String> wishlist(String email) {
		if (!wishlists.containsKey(email))
			wishlists.put(email, new ArrayList<String>());
		return wishlists.get(email);
	}

	private JSONArray withImages(JSONArray seed, String key) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < seed.length(); i++) {
			JSONObject o = new JSONObject(seed.getJSONObject(i).toString());
			out.put(o.put(key, img(o.getString(key))));
		}
		return out;
	}

	private String img(String file) {
		return url() + "img/" + file;
	}

	private static JSONObject user(JSONObject u, String error) throws JSONException {
		JSONObject r = status(u == null ? "0" : "1", error);
		for (String k : new String[] {"strName", "strContact", "strAddress"})
			r.put(k, u == null ? "" : u.getString(k));
		return r;
	}

	private static JSONObject status(String id, String error) throws JSONException {
		return new JSONObject().put("StatusID", id).put("Error", error);
	}

	private static String str(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	private static int toInt(String s, int otherwise) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static void parse(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
