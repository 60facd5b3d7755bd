/*
 * Connects the cocos2d-x game to Android services: local notifications through AlarmManager,
 * rewarded and interstitial ads, Firebase event logging, an image share sheet, a network check,
 * and Google Play Games sign-in, leaderboards and one cloud save snapshot named "save_data". The
 * public static methods need no instance and reach the running activity through the static field
 * me, which onCreate sets, so they rely on onCreate having run first. Results go back to native
 * code through the static native callbacks, such as callbackCloudLoad, callbackCloudSaveTime,
 * onConnectedPlayGame, didCompleteShare and didCompleteShowMovie. Sign-in state persists in
 * SharedPreferences under "playgamelogout": 0 lets onCreate and onResume sign in automatically,
 * and 1, written on every disconnect, stops that until startSignInIntent writes 0 again. Cloud
 * loads and saves go through SnapshotCoordinator, which first waits for "save_data" to close and
 * then opens it.
 */
package org.cocos2dx.cpp;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.igaworks.IgawCommon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import jp.whrp.pbattle.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class AppActivity extends Cocos2dxActivity implements RewardedVideoAdListener{

    //google play game
    public static GameHelper mHelper;
    /**
     * Bit mask built from the CLIENT_ flags declared below; it starts with only the games bit set.
     */
    protected static int mRequestedClients = AppActivity.CLIENT_GAMES;
    protected static boolean mDebugLog = false;

    /**
     * Request codes kept apart from RC_SIGN_IN, RC_SHARE and RC_UNUSED so onActivityResult can
     * tell which screen returned; the save and load codes are passed to processOpenDataOrConflict
     * as its requestCode.
     */
    private static final int RC_LIST_SAVED_GAMES = 9002;
    private static final int RC_SELECT_SNAPSHOT = 9003;
    private static final int RC_SAVE_SNAPSHOT = 9004;
    private static final int RC_LOAD_SNAPSHOT = 9005;
    private static final String TAG = "playgame";

    /**
     * Set by openRanking when it has to start an interactive sign-in first; onConnected clears it
     * before opening the leaderboard, so the leaderboard opens once per request rather than on
     * every later sign-in.
     */
    static boolean isSignInShowLeaderBoard = false;
    /**
     * Mirrors the "playgamelogout" preference (true when the stored value is 0); it gates silent
     * sign-in in onResume and every onActivityResult branch except the share result.
     */
    static boolean playgame = true;
    
    //google play game
    public static final int CLIENT_GAMES = 0x01;
    /**
     * Bit flags: CLIENT_ALL (0x0F) covers the four low bits, which include CLIENT_GAMES (0x01) and
     * CLIENT_PLUS (0x02).
     */
    public static final int CLIENT_PLUS = 0x02;
    public static final int CLIENT_ALL = 0x0F;
    
    
    /**
     * The one activity instance that the static methods work through; it is assigned in onCreate,
     * so static calls depend on onCreate having run first.
     */
    protected static AppActivity me;
    
    /**
     * Created in onCreate; sendScreen relies on this having happened.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;

    
    //共有シートを開いた後
    private static final int RC_SHARE = 9100;
        //Google Play SignIn
        private static final int RC_SIGN_IN = 9001;
        /**
         * Request code used when the leaderboard screen is launched; onActivityResult treats
         * result code 10001 for this request as a sign-out.
         */
        private static final int RC_UNUSED = 5001;
       

    
    //動画広告
    private static RewardedVideoAd mRewardedVideoAd;
    /**
     * True after onRewardedVideoAdLoaded and false after a load failure or once playback starts;
     * isPreparedMovie asks the ad object directly instead of reading this flag.
     */
    private static boolean isLoadRewardVideo = false;
    
    /**
     * Opened in onCreate over the private "preference" file; editor is recreated from it before
     * each write of "playgamelogout".
     */
    private static SharedPreferences pref;
    private static SharedPreferences.Editor editor;

    //ローカル通知
    public static void showLocalNotification(String message, int interval, int tag) {
        // The alarm time is now plus interval seconds; for example, interval 3600 fires one hour
        // after the call. RTC_WAKEUP wakes the device when the alarm is due.
        PendingIntent sender = getPendingIntent(message, tag);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, interval);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
    }

    /**
     * Rebuilds an intent with the same receiver class, request code 0 and tag type as
     * getPendingIntent, so getBroadcast returns the PendingIntent that matches the scheduled
     * alarm.
     */
    public static void cancelLocalNotification(int tag) {
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getContext(), LocalNotificationReceiver.class);
        //登録時と同じtypeで一致させる
        intent.setType(String.valueOf(tag));
        // With flags 0, getBroadcast returns the matching PendingIntent or creates one, so
        // cancelling a tag that was never scheduled just cancels an alarm that does not exist.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 0, intent, 0);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    /**
     * Packs the tag and the message as extras for the receiver, and sets the tag as the type so
     * each tag keeps its own alarm.
     */
    protected static PendingIntent getPendingIntent(String message, int tag) {
        Intent intent = new Intent(getContext(), LocalNotificationReceiver.class);
        intent.putExtra("notification_id", tag);
        intent.putExtra("message", message);
        intent.setType(String.valueOf(tag));
        // The request code is always 0, so alarms are told apart only by the type set to the tag;
        // extras are not part of that match. Scheduling again with the same tag makes AlarmManager
        // replace the earlier alarm for that tag, and FLAG_UPDATE_CURRENT gives it the new message.
        return PendingIntent.getBroadcast(getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IgawCommon.autoSessionTracking((Application) getApplicationContext());
        // Locks the game to landscape while letting the sensor flip between the two landscape
        // directions.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // Multi-touch is turned off, so the GL view handles one touch at a time.
        getGLSurfaceView().setMultipleTouchEnabled(false);
        

        // The rewarded ad is created with its listener set before the first load, so the load
        // callbacks reach this activity.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);

        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        // Firebase
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Must be set before googlePlayLogin runs, because that method passes me to
        // GoogleSignIn.getClient.
        me = this;
        
        
        //google play game
        pref = getSharedPreferences("preference",Context.MODE_PRIVATE);
        // A missing key reads as 0, so a first launch counts as not logged out and signs in
        // automatically.
        playgame=(pref.getInt("playgamelogout",0) == 0);
        if(playgame){
            // This only builds the sign-in client; the actual silent sign-in happens in onResume.
            googlePlayLogin();
        }
    }
    
    /**
     * The screen string itself becomes the analytics event name, logged with an empty parameter
     * bundle.
     */
    public static void sendScreen(String screen){
        Bundle params = new Bundle();
        mFirebaseAnalytics.logEvent(screen, params);
    }
    
    
    //動画広告
    private static void loadRewardedVideoAd() {
        // The outer check on the calling thread avoids posting a runnable when an ad is already
        // loaded; the inner check runs again on the UI thread because the load state can change
        // before the runnable runs.
        if(!mRewardedVideoAd.isLoaded()){
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (!mRewardedVideoAd.isLoaded()) {
                        mRewardedVideoAd.loadAd("YOUR_ADMOB_REWARDED_UNIT_ID",
                                new AdRequest.Builder().build());
                    }
                }
            });
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    //動画広告
    @Override
    protected void onResume() {
        // Order matters: the ad is resumed, then super.onResume, then the analytics session
        // starts, and finally a silent sign-in runs on every resume while playgame is true.
        Log.e("playgame","onresume=============================");
        
        //動画広告
        mRewardedVideoAd.resume(this);
        
        //iGAWorks
        super.onResume();
        IgawCommon.startSession(this);

        if(playgame){
            // Repeating this on every resume rebuilds the leaderboard and snapshot clients from
            // the current account, and turns auto sign-in off if the account is no longer
            // available.
            signInSilently();
        }

    }

    @Override
    protected void onPause() {
        // The ad is paused and the analytics session ended before super.onPause, the reverse of
        // the order used in onResume.
        Log.e("cocos","onpause=============================");
        
        //動画広告
        mRewardedVideoAd.pause(this);
        
        //iGAWorks
        IgawCommon.endSession();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        
        // The rewarded ad is destroyed together with the activity before super.onDestroy runs.
        Log.e("cocos","ondestory=============================");

        //動画広告
        mRewardedVideoAd.destroy(this);
        super.onDestroy();

    }
    
    
    
    //GooglePlayGame

    private static final SimpleDateFormat mLogDateFormat = new SimpleDateFormat(
            "HH:mm:ss", Locale.JAPAN);
    private synchronized void addLog(String msg) {
    }

    /**
     * isLoaded is run on the UI thread through a FutureTask, and the caller waits at most 100 ms
     * for the answer. When the caller is already on the UI thread, runOnUiThread runs the task at
     * once, so get returns without waiting.
     */
    public static boolean isPreparedMovie() {
        //動画広告の読み込みが完了しているかをリターンする
        FutureTask<Integer> futureResult = new FutureTask<Integer>(
                new Callable<Integer>() {
                    public Integer call() throws Exception {
                        Integer isMovieReady = (mRewardedVideoAd.isLoaded()) ? 1 : 0;
                        Log.d("cocos", "call isload" + isMovieReady);
                        return isMovieReady;
                    }
                });
        Cocos2dxHelper.getActivity().runOnUiThread(futureResult);
        // Starting at 0 means a timeout, an interrupt or an exception from the task all give
        // false.
        int result = 0;//広告の準備が出来ていないが初期化
        try {
            result = futureResult.get(100, TimeUnit.MILLISECONDS);
            Log.d("cocos", " get" + result);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            Log.e("cocos", "Call has thrown an exception", cause);
        } catch (InterruptedException e) {
            Throwable cause = e.getCause();
            Log.e("cocos", "Call has thrown an exception", cause);
        } catch (TimeoutException e) {
            Throwable cause = e.getCause();
            Log.e("cocos", "Call has thrown an exception", cause);
        }

        // The task gives 1 when an ad is loaded, so for example a result of 1 returns true and the
        // default 0 returns false.
        return result == 1;
    }

    /**
     * Shows the ad only if it is loaded; otherwise nothing happens and no callback fires. The
     * reward is reported later through onRewarded.
     */
    public static void playMovie() {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();//広告表示
                }
            }
        });
    }

    // 共有シート情報
    public static void openShareDialog(String tweet, String filePath) {
        // The path loses every "assets/" occurrence before it is read from the file system; for
        // example "assets/img/a.png" becomes "img/a.png".
        String file_path = filePath;

        //assetsのフォルダを取得
        me.getAssets();
        file_path = file_path.replaceAll("assets/","");

        //fileを変換
        byte[] data = null;
        try {
            // On a read failure the progress dialog is dismissed and didCompleteShare still fires,
            // so the native side gets its completion callback even when no share sheet opens.
            data = readFileToByte(file_path);
        } catch (Exception e) {
            //error
            dismissProgress();
            didCompleteShare();
            return;
        }

        // The image is copied to the app-specific external files directory under the fixed name
        // screenshot.png, so each share overwrites the previous copy.
        File savePath = me.getExternalFilesDir(null);
        File saveFile = new File(savePath, "screenshot.png");
        //保存先のディレクトリがない場合は作成する
        if(!savePath.exists()){
            savePath.mkdir();
        }

        try {
            //画像を保存
            FileOutputStream fus = new FileOutputStream(saveFile);
            fus.write(data);
            fus.close();

        } catch(Exception e) {
            // A write failure ends the same way as a read failure: dismiss the dialog and report
            // completion.
            dismissProgress();
            didCompleteShare();
            return;
        }

        //送信画像のuriを取得
        Uri uri = FileProvider.getUriForFile(me,getContext().getPackageName() + ".provider",saveFile);
        Intent it = new Intent(Intent.ACTION_SEND);
        it.putExtra(Intent.EXTRA_SUBJECT, "");
        it.putExtra(Intent.EXTRA_TEXT, tweet);
        it.putExtra(Intent.EXTRA_STREAM, uri);
        it.setType("image/png");                   //送信するデータの種類を指定

        // Whatever the user does in the sheet, the result comes back as RC_SHARE, and
        // onActivityResult turns it into didCompleteShare.
        me.startActivityForResult(it, RC_SHARE);

        dismissProgress();
    }

    /**
     * Reads one byte at a time: with a one-byte buffer, each read that returns more than 0 has
     * filled the whole buffer, so writing all of it is exact. A 3-byte file takes three reads of 1
     * and stops when the fourth read returns -1.
     */
    private static byte[] readFileToByte(String filePath) throws Exception{
        byte[] buffer = new byte[1];

        FileInputStream is = new FileInputStream(filePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            while(is.read(buffer)>0){
                baos.write(buffer);
            }
        } finally {
            // The input stream is closed even when a read throws; the exception then reaches the
            // caller, which handles it in openShareDialog.
            is.close();
        }
        baos.close();

        //fileを戻る
        return baos.toByteArray();
    }

    /**
     * Each call creates a new spinner dialog and stores it in progressDialog, replacing the
     * previous one; the user can cancel it with back.
     */
    public static void showProgress()
    {
        ((AppActivity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog = new ProgressDialog(me);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                progressDialog.setMessage(
                        "wait..."
                );
                progressDialog.setCancelable(true);
                progressDialog.show();
            }
        });
    }

    /**
     * The null check covers calls made before any dialog was shown; only the most recently created
     * dialog is dismissed.
     */
    public static void dismissProgress()
    {
        ((AppActivity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }
    /**
     * Shared by showProgress and dismissProgress, and only touched inside their UI-thread
     * runnables.
     */
    protected static ProgressDialog progressDialog;


    //ネットワーク判定
    public static boolean isNetworkConnected() {
        //アプリケーションの情報を取得
        ConnectivityManager connectivityManager = (ConnectivityManager)me.getSystemService(Context.CONNECTIVITY_SERVICE);

        // From Lollipop on, every network from getAllNetworks is checked; older versions walk
        // getAllNetworkInfo instead. Each branch returns true at the first CONNECTED entry, and an
        // empty list falls through to false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = connectivityManager.getAllNetworks();
            NetworkInfo networkInfo;
            for (Network network : networks) {
                networkInfo = connectivityManager.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    //接続があるので、処理を抜ける
                    return true;
                }
            }
        } else {
            if (connectivityManager != null) {
                NetworkInfo[] networkInfoList = connectivityManager.getAllNetworkInfo();
                if (networkInfoList != null) {
                    for (NetworkInfo networkInfo : networkInfoList) {
                        if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                            //接続があるので、処理を抜ける
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }


    protected static final String ADMOB_INTERSTITIAL="YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

    /**
     * Null until the runnable posted by initAdmobInterstitial has run on the UI thread.
     */
    private static InterstitialAd interstitial;

    /**
     * The close listener requests a new ad after each close, so the next show has a fresh one; the
     * first request is made right after setup.
     */
    public static void initAdmobInterstitial(){
        ((AppActivity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitial = new InterstitialAd(me);
                interstitial.setAdUnitId(ADMOB_INTERSTITIAL);
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        requestNewInterstitial();
                    }
                });
                requestNewInterstitial();
            }
        });
    }

    /**
     * Relies on interstitial having been created by initAdmobInterstitial; every shown caller runs
     * it on the UI thread.
     */
    protected static void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        interstitial.loadAd(adRequest);
    }

    /**
     * When no ad is ready, the call starts a load instead, so a later call can show it.
     */
    public static void showAdmobInterstitial(){
        ((AppActivity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    requestNewInterstitial();
                }
            }
        });
    }


    //google play game
    public static void googlePlayLogin(){
        // Builds the sign-in client with the default games options plus the Drive app-folder scope
        // that saved-game snapshots need; it does not sign in, and when playgame is false it only
        // logs before building anyway.
        Log.e("playgame","googlePlayLogin =============================");
        if(!playgame){
            Log.e("playgame","googlePlayLogin 必要?=============================");
        }
        mGoogleSignInClient = GoogleSignIn.getClient(me, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestScopes(Drive.SCOPE_APPFOLDER) // SCOPE_APPFOLDER(DriveのApp Folder)を要求する
                .build());
    }

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i("playgame", "onActivityResult =============================req "+requestCode+" res "+resultCode+" ==== 　login "+isSignedIn());

        // The share result is handled before the playgame gate, so didCompleteShare fires even
        // while Play Games is turned off.
        if (requestCode == RC_SHARE) {
            didCompleteShare();
            return;
        }else if(!playgame){
            return;
        }else if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled, and
                // onDisconnected then stores the logout flag; for example, dismissing the sign-in
                // screen sets "playgamelogout" to 1 and stops auto sign-in on later launches.
                GoogleSignInAccount googleSignInAccount = task.getResult(ApiException.class);
                // Signed in successfully, show authenticated UI.
                onConnected(googleSignInAccount);
            } catch (ApiException apiException) {
                Log.e(TAG, "onActivityResult catch (ApiException apiException)=============================");
                onDisconnected();
            }
        } else if (requestCode == RC_UNUSED && resultCode == 10001) { //設定＞ログアウト
            Log.e(TAG,"設定>ログアウト??");
            onDisconnected();
        } else if (requestCode == RC_LIST_SAVED_GAMES) {
            // Null data means the saved-games screen returned nothing to handle; the other two
            // branches only log what was chosen.
            if (data == null) {
                return;
            }

            if (data.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA)) {
                // Load a snapshot.
                SnapshotMetadata snapshotMetadata = data.getParcelableExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA);
                Log.i(TAG, "current save name " + snapshotMetadata.getUniqueName());

            } else if (data.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_NEW)) {
                // Create a new snapshot named with a unique string
                String unique_name = Long.toString(System.currentTimeMillis());
                Log.i(TAG, "Create a new snapshot named with a unique string " + unique_name);
            }
        }
    }
    
    
     //GooglePlayGame  login
    private static LeaderboardsClient mLeaderboardsClient;
    /**
     * Unlike the leaderboard and sign-in clients, this field is per instance, and the snapshot
     * methods read it through this.
     */
    private SnapshotsClient mSnapshotsClient;
    private static GoogleSignInClient mGoogleSignInClient;


    /**
     * Builds both clients from the signed-in account, tells native code through
     * onConnectedPlayGame, then opens the leaderboard if openRanking asked for it before sign-in
     * finished.
     */
    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        Log.d(TAG, "onConnected(): connected to Google APIs");
        mLeaderboardsClient = Games.getLeaderboardsClient(me, googleSignInAccount);
        mSnapshotsClient = Games.getSnapshotsClient(me, googleSignInAccount);

        onConnectedPlayGame();
        if (isSignInShowLeaderBoard) {
            isSignInShowLeaderBoard = false;
            openRanking();
        }

    }

    private boolean isSignedIn() {
        // Needs all three: the sign-in client, a leaderboard client (cleared by onDisconnected)
        // and a last signed-in account known to GoogleSignIn.
        return mGoogleSignInClient != null && mLeaderboardsClient != null && (GoogleSignIn.getLastSignedInAccount(this) != null);
    }
    
    
    public static boolean isPlayGameLoggedIn(){
        return me.isSignedIn();
    }
    /**
     * Builds the client if needed and attempts sign-in without UI. The listener is bound to the
     * activity, so it is dropped if the activity stops first. A failure calls onDisconnected,
     * which turns auto sign-in off until startSignInIntent turns it back on.
     */
    private void signInSilently() {
        Log.d(TAG, "signInSilently()"+mGoogleSignInClient);

        if(mGoogleSignInClient == null){
            googlePlayLogin();
        }
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                if (task.isSuccessful()) {
                    Log.d(TAG, "signInSilently(): success");
                    onConnected(task.getResult());
                } else {
                    Log.d(TAG, "signInSilently(): failure", task.getException());
                    onDisconnected();
                }
            }
        });
    }

    /**
     * Persists the logged-out flag and clears both game clients; mGoogleSignInClient is kept so
     * that a later interactive sign-in can reuse it.
     */
    private void onDisconnected() {
        Log.d(TAG, "onDisconnected()");


        editor = pref.edit();
        editor.putInt("playgamelogout",1);
        editor.apply();
        playgame=false;

        mLeaderboardsClient = null;
        mSnapshotsClient = null;
    }
    
    //ログイン　ログアウト
    public static void staticSignOut(){
        Log.e("playgame","staticsignOut=============================");
        // Delegates to the activity instance, because signing out needs the activity for the
        // listener binding.
        me.signOut();
    }
    public void signOut() {
        Log.e("playgame","signOut=============================");
       
        // When not signed in, the method returns before touching the preference; after a sign-out
        // attempt, onDisconnected runs whether or not it succeeded.
        if (!me.isSignedIn()) {
            Log.w(TAG, "signOut() called, but was not signed in!");
            return;
        }
        mGoogleSignInClient.signOut().addOnCompleteListener(me,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        boolean successful = task.isSuccessful();
                        Log.d(TAG, "signOut(): " + (successful ? "success" : "failed"));

                        onDisconnected();
                    }
                });
    }
    private static void startSignInIntent() {
        // Writes 0 to the logout flag and sets playgame before launching, so the RC_SIGN_IN result
        // passes the playgame gate in onActivityResult.
        if(mGoogleSignInClient == null){
            googlePlayLogin();
        }

        editor = pref.edit();
        editor.putInt("playgamelogout",0);
        editor.apply();
        playgame=true;

        me.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    //ランキング
    public static void openRanking(){
        // When signed in, fetches the leaderboard intent and launches it with RC_UNUSED, falling
        // back to interactive sign-in if fetching fails. When not signed in, it sets
        // isSignInShowLeaderBoard so that onConnected opens the leaderboard after sign-in.
        Log.e("playgame","openRanking=============================");
        if(mGoogleSignInClient != null && mLeaderboardsClient != null && me.isSignedIn()) {
            Log.e("playgame","openRanking true=============================");
            mLeaderboardsClient.getLeaderboardIntent(getContext().getString(R.string.leaderboard_score))
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            me.startActivityForResult(intent, RC_UNUSED);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.e("playgame","leaderboards_exception============================="+e);
                            startSignInIntent();
                        }
                    });
        }else{
            isSignInShowLeaderBoard=true;
            startSignInIntent();
        }
    }

    public static void postHighScore(final int score){
        ((AppActivity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Scores sent while not signed in are dropped with no callback; submitScore is
                // fire-and-forget.
                if (mGoogleSignInClient != null && mLeaderboardsClient != null && me.isSignedIn()) {
                    Log.e("playgame", "スコア送信 "+score);
                    mLeaderboardsClient.submitScore(getContext().getString(R.string.leaderboard_score),score);
                }
            }
        });
    }
    
    //ランキング
    
    
    //クラウドセーブ
    public static void staticLoadSaveTime(){
        // Mode false reports only the save timestamp through callbackCloudSaveTime;
        // staticLoadSaveGameData passes true to also read the data through callbackCloudLoad.
        me.loadSnapShot(false);
    }
    public static void staticLoadSaveGameData(){
        me.loadSnapShot(true);
    }

    private void loadSnapShot(final boolean loadSaveData) {
        Log.i(TAG,"selectSnapshot start");

        // Without a snapshots client, both modes report status 1 with time 0 through
        // callbackCloudSaveTime.
        if(mSnapshotsClient == null){
            Log.i(TAG,"mSnapshotsClient null start");
            callbackCloudSaveTime(1,0);
        }else {


            // The load finishes asynchronously, so "selectSnapshot end" is logged before the
            // listener runs.
            SnapshotCoordinator.getInstance().load(mSnapshotsClient, false)
                    .addOnCompleteListener(new OnCompleteListener<AnnotatedData<SnapshotMetadataBuffer>>() {
                        @Override
                        public void onComplete(@NonNull Task<AnnotatedData<SnapshotMetadataBuffer>> task) {
                            if (!task.isSuccessful()) {
                                // Handle error
                                Log.e(TAG,
                                        "There was a problem selecting a snapshot!");
                            } else {
                                // Start working with the snapshot from the task's result
                                AnnotatedData<SnapshotMetadataBuffer> result = task.getResult();
                                //データ変換の場合
                                if (result.isStale()) {
                                    Log.e(TAG,
                                            "The selected snapshot result was stale!");
                                }
                                SnapshotMetadataBuffer snapshots = result.get();
                                if (snapshots != null) {
                                    Log.i(TAG, "snapshotsize =========== " + snapshots.getCount());
                                    //編集
                                    if(snapshots.getCount()==0){
                                        callbackCloudSaveTime(1,0);
                                    }

                                    for (SnapshotMetadata m : snapshots) {

                                        //セーブデータを読み込む
                                        if (m.getUniqueName().equals("save_data")) {
                                            // The timestamp is in milliseconds and is cut to whole
                                            // seconds for the native int; for example 5,500 ms
                                            // becomes 5.
                                            int tim = (int) (m.getLastModifiedTimestamp() / 1000);
                                            Log.i(TAG, "itemadd ======" + m.getUniqueName() + " time" + tim);
                                            // freeze makes a copy that stays usable after the
                                            // buffer is released a few lines below; only the first
                                            // "save_data" entry is used.
                                            loadFromSnapshot(m.freeze(), loadSaveData);
                                            break;
                                        }
                                    }
                                    snapshots.release();
                                }
                            }
                        }
                    });
            Log.e(TAG, "selectSnapshot end");
        }
    }

    void loadFromSnapshot(SnapshotMetadata snapshotMetadata, final boolean loadSaveData) {
        Log.i(TAG,"Loads a Snapshot from the user's synchronized storage======");
        // Opens the snapshot and reads it; the snapshot is then discarded and closed without
        // committing, because loading changes nothing.
        waitForClosedAndOpen(snapshotMetadata).addOnSuccessListener(new OnSuccessListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
            @Override
            public void onSuccess(SnapshotsClient.DataOrConflict<Snapshot> result) {
                Snapshot snapshot = processOpenDataOrConflict(RC_LOAD_SNAPSHOT, result, 0);
                if (snapshot == null) {
                    Log.w(TAG, "Conflict was not resolved automatically, waiting for user to resolve.");
                } else {
                    try {
                        // セーブデータ回収
                        int tim = (int) (snapshot.getMetadata().getLastModifiedTimestamp() / 1000);
                        // Status 0 means a snapshot was read: mode true passes its text and time
                        // to callbackCloudLoad, mode false passes only the time.
                        if (loadSaveData) {
                            byte[] saveGameData = snapshot.getSnapshotContents().readFully();
                            // Decodes with the platform default charset, the same one
                            // String.getBytes uses in writeSnapshot, so saved text comes back
                            // unchanged.
                            String output = new String(saveGameData);
                            callbackCloudLoad(0, tim, output);
                        }else{
                            callbackCloudSaveTime(0, tim);
                        }
                    } catch (IOException e) {
                        Log.e(TAG, "Error while reading snapshot contents: " + e.getMessage());
                    }
                }

                SnapshotCoordinator.getInstance().discardAndClose(mSnapshotsClient, snapshot)
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // Handle error
                                Log.e(TAG, "There was a problem discarding the snapshot!");
                            }
                        });
            }
        });
    }

    private Task<SnapshotsClient.DataOrConflict<Snapshot>> waitForClosedAndOpen
            (final SnapshotMetadata snapshotMetadata) {
        // With usable metadata the snapshot is opened from it; otherwise it is opened by the name
        // "save_data" with create set to true, so the first save creates it.
        final boolean useMetadata = (snapshotMetadata != null) && (snapshotMetadata.getUniqueName() != null);

        // Close the snapshot before we open a new one. Since this app only deals with one
        // snapshot at a time, we can use a constant filename.
        //スナップショットが開いたり閉じられると、Google Play Games servicesは、スナップショットを指す内部ハンドルを作成します。このハンドルは、スナップショットスナップショットの競合の解決とファイルロックを解決するために使用されます。
        if (useMetadata) {
            Log.i(TAG, "Opening snapshot using metadata: ");
        } else {
            Log.i(TAG, "Opening snapshot using currentSaveName: ");
        }
        // continueWithTask runs whether the wait succeeded or failed, so a failed wait is only
        // logged and the open still happens.
        return SnapshotCoordinator.getInstance().waitForClosed("save_data").addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.i(TAG, "There was a problem waiting for the file to close!");
            }
        }).continueWithTask(new Continuation<Result, Task<SnapshotsClient.DataOrConflict<Snapshot>>>() {
            @Override
            public Task<SnapshotsClient.DataOrConflict<Snapshot>> then(@NonNull Task<Result> task) throws Exception {
                Task<SnapshotsClient.DataOrConflict<Snapshot>> openTask =
                        (useMetadata) ? SnapshotCoordinator.getInstance().open(mSnapshotsClient, snapshotMetadata)
                                : SnapshotCoordinator.getInstance().open(mSnapshotsClient, "save_data", true);
                return openTask.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e(TAG, "waitForClosedAndOpen onFailure" + e);
                    }
                });
            }
        });
    }

    Snapshot processOpenDataOrConflict(int requestCode,
                                       SnapshotsClient.DataOrConflict<Snapshot> result,
                                       int retryCount) {

        // Without a conflict the opened snapshot is returned directly; on a conflict the method
        // returns null, and both callers treat null as no snapshot to use.
        if (!result.isConflict()) {
            return result.getData();
        }

        // 競合は自動で解決しない
        Log.i(TAG, "Open resulted in a conflict!");
        SnapshotsClient.SnapshotConflict conflict = result.getConflict();
        final Snapshot snapshot = conflict.getSnapshot();
        final Snapshot conflictSnapshot = conflict.getConflictingSnapshot();

        ArrayList<Snapshot> snapshotList = new ArrayList<Snapshot>(2);
        snapshotList.add(snapshot);
        snapshotList.add(conflictSnapshot);
        return null;
    }


    //クラウドセーブ
    public static void staticCloudSave(String saveData) {
        // Passing null metadata makes waitForClosedAndOpen open "save_data" by name, creating it
        // if it does not exist.
        me.saveSnapshot(null, saveData);
    }

    void saveSnapshot(SnapshotMetadata snapshotMetadata, final String str) {
        waitForClosedAndOpen(snapshotMetadata).addOnCompleteListener(
                new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                    @Override
                    public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                        // A failed open ends the save with no callback; a conflict also writes
                        // nothing, since processOpenDataOrConflict returns null then.
                        if (!task.isSuccessful()) {
                            return;
                        }
                        SnapshotsClient.DataOrConflict<Snapshot> result = task.getResult();
                        Snapshot snapshotToWrite = processOpenDataOrConflict(RC_SAVE_SNAPSHOT, result, 0);
                        if (snapshotToWrite != null) {
                            Log.d(TAG, "Writing data to snapshot: " + snapshotToWrite.getMetadata().getUniqueName());
                            writeSnapshot(snapshotToWrite,str)
                                    .addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {
                                        @Override
                                        public void onComplete(@NonNull Task<SnapshotMetadata> task) {
                                            if (task.isSuccessful()) {
                                                Log.i(TAG, "Snapshot saved!");
                                                // onConnectedPlayGame is sent again after a
                                                // successful commit, so the native side hears about
                                                // both sign-in and each completed save.
                                                onConnectedPlayGame();
                                            }else{
                                                Log.e(TAG, "Snapshot write_snapshot_error!");
                                            }
                                        }
                                    });
                            }


                        }
                });
    }

    private Task<SnapshotMetadata> writeSnapshot(Snapshot snapshot, String st) {
        // The string is stored as bytes in the default charset; the empty metadata change commits
        // the data without setting any metadata fields.
        snapshot.getSnapshotContents().writeBytes(st.getBytes());
        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder().build();

        // Commit the operation
        return SnapshotCoordinator.getInstance().commitAndClose(mSnapshotsClient, snapshot, metadataChange);
    }
    
    //version
    public static String getVersionName()
    {
        // Returns an empty string when the package lookup throws.
        PackageManager pm = me.getPackageManager();
        String version_name = "";
        try
        {
          PackageInfo packageInfo = pm.getPackageInfo(me.getPackageName(), 0);
          version_name = packageInfo.versionName;
        }
        catch(Exception e)
        {
          // エラー時　バージョン名取得失敗
        }
        return version_name;
    }
    
    
    //アラート
    public static void showAlertView(final String msg) {
        ((AppActivity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built on the UI thread; the OK button has no listener, so pressing it only
                // closes the dialog.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

                alertDialogBuilder.setMessage(msg)
                        .setPositiveButton("OK", null)
                        .show();
            }
        });
    }
    
    
    //toast
    public static void showToast(final String msg){
        ((AppActivity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shown for the long duration and posted to the UI thread, so any thread can call
                // showToast.
                Toast.makeText(getContext(),msg,Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void applicationFinish() {
        // Finishes the activity and also removes its task from the recent apps list.
        me.finishAndRemoveTask();
    }
    
    
    //=====================通信===========================
    protected static native void callbackCloudLoad(int status, int utc, String data);

    protected static native void callbackCloudSave(int status, int utc);

    /**
     * From the shown call sites, status 0 comes with the save time in seconds, and status 1 with
     * time 0 means there is no client or no snapshot.
     */
    protected static native void callbackCloudSaveTime(int status, int utc);

    /**
     * Called after each successful sign-in and after each committed cloud save.
     */
    protected static native void onConnectedPlayGame();

    
    //=====================広告===========================
 
    @Override
    public void onRewarded(RewardItem reward) {
        // The reward is granted on the reward event rather than on close, so closing an ad early
        // gives no didCompleteShowMovie.
        didCompleteShowMovie();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Starts loading the next ad as soon as one is closed, so a later playMovie can find an ad
        // ready.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        isLoadRewardVideo =false;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.e("cocos","onRewardedVideoAdLoaded=============================");
        isLoadRewardVideo = true;
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
        isLoadRewardVideo = false;
    }

    protected static native void recevedVideo();

    /**
     * Fired after the share sheet returns, and also when preparing the image fails.
     */
    protected static native void didCompleteShare();
    protected static native void didCompleteShowMovie();

    //=====================広告===========================




}
