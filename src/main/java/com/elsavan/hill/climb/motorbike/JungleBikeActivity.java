/*
 * Hosts the game in a full-screen Android activity and places an ad banner slot over it. The game
 * calls back through a callback whose integer messages control the banner, full-screen ads, the
 * store page and sharing, and it can report analytics events and screens. Full-screen ads use
 * AdMob interstitials first: a failed interstitial load sets the shared useAdbuddiz flag, so later
 * load and show requests go to AdBuddiz, and a failed AdBuddiz show switches back to AdMob. The
 * interstitialHasInited flag blocks repeated load requests until an ad is shown or a load fails. A
 * show request only displays an ad that an earlier load request has finished fetching.
 */
package com.elsavan.hill.climb.motorbike;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.boontaran.games.junglebike.GameCallback;
import com.boontaran.games.junglebike.JungleBike;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizDelegate;
import com.purplebrain.adbuddiz.sdk.AdBuddizError;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the game through the libGDX Android backend; all ad and share views are added around the
 * game view created in onCreate.
 */
public class JungleBikeActivity extends AndroidApplication {
	
	private final static String TAG = "JungleBikeActivity";

	
	/**
	 * Root layout; the game view is added first and the banner container second, so the banner is
	 * drawn on top of the game.
	 */
	private RelativeLayout mainView;
	private AdView bannerView;
	/**
	 * Starts hidden; showBanner and hideBanner only toggle its visibility, and the AdView is
	 * placed inside it only after a banner has loaded.
	 */
	private ViewGroup bannerContainer;
	private RelativeLayout.LayoutParams bannerParams;
	
	// Google Analytics
	private Tracker tracker;
	
	/**
	 * Created once by AdmobInterstitialsTask and reused for every later load.
	 */
	private InterstitialAd interstitial;
	/**
	 * True from a load request until the ad is shown or its load fails; while true, further load
	 * requests are ignored.
	 */
	private boolean interstitialHasInited = false;
	private boolean enableAdmobInterstitials;
	
	/**
	 * Chooses the full-screen network: set true when an interstitial fails to load and false when
	 * AdBuddiz fails to show.
	 */
	private boolean useAdbuddiz = false;
	
	private boolean enableAdbuddiz;
	
	
	@Override 
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, which is why this comes before
		// the root view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        
        // root view
        mainView = new RelativeLayout(this);
        setContentView(mainView);
	
		// The callback field is initialised with the instance, so it is already set when the game
		// is built here.
		View gameView = initializeForView(new JungleBike(callback));
		mainView.addView(gameView);
		
		// LayoutParams here is WindowManager.LayoutParams, whose WRAP_CONTENT constant comes from
		// ViewGroup.LayoutParams, so the value is the same.
		bannerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		
		// A fixed holder at the bottom centre lets the banner be attached later without changing
		// mainView.
		bannerContainer = new LinearLayout(this);
		mainView.addView(bannerContainer,bannerParams);
		
		bannerContainer.setVisibility(View.GONE);

		
		// init admob banner in a background task
		String admobBannerId = "YOUR_BANNER_AD_UNIT_ID";
		if(!admobBannerId.equals("") && admobBannerId!=null){
			new AdmobBannerTask().execute();
		}
		
		// init google analytics
		String analyticsId = "";
		if(!analyticsId.equals("") && analyticsId!=null){
			tracker = GoogleAnalytics.getInstance(this).newTracker(analyticsId);
		}

		// init interstitial
		String interstitialId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
		// This only gates the later interstitial task; no ad object is created here.
		if(!interstitialId.equals("") && interstitialId!=null){
			enableAdmobInterstitials = true;
		}else{
			enableAdmobInterstitials = false;
		}
		
		String adbuddizId = "";
		// The publisher key and delegate are set once here; enableAdbuddiz then gates every later
		// cache and show call.
		if(!adbuddizId.equals("") && adbuddizId!=null){
			enableAdbuddiz = true;
			AdBuddiz.setPublisherKey(adbuddizId);
			AdBuddiz.setDelegate(adbuddizListener);
		}else{
			enableAdbuddiz = false;
		}
		
