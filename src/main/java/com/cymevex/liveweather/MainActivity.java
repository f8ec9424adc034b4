/*
 * Runs the app's home screen, a swipeable pager whose first page adds a location, followed by an
 * optional current-location page and one weather page per location stored as JSON in the "session"
 * preferences. onCreate does all setup in one pass, in this order: image loader and display
 * options, network and location-provider checks, the page list, then an interstitial ad and a
 * background fetch of a promo product list. The "curruntlocation" preference decides whether the
 * current-location page exists, and the toolbar click, the page listener and onActivityResult all
 * read it. The parsed product list fills static lists, which loadAdLists flattens into parallel
 * name and url lists. The GPS dialog and onActivityResult repeat each other until a provider
 * exists or the user cancels.
 */
package com.cymevex.liveweather;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.climate.clima.weatherwidget.radar.freeweatherapp.forecast.localweatherforecast.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.cymevex.liveweather.Widget.CirclePageIndicator;
import com.cymevex.liveweather.Fragment.AddLocationFragment;
import com.cymevex.liveweather.Fragment.HomeWeatherFragment;
import com.cymevex.liveweather.Service.LocationTracker;
import com.cymevex.liveweather.adapter.HomePagerAdapter;
import com.cymevex.liveweather.adapter.FragmentListPagerAdapter;
import com.cymevex.liveweather.callback.ActivityCallback;
import com.cymevex.liveweather.model.SavedLocation;
import com.cymevex.liveweather.util.LocationUtils;
import com.cymevex.liveweather.eclass.AdManager;
import com.cymevex.liveweather.eclass.AppSettings;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity implements ActivityCallback {

	AppSettings appSettings = new AppSettings();
	Toolbar toolbar;
	CirclePageIndicator pageIndicator;
	ViewPager pager;
	FragmentListPagerAdapter pagerAdapter;
	/**
	 * Kept parallel with pageTitles, so index i of each describes pager page i; page 0 is always
	 * the Add Location page.
	 */
	List<Fragment> fragments = null;
	ArrayList<String> pageTitles = null;
	TextView locationLabel;
	SharedPreferences prefs;
	LocationTracker locationTracker;
	/**
	 * Holds the current-location entry first, if any, then the stored locations, so entry k
	 * matches pager page k + 1.
	 */
	ArrayList<SavedLocation> savedLocationsList;
	ViewPager.e pageChangeListener;
	ArrayList<SavedLocation> savedLocations;
	Gson gson;
	HomePagerAdapter locationAdapter;
	ImageView homeIcon, locationIcon;
	DrawerLayout drawerLayout, relHomeDrawer;
	/**
	 * The GPS dialog opens the location settings with gpsRequestCode, which onActivityResult acts
	 * on; the Internet dialog opens the Wi-Fi settings with no result.
	 */
	int startPosition = 0, gpsRequestCode = 1;
	RequestQueue requestQueue;
	ImageLoader imageLoader;
	/**
	 * Static so other classes can post to it; a message with what 111 closes this activity.
	 */
	public static Handler uiHandler;
	public static DisplayImageOptions imageOptions;
	/**
	 * Set to this activity in onCreate and returned by getContext, so it holds the most recently
	 * created instance.
	 */
	public static Context appContext;
	public static TextView titleText;
	LinearLayout locationLayout;
	JSONArray productsArray = null;
	int pendingCount = 0;

	/**
	 * These three lists are rebuilt together by loadAdLists and share indexes with featuredApps.
	 */
	public static ArrayList<String> appNames = new ArrayList<String>();
	public static ArrayList<String> appNameList = new ArrayList<String>();
	public static ArrayList<String> appUrls = new ArrayList<String>();

	/**
	 * featuredAppsRaw holds entries whose icontype is 1 in server order; featuredApps holds the
	 * same maps ordered by uid.
	 */
	public static ArrayList<HashMap<String, String>> featuredApps = new ArrayList<>();
	public static ArrayList<HashMap<String, String>> featuredAppsRaw = new ArrayList<>();
	/**
	 * Non-featured entries reordered by uid, built from serverAds.
	 */
	public static ArrayList<HashMap<String, String>> serverInterAds = new ArrayList<>();

	ArrayList<Integer> featuredIds = new ArrayList<>();
	/**
	 * Set when a non-featured entry has uid 100; nothing in this class sets it back to false.
	 */
	public static boolean hasAd100 = false;
	ArrayList<Integer> serverIds = new ArrayList<>();

	public static ArrayList<HashMap<String, String>> serverAds = new ArrayList<>();
	public static String imageBaseUrl = "http://promo.example/ads/image/";
	public static String productsUrl = "http://promo.example/ads/get_all_products.php";

	public static Context getContext() {

		return appContext;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);


		// Any message other than 111 is ignored, and returning false lets the Handler fall through
		// to its own handleMessage.
		uiHandler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case 111:
						finish();
						break;
				}
				return false;
			}
		});

		imageLoader = ImageLoader.getInstance();
		// Uses a default configuration built from this activity, and must run before any image
		// display that uses imageOptions.
		imageLoader.init(new ImageLoaderConfiguration.Builder(MainActivity.this).build());

		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		// The app icon stands in for a missing uri, a failed load and an image still loading;
		// images are cached in memory and on disk.
		optionsBuilder.showImageForEmptyUri(R.drawable.appicon);
		optionsBuilder.showImageOnFail(R.drawable.appicon);
		optionsBuilder.showImageOnLoading(R.drawable.appicon);
		optionsBuilder.cacheInMemory(true);
		optionsBuilder.cacheOnDisk(true);
		imageOptions = optionsBuilder.build();

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// The screen size is stored on AdManager before the interstitial is requested.
		AdManager.screenWidth = displayMetrics.widthPixels;
		AdManager.screenHeight = displayMetrics.heightPixels;
		AdManager.loadInterstitial(getResources().getString(R.string.inter_ad), MainActivity.this);

		// The dialog does not block; onCreate carries on and builds every page whether or not the
		// user opens the settings.
		if (!LocationUtils.isNetworkAvailable(MainActivity.this)) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);

			// Setting Dialog Title
			alertDialog.setTitle("Internet is settings");

			// Setting Dialog Message
			alertDialog.setMessage("Internet is not enabled. Do you want to go to settings menu?");


			// On pressing Settings button
			alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
					startActivity(intent);
				}
			});

			// on pressing cancel button
			alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});

			// Showing Alert Message
			alertDialog.show();
		}

		new LocationUtils(this);
		appContext = this;
		savedLocationsList = new ArrayList<SavedLocation>();
		requestQueue = Volley.newRequestQueue(this);
		// The extra is a location-page index starting at 0, and the pager index is this value plus
		// one because page 0 adds a location.
		startPosition = getIntent().getIntExtra("position", 0);
		fragments = new ArrayList<Fragment>();
		pageTitles = new ArrayList<String>();
		savedLocationsList = new ArrayList<SavedLocation>();
		gson = new Gson();
		savedLocations = new ArrayList<SavedLocation>();

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_menu);
		getDelegate().setSupportActionBar(toolbar);
		getDelegate().getSupportActionBar().setDisplayShowTitleEnabled(false);
		getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		locationLayout = (LinearLayout) findViewById(R.id.llLocation);
		locationLayout.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The restart passes position 0, which the +1 below turns into pager index 1, the
				// current-location page.
				if (prefs.getBoolean("curruntlocation", false)) {
					pager.setCurrentItem(1);
				} else {
					if (!locationTracker.hasProvider) {
						showGpsDialog();
					} else {
						prefs.edit().putBoolean("curruntlocation", true).apply();
						Intent intent = getIntent();
						intent.putExtra("position", 0);
						finish();
						startActivity(intent);
					}
				}
			}
		});
		homeIcon = (ImageView) findViewById(R.id.ivHome);
		locationIcon = (ImageView) findViewById(R.id.ivLocation);
		titleText = (TextView) findViewById(R.id.tvTitle);
		relHomeDrawer = (DrawerLayout) findViewById(R.id.relHome);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicatorHome);
		pager = (ViewPager) findViewById(R.id.pager);
		locationLabel = (TextView) findViewById(R.id.tv_location);

		// Mode 0 is a private preferences file shared with any code that opens "session".
		prefs = getSharedPreferences("session", 0);
		Type type = new TypeToken<ArrayList<SavedLocation>>() {
		}.getType();
		// When no list has been stored, the parse gives no list, and the null check below then
		// skips the stored pages.
		savedLocations = gson.fromJson(prefs.getString("data", ""), type);
		// This placeholder carries only a name extra; no coordinates are set on it.
		Location location = new Location("gps");
		Bundle bundleLocation = new Bundle();
		bundleLocation.putString("name", "Add Location");
		location.setExtras(bundleLocation);

		fragments.add(AddLocationFragment.newInstance(location));
		pageTitles.add("Add Location");

		locationTracker = new LocationTracker(this);

		// finish() does not end onCreate, so the pages below are still built before the settings
		// screen opens.
		if (!locationTracker.hasProvider) {
			finish();
			startActivity(new Intent(this, SettingActivity.class));
		}

		// With the preference set, the current-location page always lands at pager index 1.
		if (prefs.getBoolean("curruntlocation", false)) {

			Location location2 = new Location("gps");
			location2.setLatitude(locationTracker.getLatitude());
			location2.setLongitude(locationTracker.getLongitude());
			Bundle bundle = new Bundle();

			savedLocationsList.add(new SavedLocation(locationTracker.getLatitude(), locationTracker.getLongitude(), LocationUtils.getCityName(this,
					locationTracker.getLatitude(), locationTracker.getLongitude())));

			bundle.putString("name", LocationUtils.getCityName(this, locationTracker.getLatitude(), locationTracker.getLongitude()));
			location2.setExtras(bundle);
			HomeWeatherFragment fragment2 = HomeWeatherFragment.newInstance(location2);

			fragments.add(fragment2);
			pageTitles.add(LocationUtils.getCityName(this, locationTracker.getLatitude(), locationTracker.getLongitude()));
		}

		// Each stored location becomes one page, in stored order, after the current-location page
		// if there is one.
		if (savedLocations != null) {

			savedLocationsList.addAll(savedLocations);
			for (int i = 0; i < savedLocations.size(); i++) {
				Location location2 = new Location("gps");
				location2.setLatitude(savedLocations.get(i).latitude);
				location2.setLongitude(savedLocations.get(i).longitude);
				Bundle bundle = new Bundle();
				bundle.putString("name", savedLocations.get(i).name);
				location2.setExtras(bundle);
				HomeWeatherFragment fragment2 = HomeWeatherFragment.newInstance(location2);
				fragments.add(fragment2);
				pageTitles.add(savedLocations.get(i).name);

			}
		}

		locationAdapter = new HomePagerAdapter(this, savedLocationsList);
		pagerAdapter = new FragmentListPagerAdapter(this, getSupportFragmentManager(), fragments, pageTitles);
		pager.setAdapter(pagerAdapter);
		// The limit is twice the page count, so with 4 pages it is 8 and every page stays alive
		// while swiping.
		pager.setOffscreenPageLimit(fragments.size() * 2);
		pageIndicator.setViewPager(pager);
		// The title stays empty until the page listener sets it, and it only does so while the
		// current-location preference is set.
		titleText.setText(null);
		pageChangeListener = new ViewPager.e() {
			@Override
			public void b(int i) {
			}

			@Override
			public void a(int i, float v, int i2) {


			}

			@Override
			public void a(int i) {


				// notify the current pager adapter that its data changed
				PagerAdapter adapter = pager.getAdapter();
				synchronized (adapter) {
					if (adapter.viewPagerObserver != null) {
						adapter.viewPagerObserver.onChanged();
					}
				}
				adapter.observable.notifyChanged();
				if (prefs.getBoolean("curruntlocation", false)) {

					// Only in this branch is page 1 the current-location page, so the location
					// label shows there and hides on every other page.
					if (i == 1) {
						locationLabel.setVisibility(View.VISIBLE);
						titleText.setText(pageTitles.get(i));
					} else {
						locationLabel.setVisibility(View.INVISIBLE);
						titleText.setText(pageTitles.get(i));
					}
				}
			}
		};
		// added to the pager's listener list, next to the indicator's own listener
		if (pager.p == null) {
			pager.p = new ArrayList<>();
		}
		pager.p.add(pageChangeListener);
		// Calling the listener directly sets the title and label for the start page before the
		// pager moves there.
		pageChangeListener.a(startPosition + 1);
		pager.setCurrentItem(startPosition + 1);

		try {
			// When AdManager.isLoaded is true nothing is shown here; otherwise a ready preloaded
			// ad is shown at once, and if none is ready a new ad is requested and shown as soon as
			// it loads.
			if (AdManager.isLoaded) {
			} else {
				if (AdManager.preloadedAd != null) {

					if (AdManager.preloadedAd.isLoaded()) {
						AdManager.preloadedAd.show();
					} else {
						showToast("Loading ads...");
						// The listener shows this ad on load; a close or a load failure only calls
						// the superclass, so no further action follows.
						final InterstitialAd mInterstitialAd = new InterstitialAd(MainActivity.this);
						mInterstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad));
						AdRequest adRequestInter = new AdRequest.Builder().build();
						mInterstitialAd.loadAd(adRequestInter);

						mInterstitialAd.setAdListener(new AdListener() {
							@Override
							public void onAdLoaded() {
								super.onAdLoaded();
								mInterstitialAd.show();
							}

							@Override
							public void onAdClosed() {
								super.onAdClosed();

							}

							@Override
							public void onAdFailedToLoad(int errorCode) {
								super.onAdFailedToLoad(errorCode);
							}
						});
					}
				} else {
					showToast("Loading ads...");
					final InterstitialAd mInterstitialAd = new InterstitialAd(MainActivity.this);
					mInterstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad));
					AdRequest adRequestInter = new AdRequest.Builder().build();
					mInterstitialAd.loadAd(adRequestInter);

					mInterstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							super.onAdLoaded();
							mInterstitialAd.show();
						}

						@Override
						public void onAdClosed() {
							super.onAdClosed();

						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
							super.onAdFailedToLoad(errorCode);
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The promo list is requested only when an active network is connected; otherwise the
		// static ad lists keep their earlier contents.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
		if (isConnected) {


			final StringRequest productsRequest = new StringRequest(productsUrl, new Response.Listener<String>() {
				@Override
				public void onResponse(String result) {
					try {

						JSONObject jsonObject1 = new JSONObject(result);
						// A missing "products" key throws JSONException, which the catch below
						// takes, leaving the lists as they were before this response.
						productsArray = jsonObject1.getJSONArray("products");
						// The lists are cleared before parsing so that a new response replaces the
						// old entries instead of adding to them.
						featuredAppsRaw.clear();
						featuredIds.clear();
						serverAds.clear();
						serverIds.clear();
						serverInterAds.clear();
						featuredApps.clear();

						for (int i = 0; i < productsArray.length(); i++) {
							JSONObject jsonObject = productsArray.getJSONObject(i);

							// skip this app and apps that are already installed
							if (!jsonObject.getString("url").contains(getPackageName())) {
								String url = jsonObject.getString("url");
								// The id is the text after the first "=", with every "&", "hl",
								// "=" and "en" removed; for "x?id=abc&q=1" the split gives
								// "abc&q", which becomes "abcq". A url with no "=" throws here and
								// ends the parse.
								String productId = url.split("=")[1];
								productId = productId.replace("&", "");
								productId = productId.replace("hl", "");
								productId = productId.replace("=", "");
								productId = productId.replace("en", "");
								if (!isPackageInstalled(productId)) {
								}
								else {
									continue;
								}
							} else {
								continue;
							}

							String uid = jsonObject.getString("uid");
							String name = jsonObject.getString("name");
							String url = jsonObject.getString("url");
							String appname = jsonObject.getString("appname");
							String icontype = jsonObject.getString("icontype");

							HashMap<String, String> map = new HashMap<>();
							map.put("uid", uid);
							map.put("name", name);
							map.put("url", url);
							map.put("appname", appname);
							map.put("icon", icontype);

							// An icontype of 1 marks a featured app, and any other number marks a
							// server ad. A non-numeric icontype or uid throws
							// NumberFormatException and stops the loop, with the entries read so
							// far kept.
							int iconTypeId = Integer.parseInt(icontype);
							if (iconTypeId == 1) {
								featuredAppsRaw.add(map);
								featuredIds.add(Integer.parseInt(uid));
							} else {
								int iuid = Integer.parseInt(uid);
								if (iuid == 100) {
									hasAd100 = true;
								}
								serverAds.add(map);
								serverIds.add(iuid);
							}
						}

						// For uids 7 then 3, the sorted ids are [3, 7], so featuredApps receives
						// the uid 3 map and then the uid 7 map. Two maps sharing a uid are each
						// added once per matching id, giving four entries.
						Collections.sort(featuredIds);
						for (int i = 0; i < featuredIds.size(); i++) {
							for (int j = 0; j < featuredAppsRaw.size(); j++) {
								// The Integer from the list is unboxed to compare with the int, so
								// values are compared, not references.
								if (featuredIds.get(i) == Integer.parseInt(featuredAppsRaw.get(j).get("uid"))) {
									featuredApps.add(featuredAppsRaw.get(j));
								}
							}
						}

						Collections.sort(serverIds);
						for (int i = 0; i < serverIds.size(); i++) {
							for (int j = 0; j < serverAds.size(); j++) {
								if (serverIds.get(i) == Integer.parseInt(serverAds.get(j).get("uid"))) {
									serverInterAds.add(serverAds.get(j));
								}
							}
						}

					} catch (JSONException | NumberFormatException | IndexOutOfBoundsException e) {
						e.printStackTrace();
					}


					// Runs even after an unreadable entry, so the name and url lists copy
					// whatever featuredApps holds at that point.
					loadAdLists();

				}
			},

					// Error Listener
					new Response.ErrorListener() {
						// With no retry, loadAdLists is not called after an error, and the static
						// lists keep what the last good response left.
						@Override
						public void onErrorResponse(VolleyError error) {
							// errors are ignored
						}

					});

			// The request goes on a new queue, not on the requestQueue field.
			Volley.newRequestQueue(this).add(productsRequest);

		}

	}

	@Override
	protected void onResume() {
		// The provider is checked again on every resume, so returning from the settings screen
		// without one opens SettingActivity again.
		super.onResume();

		if (!locationTracker.hasProvider) {
			finish();
			startActivity(new Intent(this, SettingActivity.class));
		}
	}

	/**
	 * Looking up the package throws NameNotFoundException when it is absent, which gives false;
	 * any package found gives true.
	 */
	private boolean isPackageInstalled(String packagename) {
		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void showToast(String txt) {
		Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Clearing first keeps repeated calls from adding duplicates, and all three lists get one
	 * element per featuredApps entry in the same order.
	 */
	static void loadAdLists() {
		try {
			appNameList.clear();
			appNames.clear();
			appUrls.clear();
			for (int i = 0; i < featuredApps.size(); i++) {
				appNameList.add(featuredApps.get(i).get("appname"));
				appNames.add(featuredApps.get(i).get("name"));
				appUrls.add(featuredApps.get(i).get("url"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * On return from the location settings, only the location provider decides the outcome.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == gpsRequestCode) {
			if (locationTracker.hasProvider) {
				prefs.edit().putBoolean("curruntlocation", true).apply();
				pager.setCurrentItem(1);
			} else {
				showGpsDialog();
			}
		}
	}

	protected void onPostResume() {
		super.onPostResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home button is handled here, and the item is still passed to the superclass
		// afterwards.
		switch (item.getItemId()) {
			case android.R.id.home:
				// open the start drawer unless it is already open
				View drawerView = drawerLayout.a(Gravity.START);
				if (drawerView == null || !DrawerLayout.g(drawerView)) {
					View startDrawer = drawerLayout.a(Gravity.START);
					if (startDrawer == null) {
						// A layout with no start drawer makes the home button throw instead of
						// doing nothing.
						throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.b(Gravity.START));
					}
					drawerLayout.e(startDrawer);
				}
				break;

			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void setHomeImage(int i) {
		homeIcon.setImageResource(i);
	}

	/**
	 * The settings screen is opened for a result with gpsRequestCode, so returning from it runs
	 * onActivityResult, which can show this dialog again.
	 */
	public void showGpsDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);

		// Setting Dialog Title
		alertDialog.setTitle("GPS is settings");

		// Setting Dialog Message
		alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");


		// On pressing Settings button
		alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivityForResult(intent, gpsRequestCode);
			}
		});

		// on pressing cancel button
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		// Showing Alert Message
		alertDialog.show();

	}

	@Override
	public void onBackPressed() {

		// Back asks for confirmation first; "No" only dismisses the dialog.
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Exit ")
				.setMessage("Are you sure you want to close app?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// The outer class's super is named because calling onBackPressed here
						// would run this override and show the dialog again.
						MainActivity.super.onBackPressed();
					}

				})
				.setNegativeButton("No", null).show();

	}

}
