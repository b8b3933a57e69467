/*
 * Runs the selfie contest and like-buying screens end to end. Users are created and signed in
 * through ChatTest.signIn, the contest opens from Home's Selfie tab, and each test taps through
 * the real fragments. Results are checked on screen and against the service through
 * getCurrentSelfieContest, getSelfieComment and loginCustomer. Tests that vote move the server
 * clock forward by ENTRY_PHASE and set it back in a finally block, so later tests find the contest
 * in its entry phase again. Camera and crop run as real CaptureActivity and CropImageActivity
 * instances built from the intents the app started. Native graphics mode gives bitmaps real
 * pixels, which the brightness check reads back from the uploaded picture.
 */
package com.NorvoZa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.NorvoZa.activity.CaptureActivity;
import com.NorvoZa.activity.CropImageActivity;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.fragment.BuyLikesFragment;
import com.NorvoZa.fragment.CommentListFragment;
import com.NorvoZa.fragment.ContestMomentsFragment;
import com.NorvoZa.fragment.ContestProfileFragment;
import com.NorvoZa.fragment.MomentsFragment;
import com.NorvoZa.fragment.OtherMomentFragment;
import com.NorvoZa.fragment.WalletPackageFragment;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.wxapi.WXEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import static com.NorvoZa.ChatTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The selfie contest (entry with camera, crop and filter; likes and ranking; comments) and buying
 * likes, reached from the Home screen's Selfie tab. The service's contest takes entries for its first
 * 72 hours, then votes for 72 hours; tests that vote move its clock there and back.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContestTest extends AppTestCase {
	/**
	 * 72 hours is 259,200,000 ms; adding 60,000 puts the clock one minute into the voting phase.
	 */
	private static final long ENTRY_PHASE = 72 * 3600000L + 60000L;

	/**
	 * Covers one full contest entry: terms, camera, crop, brightness, description and the WeChat
	 * share. It then checks that the entry was sent once and that a second visit to the contest
	 * shows the countdown instead of the entry steps.
	 */
	@Test
	public void selfieTakenEditedAndSubmittedOnceIsNotOfferedASecondTime() throws Exception {
		String phone = newPhone();
		int me = userWithPhoto("Ada", phone, 2);
		NorvozaActivity main = signIn(phone);
		openContest(main, R.id.rl_step_1);
		// Own moments visited first, then back to the contest.
		tap(main.getWindow().getDecorView(), R.id.tv_txtPublic);
		tap(main.getWindow().getDecorView(), R.id.iv_imgMoments);
		waitForFragment(main, OtherMomentFragment.class);
		main.onBackPressed();
		waitForFragment(main, MomentsFragment.class);
		tap(main.getWindow().getDecorView(), R.id.tv_txtSelfie);
		View screen = contestScreen(main, R.id.rl_step_1);
		// "Participation ends in" counts down to when the service stops taking entries (72 hours in).
		waitFor("the entry countdown", () -> "02".equals(text(screen.findViewById(R.id.rl_step_1), R.id.tv_txtDays)));

		// Terms first; then the camera, the crop, a brightness change, and the entry shared on WeChat.
		tap(screen, R.id.bt_btnParticipate);
		// Participate before the terms are ticked only shows this toast.
		assertEquals(main.getString(R.string.str_agree_terms), toast());
		tap(screen, R.id.rl_terms);
		tap(screen, R.id.bt_btnParticipate);
		tap(screen, R.id.ll_selectPhoto);
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_txtCamera);
		// The shot's red channel starts at 0x40 (64), which is the baseline for the brightness
		// check below.
		takeAndCropPicture(main, 0x404040);
		waitFor("the cropped photo", () -> visibleIn(screen, R.id.frl_fullImage) && hasPicture(screen, R.id.iv_imgFullSizeImage));
		settle(300);
		tap(screen, R.id.bt_btnStep_2);
		waitFor("step 3 photo", () -> hasPicture(screen, R.id.iv_img));
		settle(300);
		tap(screen, R.id.iv_imgBrightness);
		((SeekBar) screen.findViewById(R.id.sb_progress)).setProgress(80);
		type(screen, R.id.ed_edtDescribe, "Sunny day");
		tap(screen, R.id.bt_btnStep_3);
		assertEquals("the WeChat share shows ticked", View.VISIBLE, screen.findViewById(R.id.iv_likes_checked).getVisibility());
		// WeChat's answer to the share sends the entry.
		ServiceAnswers answers = new ServiceAnswers();
		answers.install();
		tap(screen, R.id.bt_btnStep_4);
		// next waits until WXEntryActivity starts; per the comment above, its answer is what sends
		// the entry.
		next(main, WXEntryActivity.class);
		waitFor("the thank-you step", () -> visibleIn(screen, R.id.rl_step_5));

		JsonObject mine = contest(me).getAsJsonObject("myParticipantDetails");
		assertEquals(me, mine.get("customerId").getAsInt());
		assertEquals("Sunny day", mine.get("description").getAsString());
		// The share adds likes to the entry asynchronously, so the test waits for likeCount 5.
		waitFor("the share's likes", () -> contest(me).getAsJsonObject("myParticipantDetails").get("likeCount").getAsInt() == 5);
		settle(500);
		// The share's likes end it: the entry is sent once.
		assertEquals(1, answers.answers.stream().filter(a -> a.split(" ")[0].endsWith("selfieContest.ashx")).count());
		BufferedImage sent = ImageIO.read(new URL(mine.get("selfieImage").getAsString()));
		// Bits 16 to 23 of the ARGB value are the red channel. It must exceed 64 + 60 = 124 at the
		// center pixel.
		int red = (sent.getRGB(sent.getWidth() / 2, sent.getHeight() / 2) >> 16) & 0xff;
		assertTrue("brightened: " + red, red > 0x40 + 60);

		// Opening the contest again shows the entry's countdown, not the steps to enter.
		tap(main.getWindow().getDecorView(), R.id.tv_txtPublic);
		tap(main.getWindow().getDecorView(), R.id.tv_txtSelfie);
		// Without rl_step_5 becoming visible, contestScreen would keep waiting.
		View again = contestScreen(main, R.id.rl_step_5);
		assertEquals(View.GONE, again.findViewById(R.id.rl_step_1).getVisibility());
		assertEquals(1, contest(me).get("myProfileStatus").getAsInt());
	}

	@Test
	public void likesGivenToAnEntryCountAndMoveItUpTheRanking() throws Exception {
		// Entries are made before the clock moves, while the service still accepts them.
		entrant("Bea");
		entrant("Cai");
		String phone = newPhone();
		int me = userWithPhoto("Dan", phone, 2);
		server.advanceClock(ENTRY_PHASE);
		try {
			NorvozaActivity main = signIn(phone);
			View screen = openContest(main, R.id.ll_contest);
			ListView list = (ListView) screen.findViewById(R.id.rcv_Finalist);
			int cai = rank(me, "Cai");
			// Before any likes, Cai's index in the ranking is after Bea's.
			assertTrue(cai > rank(me, "Bea"));

			// The row's field shows 1, and 1 is what Add likes sends.
			View row = row(list, cai);
			// The row's count field defaults to 1, and Add likes sends that value.
			assertEquals("1", text(row, R.id.edt_addLikesCount));
			tap(row, R.id.txt_addLikestxt);
			waitFor("the new ranking", () -> "Cai".equals(text(row(list, 0), R.id.tv_txtFinalistName)));
			assertEquals("1", text(row(list, 0), R.id.txt_likeCount));
			assertEquals("1", text(row(list, 0), R.id.tv_txtFinalistRank));
			assertEquals(0, rank(me, "Cai"));
			assertEquals("4", text(main.getWindow().getDecorView(), R.id.tv_txtLikeCount));
			// A digit deleted to type another, left unsent.
			type(row(list, 0), R.id.edt_addLikesCount, "");
			type(row(list, 0), R.id.edt_addLikesCount, "9");

			// The entry's own page lists who gave likes and takes more: the 1 it shows.
			tap(row(list, 0), R.id.iv_background);
			View page = waitForFragment(main, ContestProfileFragment.class).getView();
			waitFor("the contributors", () -> "Dan".equals(text(page, R.id.txt_vipName)));
			assertEquals("1", text(page, R.id.tv_txtvipLikes));
			tap(page, R.id.txt_addLikestxt);
			// The page's tap adds another 1, so Cai has 2. Dan has given 2 of his 5 likes, which
			// leaves 3.
			waitFor("the page's like", () -> "2".equals(text(page, R.id.tv_txtProLike)));
			assertEquals("2", text(page, R.id.tv_txtvipLikes));
			assertEquals("likes left", "3", text(page, R.id.badge));
			// imgLeft goes back to the contest list, which is found again below.
			tap(page, R.id.imgLeft);

			// More likes than are left (3) lead to buying likes.
			ListView again = (ListView) contestScreen(main, R.id.ll_contest).findViewById(R.id.rcv_Finalist);
			waitFor("the refreshed header", () -> "3".equals(text(main.getWindow().getDecorView(), R.id.tv_txtLikeCount)));
			View bea = row(again, rank(me, "Bea"));
			// 4 is more than the 3 likes left, so the insufficient-likes dialog shows instead of a
			// request.
			type(bea, R.id.edt_addLikesCount, "4");
			tap(bea, R.id.txt_addLikestxt);
			Dialog buy = ShadowDialog.getLatestDialog();
			assertEquals(main.getString(R.string.str_insufficientLikeMsg), text(buy.getWindow().getDecorView(), R.id.txtAlert));
			tap(buy.getWindow().getDecorView(), R.id.btnYes);
			waitForFragment(main, BuyLikesFragment.class);
			// Bea still has 0 likes, so the refused tap sent nothing.
			assertEquals(0, contest(me).getAsJsonArray("participantList").get(rank(me, "Bea")).getAsJsonObject().get("likeCount").getAsInt());
		} finally {
			// Runs even when an assertion fails, so later tests find the entry phase again.
			server.advanceClock(-ENTRY_PHASE);
		}
	}

	@Test
	public void commentAddedToAnEntryIsListedAndDeleted() throws Exception {
		int entry = entrant("Eve");
		String phone = newPhone();
		int me = userWithPhoto("Fay", phone, 2);
		server.advanceClock(ENTRY_PHASE);
		try {
			NorvozaActivity main = signIn(phone);
			View screen = openContest(main, R.id.ll_contest);
			tap(row((ListView) screen.findViewById(R.id.rcv_Finalist), rank(me, "Eve")), R.id.lin_comment);
			View comments = waitForFragment(main, CommentListFragment.class).getView();
			// The no-comment label shows once the list has loaded empty.
			waitFor("the empty list", () -> visibleIn(comments, R.id.tv_txtNoComment));

			type(comments, R.id.edt_Comment, "Lovely smile");
			tap(comments, R.id.imgSend);
			RecyclerView list = (RecyclerView) comments.findViewById(R.id.rcv_commnetList);
			// Counting child views waits until the new comment's row is laid out.
			waitFor("the comment", () -> list.getChildCount() == 1);
			assertEquals("Lovely smile", text(list.getChildAt(0), R.id.tv_txtCommenterComment));
			assertEquals(1, selfieComments(entry).size());

			// Own comment: option -> Delete -> confirm.
			tap(list.getChildAt(0), R.id.iv_imgOption);
			// In the option dialog for the user's own comment, the Delete button has the id
			// bt_btnDownload.
			tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.bt_btnDownload);
			tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btnYes);
			waitFor("the deletion", () -> list.getAdapter().getItemCount() == 0);
			assertEquals(0, selfieComments(entry).size());
		} finally {
			server.advanceClock(-ENTRY_PHASE);
		}
	}

	@Test
	public void likesBoughtWithPointsLowerThePoints() {
		String phone = newPhone();
		int me = userWithPhoto("Gus", phone, 2);
		// Records a payment for package 1 with status 0, then marks it paid by its transaction id.
		// That leaves the user 100 points, as the screen shows.
		api("addPaymentDetail", params("customerId", me, "packageId", 1, "payFrom", 1, "paymentStatus", 0, "transactionId", "", "languageId", 1));
		assertTrue(server.setPaymentPaid(server.getLastTransactionId()));
		NorvozaActivity main = signIn(phone);
		View buy = openBuyLikes(main);
		assertEquals("100 " + main.getString(R.string.str_point_txt), text(buy, R.id.tv_txtPoints));

		// The first like package costs 20 points for 10 likes: points go from 100 to 80 and likes
		// from 5 to 15.
		tap(packageRow(buy, 0), R.id.tv_txtBuyNow);
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btnYes);
		waitFor("the purchase", () -> !(visible(main) instanceof BuyLikesFragment));
		assertEquals(80, LoginHelper.getInstance().getRemainingPoints());
		assertEquals(5 + 10, LoginHelper.getInstance().getTotalLikes());
		assertEquals(80, serverUser(phone).get("remainingPoint").getAsInt());
	}

	@Test
	public void tooFewPointsForLikesLeadToThePointsPackages() {
		String phone = newPhone();
		userWithPhoto("Hal", phone, 2);
		NorvozaActivity main = signIn(phone);
		View buy = openBuyLikes(main);
		assertEquals(main.getString(R.string.str_no_points), text(buy, R.id.tv_txtPoints));

		// With no points, Buy now shows the insufficient-points alert instead of buying.
		tap(packageRow(buy, 0), R.id.tv_txtBuyNow);
		View alert = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals(main.getString(R.string.str_insufficient_point), text(alert, R.id.txtAlert));
		tap(alert, R.id.btnYes);
		waitForFragment(main, WalletPackageFragment.class);
		// The user still has the starting 5 likes, so the refusal changed nothing on the server.
		assertEquals(5, serverUser(phone).get("totalLikes").getAsInt());
	}

	// ---------------------------------------------------------------- helpers

	/** Plays the device camera for CaptureActivity, then runs the crop screen, as the system would. */
	private void takeAndCropPicture(NorvozaActivity main, int rgb) throws Exception {
		// The app starts CaptureActivity for a result, and CaptureActivity in turn asks for
		// ACTION_IMAGE_CAPTURE with an EXTRA_OUTPUT file. The test writes a 60×80 JPEG there and
		// reports RESULT_OK. CaptureActivity then finishes, and its result goes back to the main
		// activity.
		ShadowActivity host = shadowOf(main);
		Intent capture = host.getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
		CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
		Intent device = shadowOf(camera).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, device.getAction());
		File shot = new File(((Uri) device.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(image(rgb, 60, 80), "jpg", shot);
		shadowOf(camera).receiveResult(device, Activity.RESULT_OK, null);
		assertTrue(camera.isFinishing());
		// The height extra equals the image's 80-pixel height.
		assertEquals(80, shadowOf(camera).getResultIntent().getIntExtra("height", 0));
		host.receiveResult(capture, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

		Intent crop = host.getNextStartedActivityForResult().intent;
		// The crop screen that follows is given the shot's path.
		assertEquals(shot.getPath(), crop.getStringExtra(CropImageActivity.IMAGE_PATH));
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
		tap(cropper.getWindow().getDecorView(), R.id.iv_imgDone);
		host.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		// 200 ms of looper time lets the main activity handle the crop result.
		idle(200);
	}

	/** Home -> Selfie; the contest screen once the shown state's view is visible. */
	private static View openContest(NorvozaActivity main, int shown) {
		tap(main.getWindow().getDecorView(), R.id.tv_txtSelfie);
		return contestScreen(main, shown);
	}

	/**
	 * Checks every child fragment of MomentsFragment on each round. If several
	 * ContestMomentsFragment views show the state, the last one checked wins; the one-element
	 * array lets the lambda store it.
	 */
	private static View contestScreen(NorvozaActivity main, int shown) {
		MomentsFragment moments = waitForFragment(main, MomentsFragment.class);
		View[] screen = new View[1];
		waitFor("the contest", () -> {
			for (Fragment f : moments.getChildFragmentManager().getFragments()) {
				if (f instanceof ContestMomentsFragment && f.getView() != null && visibleIn(f.getView(), shown)) {
					screen[0] = f.getView();
				}
			}
			return screen[0] != null;
		});
		return screen[0];
	}

	private static View openBuyLikes(NorvozaActivity main) {
		openContest(main, R.id.rl_step_1);
		// fl_likes opens BuyLikesFragment. The test waits until rc_likes has bound at least one
		// package row, so packageRow can find it.
		tap(main.getWindow().getDecorView(), R.id.fl_likes);
		View buy = waitForFragment(main, BuyLikesFragment.class).getView();
		waitFor("the like packages", () -> ((RecyclerView) buy.findViewById(R.id.rc_likes)).getChildCount() > 0);
		return buy;
	}

	private static View packageRow(View buy, int position) {
		return ((RecyclerView) buy.findViewById(R.id.rc_likes)).findViewHolderForAdapterPosition(position).itemView;
	}

	/** The list row of the entry at index (the header is list position 0), scrolled into view. */
	private static View row(ListView list, int index) {
		// List position is index + 1 because of the header. setSelection scrolls there, and the
		// child index is that position minus the first visible one; for example, index 3 with
		// first visible 2 gives child 2.
		list.setSelection(index + 1);
		View[] row = new View[1];
		waitFor("row " + index, () -> (row[0] = list.getChildAt(index + 1 - list.getFirstVisiblePosition())) != null);
		return row[0];
	}

	private static boolean visibleIn(View root, int id) {
		View v = root.findViewById(id);
		// isShown is true only when the view and all its ancestors are visible, so a hidden step
		// counts as absent.
		return v != null && v.isShown();
	}

	private static boolean hasPicture(View root, int id) {
		return ((ImageView) root.findViewById(id)).getDrawable() != null;
	}

	private static JsonObject contest(int customerId) {
		return api("getCurrentSelfieContest", params("customerId", customerId, "languageId", 1)).getAsJsonObject("result");
	}

	/** The entry's place in the ranking the service now holds, as customerId sees it. */
	private static int rank(int customerId, String name) {
		// Searches by first name in the service's participantList order, which is the index row()
		// expects.
		JsonArray list = contest(customerId).getAsJsonArray("participantList");
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getAsJsonObject().get("firstName").getAsString().equals(name)) {
				return i;
			}
		}
		throw new AssertionError(name + " has no entry");
	}

	private static JsonArray selfieComments(int participateId) {
		JsonObject reply = api("getSelfieComment", params("participateId", participateId, "commentId", 0, "timeZone", "", "languageId", 1));
		// Returns an empty array when the reply has no result or the result is not an array, so
		// callers can always call size().
		return reply.has("result") && reply.get("result").isJsonArray() ? reply.getAsJsonArray("result") : new JsonArray();
	}

	private static JsonObject serverUser(String phone) {
		// A repeat login with againLogin 1 reads the server's current record of the user,
		// including remainingPoint and totalLikes.
		return api("loginCustomer", params("phone", phone, "emailId", "", "password", PASSWORD, "againLogin", 1, "languageId", 1))
				.getAsJsonObject("result");
	}

	/** Another user's entry, sent during the entry phase as the app sends it; returns its participateId. */
	private int entrant(String name) {
		return enterContest(userWithPhoto(name, newPhone(), 2), picture(0xaa6622));
	}

	private File picture(int rgb) {
		// Unlike ChatTest, every picture goes straight into the temporary folder's root.
		return pngFile(rgb, folder.getRoot());
	}
}
