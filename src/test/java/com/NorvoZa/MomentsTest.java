/*
 * Covers the public moments feed, a user's own moments and moment comments across several
 * accounts. Each test runs on a freshly started StubServer whose URL is put in the
 * norvoza.server.url system property. Data is seeded directly with api calls (postMoment, comment,
 * likeMoment). The app is then driven through signIn and openFeed, and results are checked on
 * screen and again through the service with feedAnswer or commentsOf. row and itemView return null
 * while a position is not laid out, so checks on them sit inside waitFor. pickPhotoWithCaption
 * walks the gallery, camera and caption activities by hand, handing each result back.
 */
package com.NorvoZa;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;

import com.NorvoZa.activity.GalleryActivity;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.activity.ShowImageActivity;
import com.NorvoZa.fragment.HomeFragment;
import com.NorvoZa.fragment.MomentCommentFragment;
import com.NorvoZa.fragment.MomentsFragment;
import com.NorvoZa.fragment.OtherMomentFragment;
import com.NorvoZa.fragment.PublicMomentsFragment;
import com.NorvoZa.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Public moments feed, a user's moments and moment comments, with several users. */
public class MomentsTest extends AppTestCase {
	/** Each test starts from the web service's initial data (no moments). */
	@Before
	public void freshServer() {
		// A new StubServer drops moments left by other tests; its base URL may differ, so the
		// property is set again.
		server.stop();
		server = StubServer.start(0);
		System.setProperty("norvoza.server.url", server.getBaseUrl());
	}

