/*
 * Builds the home page. It first draws the banner, menu, recommendations and specials from the
 * local database, then asks the server for all four and redraws each one as its response arrives.
 * The banner and menu responses also replace their stored tables. The city label comes from GPS or
 * from a "Reg.City" broadcast. The banner advances every 4 seconds through a handler, and each
 * page selection restarts that timer.
 */
package tang.huayizu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tang.basic.common.GenericRemoteBroadcastReceiver;
import tang.basic.gps.GpsLocation;
import tang.basic.http.ResponseBase;
import tang.basic.http.TxException;
import tang.basic.model.Banner;
import tang.basic.model.Exercise;
import tang.basic.model.IndexMenu;
import tang.basic.model.Recommend;
import tang.huayizu.activity.ActivityChooseCity;
import tang.huayizu.net.BannerResponse;
import tang.huayizu.net.ExerciseResponse;
import tang.huayizu.net.MenuResponse;
import tang.huayizu.net.NetCenterServer;
import tang.huayizu.net.RecommendResponse;
import tang.huayizu.viewpager.CycleViewPagerIdleListener;
import tang.huayizu.viewpager.MyHandler;
import tang.huayizu.viewpager.ViewFactory;
import tang.huayizu.widget.HomeRecommendAdapter;

import www.huayizu.R;

/**
 * The home page (tab 0): the banner carousel, the category menu, the recommendations and the
 * specials, shown from the local tables and refreshed from the server; the city in the bar.
 */
public class Fragment_Home_01 extends FragmentBaseList implements CycleViewPagerIdleListener {

	private View mView;
	private DisplayImageOptions options;
	/**
	 * Holds the banner views; the pager adapter reads this list directly, so it must be rebuilt
	 * before notifyDataSetChanged.
	 */
	private List<View> pages = new ArrayList<View>();
	private MyHandler handler;
	private GpsLocation gps;

