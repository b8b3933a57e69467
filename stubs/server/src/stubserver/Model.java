package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The records the stand-in web service keeps in memory while it runs. */
class Model {

	static class Customer {
		int id;
		String firstName = "", emailId = "", mobile = "", password = "", registerBy = "app", userId = "";
		String deviceToken = "", loginTime = "", birthDate = "", height = "", weight = "", chattingWallpaper = "";
		int gender = 1, cityId, incomeFrom, incomeTo, membershipType, languageId = 1;
		String membershipActivation = "", membershipExpire = "";
		long membershipEnd;
		int points, boughtLikes, dailyUsed;
		long dailyDay = -1;
		int activities = 1, selfieContest = 1, publicMoment = 1, specialOffer = 1, chatting = 1, generalNotification = 1;
		double latitude, longitude;
		final List<Photo> gallery = new ArrayList<>();
		/** ParameterId -> selected OptionIds, and ParameterId -> free text, of the profile. */
		final Map<Integer, List<Integer>> options = new HashMap<>();
		final Map<Integer, String> texts = new HashMap<>();
		/** Show-me preference: the scalar fields as the app names them, plus cities and options. */
		JsonObject showMe = new JsonObject();
		final List<Integer> showMeCities = new ArrayList<>();
		final Map<Integer, List<Integer>> showMeOptions = new HashMap<>();
		final Map<Integer, String> showMeTexts = new HashMap<>();
		JsonObject hidePref = new JsonObject();
		JsonObject momentPref = new JsonObject();
		/** Unread notifications by notification type 1..4. */
		final int[] unread = new int[5];
	}

	static class Photo {
		int id, position;
		String photo = "";
		boolean profile;
	}

	/** What one customer holds about another: like state (0 none, 1 like, 2 dislike), favourite, block. */
	static class Rel {
		int id, likeStatus;
		boolean favourite, block;
	}

	static class Msg {
		int id, session, sender, receiver, chatType;
		String content = "", file = "", localLink = "";
		long time, recallDate;
		boolean recalled, deletedBySender, deletedByReceiver, read;
	}

	static class Moment {
		int id, owner, width, height;
		String text = "", image = "";
		long time;
		boolean deleted;
		final Set<Integer> likes = new LinkedHashSet<>();
	}

	/** A comment on a moment (kind 1) or on a selfie contest entry (kind 2). */
	static class Comment {
		int id, kind, target, by;
		String text = "";
		long time;
		boolean deleted;
	}

	static class Participant {
		int id, contestId, customer;
		String image = "", description = "";
		long time;
		boolean sharedOnWechat;
		/** liker -> likes given, and liker -> time of the latest like. */
		final Map<Integer, Integer> likesBy = new LinkedHashMap<>();
		final Map<Integer, Long> lastLike = new HashMap<>();

		int likeCount() {
			int n = 0;
			for (int v : likesBy.values()) {
				n += v;
			}
			return n;
		}
	}

	static class Gift {
		int id, sender, receiver, giftId, points;
		String message = "", image = "";
		boolean mystery, open;
		long time;
	}

	static class Notif {
		int id, to, from, type, tableFlag, recordId;
		String operation = "", message = "", momentImage = "";
		long time;
	}

	/** A wallet transaction: type 1 points bought, 2 points spent, 3 points received; status 1 paid, 2 failed, 3 pending. */
	static class Txn {
		int id, customer, other, type, points, status, payFrom, membershipId, packageId, membershipType, duration;
		float price;
		String transactionId = "", paymentTransactionId = "", message = "";
		long time;
	}
}