	@Test
	public void firstMomentWithCaptionReachesAnotherUsersFeed() throws Exception {
		String anna = newPhone(), bo = newPhone();
		createUser("Anna", anna, PASSWORD, 2);
		int boId = createUser("Bo", bo, PASSWORD, 1).get("customerId").getAsInt();

		NorvozaActivity act = signIn(anna);
		PublicMomentsFragment feed = openFeed(act);
		// An empty feed reports itself by toast and leaves the list with no rows.
		waitFor("the no-records message", () -> "No moments found.".equals(toast()));
		assertEquals(0, rows(feed));

		// The first moment on an empty feed; storage permission is asked for and allowed, the gallery
		// left without a pick, then opened again.
		tap(feed.getView(), R.id.iv_imgAddPhoto);
		// Without the permission, the first add-photo tap asks for storage with request code 102
		// instead of opening the gallery.
		assertEquals(102, shadowOf(act).getLastRequestedPermission().requestCode);
		shadowOf(act.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		// The permission is granted on the shadow application before the callback, so any check
		// the app repeats in it passes.
		act.onRequestPermissionsResult(102, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
				new int[]{PackageManager.PERMISSION_GRANTED});
		// The gallery answers RESULT_CANCELED with no data; the second tap must then open it again
		// without a new permission request.
		shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		tap(feed.getView(), R.id.iv_imgAddPhoto);
		pickPhotoWithCaption(act, "Sunset at the lake");
		// Anna's own feed shows the new row once the upload is done.
		waitFor("the uploaded moment in Anna's feed", () -> rows(feed) == 1 && "Sunset at the lake".equals(text(row(feed, 0), R.id.tv_txtTagline)));

		NorvozaActivity boAct = signIn(bo);
		PublicMomentsFragment boFeed = openFeed(boAct);
		waitFor("Anna's moment in Bo's feed", () -> rows(boFeed) == 1);
		// Bo's row shows Anna's name followed by ", " and further text.
		assertTrue(text(row(boFeed, 0), R.id.tv_txtName).startsWith("Anna, "));
		assertEquals("Sunset at the lake", text(row(boFeed, 0), R.id.tv_txtTagline));
		assertEquals(View.VISIBLE, row(boFeed, 0).findViewById(R.id.iv_imgMomentPhoto).getVisibility());
		// The service's answer must point the image to its files/ path, and that URL must serve at
		// least one byte, so the upload was stored.
		String image = feedAnswer(boId).getAsJsonArray("result").get(0).getAsJsonObject().get("momentImage").getAsString();
		assertTrue(image, image.startsWith(server.getBaseUrl() + "files/"));
		assertTrue(new URL(image).openStream().read() >= 0);
	}

	@Test
	public void likeCountsOncePerUser() {
		String anna = newPhone(), bo = newPhone();
		int annaId = createUser("Anna", anna, PASSWORD, 2).get("customerId").getAsInt();
		createUser("Bo", bo, PASSWORD, 1);
		int cyId = createUser("Cy", newPhone(), PASSWORD, 1).get("customerId").getAsInt();
		int moment = postMoment(annaId, "Morning run");
		// Cy's like is seeded so the count starts at 1, and the later unlike can be checked to
		// remove only Bo's.
		api("likeMoment", params("momentId", moment, "customerId", cyId, "participateCustomerId", annaId, "languageId", 1));

		NorvozaActivity act = signIn(bo);
		PublicMomentsFragment feed = openFeed(act);
		waitFor("the moment with Cy's like", () -> rows(feed) == 1 && "1".equals(text(row(feed, 0), R.id.txt_likeCount)));
		// A second tap while the first like is on its way is not sent.
		View like = row(feed, 0).findViewById(R.id.iv_likeButton);
		like.performClick();
		like.performClick();
		waitFor("Bo's like", () -> "2".equals(text(row(feed, 0), R.id.txt_likeCount)));
		// The extra idle shows the second tap added nothing once the first answer came; the
		// service count is checked too.
		idle(500);
		assertEquals("2", text(row(feed, 0), R.id.txt_likeCount));
		assertEquals(2, feedAnswer(cyId).getAsJsonArray("result").get(0).getAsJsonObject().get("likeCount").getAsInt());

		// Bo's next tap takes back only his own like.
		tap(row(feed, 0), R.id.iv_likeButton);
		waitFor("Bo's like taken back", () -> "1".equals(text(row(feed, 0), R.id.txt_likeCount)));
		JsonObject m = feedAnswer(cyId).getAsJsonArray("result").get(0).getAsJsonObject();
		assertEquals(1, m.get("likeCount").getAsInt());
		// islike is true for Cy, the customer feedAnswer asks as, since only Bo's like was
		// removed.
		assertTrue(m.get("islike").getAsBoolean());
	}

	@Test
	public void commentAddedAndDeleted() {
		String bo = newPhone();
		int annaId = createUser("Anna", newPhone(), PASSWORD, 2).get("customerId").getAsInt();
		createUser("Bo", bo, PASSWORD, 1);
		int moment = postMoment(annaId, "New haircut");

		NorvozaActivity act = signIn(bo);
		PublicMomentsFragment feed = openFeed(act);
		waitFor("the moment", () -> rows(feed) == 1);
		tap(row(feed, 0), R.id.iv_commentButton);
		MomentCommentFragment comments = waitForFragment(act, MomentCommentFragment.class);
		View root = comments.getView();
		waitFor("no comments yet", () -> root.findViewById(R.id.tv_txtNoComment).getVisibility() == View.VISIBLE);

		type(root, R.id.edt_Comment, "Looks great");
		tap(root, R.id.imgSend);
		RecyclerView list = root.findViewById(R.id.rcv_commnetList);
		// The adapter count can reach 1 before the row is bound, so itemView is awaited as well.
		waitFor("the comment", () -> count(list) == 1 && itemView(list, 0) != null);
		assertEquals("Looks great", text(itemView(list, 0), R.id.tv_txtCommenterComment));
		// commentsOf asks the service, so the comment must be stored and not only shown.
		assertEquals(1, commentsOf(moment));

		// Own comment: the row's menu offers Delete, then a confirmation.
		tap(itemView(list, 0), R.id.iv_imgOption);
		Dialog menu = ShadowDialog.getLatestDialog();
		// For one's own comment the menu's button reads Delete; the same button id reads Report on
		// another user's moment.
		assertEquals("Delete", text(menu.getWindow().getDecorView(), R.id.bt_btnDownload));
		tap(menu.getWindow().getDecorView(), R.id.bt_btnDownload);
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btnYes);
		// The list empties and the no-comment text returns.
		waitFor("the comment gone", () -> count(list) == 0 && root.findViewById(R.id.tv_txtNoComment).getVisibility() == View.VISIBLE);
		assertEquals(0, commentsOf(moment));
	}