	@Override
	protected void load(LayoutInflater inflater, View view) {
		mView = inflater.inflate(R.layout.fragment_01, null);
		setContentView(mView);
		setBarTitle(getString(R.string.app_name));
		// Uses the same placeholder for loading, empty and failed images, caches in memory and on
		// disk, and decodes as RGB_565, which takes half the memory per pixel of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.empty_photo)
				.showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		handler = new MyHandler(getActivity());
		// The adapter is attached before showBanner so the cached pages can be drawn at once.
		Get_banner().setAdapter(adapter);
		Get_banner().setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				onPagerSelected(Get_banner(), position);
			}
		});
		// Stored data is shown first so the page is filled before the network answers.
		showBanner(Util.getDao().QueryBanner());
		showMenu(Util.getDao().QueryMenu());
		showRecommend(Util.getDao().QueryRecommend());
		showExercise(Util.getDao().QueryExercise());
		reg();
		loading();
		gps = new GpsLocation(getActivity());
		gps.setGPSCallback(new GpsLocation.LocaltionCallback() {
			@Override
			public void GPSCallBack(BDLocation location) {
				setLocalCity(location.getCity());
			}
		});
		gps.StartGps();
	}

	@Override
	public void onConnect() {
		// A regained connection repeats all four requests.
		loading();
	}

	@Override
	public void onDestroy() {
		// Removing the pending cycle stops it from moving the pager after the fragment is gone.
		gps.StopGPS();
		handler.removeCallbacks(cycle);
		super.onDestroy();
	}

	private ViewPager Get_banner() {
		return (ViewPager) mView.findViewById(R.id.home_banner);
	}

	private LinearLayout Get_layout(int id) {
		return (LinearLayout) mView.findViewById(id);
	}

	/**
	 * Every home request shares act=api and differs only in op.
	 */
	private RequestParams params(String op) {
		RequestParams params = new RequestParams();
		params.put("act", "api");
		params.put("op", op);
		return params;
	}

	private void loading() {
		NetCenterServer.GetBannerRequest(getActivity(), params("get_banner"), "HomeBanner");
		NetCenterServer.GetMenuRequest(getActivity(), params("get_menu"), "HomeMenu");
		NetCenterServer.GetRecommendRequest(getActivity(), params("get_recommend"), "HomeRecommend");
		// Specials ask for page 1 with a page size of 3.
		RequestParams params = params("special");
		params.put("curpage", 1);
		params.put("page", 3);
		NetCenterServer.GetExerciseRequest(getActivity(), params, "HomeExercise");
	}

	private void reg() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Util.getCompletAction(BannerResponse.class) + "_HomeBanner");
		filter.addAction(Util.getCompletAction(MenuResponse.class) + "_HomeMenu");
		filter.addAction(Util.getCompletAction(RecommendResponse.class) + "_HomeRecommend");
		filter.addAction(Util.getCompletAction(ExerciseResponse.class) + "_HomeExercise");
		// Only completion actions are registered, so failed requests leave the stored content on
		// screen.
		getActivity().registerReceiver(receiver, filter);
		getActivity().registerReceiver(city, new IntentFilter("Reg.City"));
	}

	private BroadcastReceiver receiver = new GenericRemoteBroadcastReceiver<ResponseBase>() {

		@Override
		public void onComplet(ResponseBase data) {
			// A missing response or a non-200 code leaves the current content alone.
			if (data == null || data.code != 200) {
				return;
			}
			if (data instanceof BannerResponse) {
				// The table is emptied before saving, so it holds exactly the latest banners.
				Banner.DeleteAll(Util.getDao());
				for (Banner banner : ((BannerResponse) data).datas) {
					banner.Save(Util.getDao());
				}
				showBanner(((BannerResponse) data).datas);
			} else if (data instanceof MenuResponse) {
				IndexMenu.DeleteAll(Util.getDao());
				for (IndexMenu menu : ((MenuResponse) data).datas) {
					menu.Save(Util.getDao());
				}
				showMenu(((MenuResponse) data).datas);
			} else if (data instanceof RecommendResponse) {
				Recommend.DeleteAll(Util.getDao());
				showRecommend(((RecommendResponse) data).datas);
			} else if (data instanceof ExerciseResponse) {
				Exercise.DeleteAll(Util.getDao());
				showExercise(((ExerciseResponse) data).datas);
			}
		}

		@Override
		public void onError(TxException error) {
		}
	};

	private BroadcastReceiver city = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			setLocalCity(intent.getStringExtra("Reg.City"));
		}
	};

	private void showBanner(List<Banner> list) {
		// Pages are rebuilt from scratch, so the carousel matches the new list exactly.
		pages.clear();
		for (Banner banner : list) {
			pages.add(ViewFactory.getImageView(getActivity(), banner, imageLoader, options));
		}
		adapter.notifyDataSetChanged();
		// Updates the index label and restarts the timer for the current page.
		onPagerSelected(Get_banner(), Get_banner().getCurrentItem());
	}

	private void showMenu(List<IndexMenu> list) {
		Get_layout(R.id.home_menu).removeAllViews();
		HomeRecommendAdapter menus = new HomeRecommendAdapter(getActivity(), Util, imageLoader,
				options, Get_layout(R.id.home_menu));
		for (IndexMenu menu : list) {
			menus.LoadMenu(menu);
		}
	}

	private void showRecommend(List<Recommend> list) {
		new HomeRecommendAdapter(getActivity(), Util, imageLoader, options, list, Arrays.asList(
				Get_layout(R.id.home_recommend_0), Get_layout(R.id.home_recommend_1),
				Get_layout(R.id.home_recommend_2))).load();
	}

	private void showExercise(List<Exercise> list) {
		new HomeRecommendAdapter(getActivity(), Util, list, imageLoader, options,
				Get_layout(R.id.home_special)).load2();
	}

	@Override
	public void onPagerSelected(View mHeaderView, int position) {
		((TextView) mView.findViewById(R.id.home_banner_index))
				.setText(pages.isEmpty() ? "" : (position + 1) + "/" + pages.size());
		// Removing before posting keeps at most one pending advance.
		handler.removeCallbacks(cycle);
		handler.postDelayed(cycle, 4000);
	}

	private Runnable cycle = new Runnable() {
		@Override
		public void run() {
			if (!pages.isEmpty()) {
				// The index wraps around, so with 3 pages it goes from 2 to 0; the selection calls
				// onPagerSelected, which posts the next advance.
				Get_banner().setCurrentItem((Get_banner().getCurrentItem() + 1) % pages.size());
			}
		}
	};

	private PagerAdapter adapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
			// which is needed because the list is rebuilt.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view itself is the page key, which is what isViewFromObject compares by
			// identity.
			container.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	};

	@Override
	public void onClick(View v) {
		// Opens the city chooser and passes it the city currently shown.
		if (v.getId() == R.id.search) {
			Bundle bundle = new Bundle();
			bundle.putString("City", local_city().getText().toString());
			doActivity(ActivityChooseCity.class, bundle);
		}
	}
}
