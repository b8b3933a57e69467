/*
 * Imitates the app's web service in memory: call maps each request name to one handler and returns
 * null for any name it does not know. The handlers read fixed data (cities, profile questions,
 * packages, plans, contest settings, texts) from the JsonObject given to the constructor, and they
 * change only the maps and lists held by this object. Nearly all answers come wrapped by envelope
 * as status, message and result; the WeChat sign-in handlers answer in bare JSON. Outside callers
 * can shift the clock with advanceClock, which moves membership expiry, daily likes, recall limits
 * and contest phases. They can also confirm a pending purchase that addPayment recorded by calling
 * setPaymentPaid.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

import stubserver.Model.Comment;
import stubserver.Model.Customer;
import stubserver.Model.Gift;
import stubserver.Model.Moment;
import stubserver.Model.Msg;
import stubserver.Model.Notif;
import stubserver.Model.Participant;
import stubserver.Model.Photo;
import stubserver.Model.Rel;
import stubserver.Model.Txn;

/** The endpoints of the stand-in web service and the state they work on. JSON keys follow the app's model fields. */
class Api {
	private static final String DATE = "yyyy/MM/dd HH:mm:ss";
	private static final long HOUR = 3600000L, DAY = 24 * HOUR;
	private static final Rel NO_REL = new Rel();

	private final StubServer srv;
	private final JsonObject data;
	private final long startTime = System.currentTimeMillis();
	private final Random random = new Random();
	private long clockOffset, lastRecallDate;
	private int seq, customerSeq;
	private String lastTransactionId = "";

	private final Map<Integer, Customer> customers = new LinkedHashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<Long, Rel> rels = new HashMap<>();
	private final Map<Long, Integer> sessions = new HashMap<>();
	private final List<Msg> msgs = new ArrayList<>();
	private final List<Moment> moments = new ArrayList<>();
	private final List<Comment> comments = new ArrayList<>();
	private final List<Participant> participants = new ArrayList<>();
	private final List<Gift> gifts = new ArrayList<>();
	private final List<Notif> notifs = new ArrayList<>();
	private final List<Txn> txns = new ArrayList<>();
	private final List<JsonObject> reports = new ArrayList<>();
	private final List<JsonObject> contacts = new ArrayList<>();

	Api(StubServer srv, JsonObject data) {
		this.srv = srv;
		this.data = data;
	}

	// ---------------------------------------------------------------- dispatch

	synchronized JsonObject call(Req r) {
		switch (r.name) {
			case "checkAppVersion_Version1": return checkVersion(r);
			case "loginCustomer": return login(r);
			case "registerCustomer": return socialRegister(r);
			case "sns/oauth2/access_token": return weChatToken(r);
			case "sns/userinfo": return weChatUser(r);
			case "AppPostingData.ashx": return "edit".equalsIgnoreCase(r.s("flag")) ? editProfile(r) : register(r);
			case "AppPostingData.ashx?appref=photo": return galleryImage(r);
			case "verifyCustomer": return verify(r);
			case "forgotPassword": return forgotPassword(r);
			case "updatePassword": return updatePassword(r);
			case "updateDeviceToken": return updateDeviceToken(r);
			case "updateLanguage": return updateLanguage(r);
			case "logoutCustomer": return logout(r);
			case "updateSetting": return updateSetting(r);
			case "contactUs": return contactUs(r);
			case "getCityList": return cities(r);
			case "contentDetails": return content(r);
			case "getZodiacAnimal": return zodiac(r);
			case "editShowMePreference": return showMePreference(r);
			case "editHideMeFromPreference": return hidePreference(r);
			case "editMomentPreference_Version1": return momentPreference(r);
			case "searchCustomerNew": return search(r);
			case "likeDislike": return likeDislike(r);
			case "disLikeUser": return dislikeUsers(r);
			case "getsearchCustomerDetails": return customerDetails(r);
			case "addFavoriteCustomer": return favourite(r);
			case "blockCustomer": return block(r);
			case "reportUser": return reportUser(r);
			case "getUserList": return manageList(r);
			case "manageUser": return manageUser(r);
			case "getMyMatchProfile": return matchedProfiles(r);
			case "getMyMatchForwardList": return forwardList(r);
			case "userChatMessage_Version1": return chat(r, false);
			case "userChat.ashx": return chat(r, true);
			case "deleteUserChatMessage": return deleteChat(r);
			case "recallMessage": return recall(r);
			case "forwardChatMessage": return forward(r);
			case "deleteChatHistory": return deleteChatHistory(r);
			case "myChatList":
			case "myChatList_Version1": return chatList(r);
			case "getMomentList": return momentList(r);
			case "likeMoment": return likeMoment(r);
			case "submitMomentReport": return report(r, "moment", r.i("momentId"), "Thank you. The moment has been reported.");
			case "deleteMoment": return deleteMoment(r);
			case "AppPostingData.ashx?appref=moment_version1": return addMoment(r);
			case "getAllMomentByCustomerId": return userMoments(r);
			case "getMomentComment": return commentList(r, 1, r.i("momentId"));
			case "addMomentComment": return addComment(r, 1, r.i("momentId"));
			case "deleteMomentComment":
			case "deleteComment": return deleteComment(r);
			case "submitMomentCommentReport":
			case "submitCommentReport": return report(r, "comment", r.i("commentId"), "Thank you. The comment has been reported.");
			case "deleteComment_Version1": return deleteComments(r);
			case "getCurrentSelfieContest": return contest(r);
			case "selfieContest.ashx": return submitSelfie(r);
			case "addLikeToSelfieProfile_Version2": return likeSelfie(r);
			case "getLikeContributorList": return contributors(r);
			case "getselfieParticiapteDetails": return participantDetails(r);
			case "selfieLikeListing": return selfieLikes(r);
			case "getSelfieComment": return commentList(r, 2, r.i("participateId"));
			case "addSelfieComment": return addComment(r, 2, r.i("participateId"));
			case "getGiftList": return giftList(r);
			case "sendGift": return sendGift(r);
			case "getReceiveGiftList": return receivedGifts(r);
			case "updateMysteryHongbaoStatus": return openHongbao(r);
			case "getLikesPackageList": return list(data.getAsJsonArray("likePackages"), "No like packages available.");
			case "purchaseLikes": return purchaseLikes(r);
			case "getPointPackageList": return list(data.getAsJsonArray("pointPackages"), "No point packages available.");
			case "getMembershipList": return membershipList(r);
			case "addPaymentDetail": return addPayment(r);
			case "getWalletListing": return wallet(r);
			case "getNotificationList": return notifications(r);
			default: return null;
		}
	}

	// ---------------------------------------------------------------- JSON and envelope