	@Test
	public void ownerDeletesSelectedCommentsOfOwnMoment() {
		String anna = newPhone();
		int annaId = createUser("Anna", anna, PASSWORD, 2).get("customerId").getAsInt();
		int boId = createUser("Bo", newPhone(), PASSWORD, 1).get("customerId").getAsInt();
		int cyId = createUser("Cy", newPhone(), PASSWORD, 1).get("customerId").getAsInt();
		int moment = postMoment(annaId, "Beach day");
		// Three comments from two users; the owner later selects the first and third, leaving Cy's
		// in the middle.
		comment(boId, annaId, moment, "Nice beach");
		comment(cyId, annaId, moment, "Where is it?");
		comment(boId, annaId, moment, "Take me along");

		NorvozaActivity act = signIn(anna);
		// openFeed is used only to reach MomentsFragment, whose header holds the own-moments
		// button.
		openFeed(act);
		// Own moments from the header, then the comments of the moment there.
		tap(visible(act).getView(), R.id.iv_imgMoments);
		OtherMomentFragment own = waitForFragment(act, OtherMomentFragment.class);
		RecyclerView moments = own.getView().findViewById(R.id.rcv_userMomentt);
		waitFor("Anna's moment", () -> count(moments) == 1 && itemView(moments, 0) != null);
		assertEquals("Anna's Moments", text(own.getView(), R.id.txtHeader));
		tap(itemView(moments, 0), R.id.iv_commentButton);
		MomentCommentFragment comments = waitForFragment(act, MomentCommentFragment.class);
		RecyclerView list = comments.getView().findViewById(R.id.rcv_commnetList);
		waitFor("three comments", () -> count(list) == 3 && itemView(list, 2) != null);

		// Tapping a row's ll_parent selects it, and a selection reveals the delete icon.
		tap(itemView(list, 0), R.id.ll_parent);
		tap(itemView(list, 2), R.id.ll_parent);
		View delete = comments.getView().findViewById(R.id.iv_imgDelete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		tap(comments.getView(), R.id.iv_imgDelete);
		// Anna can delete others' comments because she owns the moment; the icon hides again once
		// nothing is selected.
		waitFor("two comments deleted", () -> count(list) == 1 && delete.getVisibility() == View.GONE);
		assertEquals("Where is it?", text(itemView(list, 0), R.id.tv_txtCommenterComment));
		assertEquals(1, commentsOf(moment));
	}

	@Test
	public void momentAddedInOwnMomentsShowsOnce() throws Exception {
		String anna = newPhone();
		int annaId = createUser("Anna", anna, PASSWORD, 2).get("customerId").getAsInt();
		postMoment(annaId, "Old news");

		NorvozaActivity act = signIn(anna);
		openFeed(act);
		tap(visible(act).getView(), R.id.iv_imgMoments);
		OtherMomentFragment own = waitForFragment(act, OtherMomentFragment.class);
		RecyclerView moments = own.getView().findViewById(R.id.rcv_userMomentt);
		waitFor("Anna's moment", () -> count(moments) == 1);

		// Adding from own moments goes through the same gallery flow.
		tap(own.getView(), R.id.iv_imdAddMoment);
		pickPhotoWithCaption(act, "Fresh picture");
		waitFor("the new moment on top", () -> itemView(moments, 0) != null && "Fresh picture".equals(text(itemView(moments, 0), R.id.tv_txtTagline)));
		// The extra idle gives any later reload time to run, so a repeated row would show in the
		// count.
		idle(300);
		assertEquals(2, count(moments));
	}

	@Test
	public void reportMenuReportsOthersAndDeletesOwn() {
		String anna = newPhone();
		int annaId = createUser("Anna", anna, PASSWORD, 2).get("customerId").getAsInt();
		int boId = createUser("Bo", newPhone(), PASSWORD, 1).get("customerId").getAsInt();
		postMoment(annaId, "Mine");
		postMoment(boId, "Theirs");

		NorvozaActivity act = signIn(anna);
		PublicMomentsFragment feed = openFeed(act);
		waitFor("both moments", () -> rows(feed) == 2);
		// Bo's moment, posted later, is row 0.
		assertEquals("Theirs", text(row(feed, 0), R.id.tv_txtStatus));

		tap(row(feed, 0), R.id.iv_reportMenu);
		View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("Report", text(menu, R.id.bt_btnDownload));
		tap(menu, R.id.bt_btnDownload);
		// Reporting needs no confirmation and leaves the moment in the feed.
		waitFor("the report's answer", () -> "Thank you. The moment has been reported.".equals(toast()));

		tap(row(feed, 1), R.id.iv_reportMenu);
		menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("Delete", text(menu, R.id.bt_btnDownload));
		tap(menu, R.id.bt_btnDownload);
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btnYes);
		waitFor("own moment gone", () -> rows(feed) == 1 && "Theirs".equals(text(row(feed, 0), R.id.tv_txtStatus)));
		// The service's feed for Bo holds one moment, so Anna's deletion reached the server.
		assertEquals(1, feedAnswer(boId).getAsJsonArray("result").size());
	}

