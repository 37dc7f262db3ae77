/*
 * Robolectric tests that drive MainActivity against a local site started once per class, covering
 * the first page, pulls to refresh, the grid and help dialogs, the slide menu, the menu actions
 * and row taps. Page loads run on worker threads and report through handler messages, so launch()
 * and refresh() wait until the expected message is queued and then idle or step the main looper to
 * deliver it. launch() and waitFor() are package-visible so that the other test classes can reuse
 * them.
 */
package com.example.xiaozhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnoria.view.PullToRefreshView;
import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static HttpServer site;
	private MainActivity activity;
	private ListView list;

	@BeforeClass
	public static void startSite() throws Exception {
		site = SiteServer.start();
	}

	@AfterClass
	public static void stopSite() {
		site.stop(0);
	}

	/** Starts MainActivity as Android does, letting its first load() finish before the main thread runs. */
	static MainActivity launch() throws Exception {
		// The page URL and counter are static and outlive each activity, so every launch resets
		// them to page one.
		MainActivity.urlp = "http://zhan.renren.com/fengzimen?page=";
		MainActivity.pageint = 1;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		waitFor(controller.get().mHandler, 3);
		return controller.start().postCreate(null).resume().visible().get();
	}

	/** load() runs on its worker thread: wait for its message before the main thread goes on. */
	static void waitFor(Handler handler, int what) throws InterruptedException {
		awaitMessage(handler, what);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void awaitMessage(Handler handler, int what) throws InterruptedException {
		// Polls every 25 ms, up to 200 times (5 s); hasMessages sees the message while it is still
		// queued, before the main looper runs it.
		for (int i = 0; i < 200 && !handler.hasMessages(what); i++) {
			Thread.sleep(25);
		}
		assertTrue("worker finished", handler.hasMessages(what));
	}

	private void start() throws Exception {
		activity = launch();
		list = (ListView) activity.findViewById(R.id.list);
	}

	private List<String> titles() {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// A null convertView builds a fresh row for every position, including rows that are
			// off screen.
			View row = list.getAdapter().getView(i, null, list);
			titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
		}
		return titles;
	}

	@Test
	public void startShowsPageOneRowByRow() throws Exception {
		start();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Arrays.asList("图片", "动图(   GIF)", "文章", "文章1(   GIF)", "文章2", "视频(   视频)"), titles());
		View first = list.getChildAt(0);
		assertEquals(View.GONE, first.findViewById(R.id.gif).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.gif).getVisibility());
		ImageView image = (ImageView) first.findViewById(R.id.image);
		// Waits up to 5 s for the first row's image, loaded off the main thread, to become a 40 px
		// wide bitmap, idling the looper each round so that its result is delivered.
		for (int i = 0; i < 200 && !(image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 40); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(30, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.miniAdLinearLayout)).getChildCount());
	}

	@Test
	public void siteDownToastsAndShowsNothing() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		String port = System.getProperty("http.proxyPort");
		// The proxy port is pointed at a port that was just freed, so nothing listens there and
		// the page request cannot connect; the old value is restored in finally.
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		PullToRefreshView view;
		try {
			start();
			view = pull(-250);
			refresh(2);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertEquals("网络出问题啦，请检查网络是否开启", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getCount());
		// Child 2 is the footer, because the header sits before the list.
		assertEquals(activity.getString(R.string.pull_up), ((TextView) view.getChildAt(2)).getText().toString());
		// The failed next-page load must leave the counter on page one.
		assertEquals(1, MainActivity.pageint);
	}

	private PullToRefreshView pull(int dy) {
		PullToRefreshView view = (PullToRefreshView) activity.findViewById(R.id.main_pull_refresh_view);
		// An upward pull starts low and a downward one starts high, so both stay on the screen.
		int y = dy > 0 ? 100 : 300;
		long t = SystemClock.uptimeMillis();
		// Down, two moves and up: the first move is only intercepted, and the second reaches
		// PullToRefreshView.onTouchEvent and shifts the margin by the full dy, since mLastY still
		// holds the down position.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y + dy, 0));
		return view;
	}

	/**
	 * Runs main-thread tasks up to the refresh that the pull posted 1 s ahead, moves the list as a
	 * pull does while its load() message waits, then runs that message.
	 */
	private void refresh(int what) throws Exception {
		int page = MainActivity.pageint;
		// Steps tasks one at a time, at most 100, until the pull's handling changes pageint.
		for (int i = 0; i < 100 && MainActivity.pageint == page; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		awaitMessage(activity.h, what);
		list.layout(list.getLeft(), list.getTop() + 1, list.getRight(), list.getBottom() + 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullDownReloadsPageOne() throws Exception {
		start();
		// With the counter at 2 and a seventh, duplicate row, the test passes only if the pull
		// resets the counter to 1 and replaces the rows with page one's six.
		MainActivity.pageint = 2;
		activity.imgbtList.add(activity.imgbtList.get(0));
		activity.adapter.notifyDataSetChanged();
		PullToRefreshView view = pull(200);
		refresh(1);
		assertEquals(1, MainActivity.pageint);
		assertEquals(6, list.getCount());
		TextView updated = (TextView) view.findViewById(R.id.refresh_updated);
		assertTrue(updated.getText().toString().startsWith("更新于:"));
	}

	@Test
	public void pullUpAtTheEndAppendsNextPage() throws Exception {
		start();
		// Scrolling to the last row meets the pull-up condition; idling lays the list out at that
		// position first.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		pull(-250);
		refresh(1);
		// Page two adds one row, at index 6, after page one's six.
		assertEquals(7, list.getCount());
		assertEquals("第二页", activity.imgbtList.get(6).get("h2"));
	}

	@Test
	public void shortPullsRefreshNothing() throws Exception {
		start();
		final List<String> calls = new ArrayList<String>();
		PullToRefreshView view = (PullToRefreshView) activity.findViewById(R.id.main_pull_refresh_view);
		view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			public void onHeaderRefresh(PullToRefreshView v) {
				calls.add("header");
			}
		});
		view.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			public void onFooterRefresh(PullToRefreshView v) {
				calls.add("footer");
			}
		});
		// Pulling down 2 px less than the header's height leaves the margin at -2 on release,
		// short of 0, so the header listener is not called.
		pull(view.getChildAt(0).getHeight() - 2);
		pull(-250);
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// After scrolling to the end, an upward pull 2 px short of the footer's height stops at
		// -(header + footer) + 2, above the threshold, so no footer refresh either.
		pull(2 - view.getChildAt(2).getHeight());
		assertEquals(new ArrayList<String>(), calls);
	}

	@Test
	public void gridDialogSwitchesSource() throws Exception {
		start();
		activity.findViewById(R.id.BtnRSlide).performClick();
		assertTrue(activity.dialog.isShowing());
		AdapterView<?> grid = activity.builder.gridView;
		View item = grid.getAdapter().getView(1, null, grid);
		assertEquals("专治不服", ((TextView) item.findViewById(R.id.text)).getText().toString());
		// Grid item 1 switches the feed source; message 1 on activity.h marks the reload, after
		// which the dialog is closed and the list holds one GIF row.
		grid.performItemClick(item, 1, 1);
		waitFor(activity.h, 1);
		assertFalse(activity.dialog.isShowing());
		assertEquals(Arrays.asList("不服(   GIF)"), titles());
	}

	@Test
	public void helpDialogOpensAndCloses() throws Exception {
		start();
		activity.findViewById(R.id.shuoming).performClick();
		assertTrue(activity.dialogshuoming.isShowing());
		activity.diaBuilder.bt.performClick();
		assertFalse(activity.dialogshuoming.isShowing());
	}

	private void slide() {
		activity.findViewById(R.id.BtnSlide).performClick();
		// Advancing the looper clock by 500 ms lets the slide animation finish before positions
		// are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void slideMenuOpensAndCloses() throws Exception {
		start();
		View app = activity.findViewById(R.id.app);
		int width = app.getWidth();
		slide();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.menu).getVisibility());
		// When open, the app panel is shifted right by 80% of its width, truncated: a width of 480
		// px gives 384.
		assertEquals((int) (width * 0.8), app.getLeft());
		slide();
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.menu).getVisibility());
		assertEquals(0, app.getLeft());
	}

	private void setNetwork(int type) {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The message of the dialog on screen, else the latest toast. */
	private String shown() {
		// The latest alert dialog is checked first, because some actions show a dialog and others
		// only a toast.
		return ShadowAlertDialog.getLatestAlertDialog().isShowing()
				? shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				: ShadowToast.getTextOfLatestToast();
	}

	private String clickForDialog(int id) {
		activity.findViewById(id).performClick();
		return shown();
	}

	private String clickForToast(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void menuSharesUserCentreUpdatesAndFeedback() throws Exception {
		start();
		String share = clickForDialog(R.id.fenxiang);
		assertTrue(share.startsWith("亲，推荐一款超搞笑的app"));
		assertTrue(share.endsWith("图片 http://historyhots.com/uploadfile/2013/0110/20130110064307373.jpg"));
		assertEquals("geren", clickForDialog(R.id.geren));
		// On a mobile network the update check refuses with a toast; on Wi-Fi it reports that
		// there is no update.
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		assertEquals("没有wifi连接， 只在wifi下更新", clickForToast(R.id.genxin));
		setNetwork(ConnectivityManager.TYPE_WIFI);
		assertEquals("没有更新", clickForToast(R.id.genxin));
		assertEquals("意见反馈", clickForDialog(R.id.liuyan));
	}

	private Intent tapRow(int position) {
		// getNextStartedActivity answers null when the tap starts nothing, as for the picture row
		// at position 0.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void rowTapOpensGifOrVideoScreen() throws Exception {
		start();
		Intent gif = tapRow(1);
		assertEquals(GifActivity.class.getName(), gif.getComponent().getClassName());
		assertEquals("动图", gif.getStringExtra("title"));
		assertEquals("http://zhan.renren.com/img/anim.gif", gif.getStringExtra("src"));
		Intent video = tapRow(5);
		assertEquals(webvActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("http://player.56.com/v_1.swf", video.getStringExtra("url"));
		assertNull(tapRow(0));
	}

	private String clickInRow(int position, int id) {
		list.getAdapter().getView(position, null, list).findViewById(id).performClick();
		return shown();
	}

	@Test
	public void rowButtonsShareLikeAndComment() throws Exception {
		start();
		assertEquals("图片\n图片 http://zhan.renren.com/img/pic.png", clickInRow(0, R.id.sharego));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		assertEquals("视频\n视频 http://player.56.com/v_1.swf", clickInRow(5, R.id.sharego));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// Each row keeps its own like state: row 0 counts 1, row 2 also counts 1, and a second tap
		// on row 0 takes its like back to 0.
		assertEquals("共有1人也喜欢此条信息", clickInRow(0, R.id.umeng_socialize_like_icon));
		assertEquals("共有1人也喜欢此条信息", clickInRow(2, R.id.umeng_socialize_like_icon));
		assertEquals("共有0人也喜欢此条信息", clickInRow(0, R.id.umeng_socialize_like_icon));
		// The comment dialog shows the row's descriptor, here the GIF URL followed by "xd".
		assertEquals("http://zhan.renren.com/img/anim.gifxd", clickInRow(1, R.id.umeng_socialize_action_comment_im));
	}

	@Test
	public void backShowsQuitPopupWhoseConfirmEndsTheApp() throws Exception {
		start();
		// Back only shows the quit popup; the activity finishes after the popup's positive button
		// is clicked and the looper idles.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