	static JsonObject envelope(String status, String message, JsonElement result) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("message", message);
		o.add("result", result == null ? new JsonObject() : result);
		return o;
	}

	static JsonObject ok(String message, JsonElement result) {
		return envelope("success", message, result);
	}

	static JsonObject fail(String message) {
		return envelope("fail", message, null);
	}

	/** A list answer: an empty list is a failure with a "no records" message, as the app expects. */
	static JsonObject list(JsonArray a, String emptyMessage) {
		return a.size() == 0 ? fail(emptyMessage) : ok("", a);
	}

	static JsonElement j(Object v) {
		if (v == null) {
			return new JsonPrimitive("");
		} else if (v instanceof JsonElement) {
			return (JsonElement) v;
		} else if (v instanceof Number) {
			return new JsonPrimitive((Number) v);
		} else if (v instanceof Boolean) {
			return new JsonPrimitive((Boolean) v);
		} else if (v instanceof Collection) {
			JsonArray a = new JsonArray();
			for (Object e : (Collection<?>) v) {
				a.add(j(e));
			}
			return a;
		}
		return new JsonPrimitive(String.valueOf(v));
	}

	static JsonObject o(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			o.add((String) kv[i], j(kv[i + 1]));
		}
		return o;
	}

	private static JsonObject copy(JsonObject src) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, JsonElement> e : src.entrySet()) {
			o.add(e.getKey(), e.getValue().deepCopy());
		}
		return o;
	}

	/** Copies the named int and boolean parameters of a request into a stored preference object. */
	private static void store(JsonObject to, Req r, String ints, String bools) {
		for (String k : ints.split(" ")) {
			to.addProperty(k, r.i(k));
		}
		for (String k : bools.split(" ")) {
			to.addProperty(k, r.b(k));
		}
	}

	// ---------------------------------------------------------------- helpers

	private long now() {
		return System.currentTimeMillis() + clockOffset;
	}

	private int nextId() {
		return ++seq;
	}

	private static TimeZone zone(String tz) {
		tz = tz == null ? "" : tz.trim();
		if (tz.isEmpty()) {
			return TimeZone.getDefault();
		}
		return TimeZone.getTimeZone(tz.matches("[+-].*") ? "GMT" + tz : tz);
	}

	private static String fmt(long t, String pattern, String tz) {
		SimpleDateFormat f = new SimpleDateFormat(pattern, java.util.Locale.US);
		f.setTimeZone(zone(tz));
		return f.format(new java.util.Date(t));
	}

	private String url(String name) {
		return name == null || name.isEmpty() ? "" : name.startsWith("http") ? name : srv.getBaseUrl() + "files/" + name;
	}

	private Customer cust(int id) {
		return customers.get(id);
	}

	private Rel rel(int owner, int other) {
		Rel r = rels.get(((long) owner << 32) | (other & 0xffffffffL));
		return r == null ? NO_REL : r;
	}

	private Rel relW(int owner, int other) {
		long key = ((long) owner << 32) | (other & 0xffffffffL);
		Rel r = rels.get(key);
		if (r == null) {
			r = new Rel();
			r.id = nextId();
			rels.put(key, r);
		}
		return r;
	}

	private boolean blockedEitherWay(int a, int b) {
		return rel(a, b).block || rel(b, a).block;
	}

	private boolean matched(int a, int b) {
		return rel(a, b).likeStatus == 1 && rel(b, a).likeStatus == 1 && !blockedEitherWay(a, b);
	}

	private static JsonObject obj(JsonElement e) {
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	private JsonObject constants() {
		return data.getAsJsonObject("appConstants");
	}

	private JsonObject city(int cityId) {
		for (JsonElement e : data.getAsJsonArray("cities")) {
			if (e.getAsJsonObject().get("cityId").getAsInt() == cityId) {
				return e.getAsJsonObject();
			}
		}
		return o("cityId", 0, "cityName", "", "stateId", 0, "stateName", "");
	}

	private String profilePic(Customer c) {
		for (Photo p : c.gallery) {
			if (p.profile) {
				return url(p.photo);
			}
		}
		return "";
	}

	/** Birth date "yyyy/MM/dd" as a calendar, or null when it is not a valid date. */
	private static Calendar birth(String birthDate) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd", java.util.Locale.US);
		f.setLenient(false);
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(f.parse(birthDate.trim()));
			return birthDate.trim().matches("\\d{4}/\\d{1,2}/\\d{1,2}") ? c : null;
		} catch (ParseException e) {
			return null;
		}
	}

	private int age(Customer c) {
		Calendar b = birth(c.birthDate);
		if (b == null) {
			return 0;
		}
		Calendar n = Calendar.getInstance();
		n.setTimeInMillis(now());
		int age = n.get(Calendar.YEAR) - b.get(Calendar.YEAR);
		if (n.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}
		return age;
	}

	private static int number(String s) {
		String d = s == null ? "" : s.trim().replaceAll("[^0-9].*$", "").trim();
		return d.isEmpty() ? 0 : Integer.parseInt(d.length() > 6 ? d.substring(0, 6) : d);
	}

	/** The western sign (OptionId 41..52) and the Chinese animal (1..12) of a birth date, as data rows. */
	private JsonObject sign(String birthDate) {
		Calendar b = birth(birthDate);
		if (b == null) {
			return null;
		}
		String md = String.format("%02d-%02d", b.get(Calendar.MONTH) + 1, b.get(Calendar.DAY_OF_MONTH));
		JsonObject best = null, last = null;
		for (JsonElement e : data.getAsJsonArray("zodiacSigns")) {
			JsonObject z = e.getAsJsonObject();
			String from = z.get("from").getAsString();
			if (last == null || from.compareTo(last.get("from").getAsString()) > 0) {
				last = z;
			}
			if (from.compareTo(md) <= 0 && (best == null || from.compareTo(best.get("from").getAsString()) > 0)) {
				best = z;
			}
		}
		return best == null ? last : best;
	}

	private JsonObject animal(String birthDate) {
		Calendar b = birth(birthDate);
		if (b == null) {
			return null;
		}
		JsonArray a = data.getAsJsonArray("chineseAnimals");
		return a.get(Math.floorMod(b.get(Calendar.YEAR) - 1900, 12)).getAsJsonObject();
	}

	private static String imageName(String prefix, JsonObject row) {
		return row == null ? "" : prefix + row.get("name").getAsString().toLowerCase().replaceAll("[^a-z]", "") + ".png";
	}

	boolean isStaticFile(String name) {
		if (name.equals("site.html") || name.equals("download.html")) {
			return true;
		}
		for (JsonElement e : data.getAsJsonArray("images")) {
			if (e.getAsString().equals(name)) {
				return true;
			}
		}
		for (JsonElement e : data.getAsJsonArray("chineseAnimals")) {
			if (imageName("animal_", e.getAsJsonObject()).equals(name)) {
				return true;
			}
		}
		for (JsonElement e : data.getAsJsonArray("zodiacSigns")) {
			if (imageName("zodiac_", e.getAsJsonObject()).equals(name)) {
				return true;
			}
		}
		return false;
	}

	/** Selected option ids of a customer for one parameter; the zodiac ones follow the birth date. */
	private List<Integer> selected(Customer c, int parameterId) {
		List<Integer> l = new ArrayList<>();
		JsonObject z = parameterId == 11 ? sign(c.birthDate) : parameterId == 0 ? animal(c.birthDate) : null;
		if (z != null) {
			l.add(z.get("id").getAsInt());
		} else if (c.options.containsKey(parameterId)) {
			l.addAll(c.options.get(parameterId));
		}
		return l;
	}

	private List<String> optionNames(Customer c, int parameterId) {
		List<String> names = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("profileItems")) {
			JsonObject item = e.getAsJsonObject();
			if (item.get("ParameterId").getAsInt() == parameterId) {
				for (JsonElement v : item.getAsJsonArray("Value")) {
					if (selected(c, parameterId).contains(v.getAsJsonObject().get("OptionId").getAsInt())) {
						names.add(v.getAsJsonObject().get("OptionName").getAsString());
					}
				}
			}
		}
		return names;
	}

	/** Reads paraOpt ([{Parameterid, OptionId[, OptionValue]}]) into option and text maps. */
	private static void readOptions(JsonArray paraOpt, Map<Integer, List<Integer>> options, Map<Integer, String> texts) {
		options.clear();
		texts.clear();
		for (JsonElement e : paraOpt) {
			Req x = Req.of(e);
			int pid = x.has("Parameterid") ? x.i("Parameterid") : x.i("ParameterId");
			if (x.has("OptionValue")) {
				texts.put(pid, x.s("OptionValue"));
			} else {
				List<Integer> l = options.get(pid);
				if (l == null) {
					options.put(pid, l = new ArrayList<>());
				}
				l.add(x.i("OptionId"));
			}
		}
	}

	/** ItemList rows (profile questions or show-me filters) with the given selections. */
	private JsonArray items(boolean showMe, Map<Integer, List<Integer>> options, Map<Integer, String> texts) {
		JsonArray out = new JsonArray();
		List<JsonObject> templates = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("profileItems")) {
			if (!showMe || e.getAsJsonObject().get("isShowSearch").getAsBoolean()) {
				templates.add(e.getAsJsonObject());
			}
		}
		if (showMe) {
			for (JsonElement e : data.getAsJsonArray("showMeItems")) {
				templates.add(e.getAsJsonObject());
			}
		}
		for (JsonObject t : templates) {
			JsonObject item = copy(t);
			item.remove("fromTable");
			int pid = t.get("ParameterId").getAsInt();
			item.addProperty("userText", texts.containsKey(pid) ? texts.get(pid) : "");
			JsonArray values = new JsonArray();
			JsonArray source = t.has("fromTable") ? data.getAsJsonArray(t.get("fromTable").getAsString()) : t.getAsJsonArray("Value");
			List<Integer> sel = options.containsKey(pid) ? options.get(pid) : new ArrayList<Integer>();
			for (JsonElement v : source) {
				JsonObject vo = v.getAsJsonObject();
				int optionId = vo.has("OptionId") ? vo.get("OptionId").getAsInt() : vo.get("id").getAsInt();
				String name = vo.has("OptionName") ? vo.get("OptionName").getAsString() : vo.get("name").getAsString();
				values.add(o("ParameterId", pid, "OptionId", optionId, "SelectOptid", sel.contains(optionId) ? optionId : 0, "OptionName", name));
			}
			item.add("Value", values);
			out.add(item);
		}
		return out;
	}

	private JsonObject cityJson(int cityId) {
		JsonObject c = city(cityId);
		return o("cityId", c.get("cityId"), "cityName", c.get("cityName"), "stateName", c.get("stateName"));
	}

	private void refreshMembership(Customer c) {
		if (c.membershipType != 0 && c.membershipEnd > 0 && c.membershipEnd < now()) {
			c.membershipType = 0;
			c.membershipActivation = "";
			c.membershipExpire = "";
			c.membershipEnd = 0;
		}
	}

	/** Likes a customer can still give: what is left of today's free likes plus bought likes. */
	private int likesLeft(Customer c) {
		long day = now() / DAY;
		if (c.dailyDay != day) {
			c.dailyDay = day;
			c.dailyUsed = 0;
		}
		return Math.max(0, data.getAsJsonObject("likes").get("dailyFreeLikes").getAsInt() - c.dailyUsed) + c.boughtLikes;
	}

	private int unreadChats(Customer c) {
		int n = 0;
		for (Msg m : msgs) {
			if (m.receiver == c.id && !m.read && !m.deletedByReceiver) {
				n++;
			}
		}
		return n;
	}

	private JsonArray galleryJson(Customer c) {
		JsonArray a = new JsonArray();
		for (Photo p : c.gallery) {
			a.add(o("Id", p.id, "CustomerId", c.id, "Photo", url(p.photo), "IsProfilephoto", p.profile, "operationType", 0, "imagePosition", p.position));
		}
		return a;
	}

	/** The login answer: model User with its nested preference objects. */
	private JsonObject userJson(Customer c) {
		refreshMembership(c);
		JsonObject city = city(c.cityId);
		JsonObject country = data.getAsJsonObject("country");
		JsonObject z = sign(c.birthDate), a = animal(c.birthDate);
		JsonObject showMe = copy(c.showMe);
		JsonArray selectedCity = new JsonArray();
		for (int id : c.showMeCities) {
			selectedCity.add(cityJson(id));
		}
		showMe.add("selectedCity", selectedCity);
		showMe.add("showMeList", items(true, c.showMeOptions, c.showMeTexts));
		int conversation = unreadChats(c);
		return o("customerId", c.id, "userId", c.userId, "firstName", c.firstName, "emailId", c.emailId, "mobile", c.mobile,
				"password", c.password, "gender", c.gender, "genderName", c.gender == 1 ? "Male" : "Female",
				"birthDate", c.birthDate, "height", c.height, "weight", c.weight, "incomeFrom", c.incomeFrom, "incomeTo", c.incomeTo,
				"countryId", country.get("countryId"), "countryName", country.get("countryName"),
				"stateId", city.get("stateId"), "stateName", city.get("stateName"), "cityId", c.cityId, "cityName", city.get("cityName"),
				"profilePic", profilePic(c), "zodiacName", z == null ? "" : z.get("name").getAsString(),
				"zodiacAnimal", a == null ? "" : a.get("name").getAsString(), "zodiacImage", url(imageName("animal_", a)),
				"loginTime", c.loginTime, "chattingWallpaper", c.chattingWallpaper, "membershipType", c.membershipType,
				"membershipActivation", c.membershipActivation, "membershipExpire", c.membershipExpire,
				"totalLikes", likesLeft(c), "remainingPoint", c.points, "activities", c.activities, "selfieContest", c.selfieContest,
				"publicMoment", c.publicMoment, "specialOffer", c.specialOffer, "chatting", c.chatting,
				"generalNotification", c.generalNotification, "generalnotif", c.unread[1], "scnotif", c.unread[2],
				"publicmomentnotif", c.unread[3], "adminnotif", c.unread[4], "conversationnotif", conversation,
				"badge", c.unread[1] + c.unread[2] + c.unread[3] + c.unread[4] + conversation,
				"latitude", c.latitude, "longitude", c.longitude, "galleryList", galleryJson(c),
				"itemList", items(false, c.options, c.texts), "showMePreferenceList", showMe,
				"momentPreferenceList", copy(c.momentPref), "hidePreferenceList", copy(c.hidePref));
	}

	/** Creates a notification unless the receiver switched that kind off in the settings. */
	private void notify(int to, int from, int type, int tableFlag, int recordId, String operation, String message, String image) {
		Customer c = cust(to);
		if (c == null || to == from || (type == 1 && c.generalNotification == 0) || (type == 2 && c.selfieContest == 0)
				|| (type == 3 && c.publicMoment == 0)) {
			return;
		}
		Notif n = new Notif();
		n.id = nextId();
		n.to = to;
		n.from = from;
		n.type = type;
		n.tableFlag = tableFlag;
		n.recordId = recordId;
		n.operation = operation;
		n.message = message == null || message.isEmpty() ? operation : message;
		n.momentImage = image == null ? "" : image;
		n.time = now();
		notifs.add(n);
		c.unread[type]++;
	}

	private String name(int id) {
		Customer c = cust(id);
		return c == null ? "" : c.firstName;
	}

	private Txn txn(Customer c, int other, int type, int points, int status, String message) {
		Txn t = new Txn();
		t.id = nextId();
		t.customer = c.id;
		t.other = other;
		t.type = type;
		t.points = points;
		t.status = status;
		t.message = message;
		t.transactionId = "T" + t.id;
		t.time = now();
		txns.add(t);
		return t;
	}

	// ---------------------------------------------------------------- start, account, session

	private JsonObject checkVersion(Req r) {
		JsonObject v = data.getAsJsonObject("version");
		Customer c = cust(r.i("customerId"));
		String logout = "0";
		if (r.i("customerId") > 0 && (c == null || (!r.s("lastLoginTime").isEmpty() && !r.s("lastLoginTime").equals(c.loginTime)))) {
			logout = "1";
		}
		boolean outdated = r.i("versionCode") < v.get("latestVersionCode").getAsInt();
		int conversation = c == null ? 0 : unreadChats(c);
		if (c != null) {
			refreshMembership(c);
		}
		JsonObject appConstants = copy(constants());
		appConstants.addProperty("siteUrl", url(appConstants.get("siteUrl").getAsString()));
		appConstants.addProperty("downloadUrl", url(appConstants.get("downloadUrl").getAsString()));
		return ok("", o("isAppApproved", v.get("isAppApproved"), "maintenanceMsg", v.get("maintenanceMsg"),
				"isUpdateType", outdated ? v.get("updateType").getAsInt() : 0, "isCompulsoryUpdate", outdated ? v.get("isCompulsoryUpdate").getAsInt() : 0,
				"url", url(v.get("url").getAsString()), "updateMessage", outdated ? v.get("updateMessage").getAsString() : "",
				"logoutCustomer", logout, "appConstants", appConstants, "currencySymbol", v.get("currencySymbol"),
				"messageList", v.get("messageList"),
				"generalnotif", c == null ? 0 : c.unread[1], "scnotif", c == null ? 0 : c.unread[2],
				"publicmomentnotif", c == null ? 0 : c.unread[3], "adminnotif", c == null ? 0 : c.unread[4],
				"conversationnotif", conversation,
				"badge", c == null ? 0 : c.unread[1] + c.unread[2] + c.unread[3] + c.unread[4] + conversation,
				"membershipType", c == null ? 0 : c.membershipType, "membershipActivation", c == null ? "" : c.membershipActivation,
				"membershipExpire", c == null ? "" : c.membershipExpire));
	}

	private Customer byPhoneOrEmail(String phone, String email) {
		for (Customer c : customers.values()) {
			if ((!phone.isEmpty() && phone.equals(c.mobile)) || (!email.isEmpty() && email.equalsIgnoreCase(c.emailId))) {
				return c;
			}
		}
		return null;
	}

	/** Starts a new session: the login time is the session's token, echoed back as lastLoginTime. */
	private void startSession(Customer c, Req r) {
		c.loginTime = fmt(now(), DATE, "") + " #" + nextId();
		if (!r.s("deviceToken").isEmpty()) {
			c.deviceToken = r.s("deviceToken");
		}
		if (r.i("languageId") > 0) {
			c.languageId = r.i("languageId");
		}
	}

	private JsonObject login(Req r) {
		String phone = r.s("phone").trim(), email = r.s("emailId").trim(), last = r.s("lastLoginTime");
		Customer c = byPhoneOrEmail(phone, email);
		if (c == null && phone.isEmpty() && email.isEmpty() && !last.isEmpty()) {
			for (Customer x : customers.values()) {
				if (last.equals(x.loginTime)) {
					c = x;
				}
			}
		}
		if (c == null) {
			return fail(phone.isEmpty() && email.isEmpty() ? "Please log in again." : "This account is not registered.");
		}
		if (!c.password.equals(r.s("password"))) {
			return fail("The password is not correct.");
		}
		if (!c.loginTime.isEmpty() && !c.loginTime.equals(last) && r.i("againLogin") != 1) {
			return envelope("alreadylogin", "This account is logged in on another device. Log in here and log out there?", null);
		}
		startSession(c, r);
		return ok("Logged in successfully.", userJson(c));
	}

	private JsonObject socialRegister(Req r) {
		for (Customer c : customers.values()) {
			if (!r.s("userId").isEmpty() && c.userId.equals(r.s("userId")) && c.registerBy.equalsIgnoreCase(r.s("registerBy"))) {
				startSession(c, r);
				return ok("Logged in successfully.", userJson(c));
			}
		}
		return envelope("isnewuser", "Please complete your profile to sign up.", null);
	}

	private static String verifyKey(String phone, String email) {
		return phone.isEmpty() ? "e:" + email.toLowerCase() : "p:" + phone;
	}

	private JsonObject verify(Req r) {
		String phone = r.s("phone").trim(), email = r.s("emailId").trim();
		if (phone.isEmpty() && email.isEmpty()) {
			return fail("Please enter your phone number or email address.");
		}
		if (byPhoneOrEmail(phone, email) != null) {
			return fail("This " + (phone.isEmpty() ? "email address" : "phone number") + " is already registered.");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(verifyKey(phone, email), code);
		return ok("The verification code has been sent to " + (phone.isEmpty() ? email : phone) + ".", o("code", code));
	}

	private JsonObject register(Req r) {
		String by = r.s("registerBy").isEmpty() ? "app" : r.s("registerBy");
		String phone = r.s("phone").trim(), email = r.s("emailId").trim();
		boolean app = by.equalsIgnoreCase("app");
		if (app) {
			if (phone.isEmpty() && email.isEmpty()) {
				return fail("Please enter your phone number or email address.");
			}
			if (byPhoneOrEmail(phone, email) != null) {
				return fail("This account is already registered.");
			}
			if (!codes.containsKey(verifyKey(phone, email))) {
				return fail("Please verify your phone number or email address first.");
			}
			if (r.s("password").length() < 6) {
				return fail("The password must have at least 6 characters.");
			}
		} else {
			if (r.s("userId").isEmpty()) {
				return fail("The social account is missing.");
			}
			for (Customer x : customers.values()) {
				if (x.userId.equals(r.s("userId")) && x.registerBy.equalsIgnoreCase(by)) {
					return fail("This account is already registered.");
				}
			}
		}
		if (r.s("firstName").trim().isEmpty()) {
			return fail("Please enter your name.");
		}
		if (birth(r.s("birthDate")) == null) {
			return fail("Please enter your birth date.");
		}
		Customer c = new Customer();
		c.birthDate = r.s("birthDate").trim();
		if (age(c) < constants().get("ageLimit").getAsInt()) {
			return fail("You must be at least " + constants().get("ageLimit").getAsInt() + " years old.");
		}
		c.id = ++customerSeq;
		c.firstName = r.s("firstName").trim();
		c.mobile = app ? phone : "";
		c.emailId = app ? email : "";
		c.password = app ? r.s("password") : "";
		c.registerBy = by;
		c.userId = app ? "" : r.s("userId");
		c.gender = r.i("gender") == 1 ? 1 : 2;
		c.cityId = r.i("cityId");
		String picture = r.file != null ? r.file : r.s("profilePic").trim();
		if (!picture.isEmpty()) {
			Photo p = new Photo();
			p.id = nextId();
			p.photo = picture;
			p.profile = true;
			c.gallery.add(p);
		}
		JsonObject k = constants();
		c.showMe = o("gender", 0, "ageFrom", k.get("defaultAgeFrom"), "ageTo", k.get("defaultAgeTo"),
				"heightFrom", k.get("defaultHeightFrom"), "heightTo", k.get("defaultHeightTo"),
				"incomeFrom", k.get("defaultminIncome"), "incomeTo", k.get("defaultmaxIncome"),
				"everyoneContact", true, "goldMemberContact", false, "vipMemberContact", false, "peopleILiked", false);
		c.hidePref = o("ageFrom", 0, "ageTo", 0, "heightFrom", 0, "heightTo", 0, "weightFrom", 0, "weightTo", 0,
				"incomeFrom", 0, "incomeTo", 0, "hideMeFrom", 0);
		c.momentPref = o("everyone", true, "goldMember", false, "vipMember", false, "peopleILiked", false, "showMyMomentTo", 0,
				"showMeGender", 0, "showMeEveryone", true, "showMeGoldMember", false, "showMeVipMember", false, "showMePeopleILiked", false);
		customers.put(c.id, c);
		codes.remove(verifyKey(phone, email));
		startSession(c, r);
		return ok("Registered successfully.", userJson(c));
	}

	private JsonObject editProfile(Req r) {
		Customer c = cust(r.i("customerId"));
		if (c == null) {
			return fail("Customer not found.");
		}
		if (!r.s("firstName").trim().isEmpty()) {
			c.firstName = r.s("firstName").trim();
		}
		if (r.i("gender") == 1 || r.i("gender") == 2) {
			c.gender = r.i("gender");
		}
		if (birth(r.s("birthDate")) != null) {
			c.birthDate = r.s("birthDate").trim();
		}
		if (r.has("cityId") && r.i("cityId") > 0) {
			c.cityId = r.i("cityId");
		}
		if (r.has("height")) {
			c.height = r.s("height").trim();
		}
		if (r.has("weight")) {
			c.weight = r.s("weight").trim();
		}
		if (r.has("incomeFrom")) {
			c.incomeFrom = r.i("incomeFrom");
			c.incomeTo = r.i("incomeTo");
		}
		if (r.has("paraOpt")) {
			readOptions(r.arr("paraOpt"), c.options, c.texts);
		}
		return ok("Profile saved.", userJson(c));
	}

	private JsonObject galleryImage(Req r) {
		Customer c = cust(r.i("customerId"));
		if (c == null) {
			return fail("Customer not found.");
		}
		int op = r.i("operationType");
		Photo p = null;
		for (Photo x : c.gallery) {
			if (x.id == r.i("galleryId")) {
				p = x;
			}
		}
		if (op == 3) {
			if (p != null) {
				c.gallery.remove(p);
			}
		} else {
			if (op == 1 || p == null) {
				if (r.file == null) {
					return fail("No picture received.");
				}
				p = new Photo();
				p.id = nextId();
				c.gallery.add(p);
			}
			if (r.file != null) {
				p.photo = r.file;
			}
			p.position = r.i("imagePosition");
			if (r.b("isProfilePhoto")) {
				for (Photo x : c.gallery) {
					x.profile = false;
				}
				p.profile = true;
			} else {
				p.profile = false;
			}
		}
		boolean any = false;
		for (Photo x : c.gallery) {
			any |= x.profile;
		}
		c.gallery.sort(Comparator.comparingInt((Photo x) -> x.position));
		if (!any && !c.gallery.isEmpty()) {
			c.gallery.get(0).profile = true;
		}
		return ok("Picture saved.", galleryJson(c));
	}

	private JsonObject forgotPassword(Req r) {
		Customer c = byPhoneOrEmail(r.s("phone").trim(), r.s("emailId").trim());
		if (c == null) {
			return fail("This account is not registered.");
		}
		return ok("Your password has been sent to " + (c.mobile.isEmpty() ? c.emailId : c.mobile) + ".", new JsonObject());
	}

	private JsonObject updatePassword(Req r) {
		Customer c = cust(r.i("customerId"));
		if (c == null) {
			return fail("Customer not found.");
		}
		if (!c.password.equals(r.s("password"))) {
			return fail("The current password is not correct.");
		}
		if (r.s("newPassword").length() < 6) {
			return fail("The password must have at least 6 characters.");
		}
		c.password = r.s("newPassword");
		return ok("Password changed.", new JsonObject());
	}

	private JsonObject updateDeviceToken(Req r) {
		Customer c = cust(r.i("customerId"));
		if (c == null) {
			return fail("Customer not found.");
		}
		c.deviceToken = r.s("deviceToken");
		return ok("", new JsonObject());
	}

	private JsonObject updateLanguage(Req r) {
		Customer c = cust(r.i("customerId"));
		if (c == null) {
			return fail("Customer not found.");
		}
		c.languageId = r.i("languageId");
		return ok("", new JsonObject());
	}

	private JsonObject logout(Req r) {
		Customer c = cust(r.i("customerId"));
		if (c == null) {
			return fail("Customer not found.");
		}
		c.loginTime = "";
		c.deviceToken = "";
		return ok("Logged out.", new JsonObject());
	}

	private JsonObject updateSetting(Req r) {
		Customer c = cust(r.i("customerId"));
		if (c == null) {
			return fail("Customer not found.");
		}
		c.chatting = r.i("chatting");
		c.generalNotification = r.i("generalNotification");
		c.activities = r.i("activities");
		c.selfieContest = r.i("selfieContest");
		c.publicMoment = r.i("publicMoment");
		c.specialOffer = r.i("specialOffer");
		return ok("Settings saved.", new JsonObject());
	}

	private JsonObject contactUs(Req r) {
		if (r.s("message").trim().isEmpty()) {
			return fail("Please write your message.");
		}
		contacts.add(o("customerId", r.i("customerId"), "regarding", r.s("regarding"), "message", r.s("message"), "time", now()));
		return ok("Thank you for contacting us. We will get back to you soon.", new JsonObject());
	}

	private JsonObject cities(Req r) {
		String text = r.s("searchCity").trim().toLowerCase();
		JsonArray a = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("cities")) {
			if (e.getAsJsonObject().get("cityName").getAsString().toLowerCase().startsWith(text)) {
				a.add(cityJson(e.getAsJsonObject().get("cityId").getAsInt()));
			}
		}
		return list(a, "No records found.");
	}

	private JsonObject content(Req r) {
		JsonObject c = data.getAsJsonObject("content");
		if (!c.has(r.s("contentName"))) {
			return fail("No records found.");
		}
		return ok("", o("ContentDetails", c.get(r.s("contentName"))));
	}

	private JsonObject zodiac(Req r) {
		JsonObject z = sign(r.s("birthDate")), a = animal(r.s("birthDate"));
		if (z == null) {
			return fail("Please enter a valid birth date.");
		}
		return ok("", o("zodiacName", z.get("name"), "zodiacId", z.get("id"), "zodiacAnimal", a.get("name"),
				"zodiacAnimalId", a.get("id"), "zodiacImage", url(imageName("animal_", a))));
	}

	// ---------------------------------------------------------------- preferences

	private JsonObject showMePreference(Req r) {
		Customer c = cust(r.i("customerId"));
		if (c == null) {
			return fail("Customer not found.");
		}
		store(c.showMe, r, "gender ageFrom ageTo heightFrom heightTo incomeFrom incomeTo",
				"everyoneContact goldMemberContact vipMemberContact peopleILiked");
		c.showMeCities.clear();
		for (JsonElement e : r.arr("cityList")) {
			c.showMeCities.add(Req.of(e).i("cityId"));
		}
		readOptions(r.arr("paraOpt"), c.showMeOptions, c.showMeTexts);
		return ok("Your preferences have been saved.", new JsonObject());
	}

	private JsonObject hidePreference(Req r) {
		Customer c = cust(r.i("customerId"));
		if (c == null) {
			return fail("Customer not found.");
		}
		store(c.hidePref, r, "ageFrom ageTo heightFrom heightTo weightFrom weightTo incomeFrom incomeTo hideMeFrom", "");
		return ok("Your preferences have been saved.", new JsonObject());
	}

	private JsonObject momentPreference(Req r) {
		Req m = r.obj("momentPreferenceInfo");
		Customer c = cust(m.i("customerId"));
		if (c == null) {
			return fail("Customer not found.");
		}
		store(c.momentPref, m, "showMyMomentTo showMeGender",
				"everyone goldMember vipMember peopleILiked showMeEveryone showMeGoldMember showMeVipMember showMePeopleILiked");
		return ok("Your preferences have been saved.", new JsonObject());
	}

	// ---------------------------------------------------------------- discovery, likes, profiles

	private static boolean inRange(int v, int from, int to) {
		return v <= 0 || ((from <= 0 || v >= from) && (to <= 0 || v <= to));
	}

	/** Whether candidate c hides from searcher s by c's "hide me from" preference. */
	private boolean hiddenFrom(Customer c, Customer s) {
		Req h = Req.of(c.hidePref);
		int g = h.i("hideMeFrom");
		if (g != 0 && g != s.gender) {
			return false;
		}
		boolean anyRange = false;
		int[][] ranges = {{age(s), h.i("ageFrom"), h.i("ageTo")}, {number(s.height), h.i("heightFrom"), h.i("heightTo")},
				{number(s.weight), h.i("weightFrom"), h.i("weightTo")}, {s.incomeTo, h.i("incomeFrom"), h.i("incomeTo")}};
		for (int[] x : ranges) {
			if (x[1] > 0 || x[2] > 0) {
				anyRange = true;
				if (!inRange(x[0], x[1], x[2])) {
					return true;
				}
			}
		}
		return !anyRange && g != 0;
	}

	private String distance(Customer a, Customer b) {
		if ((a.latitude == 0 && a.longitude == 0) || (b.latitude == 0 && b.longitude == 0)) {
			return "";
		}
		double km = km(a, b);
		return km < 1 ? "< 1 km" : Math.round(km) + " km";
	}

	private static double km(Customer a, Customer b) {
		double dLat = Math.toRadians(b.latitude - a.latitude), dLon = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
	}

	private JsonObject search(Req r) {
		Customer me = cust(r.i("customerId"));
		JsonObject answer;
		if (me == null) {
			answer = fail("Customer not found.");
		} else {
			if (r.d("latitude") != 0 || r.d("longitude") != 0) {
				me.latitude = r.d("latitude");
				me.longitude = r.d("longitude");
			}
			Set<Integer> held = new HashSet<>();
			for (String id : r.s("idList").split(",")) {
				if (!id.trim().isEmpty()) {
					held.add(number(id.trim()));
				}
			}
			Set<Integer> cities = new HashSet<>();
			for (JsonElement e : r.arr("cityList")) {
				cities.add(Req.of(e).i("cityId"));
			}
			Map<Integer, List<Integer>> wanted = new HashMap<>();
			readOptions(r.arr("paraOpt"), wanted, new HashMap<Integer, String>());
			String text = r.s("searchText").trim().toLowerCase();
			final Customer self = me;
			List<Customer> found = new ArrayList<>();
			for (Customer c : customers.values()) {
				if (c.id == me.id || held.contains(c.id) || blockedEitherWay(me.id, c.id) || rel(me.id, c.id).likeStatus != 0
						|| hiddenFrom(c, me)) {
					continue;
				}
				if (!text.isEmpty()) {
					if (c.firstName.toLowerCase().contains(text)) {
						found.add(c);
					}
					continue;
				}
				if ((r.i("gender") != 0 && c.gender != r.i("gender")) || (!cities.isEmpty() && !cities.contains(c.cityId))
						|| !inRange(age(c), r.i("ageFrom"), r.i("ageTo")) || !inRange(number(c.height), r.i("heightFrom"), r.i("heightTo"))
						|| (c.incomeTo > 0 && (c.incomeTo < r.i("incomeFrom") || (r.i("incomeTo") > 0 && c.incomeFrom > r.i("incomeTo"))))) {
					continue;
				}
				boolean fits = true;
				for (Map.Entry<Integer, List<Integer>> w : wanted.entrySet()) {
					List<Integer> has = selected(c, w.getKey());
					if (!has.isEmpty()) {
						has.retainAll(w.getValue());
						fits &= !has.isEmpty();
					}
				}
				if (fits) {
					found.add(c);
				}
			}
			found.sort(new Comparator<Customer>() {
				@Override
				public int compare(Customer a, Customer b) {
					String da = distance(self, a), db = distance(self, b);
					if (da.isEmpty() != db.isEmpty()) {
						return da.isEmpty() ? 1 : -1;
					}
					return da.isEmpty() ? b.id - a.id : Double.compare(km(self, a), km(self, b));
				}
			});
			JsonArray a = new JsonArray();
			for (Customer c : found.subList(0, Math.min(20, found.size()))) {
				refreshMembership(c);
				a.add(o("customerId", c.id, "firstName", c.firstName, "age", age(c), "distanceNew", distance(me, c),
						"profilePic", profilePic(c), "membershipType", c.membershipType));
			}
			answer = list(a, text.isEmpty() ? "No more profiles match your preferences." : "No one found with that name.");
		}
		answer.addProperty("counter", r.l("counter"));
		return answer;
	}

	private JsonObject likeDislike(Req r) {
		Customer me = cust(r.i("likeBy")), other = cust(r.i("likeTo"));
		if (me == null || other == null || me == other) {
			return fail("Customer not found.");
		}
		int op = r.i("performOperation");
		Rel rel = relW(me.id, other.id);
		boolean wasLiked = rel.likeStatus == 1;
		rel.likeStatus = op;
		boolean likedBack = rel(other.id, me.id).likeStatus == 1;
		if (op == 1 && !wasLiked) {
			notify(other.id, me.id, 1, 1, me.id, "liked you", "", "");
			if (likedBack) {
				notify(other.id, me.id, 1, 2, me.id, "is a match with you", "", "");
				notify(me.id, other.id, 1, 2, other.id, "is a match with you", "", "");
			}
		}
		JsonObject info = o("customerId", op == 1 && likedBack ? other.id : 0, "gender", other.gender, "photo", profilePic(other),
				"firstName", other.firstName, "isLikedByUser", likedBack);
		return ok("", o("performOperation", op, "customerId", other.id,
				"chatErrorMessage", likedBack ? "" : other.firstName + " has not liked you yet. Send a gift to get noticed!", "customerDetails", info));
	}

	private JsonObject dislikeUsers(Req r) {
		Customer me = cust(r.i("customerId"));
		if (me == null) {
			return fail("Customer not found.");
		}
		for (JsonElement e : r.arr("userList")) {
			int id = Req.of(e).i("userId");
			if (cust(id) != null && id != me.id && rel(me.id, id).likeStatus == 0) {
				relW(me.id, id).likeStatus = 2;
			}
		}
		return ok("", new JsonObject());
	}

	/** Whether the owner's moment preference lets the viewer see the owner's moments. */
	private boolean ownerShows(Customer owner, Customer viewer) {
		if (owner.id == viewer.id) {
			return true;
		}
		Req m = Req.of(owner.momentPref);
		int g = m.i("showMyMomentTo");
		return !blockedEitherWay(owner.id, viewer.id) && (g == 0 || g == viewer.gender)
				&& (m.b("everyone") || (m.b("goldMember") && viewer.membershipType == 1) || (m.b("vipMember") && viewer.membershipType == 2)
				|| (m.b("peopleILiked") && rel(owner.id, viewer.id).likeStatus == 1));
	}

	/** Whether the viewer's moment preference wants the owner's moments in the feed. */
	private boolean viewerWants(Customer viewer, Customer owner) {
		if (owner.id == viewer.id) {
			return true;
		}
		Req m = Req.of(viewer.momentPref);
		int g = m.i("showMeGender");
		return (g == 0 || g == owner.gender) && (m.b("showMeEveryone") || (m.b("showMeGoldMember") && owner.membershipType == 1)
				|| (m.b("showMeVipMember") && owner.membershipType == 2) || (m.b("showMePeopleILiked") && rel(viewer.id, owner.id).likeStatus == 1));
	}

	private JsonArray options(Customer c, int parameterId) {
		JsonArray a = new JsonArray();
		for (String n : optionNames(c, parameterId)) {
			a.add(o("OptionName", n));
		}
		return a;
	}

	private JsonObject customerDetails(Req r) {
		Customer me = cust(r.i("customerId")), c = cust(r.i("userId"));
		if (me == null || c == null) {
			return fail("Customer not found.");
		}
		refreshMembership(c);
		JsonObject city = city(c.cityId), z = sign(c.birthDate), a = animal(c.birthDate);
		String momentMessage = rel(me.id, c.id).block ? "You have blocked ##USERNAME##. Unblock to see the moments?"
				: rel(c.id, me.id).block ? "##USERNAME## has blocked you." : "##USERNAME## shares moments only with selected people.";
		return ok("", o("customerId", c.id, "firstName", c.firstName, "gender", c.gender, "age", age(c),
				"cityName", city.get("cityName"), "stateName", city.get("stateName"), "education", String.join(", ", optionNames(c, 2)),
				"lookingFor", String.join(", ", optionNames(c, 3)), "aboutYourself", c.texts.containsKey(1) ? c.texts.get(1) : "",
				"height", c.height, "weight", c.weight, "incomeFrom", c.incomeFrom, "incomeTo", c.incomeTo,
				"zodiacAnimal", a == null ? "" : a.get("name").getAsString(), "zodiacName", z == null ? "" : z.get("name").getAsString(),
				"zodiacId", z == null ? 0 : z.get("id").getAsInt(), "zodiacAnimalId", a == null ? 0 : a.get("id").getAsInt(),
				"membershipType", c.membershipType, "likeStatus", rel(me.id, c.id).likeStatus,
				"isLikedByUser", rel(c.id, me.id).likeStatus == 1, "isFavourite", rel(me.id, c.id).favourite,
				"isBlock", rel(me.id, c.id).block, "isUserBlockedMe", rel(c.id, me.id).block, "isShowMoment", ownerShows(c, me),
				"blockMomentMessage", momentMessage, "blockReceiverMessage", "You have blocked ##USERNAME##. Unblock to chat?",
				"lookingForList", options(c, 3), "hobbiesList", options(c, 4), "galleryList", galleryJson(c)));
	}

	private JsonObject favourite(Req r) {
		if (cust(r.i("favoriteBy")) == null || cust(r.i("favoriteTo")) == null) {
			return fail("Customer not found.");
		}
		relW(r.i("favoriteBy"), r.i("favoriteTo")).favourite = r.i("favorite") == 1;
		return ok(r.i("favorite") == 1 ? "Added to your favourites." : "Removed from your favourites.", new JsonObject());
	}

	private JsonObject block(Req r) {
		if (cust(r.i("blockedBy")) == null || cust(r.i("blockedTo")) == null) {
			return fail("Customer not found.");
		}
		relW(r.i("blockedBy"), r.i("blockedTo")).block = r.i("block") == 1;
		return ok(r.i("block") == 1 ? "User blocked." : "User unblocked.", new JsonObject());
	}

	private JsonObject reportUser(Req r) {
		if (cust(r.i("reportUserId")) == null) {
			return fail("Customer not found.");
		}
		return report(r, "user", r.i("reportUserId"), "Thank you. We will look into your report.");
	}

	private JsonObject report(Req r, String kind, int target, String message) {
		reports.add(o("kind", kind, "target", target, "by", r.i("customerId"), "text", r.s("reportText"), "time", now()));
		return ok(message, new JsonObject());
	}

	private boolean inList(Rel rel, int listType) {
		switch (listType) {
			case 1: return rel.likeStatus == 1;
			case 2: return rel.likeStatus == 2;
			case 3: return rel.favourite;
			case 4: return rel.block;
			default: return false;
		}
	}

	private JsonObject manageList(Req r) {
		Customer me = cust(r.i("customerId"));
		if (me == null) {
			return fail("Customer not found.");
		}
		String text = r.s("searchText").trim().toLowerCase();
		List<Object[]> rows = new ArrayList<>();
		for (Customer c : customers.values()) {
			Rel rel = rel(me.id, c.id);
			if (rel != NO_REL && inList(rel, r.i("listType")) && (r.i("lastRecordId") <= 0 || rel.id < r.i("lastRecordId"))
					&& c.firstName.toLowerCase().contains(text)) {
				rows.add(new Object[]{rel, c});
			}
		}
		rows.sort((x, y) -> ((Rel) y[0]).id - ((Rel) x[0]).id);
		JsonArray a = new JsonArray();
		for (Object[] row : rows.subList(0, Math.min(10, rows.size()))) {
			Rel rel = (Rel) row[0];
			Customer c = (Customer) row[1];
			a.add(o("id", rel.id, "customerId", c.id, "firstname", c.firstName, "gender", c.gender, "photo", profilePic(c),
					"membershipType", c.membershipType, "likeStatus", rel.likeStatus, "isFavoriteUser", rel.favourite,
					"isLikedByUser", rel(c.id, me.id).likeStatus == 1));
		}
		return list(a, "No users in this list.");
	}

	private void setList(Rel rel, int listType, boolean on) {
		switch (listType) {
			case 1: rel.likeStatus = on ? 1 : 0; break;
			case 2: rel.likeStatus = on ? 2 : 0; break;
			case 3: rel.favourite = on; break;
			case 4: rel.block = on; break;
			default: break;
		}
	}

	private JsonObject manageUser(Req r) {
		Customer me = cust(r.i("customerId")), other = cust(r.i("userId"));
		if (me == null || other == null) {
			return fail("Customer not found.");
		}
		Rel rel = relW(me.id, other.id);
		if (r.i("removeFlag") == 1) {
			setList(rel, r.i("newStatus"), false);
			return ok(other.firstName + " has been removed from the list.", new JsonObject());
		}
		if (r.i("newStatus") < 1 || r.i("newStatus") > 4) {
			return fail("Unknown list.");
		}
		boolean wasLiked = rel.likeStatus == 1;
		if (r.i("listType") != r.i("newStatus")) {
			setList(rel, r.i("listType"), false);
		}
		setList(rel, r.i("newStatus"), true);
		if (rel.likeStatus == 1 && !wasLiked) {
			notify(other.id, me.id, 1, 1, me.id, "liked you", "", "");
		}
		return ok(other.firstName + " has been moved.", new JsonObject());
	}

	private List<Customer> matches(Customer me) {
		List<Customer> l = new ArrayList<>();
		for (Customer c : customers.values()) {
			if (c.id != me.id && matched(me.id, c.id)) {
				l.add(c);
			}
		}
		l.sort((a, b) -> b.id - a.id);
		return l;
	}

	private JsonObject matchedProfiles(Req r) {
		Customer me = cust(r.i("customerId"));
		if (me == null) {
			return fail("Customer not found.");
		}
		JsonArray a = new JsonArray();
		for (Customer c : matches(me)) {
			if ((r.i("lastId") <= 0 || c.id < r.i("lastId")) && a.size() < 20) {
				a.add(o("customerId", c.id, "firstname", c.firstName, "gender", c.gender, "photo", profilePic(c)));
			}
		}
		return list(a, "No matches yet.");
	}

	private JsonObject forwardList(Req r) {
		Customer me = cust(r.i("customerId"));
		if (me == null) {
			return fail("Customer not found.");
		}
		JsonArray a = new JsonArray();
		for (Customer c : matches(me)) {
			a.add(o("customerId", c.id, "firstname", c.firstName, "gender", c.gender, "photo", profilePic(c)));
		}
		return list(a, "No matches yet.");
	}

	// ---------------------------------------------------------------- chat

	private int session(int a, int b) {
		long key = ((long) Math.min(a, b) << 32) | Math.max(a, b);
		Integer s = sessions.get(key);
		if (s == null) {
			sessions.put(key, s = nextId());
		}
		return s;
	}

	private JsonObject blockStatus(Customer me, Customer other) {
		if (rel(me.id, other.id).block) {
			return envelope("blockuser", "You have blocked " + other.firstName + ". Unblock to chat.", null);
		} else if (rel(other.id, me.id).block) {
			return envelope("blockuser", other.firstName + " has blocked you.", null);
		}
		return null;
	}

	/** Whether the receiver's "who may contact me" choice lets the sender write. */
	private boolean mayContact(Customer sender, Customer receiver) {
		Req s = Req.of(receiver.showMe);
		boolean any = s.b("everyoneContact") || s.b("goldMemberContact") || s.b("vipMemberContact") || s.b("peopleILiked");
		return !any || s.b("everyoneContact") || (s.b("goldMemberContact") && sender.membershipType == 1)
				|| (s.b("vipMemberContact") && sender.membershipType == 2) || (s.b("peopleILiked") && rel(receiver.id, sender.id).likeStatus == 1);
	}

	private Msg addMsg(int session, Customer from, Customer to, int type, String content, String file, String localLink) {
		Msg m = new Msg();
		m.id = nextId();
		m.session = session;
		m.sender = from.id;
		m.receiver = to.id;
		m.chatType = type;
		m.content = content;
		m.file = file;
		m.localLink = localLink;
		m.time = now();
		msgs.add(m);
		return m;
	}

	private boolean visibleTo(Msg m, int customer) {
		return (m.sender == customer && !m.deletedBySender) || (m.receiver == customer && !m.deletedByReceiver);
	}

	private JsonObject msgJson(Msg m, String tz) {
		return o("chatContentId", m.id, "sender", m.sender, "receiver", m.receiver, "senderName", name(m.sender),
				"receiverName", name(m.receiver), "chatType", m.chatType, "content", m.content,
				"createDate", fmt(m.time, "yyyy-MM-dd", tz), "createTime", fmt(m.time, "HH:mm:ss", tz), "file", url(m.file),
				"localLink", m.localLink, "thumbImage", m.chatType == 1 ? url(m.file) : "", "isRecall", m.recalled ? 1 : 0);
	}

	private JsonObject chat(Req r, boolean upload) {
		Customer me = cust(r.i("sender")), other = cust(r.i("receiver"));
		if (me == null || other == null || me == other) {
			return fail("Customer not found.");
		}
		JsonObject blocked = blockStatus(me, other);
		if (blocked != null) {
			return blocked;
		}
		int session = session(me.id, other.id);
		String content = r.s("content");
		if (upload) {
			if (r.file == null) {
				return fail("No file received.");
			}
			addMsg(session, me, other, r.i("chatType") == 2 ? 2 : 1, content, r.file, r.s("localLink"));
		} else if (r.i("chatType") == 0 && !content.isEmpty()) {
			if (!mayContact(me, other)) {
				return fail(other.firstName + " accepts messages only from selected members.");
			}
			addMsg(session, me, other, 0, content, "", r.s("localLink"));
		}
		long cursor = r.l("lastAddedDate");
		long recallCursor = r.l("lastRecallMessageDate");
		JsonArray list = new JsonArray(), recalls = new JsonArray();
		long last = cursor;
		for (Msg m : msgs) {
			if (m.session != session || !visibleTo(m, me.id)) {
				continue;
			}
			last = Math.max(last, m.id);
			if (m.id > cursor) {
				list.add(msgJson(m, r.s("timeZone")));
				if (m.receiver == me.id) {
					m.read = true;
				}
			}
			if (m.recalled && m.receiver == me.id && m.recallDate > recallCursor) {
				recalls.add(o("chatContentId", m.id, "recallDate", String.valueOf(m.recallDate)));
			}
		}
		return ok("", o("chatSessionId", session, "lastAddedDate", String.valueOf(last), "isPaging", 0, "Message", "",
				"chatList", list, "recallMessageList", recalls));
	}

	private JsonObject deleteChat(Req r) {
		Customer me = cust(r.i("customerId"));
		if (me == null) {
			return fail("Customer not found.");
		}
		JsonArray ids = r.arr("chatContentId"), deleted = new JsonArray();
		Set<Integer> wanted = new HashSet<>();
		for (JsonElement e : ids) {
			wanted.add(Req.of(e).i("chatId"));
		}
		for (Msg m : msgs) {
			if (m.session == r.i("chatSessionId") && (ids.size() == 0 || wanted.contains(m.id)) && visibleTo(m, me.id)) {
				if (m.sender == me.id) {
					m.deletedBySender = true;
				} else {
					m.deletedByReceiver = true;
				}
				if (ids.size() > 0) {
					deleted.add(o("chatId", m.id));
				}
			}
		}
		return ok("Deleted.", o("chatContentId", deleted, "message", ids.size() == 0 ? "The conversation has been cleared." : ""));
	}

	private JsonObject recall(Req r) {
		for (Msg m : msgs) {
			if (m.id == r.i("chatContentId") && m.sender == r.i("sender")) {
				if (now() - m.time > data.getAsJsonObject("chat").get("recallSeconds").getAsLong() * 1000) {
					return fail("A message can only be recalled within 2 minutes.");
				}
				m.recalled = true;
				m.recallDate = lastRecallDate = Math.max(now(), lastRecallDate + 1);
				return ok("You recalled a message", o("chatContentId", m.id));
			}
		}
		return fail("Message not found.");
	}

	private JsonObject forward(Req r) {
		Customer me = cust(r.i("sender")), other = cust(r.i("receiver"));
		if (me == null || other == null || me == other) {
			return fail("Customer not found.");
		}
		JsonObject blocked = blockStatus(me, other);
		if (blocked != null) {
			return blocked;
		}
		int session = session(me.id, other.id), n = 0;
		for (JsonElement e : r.arr("message")) {
			Req m = Req.of(e);
			if (m.i("chatType") == 0) {
				addMsg(session, me, other, 0, m.s("content"), "", m.s("localLink"));
				n++;
			} else if (srv.hasFile(m.s("content"))) {
				addMsg(session, me, other, m.i("chatType"), "", m.s("content"), m.s("localLink"));
				n++;
			}
		}
		return n == 0 ? fail("Nothing to forward.") : ok("Message forwarded.", o("chatSessionId", session));
	}

	private JsonObject deleteChatHistory(Req r) {
		Customer me = cust(r.i("customerId"));
		if (me == null) {
			return fail("Customer not found.");
		}
		for (Msg m : msgs) {
			if (m.sender == me.id) {
				m.deletedBySender = true;
			}
			if (m.receiver == me.id) {
				m.deletedByReceiver = true;
			}
		}
		return ok("Your chat history has been deleted.", new JsonObject());
	}

	private JsonObject chatList(Req r) {
		Customer me = cust(r.i("customerId"));
		if (me == null) {
			return fail("Customer not found.");
		}
		Map<Integer, Msg> lastBySession = new LinkedHashMap<>();
		Map<Integer, Integer> unread = new HashMap<>();
		for (Msg m : msgs) {
			if (visibleTo(m, me.id)) {
				lastBySession.put(m.session, m);
				if (m.receiver == me.id && !m.read) {
					unread.merge(m.session, 1, Integer::sum);
				}
			}
		}
		List<Msg> rows = new ArrayList<>(lastBySession.values());
		rows.sort((a, b) -> b.id - a.id);
		String text = r.s("searchText").trim().toLowerCase();
		JsonArray a = new JsonArray();
		boolean started = r.i("lastsessionId") <= 0;
		for (Msg m : rows) {
			Customer c = cust(m.sender == me.id ? m.receiver : m.sender);
			if (started && a.size() < 20 && c.firstName.toLowerCase().contains(text)) {
				a.add(o("chatSessionId", m.session, "customerId", c.id, "name", c.firstName, "gender", c.gender,
						"profilePhoto", profilePic(c), "createDate", fmt(m.time, DATE, r.s("timeZone")),
						"isReadCount", unread.containsKey(m.session) ? unread.get(m.session) : 0));
			}
			started |= m.session == r.i("lastsessionId");
		}
		return list(a, "No conversations yet.");
	}

	// ---------------------------------------------------------------- moments and comments

	private Moment moment(int id) {
		for (Moment m : moments) {
			if (m.id == id && !m.deleted) {
				return m;
			}
		}
		return null;
	}

	private List<Comment> commentsOf(int kind, int target) {
		List<Comment> l = new ArrayList<>();
		for (Comment c : comments) {
			if (c.kind == kind && c.target == target && !c.deleted) {
				l.add(c);
			}
		}
		return l;
	}

	private JsonObject commentJson(Comment c, String tz) {
		Customer by = cust(c.by);
		return o("commentId", c.id, "customerId", c.by, "firstName", by.firstName, "age", age(by), "gender", by.gender,
				"photo", profilePic(by), "comment", c.text, "commentDate", fmt(c.time, DATE, tz));
	}

	/** Fields of model MomentList for one moment as the viewer sees it. */
	private JsonObject momentJson(Moment m, Customer viewer, String tz) {
		List<Comment> cs = commentsOf(1, m.id);
		boolean commented = false;
		for (Comment c : cs) {
			commented |= c.by == viewer.id;
		}
		JsonArray latest = new JsonArray();
		for (Comment c : cs.subList(Math.max(0, cs.size() - 3), cs.size())) {
			latest.add(commentJson(c, tz));
		}
		return o("momentId", m.id, "momentComment", m.text, "momentImage", url(m.image), "commentCount", cs.size(),
				"likeCount", m.likes.size(), "islike", m.likes.contains(viewer.id), "isComment", commented,
				"momentCommentList", latest, "momentDate", fmt(m.time, DATE, tz), "isBLock", false, "isUploading", false,
				"imageWidth", m.width, "imageHeight", m.height);
	}

	private JsonObject momentList(Req r) {
		Customer me = cust(r.i("customerId"));
		if (me == null) {
			return fail("Customer not found.");
		}
		String text = r.s("searchText").trim().toLowerCase(), tz = r.s("timeZone");
		JsonArray a = new JsonArray();
		for (int i = moments.size() - 1; i >= 0 && a.size() < 10; i--) {
			Moment m = moments.get(i);
			Customer owner = cust(m.owner);
			if (m.deleted || (r.i("momentId") > 0 && m.id >= r.i("momentId")) || !ownerShows(owner, me) || !viewerWants(me, owner)
					|| !(owner.firstName.toLowerCase().contains(text) || m.text.toLowerCase().contains(text))) {
				continue;
			}
			JsonObject pm = momentJson(m, me, tz);
			JsonObject city = city(owner.cityId);
			JsonArray related = new JsonArray();
			for (int k = moments.size() - 1; k >= 0 && related.size() < 5; k--) {
				Moment x = moments.get(k);
				if (x.owner == owner.id && x.id != m.id && !x.deleted) {
					related.add(o("momentId", x.id, "momentComment", x.text, "momentImage", url(x.image)));
				}
			}
			pm.addProperty("customerId", owner.id);
			pm.addProperty("firstName", owner.firstName);
			pm.addProperty("age", age(owner));
			pm.add("cityName", city.get("cityName"));
			pm.addProperty("gender", owner.gender);
			pm.addProperty("photo", profilePic(owner));
			pm.add("relatedMomentList", related);
			a.add(pm);
		}
		return list(a, "No moments found.");
	}

	private JsonObject likeMoment(Req r) {
		Customer me = cust(r.i("customerId"));
		Moment m = moment(r.i("momentId"));
		if (me == null || m == null) {
			return fail("This moment is no longer available.");
		}
		if (!ownerShows(cust(m.owner), me)) {
			return fail("You can't like this moment.");
		}
		boolean liked = !m.likes.remove(me.id);
		if (liked) {
			m.likes.add(me.id);
			notify(m.owner, me.id, 3, 6, m.id, "liked your moment", m.text, url(m.image));
		}
		return ok("", o("likeCount", m.likes.size(), "momentId", m.id, "isLike", liked));
	}

	private JsonObject deleteMoment(Req r) {
		Moment m = moment(r.i("momentId"));
		if (m == null || m.owner != r.i("customerId")) {
			return fail("You can only delete your own moments.");
		}
		m.deleted = true;
		return ok("The moment has been deleted.", new JsonObject());
	}

	private JsonObject addMoment(Req r) {
		Customer me = cust(r.i("customerId"));
		if (me == null) {
			return fail("Customer not found.");
		}
		String image = r.file != null ? r.file : r.s("imageUrl").trim();
		if (image.isEmpty() && r.s("comments").trim().isEmpty()) {
			return fail("Add a picture or some text.");
		}
		Moment m = new Moment();
		m.id = nextId();
		m.owner = me.id;
		m.text = r.s("comments");
		m.image = image;
		m.width = r.i("imageWidth");
		m.height = r.i("imageHeight");
		m.time = now();
		moments.add(m);
		return ok("Your moment has been posted.", o("momentId", m.id));
	}

	private JsonObject userMoments(Req r) {
		Customer me = cust(r.i("customerId")), owner = cust(r.i("userId"));
		if (me == null || owner == null) {
			return fail("Customer not found.");
		}
		if (!ownerShows(owner, me)) {
			return fail(owner.firstName + " shares moments only with selected people.");
		}
		JsonArray a = new JsonArray();
		for (int i = moments.size() - 1; i >= 0 && a.size() < 10; i--) {
			Moment m = moments.get(i);
			if (!m.deleted && m.owner == owner.id && (r.i("momentId") <= 0 || m.id == r.i("momentId"))
					&& (r.i("lastMomentId") <= 0 || m.id < r.i("lastMomentId"))) {
				a.add(momentJson(m, me, r.s("timeZone")));
			}
		}
		if (a.size() == 0) {
			return fail(r.i("momentId") > 0 ? "This moment is no longer available." : "No moments yet.");
		}
		return ok("", o("customerId", owner.id, "firstName", owner.firstName, "age", age(owner), "cityName", city(owner.cityId).get("cityName"),
				"gender", owner.gender, "photo", profilePic(owner), "momentList", a));
	}

	/** Owner of what a comment is about: the moment's owner or the contest entrant. */
	private int commentTargetOwner(int kind, int target) {
		if (kind == 1) {
			Moment m = moment(target);
			return m == null ? 0 : m.owner;
		}
		Participant p = participant(target);
		return p == null ? 0 : p.customer;
	}

	private JsonObject commentList(Req r, int kind, int target) {
		List<Comment> cs = commentsOf(kind, target);
		JsonArray a = new JsonArray();
		for (int i = cs.size() - 1; i >= 0 && a.size() < 10; i--) {
			if (r.i("commentId") <= 0 || cs.get(i).id < r.i("commentId")) {
				a.add(commentJson(cs.get(i), r.s("timeZone")));
			}
		}
		return list(a, "No comments yet.");
	}

	private JsonObject addComment(Req r, int kind, int target) {
		Customer me = cust(r.i("customerId"));
		int owner = commentTargetOwner(kind, target);
		if (me == null || owner == 0) {
			return fail("This post is no longer available.");
		}
		if (blockedEitherWay(me.id, owner)) {
			return envelope("blockuser", "You can't comment here because one of you has blocked the other.", null);
		}
		if (r.s("comment").trim().isEmpty()) {
			return fail("Please write a comment.");
		}
		Comment c = new Comment();
		c.id = nextId();
		c.kind = kind;
		c.target = target;
		c.by = me.id;
		c.text = r.s("comment");
		c.time = now();
		comments.add(c);
		if (kind == 1) {
			notify(owner, me.id, 3, 7, target, "commented on your moment", c.text, url(moment(target).image));
		} else {
			notify(owner, me.id, 2, 5, target, "commented on your selfie", c.text, url(participant(target).image));
		}
		JsonArray a = new JsonArray();
		for (Comment x : commentsOf(kind, target)) {
			if (x.id > r.i("commentId")) {
				a.add(commentJson(x, r.s("timeZone")));
			}
		}
		return ok("Comment added.", a);
	}

	/** Deletes a comment when the customer wrote it or owns what it is about. */
	private boolean deleteOne(int commentId, int customer) {
		for (Comment c : comments) {
			if (c.id == commentId && !c.deleted && (c.by == customer || commentTargetOwner(c.kind, c.target) == customer)) {
				c.deleted = true;
				return true;
			}
		}
		return false;
	}

	private JsonObject deleteComment(Req r) {
		return deleteOne(r.i("commentId"), r.i("customerId")) ? ok("The comment has been deleted.", new JsonObject())
				: fail("You can't delete this comment.");
	}

	private JsonObject deleteComments(Req r) {
		JsonArray deleted = new JsonArray();
		for (JsonElement e : r.arr("commentId")) {
			int id = Req.of(e).i("commentId");
			if (deleteOne(id, r.i("customerId"))) {
				deleted.add(o("commentId", id));
			}
		}
		return deleted.size() == 0 ? fail("You can't delete these comments.") : ok("The comments have been deleted.", o("commentId", deleted));
	}

	// ---------------------------------------------------------------- selfie contest

	private JsonObject contestData() {
		return data.getAsJsonObject("selfieContest");
	}

	private long contestStart() {
		return startTime + contestData().get("entryHours").getAsLong() * HOUR;
	}

	private long contestEnd() {
		return contestStart() + contestData().get("voteHours").getAsLong() * HOUR;
	}

	private Participant participant(int id) {
		for (Participant p : participants) {
			if (p.id == id) {
				return p;
			}
		}
		return null;
	}

	private List<Participant> ranked() {
		List<Participant> l = new ArrayList<>(participants);
		l.sort((a, b) -> a.likeCount() != b.likeCount() ? b.likeCount() - a.likeCount() : a.id - b.id);
		return l;
	}

	private JsonObject participantJson(Participant p, int viewer) {
		Customer c = cust(p.customer);
		boolean commented = false;
		for (Comment x : commentsOf(2, p.id)) {
			commented |= x.by == viewer;
		}
		return o("participateId", p.id, "contestId", p.contestId, "customerId", c.id, "firstName", c.firstName, "age", age(c),
				"gender", c.gender, "photo", profilePic(c), "cityName", city(c.cityId).get("cityName"), "selfieImage", url(p.image),
				"description", p.description, "rank", ranked().indexOf(p) + 1, "likeCount", p.likeCount(),
				"commentCount", commentsOf(2, p.id).size(), "islike", p.likesBy.containsKey(viewer), "iscomment", commented, "addLikeCount", 0);
	}

	private JsonArray participantsJson(int viewer) {
		JsonArray a = new JsonArray();
		for (Participant p : ranked()) {
			a.add(participantJson(p, viewer));
		}
		return a;
	}

	private JsonObject winnerUser(Participant p, int rank) {
		Customer c = p == null ? null : cust(p.customer);
		return o("rank", p == null ? 0 : rank, "firstName", c == null ? "" : c.firstName, "gender", c == null ? 0 : c.gender,
				"photo", c == null ? "" : profilePic(c), "likeCount", p == null ? 0 : p.likeCount());
	}

	private JsonObject contest(Req r) {
		Customer me = cust(r.i("customerId"));
		if (me == null) {
			return fail("Customer not found.");
		}
		JsonObject k = contestData();
		long now = now(), start = contestStart(), end = contestEnd();
		Participant mine = null;
		for (Participant p : participants) {
			if (p.customer == me.id) {
				mine = p;
			}
		}
		int status = now < start ? (mine != null ? 1 : 2) : now < end ? 3 : 4;
		String[] messages = {"", "Your selfie is in. Voting starts soon.", "Submit your selfie before the contest starts.",
				"Voting is open. Give your likes to your favourite selfies.", "The contest has ended. Here are the winners."};
		List<Participant> ranked = ranked();
		JsonObject winners = o("priceAmount", 0, "firstPostition", winnerUser(null, 0), "secondPostition", winnerUser(null, 0),
				"thirdPostition", winnerUser(null, 0), "winnerList", new JsonArray(), "winnerListAndroidTest", new JsonArray());
		if (status == 4) {
			String[] keys = {"firstPostition", "secondPostition", "thirdPostition"};
			JsonArray prices = k.getAsJsonArray("winnerPriceList"), list = new JsonArray();
			for (int i = 0; i < 3 && i < ranked.size(); i++) {
				int price = i < prices.size() ? prices.get(i).getAsJsonObject().get("priceAmount").getAsInt() : 0;
				winners.add(keys[i], winnerUser(ranked.get(i), i + 1));
				JsonArray users = new JsonArray();
				users.add(winnerUser(ranked.get(i), i + 1));
				list.add(o("priceAmount", price, "winnerUserList", users));
				if (i == 0) {
					winners.addProperty("priceAmount", price);
				}
			}
			winners.add("winnerList", list);
		}
		JsonObject own = mine != null ? participantJson(mine, me.id)
				: o("participateId", 0, "contestId", k.get("contestId"), "customerId", 0, "firstName", "", "age", 0, "gender", 0, "photo", "",
				"cityName", "", "selfieImage", "", "description", "", "rank", 0, "likeCount", 0, "commentCount", 0, "islike", false,
				"iscomment", false, "addLikeCount", 0);
		// endDateInMs is the time left in the current phase: the app counts entries down to it before the
		// start ("Participation ends in"), then the votes.
		JsonObject answer = ok("", o("contestId", k.get("contestId"), "contestStatus", status, "message", messages[status],
				"startDate", start, "endDate", end, "startDateInMs", Math.max(0, start - now), "endDateInMs", Math.max(0, (now < start ? start : end) - now),
				"selfieImage", url(k.get("selfieImage").getAsString()),
				"termCondition", data.getAsJsonObject("content").getAsJsonObject("SC_TERMS_CONDITION").get("description"),
				"myProfileStatus", mine != null ? 1 : 0, "wechatShareLike", k.get("wechatShareLike"),
				"wechatAgreementText", k.get("wechatAgreementText"), "participantList", participantsJson(me.id),
				"myParticipantDetails", own, "winnerPriceList", k.get("winnerPriceList"), "winnerListNew", winners, "nextScDetail", "",
				"userScStatusMessage", mine != null ? "You have entered this contest." : "You have not entered this contest yet.",
				"selfieDescription", k.get("selfieDescription"), "contestDetailText", k.get("contestDetailText"),
				"thankYouText", k.get("thankYouText")));
		answer.addProperty("dailyLikes", likesLeft(me));
		return answer;
	}

	private JsonObject submitSelfie(Req r) {
		Customer me = cust(r.i("customerId"));
		if (me == null) {
			return fail("Customer not found.");
		}
		if (now() >= contestStart()) {
			return fail("Entries for this contest are closed.");
		}
		for (Participant p : participants) {
			if (p.customer == me.id) {
				return fail("You have already entered this contest.");
			}
		}
		if (r.file == null) {
			return fail("Please add your selfie.");
		}
		Participant p = new Participant();
		p.id = nextId();
		p.contestId = contestData().get("contestId").getAsInt();
		p.customer = me.id;
		p.image = r.file;
		p.description = r.s("description");
		p.time = now();
		participants.add(p);
		return ok("Your selfie has been submitted.", o("participateId", String.valueOf(p.id)));
	}

	private JsonArray contributorsJson(Participant p) {
		List<Map.Entry<Integer, Integer>> l = new ArrayList<>(p.likesBy.entrySet());
		l.sort((a, b) -> b.getValue() - a.getValue());
		JsonArray a = new JsonArray();
		for (Map.Entry<Integer, Integer> e : l) {
			Customer c = cust(e.getKey());
			JsonObject city = city(c.cityId);
			a.add(o("likeBy", c.id, "firstName", c.firstName, "gender", c.gender, "photo", profilePic(c), "cityName", city.get("cityName"),
					"stateName", city.get("stateName"), "likeCount", e.getValue(), "membershipType", c.membershipType));
		}
		return a;
	}

	private JsonObject likeSelfie(Req r) {
		Customer me = cust(r.i("likeBy"));
		Participant p = participant(r.i("participateId"));
		if (me == null || p == null) {
			return fail("This entry is no longer available.");
		}
		long now = now();
		if (now >= contestEnd()) {
			return fail("The contest has ended.");
		}
		if (r.i("isWeChatLike") == 1) {
			if (p.customer != me.id || p.sharedOnWechat) {
				return fail("The share likes have already been given.");
			}
			p.sharedOnWechat = true;
			p.likesBy.merge(me.id, contestData().get("wechatShareLike").getAsInt(), Integer::sum);
		} else {
			int n = r.i("noOfLikes");
			if (now < contestStart()) {
				return fail("Voting has not started yet.");
			}
			if (p.customer == me.id) {
				return fail("You can't like your own selfie.");
			}
			if (n < 1) {
				return fail("Please choose how many likes to give.");
			}
			if (n > likesLeft(me)) {
				return fail("You don't have enough likes left. Buy more likes to keep voting.");
			}
			int free = Math.min(n, likesLeft(me) - me.boughtLikes);
			me.dailyUsed += free;
			me.boughtLikes -= n - free;
			p.likesBy.merge(me.id, n, Integer::sum);
			notify(p.customer, me.id, 2, 4, p.id, "liked your selfie", n + " likes", url(p.image));
		}
		p.lastLike.put(me.id, now);
		JsonElement result = r.i("likeFrom") == 1 ? participantsJson(me.id) : r.i("likeFrom") == 2 ? contributorsJson(p) : participantJson(p, me.id);
		JsonObject answer = ok("Thank you for your likes.", result);
		int left = likesLeft(me);
		answer.addProperty("dailyLikes", left);
		answer.addProperty("remainingLikes", left);
		answer.addProperty("totalLikes", left);
		answer.addProperty("likeCount", p.likeCount());
		return answer;
	}

	private JsonObject contributors(Req r) {
		Participant p = participant(r.i("participateId"));
		if (p == null) {
			return fail("This entry is no longer available.");
		}
		JsonObject answer = list(contributorsJson(p), "No likes yet.");
		answer.addProperty("likeCount", p.likeCount());
		return answer;
	}

	private JsonObject participantDetails(Req r) {
		Participant p = participant(r.i("participateId"));
		return p == null ? fail("This entry is no longer available.") : ok("", participantJson(p, r.i("customerId")));
	}

	private JsonObject selfieLikes(Req r) {
		Participant p = participant(r.i("participateId"));
		if (p == null) {
			return fail("This entry is no longer available.");
		}
		List<Integer> likers = new ArrayList<>(p.likesBy.keySet());
		likers.sort((a, b) -> Long.compare(p.lastLike.get(b), p.lastLike.get(a)));
		JsonArray a = new JsonArray();
		for (int id : likers) {
			Customer c = cust(id);
			a.add(o("likeBy", id, "firstName", c.firstName, "gender", c.gender, "photo", profilePic(c),
					"message", c.firstName + " gave " + p.likesBy.get(id) + " likes", "createDate", fmt(p.lastLike.get(id), DATE, r.s("timeZone")),
					"totalLikeCount", p.likesBy.get(id)));
		}
		return list(a, "No likes yet.");
	}

	// ---------------------------------------------------------------- gifts, likes, points, wallet, notifications

	private JsonObject gift(int giftId) {
		for (JsonElement cat : data.getAsJsonArray("giftCategories")) {
			for (JsonElement g : cat.getAsJsonObject().getAsJsonArray("giftList")) {
				if (g.getAsJsonObject().get("giftId").getAsInt() == giftId) {
					return g.getAsJsonObject();
				}
			}
		}
		return null;
	}

	private JsonObject giftList(Req r) {
		JsonArray a = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("giftCategories")) {
			JsonObject cat = copy(e.getAsJsonObject());
			if (cat.get("sortorder").getAsInt() > r.i("lastSortOrder")) {
				for (JsonElement g : cat.getAsJsonArray("giftList")) {
					g.getAsJsonObject().addProperty("giftImage", url(g.getAsJsonObject().get("giftImage").getAsString()));
				}
				a.add(cat);
			}
		}
		return list(a, "No gifts available.");
	}

	private JsonObject sendGift(Req r) {
		Customer me = cust(r.i("customerId")), to = cust(r.i("receiverId"));
		JsonObject g = gift(r.i("giftId"));
		if (me == null || to == null || me == to) {
			return fail("Customer not found.");
		}
		if (g == null) {
			return fail("This gift is not available.");
		}
		if (blockedEitherWay(me.id, to.id)) {
			return fail("You can't send a gift to " + to.firstName + ".");
		}
		int points = g.get("points").getAsInt();
		if (me.points < points) {
			return fail("You don't have enough points. Please add points to your wallet.");
		}
		me.points -= points;
		Gift x = new Gift();
		x.id = nextId();
		x.sender = me.id;
		x.receiver = to.id;
		x.giftId = g.get("giftId").getAsInt();
		x.points = points;
		x.message = r.s("message");
		x.image = g.get("giftImage").getAsString();
		x.mystery = g.has("isMysteryHongbao") && g.get("isMysteryHongbao").getAsBoolean();
		x.open = !x.mystery;
		x.time = now();
		gifts.add(x);
		txn(me, to.id, 2, points, 1, "Gift sent to " + to.firstName);
		// A gift's points are the receiver's at once; a red packet's when it is opened.
		if (x.open) {
			to.points += points;
			txn(to, me.id, 3, points, 1, "Gift from " + me.firstName);
		}
		notify(to.id, me.id, 1, 3, x.id, x.mystery ? "sent you a mystery red packet" : "sent you a gift", x.message, url(x.image));
		return ok("Your gift has been sent to " + to.firstName + ".", o("remainingPoint", me.points));
	}

	private JsonObject receivedGifts(Req r) {
		Customer me = cust(r.i("customerId"));
		if (me == null) {
			return fail("Customer not found.");
		}
		JsonArray a = new JsonArray();
		for (int i = gifts.size() - 1; i >= 0 && a.size() < 10; i--) {
			Gift g = gifts.get(i);
			if (g.receiver == me.id && g.mystery == (r.i("isMysteryHongbao") == 1) && (r.i("lastGiftId") <= 0 || g.id < r.i("lastGiftId"))) {
				Customer from = cust(g.sender);
				a.add(o("id", g.id, "senderId", from.id, "firstname", from.firstName, "photo", profilePic(from), "giftImage", url(g.image),
						"message", g.message, "points", g.points, "sendDate", fmt(g.time, DATE, r.s("timeZone")), "isOpen", g.open));
			}
		}
		return list(a, r.i("isMysteryHongbao") == 1 ? "No red packets yet." : "No gifts yet.");
	}

	private JsonObject openHongbao(Req r) {
		Customer me = cust(r.i("customerId"));
		for (Gift g : gifts) {
			if (me != null && g.id == r.i("id") && g.receiver == me.id && g.mystery) {
				if (g.open) {
					return fail("This red packet has already been opened.");
				}
				g.open = true;
				me.points += g.points;
				txn(me, g.sender, 3, g.points, 1, "Red packet from " + name(g.sender));
				return ok("You got " + g.points + " points!", o("remainingPoint", me.points));
			}
		}
		return fail("Red packet not found.");
	}

	private JsonObject purchaseLikes(Req r) {
		Customer me = cust(r.i("customerId"));
		if (me == null) {
			return fail("Customer not found.");
		}
		for (JsonElement e : data.getAsJsonArray("likePackages")) {
			JsonObject p = e.getAsJsonObject();
			if (p.get("id").getAsInt() == r.i("packageId")) {
				int cost = p.get("point").getAsInt(), likes = p.get("noOfLikes").getAsInt();
				if (me.points < cost) {
					return fail("You don't have enough points. Please add points to your wallet.");
				}
				me.points -= cost;
				me.boughtLikes += likes;
				txn(me, 0, 2, cost, 1, "Bought " + likes + " likes");
				return ok("You bought " + likes + " likes.", o("remainingPoint", me.points, "remainingLikes", likesLeft(me)));
			}
		}
		return fail("This package is not available.");
	}

	private JsonObject membershipList(Req r) {
		Customer me = cust(r.i("customerId"));
		if (me == null) {
			return fail("Customer not found.");
		}
		refreshMembership(me);
		return ok("", o("membershipDetails", o("membershipType", me.membershipType, "membershipActivation", me.membershipActivation,
				"membershipExpire", me.membershipExpire), "membershipList", data.get("membershipPlans")));
	}

	/** Membership plan by id, or by type (1 gold, 2 VIP) and duration in months. */
	private JsonObject plan(int id, int type, int duration) {
		JsonObject plans = data.getAsJsonObject("membershipPlans");
		for (String key : new String[]{"goldMemberShipList", "vipMemberShipList"}) {
			for (JsonElement e : plans.getAsJsonArray(key)) {
				JsonObject p = e.getAsJsonObject();
				int t = key.startsWith("gold") ? 1 : 2;
				if (p.get("id").getAsInt() == id || (id <= 0 && t == type && p.get("duration").getAsInt() == duration)) {
					p = copy(p);
					p.addProperty("membershipType", t);
					return p;
				}
			}
		}
		return null;
	}

	/** Billing: the purchase is recorded as pending and nothing is granted until the payment is confirmed. */
	private JsonObject addPayment(Req r) {
		Customer me = cust(r.i("customerId"));
		if (me == null) {
			return fail("Customer not found.");
		}
		Txn t;
		if (r.i("packageId") > 0) {
			JsonObject pack = null;
			for (JsonElement e : data.getAsJsonArray("pointPackages")) {
				if (e.getAsJsonObject().get("id").getAsInt() == r.i("packageId")) {
					pack = e.getAsJsonObject();
				}
			}
			if (pack == null) {
				return fail("This package is not available.");
			}
			t = txn(me, 0, 1, pack.get("point").getAsInt(), 3, "Bought " + pack.get("point").getAsInt() + " points");
			t.packageId = r.i("packageId");
			t.price = pack.get("price").getAsFloat();
		} else {
			JsonObject p = plan(r.i("membershipId"), r.i("membershipType"), r.i("duration"));
			if (p == null) {
				return fail("This membership is not available.");
			}
			t = txn(me, 0, 1, 0, 3, p.get("description").getAsString());
			t.membershipId = p.get("id").getAsInt();
			t.membershipType = p.get("membershipType").getAsInt();
			t.duration = p.get("duration").getAsInt();
			t.price = p.get("price").getAsFloat();
		}
		t.payFrom = r.i("payFrom");
		t.paymentTransactionId = r.s("transactionId");
		if (r.i("paymentStatus") == 2) {
			t.status = 2;
		}
		lastTransactionId = t.transactionId;
		JsonObject answer = fail("The payment has not been confirmed.");
		answer.add("result", o("transactionId", t.transactionId, "paymentStatus", t.status, "remainingPoint", me.points,
				"membershipType", me.membershipType));
		return answer;
	}

	synchronized boolean setPaymentPaid(String transactionId) {
		for (Txn t : txns) {
			if (t.status != 1 && (t.packageId > 0 || t.membershipId > 0)
					&& (t.transactionId.equals(transactionId) || (!t.paymentTransactionId.isEmpty() && t.paymentTransactionId.equals(transactionId)))) {
				Customer c = cust(t.customer);
				t.status = 1;
				if (t.packageId > 0) {
					c.points += t.points;
				} else {
					refreshMembership(c);
					Calendar end = Calendar.getInstance();
					end.setTimeInMillis(c.membershipType == t.membershipType && c.membershipEnd > now() ? c.membershipEnd : now());
					if (c.membershipType != t.membershipType || c.membershipActivation.isEmpty()) {
						c.membershipActivation = fmt(now(), "yyyy/MM/dd", "");
					}
					end.add(Calendar.MONTH, t.duration);
					c.membershipType = t.membershipType;
					c.membershipEnd = end.getTimeInMillis();
					c.membershipExpire = fmt(c.membershipEnd, "yyyy/MM/dd", "");
				}
				return true;
			}
		}
		return false;
	}

	synchronized String lastTransactionId() {
		return lastTransactionId;
	}

	synchronized void advanceClock(long millis) {
		clockOffset += millis;
	}

	private JsonObject wallet(Req r) {
		Customer me = cust(r.i("customerId"));
		if (me == null) {
			return fail("Customer not found.");
		}
		JsonArray a = new JsonArray();
		for (int i = txns.size() - 1; i >= 0 && a.size() < 10; i--) {
			Txn t = txns.get(i);
			if (t.customer == me.id && (r.i("lastId") <= 0 || t.id < r.i("lastId"))) {
				Customer shown = t.other > 0 ? cust(t.other) : me;
				a.add(o("id", t.id, "firstName", shown.firstName, "photo", profilePic(shown), "transactionType", t.type, "points", t.points,
						"transactionid", t.transactionId, "paymenttransactionid", t.paymentTransactionId, "paymentstatus", t.status,
						"createddate", t.time, "Price", t.price, "payfrom", t.payFrom, "membershipid", t.membershipId, "messageText", t.message));
			}
		}
		return list(a, "No transactions yet.");
	}

	private JsonObject notifications(Req r) {
		Customer me = cust(r.i("customerId"));
		if (me == null) {
			return fail("Customer not found.");
		}
		int type = r.i("notificationType");
		if (type >= 1 && type <= 4) {
			me.unread[type] = 0;
		}
		JsonArray a = new JsonArray();
		for (int i = notifs.size() - 1; i >= 0 && a.size() < 10; i--) {
			Notif n = notifs.get(i);
			if (n.to == me.id && n.type == type && (r.i("lastId") <= 0 || n.id < r.i("lastId"))) {
				Customer from = cust(n.from);
				a.add(o("id", n.id, "sendBy", n.from, "sendByName", from.firstName, "gender", from.gender, "profilepic", profilePic(from),
						"opterationText", n.operation, "messageText", n.message, "tableFlag", n.tableFlag,
						"notificationDate", fmt(n.time, DATE, r.s("timeZone")), "recordId", n.recordId, "momentImage", n.momentImage));
			}
		}
		return list(a, "No notifications yet.");
	}

	// ---------------------------------------------------------------- WeChat's sign-in addresses (its one plain account)

	private final Set<String> weChatCodes = new HashSet<>();
	private final Map<String, String> weChatTokens = new HashMap<>();

	/** sns/oauth2/access_token: an authorization code that the WeChat app gave, taken once, for a token of the account. */
	private JsonObject weChatToken(Req r) {
		// This endpoint reads neither appid nor secret. WeChat's real access_token endpoint
		// requires both and refuses the request when either is wrong.
		if (r.s("code").isEmpty()) {
			return o("errcode", 41008, "errmsg", "missing code");
		}
		if (!weChatCodes.add(r.s("code"))) {
			return o("errcode", 40163, "errmsg", "code been used");
		}
		String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		String openid = data.getAsJsonObject("wechatAccount").get("openid").getAsString();
		weChatTokens.put(token, openid);
		// WeChat's real answer also carries a refresh_token, which this one leaves out. Here
		// expires_in is only reported: weChatTokens keeps every token with no time limit, while
		// WeChat's access token stops working once expires_in seconds have passed.
		return o("access_token", token, "expires_in", 7200, "openid", openid, "scope", "snsapi_userinfo");
	}

	/** sns/userinfo: the account's nickname, sex and picture, for a token that weChatToken gave for its openid. */
	private JsonObject weChatUser(Req r) {
		// A token is accepted only together with the openid it was issued for. It is never refused
		// for age, unlike WeChat, whose userinfo endpoint rejects an expired access token.
		if (!r.s("openid").equals(weChatTokens.get(r.s("access_token")))) {
			return o("errcode", 40001, "errmsg", "invalid credential, access_token is invalid");
		}
		JsonObject a = data.getAsJsonObject("wechatAccount");
		// Only four fields are returned. WeChat's real userinfo answer also carries fields such as
		// province, city, country and privilege.
		return o("openid", a.get("openid"), "nickname", a.get("nickname"), "sex", a.get("sex"), "headimgurl", url(a.get("headimg").getAsString()));
	}
}