	@Test
	public void searchNarrowsTheFeed() {
		String cy = newPhone();
		int annaId = createUser("Anna", newPhone(), PASSWORD, 2).get("customerId").getAsInt();
		int boId = createUser("Bo", newPhone(), PASSWORD, 1).get("customerId").getAsInt();
		createUser("Cy", cy, PASSWORD, 1);
		postMoment(annaId, "Hiking");
		postMoment(boId, "Cooking");

		NorvozaActivity act = signIn(cy);
		PublicMomentsFragment feed = openFeed(act);
		waitFor("both moments", () -> rows(feed) == 2);
		MomentsFragment moments = (MomentsFragment) visible(act);
		// The text is set directly and the search action fired as the keyboard would; lower-case
		// "anna" must match Anna.
		moments.mEdtSearch.setText("anna");
		moments.mEdtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor("Anna's moment only", () -> rows(feed) == 1 && "Hiking".equals(text(row(feed, 0), R.id.tv_txtStatus)));
	}

	@Test
	public void feedPagesOnScroll() {
		String bo = newPhone();
		int annaId = createUser("Anna", newPhone(), PASSWORD, 2).get("customerId").getAsInt();
		createUser("Bo", bo, PASSWORD, 1);
		// Twelve moments: the first page shows ten, and the rest load on scroll.
		for (int i = 1; i <= 12; i++) {
			postMoment(annaId, "Moment " + i);
		}

		PublicMomentsFragment feed = openFeed(signIn(bo));
		waitFor("the first page", () -> rows(feed) == 10);
		RecyclerView list = feed.getView().findViewById(R.id.rcv_publicMomentList);
		// A large scroll reaches the end of the list, which requests the next page.
		list.scrollBy(0, 100000);
		waitFor("the second page", () -> rows(feed) == 12);
		// Moment 1 is the oldest, so it is last, at index 11.
		assertEquals("Moment 1", text(row(feed, 11), R.id.tv_txtStatus));
	}

	@Test
	public void feedLeadsToTheOwnersMoments() {
		String bo = newPhone();
		int annaId = createUser("Anna", newPhone(), PASSWORD, 2).get("customerId").getAsInt();
		createUser("Bo", bo, PASSWORD, 1);
		postMoment(annaId, "First walk");
		postMoment(annaId, "Second walk");

		NorvozaActivity act = signIn(bo);
		PublicMomentsFragment feed = openFeed(act);
		waitFor("both moments", () -> rows(feed) == 2);
		// This row link opens all moments of the row's owner.
		tap(row(feed, 0), R.id.tv_txtCheckoutMoments);
		OtherMomentFragment all = waitForFragment(act, OtherMomentFragment.class);
		RecyclerView moments = all.getView().findViewById(R.id.rcv_userMomentt);
		waitFor("Anna's two moments", () -> count(moments) == 2);
		assertEquals("Anna's Moments", text(all.getView(), R.id.txtHeader));
		// The add button is hidden on another user's moments.
		assertEquals(View.GONE, all.getView().findViewById(R.id.iv_imdAddMoment).getVisibility());

		// Back in the feed, the related-moments strip opens that one moment.
		act.onBackPressed();
		waitForFragment(act, MomentsFragment.class);
		// The related strip is an AdapterView inside the row; item 0 is First walk here, opened on
		// its own.
		AdapterView<?> related = row(feed, 0).findViewById(R.id.dataHorizontalListView);
		related.performItemClick(null, 0, 0);
		OtherMomentFragment one = waitForFragment(act, OtherMomentFragment.class);
		RecyclerView single = one.getView().findViewById(R.id.rcv_userMomentt);
		waitFor("the related moment", () -> count(single) == 1 && itemView(single, 0) != null);
		assertEquals("First walk", text(itemView(single, 0), R.id.tv_txtStatus));
	}