		// AdMob is the first full-screen network tried.
		useAdbuddiz = false;
	}
	
	

	/**
	 * Message codes outside 1 to 7 are logged and otherwise ignored.
	 */
	private GameCallback callback = new GameCallback(){

		@Override
		public void sendMessage(int message) {
	
			Gdx.app.log(TAG,"sendMessage : " + message);
			
			// 1 show banner, 2 hide banner, 3 load full ads, 4 show full ads,
			// 5 rate game, 6 facebook share, 7 twitter share
			if(message == 1){
				// View changes and the ad state must stay on the UI thread, so banner and
				// interstitial calls are posted with runOnUiThread.
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						showBanner();
					}});				
					
			}else if(message == 2){
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						hideBanner();
					}});
			}else if(message == 3){
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						loadFullAds();
					}});
			}else if(message == 4){
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						showFullAds();
					}});
			}else if(message == 5){
				// Opens the game's store page in whichever app handles the view intent.
				Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.elsavan.hill.climb.motorbike");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}else if(message == 6){
				// The lowercase name is matched against installed share targets, and the share is
				// then recorded as an analytics event.
				shareApp("face");
				sendEvent("fb_share");
			}else if(message == 7){
				shareApp("twitter");
				sendEvent("twitter_share");
			}
		}

		@Override
		public void sendEvent(String eventName) {
			Gdx.app.log(TAG,"sendEvent = " + eventName);
			// Events are sent only when a tracker exists; category and action are fixed, so the
			// label is the only thing that tells events apart.
			if(tracker!=null)tracker.send(new HitBuilders.EventBuilder()
				.setCategory("game")
				.setAction("event")
				.setLabel(eventName)
				.build());
			
		}

		@Override
		public void trackScreen(String name) {
			Gdx.app.log(TAG,"trackScreen = " + name);
			
			if(tracker!=null)
			{
				// The screen name is set on the tracker before the view hit is sent, so that hit
				// is reported under this name.
				tracker.setScreenName(name);
				tracker.send(new HitBuilders.AppViewBuilder().build());
			}
		}
		
	};
	
	/**
	 * Plain system chooser with the store link, used when no app matches the requested name.
	 */
	private void shareApp(){
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareTitle = "Jungle Bike";
		String shareBody = "Check out this great game : ";
		shareBody += "https://play.google.com/store/apps/details?id=com.elsavan.hill.climb.motorbike";
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));    

	}
	
	
	/**
	 * Builds one send intent for each installed activity whose package or class name contains
	 * nameApp. For example, with "twitter" and two matching activities, the first becomes the
	 * chooser's main intent and the second an extra entry. With no matches it falls back to the
	 * plain chooser, and if no activity accepts text sharing it does nothing.
	 */
	private void shareApp(String nameApp)
    {
          List<Intent> targetedShareIntents = new ArrayList<Intent>();
          Intent share = new Intent(android.content.Intent.ACTION_SEND);
          share.setType("text/plain");
          List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
          if (!resInfo.isEmpty()){
              for (ResolveInfo info : resInfo) {
                      Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                      intent.setType("text/plain");
                      String shareTitle = "Jungle Bike";
              		  String shareBody = "Check out this great game : ";
              		  shareBody += "https://play.google.com/store/apps/details?id=com.elsavan.hill.climb.motorbike";
                      // Only the installed names are lowercased, so callers must pass nameApp in
                      // lowercase for a match.
                      if (info.activityInfo.packageName.toLowerCase().contains(nameApp) || 
                                      info.activityInfo.name.toLowerCase().contains(nameApp)) {
                          intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                          intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                          // Pinning the package sends this intent straight to the matched app.
                          intent.setPackage(info.activityInfo.packageName);
                          targetedShareIntents.add(intent);
                      }
                }
              if (targetedShareIntents.size()==0){
                  shareApp();
                  return;
              }
              // remove(0) makes the first match the chooser's target and keeps it out of the extra
              // list, so each app is listed only once.
              Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
              chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
              startActivity(chooserIntent);
      }

    }

	
	/**
	 * Only visibility changes; if no banner has loaded yet, the shown container is empty.
	 */
	private void showBanner(){
		Gdx.app.log(TAG,"show banner");
		bannerContainer.setVisibility(View.VISIBLE);		
	}
	
	private void hideBanner(){
		Gdx.app.log(TAG,"hide banner");
		bannerContainer.setVisibility(View.GONE);
	}	
	
	/**
	 * Builds the AdView in doInBackground; onPostExecute runs on the UI thread, where it sets the
	 * size and unit id and requests an ad.
	 */
	private class AdmobBannerTask extends AsyncTask<Void,Void,AdView>{

		@Override
		protected AdView doInBackground(Void... params) {
			return new AdView(JungleBikeActivity.this);
		}

		@Override
		protected void onPostExecute(AdView result) {
			bannerView = result;
			bannerView.setAdSize(AdSize.BANNER);
			String admobId = "YOUR_BANNER_AD_UNIT_ID";
			bannerView.setAdUnitId(admobId);

			// The emulator and one registered device are marked as test devices.
			AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("4CEAD6317E78BC51198AE9EAAB29AAF9")
				.build();
	
			// The listener is set before loadAd so that the load result reaches it.
			bannerView.setAdListener(bannerListener);


			bannerView.loadAd(adRequest);

			Gdx.app.log(TAG,"load banner");

		}
		
	}
	
	
	/**
	 * A failed banner load is only logged; the banner then never enters the container.
	 */
	private AdListener bannerListener = new AdListener(){

		@Override
		public void onAdFailedToLoad(int errorCode) {
			Gdx.app.log(TAG,"banner failed : " + errorCode);
 
			super.onAdFailedToLoad(errorCode);
		}

		@Override
		public void onAdLoaded() {
			Gdx.app.log(TAG,"banner loaded");
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			
			// add banner view only if it has no parent yet
			if(bannerView.getParent()==null){
				bannerContainer.addView(bannerView,layoutParams);	
			}
			
			super.onAdLoaded();
		}
		
	};
	
	
	
	/**
	 * The useAdbuddiz flag picks the network, and showFullAds reads the same flag, so a load and
	 * the show that follows use the same network unless a failure flips it in between.
	 */
	private void loadFullAds(){
		if(useAdbuddiz){
			Gdx.app.log(TAG,"loadFullAds adbuddiz");
			loadAdbuddiz();
		}else{
			Gdx.app.log(TAG,"loadFullAds admob");
			loadAdmobInterstitial();
		}
	}
	
	private void showFullAds(){
		if(useAdbuddiz){
			showAdbuddiz();
		}else{
			showAdmobInterstitial();
		}
	}
	
	/**
	 * For example, two load requests in a row: the first sets the flag and starts the task, and
	 * the second does nothing until a show or a failed load clears the flag.
	 */
	private void loadAdmobInterstitial() 
	{
		if(!interstitialHasInited)
		{
			interstitialHasInited = true;
			if(enableAdmobInterstitials)	new AdmobInterstitialsTask().execute();
		}
						
	}
	
	
	private void showAdmobInterstitial(){
		
		// Null until the first interstitial task has run.
		if(interstitial != null)
		{
			Gdx.app.log(TAG,"show interstitials");
			
			if(interstitial.isLoaded()){
				interstitial.show();
				// Clearing the flag after a show lets the next load request fetch a new ad; when
				// the ad is not loaded the flag stays set, so a pending load is not restarted.
				interstitialHasInited = false;
			}else{
				Gdx.app.log(TAG,"... not loaded yet, skip it");
			}
		}
		
	}
	
	
	
	/**
	 * Builds the request and creates the interstitial once in doInBackground; onPostExecute starts
	 * the load on the UI thread.
	 */
	private class AdmobInterstitialsTask extends AsyncTask<Void,Void,AdRequest>{

		
		@Override
		protected AdRequest doInBackground(Void... params) {
			Gdx.app.log(TAG,"init Interstitial");
			AdRequest adRequest = new AdRequest.Builder()
	 			.addTestDevice("4CEAD6317E78BC51198AE9EAAB29AAF9")
	 		    .build();
			
			if(interstitial == null)
			{
				interstitial = new InterstitialAd(JungleBikeActivity.this);
				String admobId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
				interstitial.setAdUnitId(admobId);
				interstitial.setAdListener(interstitialListener);
			}
			
			
			return adRequest;
		}

		@Override
		protected void onPostExecute(AdRequest result) {
			
			if(result!=null)
			{
				interstitial.loadAd(result);
			}
		}
		
	}
	
	/**
	 * A failure clears the load guard so a later request can retry, and moves the next load and
	 * show to AdBuddiz; for example, the next message 3 then calls loadAdbuddiz.
	 */
	private AdListener interstitialListener = new AdListener(){

		@Override
		public void onAdFailedToLoad(int errorCode) 
		{
			interstitialHasInited = false;
			useAdbuddiz = true;
			Gdx.app.log(TAG,"interstitial failed, code = " + errorCode);
		}

		@Override
		public void onAdLoaded() {
			Gdx.app.log(TAG,"interstitial loaded");
		}
		
	};
	
	/**
	 * Only a failed show changes state; the other callbacks just log or do nothing.
	 */
	private AdBuddizDelegate adbuddizListener = new AdBuddizDelegate(){

		@Override
		public void didCacheAd() {
			Gdx.app.log(TAG,"adbuddiz didCacheAd");
			
			
		}

		@Override
		public void didShowAd() {
			Gdx.app.log(TAG,"adbuddiz didShowAd");
			
			
		}

		@Override
		public void didFailToShowAd(AdBuddizError error) {
			Gdx.app.log(TAG,"adbuddiz didFailToShowAd=" +  error);
			
			
			// Switching back means the next load request tries an AdMob interstitial again.
			useAdbuddiz = false;
		}

		@Override
		public void didClick() {
			
			
		}

		@Override
		public void didHideAd() {
			Gdx.app.log(TAG,"adbuddiz didHideAd");

			
		}
		
	};
	
	/**
	 * Caching fetches ads ahead of time; showAdbuddiz shows one only when it is ready and
	 * otherwise skips silently.
	 */
	private void loadAdbuddiz(){
		if(enableAdbuddiz){
			AdBuddiz.cacheAds(this);
		}
	}
	
	private void showAdbuddiz(){
		if(enableAdbuddiz){
			if(AdBuddiz.isReadyToShowAd(this)){
			    AdBuddiz.showAd(this);
			}
		}
	}

}
