/*
 * Main feed screen: a worker thread downloads one page of posts, turns each article into rows of
 * title, media address and kind, and the list shows them, opening GifActivity for a GIF row and
 * webvActivity for a video row. load() never touches the list; it posts its rows to h, which
 * appends them on the main thread, redraws and clears isBusy. Pull-down restarts at page 1,
 * pull-up asks for the next page and the source grid swaps the address prefix. BtnSlide slides the
 * app view aside to uncover a side menu.
 */
package com.example.xiaozhan;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.waps.AppConnect;
import cn.waps.MiniAdView;
import cn.waps.UpdatePointsNotifier;
import cn.waps.extend.QuitPopAd;
import cn.waps.extend.SlideWall;

import com.example.xiaozhan.tools.ViewUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.solnoria.util.MyTools;
import com.solnoria.view.CustomDialog;
import com.solnoria.view.DialogShuoming;
import com.solnoria.view.ListViewAdapter;
import com.solnoria.view.PullToRefreshView;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MainActivity extends Activity implements Animation.AnimationListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		UpdatePointsNotifier {
	public static DisplayImageOptions options;
	/**
	 * 全局主链接
	 */
	public static String url = "http://zhan.renren.com/fengzimen?page=0&from=pages&checked=true";
	/**
	 * load() rebuilds the request address as urlp + pageint + urll and stores it in url, so with
	 * pageint 3 the page parameter reads 3; urlp and pageint are static and keep their values
	 * across new instances of this activity in one process.
	 */
	public static String urlp = "http://zhan.renren.com/fengzimen?page=";
	private static String urll = "&from=pages&checked=true";
	/**
	 * Current page: header refresh and a source switch reset it to 1, footer refresh raises it
	 * before loading, and h lowers it after a failed load while it is above 1.
	 */
	public static int pageint = 1;
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	private TextView shuoming;
	private TextView leftbtfenxiang;
	private TextView leftbtgeren;
	private TextView leftbtgenxin;
	private TextView leftbtliuyan;

	DialogShuoming dialogshuoming;
	private View slidingDrawerView;
	PullToRefreshView mPullToRefreshView;
	boolean menuOut = false;
	AnimParams animParams = new AnimParams();
	View menu;
	View app;
	private ListView listView;
	/**
	 * Each row maps "h2" to a title, "src" to a media address and "id" to gif, img or video; the
	 * list is changed only on the main thread, by h, the header refresh and the source grid.
	 */
	ArrayList<HashMap<String, Object>> imgbtList = new ArrayList<HashMap<String, Object>>();
	ListViewAdapter adapter = new ListViewAdapter(this, imgbtList);
	CustomDialog dialog;
	private Activity ctx = this;
	private String[] urlpp = { "http://zhan.renren.com/fengzimen?page=",
			"http://zhan.renren.com/shibasui?page=" };
	private String[] name = { "掉节操", "专治不服" };
	private int[] imgresouce = { R.drawable.ic_launcher, R.drawable.ic_launcher,
			R.drawable.ic_launcher, R.drawable.ic_launcher,
			R.drawable.ic_launcher };
	private ImageButton BtnRSlide;
	/**
	 * Created on the main thread, so the first load's worker thread can post 1 and 3 here to show
	 * and hide the loading dialog, and load() posts 2 when the fetch fails.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message m) {
			switch (m.what) {
			case 1:
				MyTools.showLoadingDialog(ctx);
				break;
			case 2:
				Toast.makeText(ctx, "网络出问题啦，请检查网络是否开启", Toast.LENGTH_LONG).show();
				break;
			case 3:
				MyTools.dismissLoadingDialog();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slide_animation_then_call_layout);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// The launch check runs with no listener of this class set yet, since setUpdateListener is
		// called only from the update entry's click.
		UmengUpdateAgent.update(this);
		initimgload();
		menu = findViewById(R.id.menu);
		app = findViewById(R.id.app);
		ViewUtils.printView("menu", menu);
		ViewUtils.printView("app", app);
		app.findViewById(R.id.BtnSlide).setOnClickListener(
				new ClickListener());
		// 加载网络
		try {
			// Set before the thread starts so a pull during this first load starts nothing until h
			// clears it.
			isBusy = true;
			// Only this first load is wrapped in the loading dialog; loads started later by pulls
			// and by the source grid call load() alone.
			new Thread(new Runnable() {
				public void run() {
					mHandler.sendEmptyMessage(1);//显示
					load();
					mHandler.sendEmptyMessage(3);//隐藏
				}
			}).start();
		} catch (Exception e) {
			System.gc();
		}
		dialogInit();
		// h cannot handle the rows before onCreate returns, since both run on the main thread, so
		// the adapter set in init() is attached before any rows arrive.
		try {
			//显示
			init();
		} catch (Exception e) {
		}
		leftinit();
		AppConnect.getInstance(this);

		LinearLayout miniLayout = (LinearLayout) findViewById(R.id.miniAdLinearLayout);
		// 添加小广告条
		MiniAdView miniAdView = new MiniAdView(this, miniLayout);
		miniAdView.DisplayAd(10);//设置间隔时间为10秒
		// 添加积分墙抽屉
		slidingDrawerView = SlideWall.getInstance().getView(this);
		if (slidingDrawerView != null) {
			addContentView(slidingDrawerView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Wires the four side-menu entries: a share sheet with text and an image, the social user
	 * centre, a manual update check and the feedback screen.
	 */
	private void leftinit() {
		leftbtfenxiang = (TextView) findViewById(R.id.fenxiang);
		leftbtfenxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UMSocialService mController = UMServiceFactory
						.getUMSocialService("推荐应用", RequestType.SOCIAL);
				mController
						.setShareContent("亲，推荐一款超搞笑的app------>   " + getString(R.string.app_name) + "去app市场搜一下吧");
				UMImage umImage = new UMImage(ctx,
						"http://historyhots.com/uploadfile/2013/0110/20130110064307373.jpg");
				mController.setShareMedia(umImage);
				mController.openShare(ctx, false);
			}
		});
		leftbtgeren = (TextView) findViewById(R.id.geren);
		leftbtgeren.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UMSocialService mController = UMServiceFactory
						.getUMSocialService("geren", RequestType.SOCIAL);
				mController.openUserCenter(ctx);
			}
		});
		leftbtgenxin = (TextView) findViewById(R.id.genxin);
		leftbtgenxin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UmengUpdateAgent.update(ctx);// 检查是否有更新，如果有更新，则有版本更新对话框出来
				UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

					@Override
					public void onUpdateReturned(int updateStatus,
							UpdateResponse updateInfo) {
						// Only statuses 1, 2 and 3 give a toast; any other status shows nothing
						// from this listener.
						switch (updateStatus) {
						case 1: // has no update
							Toast.makeText(ctx, "没有更新", Toast.LENGTH_SHORT)
									.show();
							break;
						case 2: // none wifi
							Toast.makeText(ctx, "没有wifi连接， 只在wifi下更新",
									Toast.LENGTH_SHORT).show();
							break;
						case 3: // time out
							Toast.makeText(ctx, "超时", Toast.LENGTH_SHORT)
									.show();
							break;
						default:
							break;
						}

					}
				});
			}
		});
		final FeedbackAgent agent = new FeedbackAgent(ctx);
		agent.sync();// 同步反馈回复
		leftbtliuyan = (TextView) findViewById(R.id.liuyan);
		leftbtliuyan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				agent.startFeedbackActivity();
				menuOut=false;
			}
		});

	}

	private void init() {
		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows tagged img fall through both branches, so tapping a still picture opens
				// nothing.
				if (imgbtList.get(position).get("id").equals("gif")) {
					Intent intent = new Intent(MainActivity.this,
							GifActivity.class);
					intent.putExtra("title", imgbtList.get(position).get("h2")
							.toString());
					intent.putExtra("src", imgbtList.get(position).get("src")
							.toString());
					startActivity(intent);
				} else if (imgbtList.get(position).get("id").equals("video")) {
					Intent intent = new Intent(MainActivity.this,
							webvActivity.class);
					intent.putExtra("url", imgbtList.get(position).get("src")
							.toString());
					startActivity(intent);
				}
			}
		});
		
	}

	/**
	 * Runs on a worker thread and hands the rows it makes to h, which appends them to imgbtList on
	 * the main thread. On an IOException it posts code 2 to mHandler and to h.
	 */
	public void load() {
		Document doc;
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		try {
			System.gc();
			// The address is rebuilt from the current prefix and page on each call, so a source
			// switch or page change made on the main thread just before takes effect here.
			url = urlp + pageint + urll;
			// Jsoup.parse(URL, int) takes its timeout in milliseconds, so this fetch may block the
			// worker thread for up to 150 seconds.
			doc = Jsoup.parse(new URL(url), 150000);

		} catch (IOException e) {
			mHandler.sendEmptyMessage(2);
			h.sendEmptyMessage(2);
			return;
		}
		Elements articles = doc.getElementsByTag("article");
		for (Element article : articles) {
			// 循环查找创建Img
			if (article.attr("class").equals("post-photo post")) {
				// 创建Map加载数据
				HashMap<String, Object> map = new HashMap<String, Object>();
				// A photo post needs its class to be exactly "post-photo post" and gives one row;
				// the article and video kinds only need their text to appear within the class.
				map.put("h2", article.getElementsByTag("h2").attr("title"));
				map.put("src", article.getElementsByTag("img").attr("data-src"));
				// A ".gif" anywhere in the address, even after the file name, tags the row gif so
				// a tap opens GifActivity.
				if (map.get("src").toString().contains(".gif")) {
					map.put("id", "gif");
				} else {
					map.put("id", "img");
				}
				rows.add(map);// 添加到list中去
			} else if (article.attr("class").contains("post-article post")) {
				Elements paragraphs = article.getElementsByTag("p");
				// j counts images across all paragraphs of the article, so two paragraphs of two
				// images each under title T give rows titled T, T1, T2 and T3.
				int j = 0;
				for (Element paragraph : paragraphs) {
					Elements images = paragraph.getElementsByTag("img");
					for (Element image : images) {
						if (j == 0) {

							// 创建Map加载数据
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("h2", article.getElementsByTag("h2")
									.attr("title"));
							map.put("src", image.attr("src"));
							if (map.get("src").toString().contains(".gif")) {
								map.put("id", "gif");
							} else {
								map.put("id", "img");
							}
							rows.add(map);// 添加到list中去
						} else {
							// 后续图片的标题追加序号
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("h2", article.getElementsByTag("h2")
									.attr("title") + j);
							map.put("src", image.attr("src"));
							if (map.get("src").toString().contains(".gif")) {
								map.put("id", "gif");
							} else {
								map.put("id", "img");
							}
							rows.add(map);// 添加到list中去
						}
						j++;
					}
				}

			} else if (article.attr("class").contains("post-video post")) {
				// 创建Map加载数据
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("h2", article.getElementsByTag("h2").attr("title"));
				map.put("src", article.getElementsByTag("embed").attr("src"));
				map.put("id", "video");
				rows.add(map);// 添加到list中去
			}
		}
		//显示
		h.obtainMessage(1, rows).sendToTarget();
	}

	/**
	 * Connects two dialogs: the one opened from shuoming and closed by its builder's bt, and the
	 * source chooser opened from BtnRSlide, whose grid switches the feed.
	 */
	public void dialogInit() {
		shuoming = (TextView) findViewById(R.id.shuoming);

		dialogshuoming = diaBuilder.create();
		shuoming.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogshuoming.show();

			}
		});
		diaBuilder.bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogshuoming.dismiss();
			}
		});

		BtnRSlide = (ImageButton) findViewById(R.id.BtnRSlide);
		dialog = builder.create();
		BtnRSlide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.show();

			}
		});
		builder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Switching source resets to page 1 and empties the list before the load starts;
				// isBusy is set so pulls wait until h clears it.
				urlp = urlpp[position];
				pageint = 1;
				dialog.dismiss();
				imgbtList.clear();
				isBusy = true;
				// 加载网络
				try {
					new Thread(new Runnable() {
						public void run() {
							load();
						}
					}).start();
				} catch (Exception e) {
					System.gc();
				}
				adapter.notifyDataSetChanged();//更新
			}
		});
	}

	static class AnimParams {
		int left, top, right, bottom;

		void init(int left, int top, int right, int bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}
	}

	class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int w = app.getMeasuredWidth();
			int h = app.getMeasuredHeight();
			// The menu opens to 80% of app's width: with a width of 480 px, left is 384 and app
			// ends laid out from 384 to 864.
			final int left = (int) (app.getMeasuredWidth() * 0.80);

			Animation anim;
			if (!menuOut) {// 打开菜单
				anim = new TranslateAnimation(0, left, 0, 0);
				menu.setVisibility(View.VISIBLE);
				animParams.init(left, 0, left + w, h);
			} else {// 关闭菜单
				anim = new TranslateAnimation(0, -left, 0, 0);
				animParams.init(0, 0, w, h);
			}
			anim.setDuration(300);

			anim.setAnimationListener(MainActivity.this);
			// Fill-after holds app at its translated spot until onAnimationEnd moves its real
			// bounds there and clears the animation, so it does not snap back in between.
			anim.setFillAfter(true);
			app.startAnimation(anim);
		}
	}

	/**
	 * Applies the rectangle saved by ClickListener to app, then clears the finished animation so
	 * its translation is not drawn on top of the new bounds.
	 */
	void layoutApp(boolean menuOut) {
		app.layout(animParams.left, animParams.top, animParams.right,
				animParams.bottom);
		app.clearAnimation();
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		ViewUtils.printView("menu", menu);
		ViewUtils.printView("app", app);
		menuOut = !menuOut;
		if (!menuOut) {
			menu.setVisibility(View.INVISIBLE);
		}
		layoutApp(menuOut);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// isBusy is set while a load runs and cleared by h, so a pull meanwhile starts no second load.
		if (!isBusy) {
			isBusy = true;
			mPullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Raised on the main thread before the worker starts, so load() asks for the
					// next page; if that fetch fails, h lowers it again.
					pageint++;
					// 加载网络
					try {
						new Thread(new Runnable() {
							public void run() {
								load();
							}
						}).start();
					} catch (Exception e) {
						System.gc();
					}
				}
			}, 1000);
		}
	}

	public String getdate() {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"MM月dd日   HH:mm:ss     ");
		Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
		return formatter.format(curDate);
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		if (!isBusy) {
			isBusy = true;
			mPullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Page and list are reset on the main thread before the worker starts, so h
					// appends the fresh first page to an empty list.
					pageint = 1;
					// 加载网络
					imgbtList.clear();
					try {
						new Thread(new Runnable() {
							public void run() {
								load();
							}
						}).start();
					} catch (Exception e) {
						System.gc();
					}
					adapter.notifyDataSetChanged();//更新
					// The header indicator is finished here with a time label right after the load
					// starts, and h calls onHeaderRefreshComplete again when the rows arrive.
					mPullToRefreshView.onHeaderRefreshComplete("更新于:"
							+ getdate());
				}
			}, 1000);
		}
	}

	/**
	 * Boxed, but read and written only on the main thread: set by whatever starts a load and
	 * cleared in h.
	 */
	Boolean isBusy = false;
	/**
	 * Signalled by load(), 1 with its rows or 2 on failure; runs on the main thread to add the rows,
	 * redraw the list and end both refresh indicators.
	 */
	public Handler h = new Handler() {
		public void handleMessage(Message msg) {
			try {
				if (msg.what == 1) {
					imgbtList.addAll((ArrayList<HashMap<String, Object>>) msg.obj);
				} else if (pageint > 1) {
					pageint--;// a failed footer load gives its page back
				}

				adapter.notifyDataSetChanged();//更新
				isBusy = false;
				// Both indicators are ended whichever pull started the load, and after a source
				// switch or the first load too.
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
			} catch (Exception e) {
				Toast.makeText(ctx, "请检查网络是否开通", Toast.LENGTH_LONG).show();
			}
		}
	};
	CustomDialog.Builder builder = new CustomDialog.Builder(MainActivity.this);
	/**
	 * ctx is declared higher up in the class, so it already holds this activity when this
	 * initializer runs.
	 */
	DialogShuoming.Builder diaBuilder = new DialogShuoming.Builder(
			MainActivity.this.ctx);

	/**
	 * Back is consumed: it first closes an open offer drawer, otherwise it shows the quit popup
	 * instead of finishing. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (SlideWall.getInstance().slideWallDrawer != null
					&& SlideWall.getInstance().slideWallDrawer.isOpened()) {
				SlideWall.getInstance().closeSlidingDrawer();
			} else {
				QuitPopAd.getInstance().show(this);
			}
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	private long exitTime = 0;

	@Override
	public void getUpdatePoints(String currency, int points) {

	}

	@Override
	public void getUpdatePointsFailed(String error) {
	}

	public void initimgload() {
		// Images are cached in a "XDD/Cache" directory with no size limit on disk, and the memory
		// cache is capped at an eighth of the app's heap.
		File cacheDir = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), "XDD/Cache");
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).memoryCacheExtraOptions(480, 800) // max width, max height，即保存的每个缓存文件的最大长宽
				.threadPoolSize(3) // 线程池内加载的数量
				.threadPriority(4)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache((int) (Runtime.getRuntime().maxMemory() / 8))) // You can pass your own memory cache implementation
				// 1/8 of the heap
				.discCache(new UnlimitedDiscCache(cacheDir))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator()) // 用URI的hashCode作为缓存文件名
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.enableLogging()
				// Not necessary in common
				.build();
		imageLoader.init(config);
		// options is public and static so other classes can read it: a stub while loading, the
		// not-found image for an empty address or failure, and caching in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.imgloading)
				.showImageForEmptyUri(R.drawable.imgnotfind)
				.showImageOnFail(R.drawable.imgnotfind)
				.cacheInMemory()
				.cacheOnDisc()
				.build();
	}

	/**
	 * 屏幕配置变化时重新添加积分墙抽屉
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		QuitPopAd.getInstance().close();
		// The old drawer is detached from its parent before a fresh one is built for the new
		// configuration; if none was added in onCreate, none is added now either.
		if (slidingDrawerView != null) {
			((ViewGroup) slidingDrawerView.getParent())
					.removeView(slidingDrawerView);
			slidingDrawerView = null;
			slidingDrawerView = SlideWall.getInstance().getView(this);
			if (slidingDrawerView != null) {
				addContentView(slidingDrawerView,
						new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
		super.onConfigurationChanged(newConfig);
	}

}