	@Test
	public void momentSharedOnWeChat() {
		String bo = newPhone();
		postMoment(createUser("Anna", newPhone(), PASSWORD, 2).get("customerId").getAsInt(), "Lantern festival");
		createUser("Bo", bo, PASSWORD, 1);

		NorvozaActivity act = signIn(bo);
		PublicMomentsFragment feed = openFeed(act);
		waitFor("the moment", () -> rows(feed) == 1);
		tap(row(feed, 0), R.id.iv_sharingMenu);
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.linWechatmoment);
		// WeChat takes the share and answers through the app's reply screen, which closes.
		assertTrue(next(act, WXEntryActivity.class).isFinishing());
	}

	// ---------------------------------------------------------------- helpers

	/** Logs in as LoginFragment does (the answer stores the user) and starts the main screen. */
	static NorvozaActivity signIn(String phone) {
		// No splash or login screen is shown, so tests start straight on the main screen.
		logIn(phone);
		return Robolectric.buildActivity(NorvozaActivity.class).setup().get();
	}

	/** Home's "Moments" link, as a user opens the public feed. */
	static PublicMomentsFragment openFeed(NorvozaActivity act) {
		HomeFragment home = waitForFragment(act, HomeFragment.class);
		tap(home.getView(), R.id.tv_txtMoments);
		MomentsFragment moments = waitForFragment(act, MomentsFragment.class);
		// The feed is MomentsFragment's first child; waiting for its view means its list exists
		// before rows reads it.
		waitFor("the public feed", () -> moments.getChildFragmentManager().getFragments().size() > 0
				&& moments.getChildFragmentManager().getFragments().get(0).getView() != null);
		return (PublicMomentsFragment) moments.getChildFragmentManager().getFragments().get(0);
	}

	static int count(RecyclerView list) {
		// Zero before an adapter is set, so a wait on a count does not hit a null adapter.
		return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
	}

	static View itemView(RecyclerView list, int position) {
		// Null when the position has no bound view, for example when it is off screen or not laid
		// out yet.
		RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
		return h == null ? null : h.itemView;
	}

	static int rows(PublicMomentsFragment feed) {
		return count(feed.getView().findViewById(R.id.rcv_publicMomentList));
	}

	static View row(PublicMomentsFragment feed, int position) {
		RecyclerView list = feed.getView().findViewById(R.id.rcv_publicMomentList);
		// Scrolling to the position and idling lets the RecyclerView bind it; otherwise rows below
		// the visible area would return null.
		list.scrollToPosition(position);
		idle(100);
		return itemView(list, position);
	}

	/**
	 * After the app started GalleryActivity for a moment: the user takes a photo with the camera
	 * there, writes the caption in ShowImageActivity's dialog and shares; the results go back as the
	 * system hands them.
	 */
	static void pickPhotoWithCaption(Activity act, String caption) throws Exception {
		// This consumes the next started-for-result intent, so callers must not read it first;
		// that intent must be for the gallery.
		Intent toGallery = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(GalleryActivity.class.getName(), toGallery.getComponent().getClassName());
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, toGallery).setup().get();
		shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		tap(gallery.getWindow().getDecorView(), R.id.iv_imgCamera);
		Intent camera = shadowOf(gallery).getNextStartedActivityForResult().intent;
		// The camera intent names its output file; a 64x48 JPEG is written there before RESULT_OK
		// is returned.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		shadowOf(gallery).receiveResult(camera, Activity.RESULT_OK, null);

		Intent toShow = shadowOf(gallery).getNextStartedActivityForResult().intent;
		ShowImageActivity show = Robolectric.buildActivity(ShowImageActivity.class, toShow).setup().get();
		tap(show.getWindow().getDecorView(), R.id.iv_imgDone);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) dialog.findViewById(R.id.et_edtStatus)).setText("  " + caption + " ");
		// The caption was padded with spaces, and the feed checks compare against the bare text,
		// so the app must trim it.
		tap(dialog, R.id.bt_btnShare);
		assertTrue(show.isFinishing());
		// Results go back in reverse order of starting: ShowImageActivity to GalleryActivity, then
		// GalleryActivity to the calling screen.
		shadowOf(gallery).receiveResult(toShow, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
		assertTrue(gallery.isFinishing());
		shadowOf(act).receiveResult(toGallery, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
	}

	static int postMoment(int customerId, String text) {
		// The moment is posted without an image; the returned momentId is what later likes and
		// comments refer to.
		JsonObject r = api("AppPostingData.ashx?appref=moment_version1", params("customerId", customerId, "momentId", 0,
				"comments", text, "imageUrl", "", "imageWidth", 0, "imageHeight", 0, "languageId", 1));
		return r.getAsJsonObject("result").get("momentId").getAsInt();
	}

	static void comment(int by, int owner, int moment, String text) {
		// participateCustomerId is the moment's owner.
		api("addMomentComment", params("customerId", by, "comment", text, "momentId", moment, "participateCustomerId", owner,
				"commentId", 0, "languageId", 1, "timeZone", "UTC"));
	}

	/** The feed as the web service gives it to the customer. */
	static JsonObject feedAnswer(int customerId) {
		// The answer depends on who asks: islike reflects customerId's own like.
		return api("getMomentList", params("momentId", 0, "lastMomentId", 0, "searchText", "", "customerId", customerId,
				"timeZone", "UTC", "gender", 1, "languageId", 1));
	}

	static int commentsOf(int moment) {
		JsonObject r = api("getMomentComment", params("momentId", moment, "commentId", 0, "timeZone", "UTC", "languageId", 1));
		// Any status other than success is read as no comments, so deleting the last comment gives
		// 0.
		return "success".equals(r.get("status").getAsString()) ? r.getAsJsonArray("result").size() : 0;
	}
}
