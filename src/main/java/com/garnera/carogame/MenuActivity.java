/*
 * Runs the game's main menu and the whole real-time multiplayer setup that comes before a live
 * match, built on the Play Games real-time multiplayer API. Sign-in moves the menu from its
 * signed-out layout to the game buttons and registers for invitations. A quick game, a friend
 * invite or an accepted invitation creates or joins a room, and the waiting room (request 20003)
 * shows until both players connect. A JSON handshake with status "I" then swaps stats and
 * timestamps to decide which side is the creator, and the board activity (request 20005) starts or
 * a notification is posted. isHost, isHostedGame, isActivityAlive and isNotificationAlive, plus
 * the static Constants flags, carry state between these callbacks, so the order in which the
 * callbacks run matters.
 */
package com.garnera.carogame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.garnera.ads.ConnectionDetector;
import com.garnera.ads.InterStitialAds;
import com.garnera.ads.OtherGameAds;
import com.garnera.base.Constants;
import com.garnera.base.GoogleAnalyticsConst;
import com.garnera.models.GLPlayerDetailsLive;
import com.garnera.models.GameInfoLive;
import com.garnera.models.MSGListen;
import com.garnera.models.RematchInfo;
import com.garnera.part.GameInvitationNotificationDialog;
import com.garnera.part.MenuItemAdapter;
import com.garnera.part.ShareLiveDialog;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

public class MenuActivity extends BaseGameActivity implements
        View.OnClickListener, RealTimeMessageReceivedListener,
        RoomStatusUpdateListener, RoomUpdateListener,
        OnInvitationReceivedListener {
    /**
     * Name of the private SharedPreferences file that holds the successful sign-in counter. That
     * counter decides when the review prompt appears.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Id of the room currently joined. It is set by onConnectedToRoom and updateRoom and reset to
     * null whenever the room is left, so a null here means there is no room to leave.
     */
    String mRoomId = null;
    /**
     * Participants of the current room. Each room update clears this list and then replaces it
     * with the room's list.
     */
    ArrayList<Participant> mParticipants = null;
    /**
     * This player's participant id inside the current room. It is used to find our own entry among
     * the participants and as the sender of locally built messages.
     */
    String mMyId = null;
    /**
     * Holds an invitation that arrived while the game board was open. The dialog for it is then
     * shown once the board returns through request 20005.
     */
    String mIncomingInvitationId = null;
    /**
     * Set by dismissWaitingRoom just before it closes the waiting room from code, so that the
     * resulting 20003 result is ignored and is not treated as the player leaving.
     */
    boolean mWaitRoomDismissedFromCode = false;

    /**
     * True only on the device that created a room from the friend picker. In hosted games it is
     * copied into app.isCreator during the handshake.
     */
    public boolean isHost = false;
    /**
     * True for friend games on either side, whether invited from the picker or joined by
     * invitation, and false for quick auto-match games. It picks the creator rule and the
     * opponent's shown name.
     */
    public boolean isHostedGame = false;
    ConnectionDetector cd;
    private ImageView iv_game_icon_home = null;
    private TextView txt_heading = null;
    private TextView txt_live_mode = null;
    private TextView txt_version = null;
    private TextView txtQuickPlay = null;
    private TextView txtMatchFrd = null;
    private TextView txtPractise = null;
    private TextView txtSeeInvites = null;
    private ImageView ivSound = null;
    private ImageView ivShare = null;
    private ImageView ivAchievement = null;
    private ImageView ivSupport = null;
    private ImageView ivLogout = null;
    private ImageView ivLogIn = null;
    private ImageView ivSoundOff = null;
    private ImageView ivVibrate = null;
    private LinearLayout llShare = null;
    private LinearLayout llSoundOff = null;
    private LinearLayout llSound = null;
    private LinearLayout llVibrate = null;
    private LinearLayout llAchievement = null;
    private LinearLayout llSupport = null;
    private LinearLayout llLogout = null;
    private OtherGameAds mOGAds = null;
    private RelativeLayout.LayoutParams OGAparams = null;
    RelativeLayout inHouseAd;
    private InterStitialAds interAd;
    private LinearLayout ll_body_Signin_menu;
    private LinearLayout ll_body_signout_menu;
    private GameInvitationNotificationDialog notiDialog = null;
    /**
     * Lets init rebuild the screen. cleanup sets it to true and onRestart sets it to false, so a
     * restart does not redo the layout and sign-in setup.
     */
    private boolean isRefresh = true;
    String createrId = null;
    /**
     * False after onStop or onDestroy. A handshake that arrives while this is false posts a
     * notification instead of opening the board.
     */
    private boolean isActivityAlive = true;
    /**
     * Set when the opponent's "I" handshake has been received. Together with isActivityAlive it
     * marks a game that is waiting for the player to come back through the notification.
     */
    private boolean isNotificationAlive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // When the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, this instance finishes at
        // once and returns before any view is bound, so none of the other onCreate work happens.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // Crash reporting is started before the layout is inflated, so failures during view setup
        // are reported too.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.main_menu_layout);

        // The "call" extra only marks a launch from a push notification. Its value is never read,
        // and it only triggers an analytics event.
        String checkNotificationCalling = getIntent().getStringExtra("call");
        if (checkNotificationCalling != null) {
            setGoogleActionAnalyticsLive(
                    GoogleAnalyticsConst.EventCategoryLive.MENU_START_FROM_NOTI
                            .name(),
                    GoogleAnalyticsConst.EventActionLive.PUSH_NOTI_CLICK.name());
        }
        iv_game_icon_home = (ImageView) findViewById(R.id.iv_game_icon_home);
        txt_heading = (TextView) findViewById(R.id.txt_heading);
        txt_live_mode = (TextView) findViewById(R.id.txt_live_mode);
        txt_version = (TextView) findViewById(R.id.txt_version);

        txtQuickPlay = (TextView) findViewById(R.id.txtQuickPlay);
        txtMatchFrd = (TextView) findViewById(R.id.txtMatchFrd);
        txtPractise = (TextView) findViewById(R.id.txtPractise);
        txtSeeInvites = (TextView) findViewById(R.id.txtSeeInvites);

        txtQuickPlay.setOnClickListener(this);
        txtMatchFrd.setOnClickListener(this);
        txtPractise.setOnClickListener(this);
        txtSeeInvites.setOnClickListener(this);

        ivSound = (ImageView) findViewById(R.id.ivSound);
        ivSoundOff = (ImageView) findViewById(R.id.ivSoundOff);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        ivAchievement = (ImageView) findViewById(R.id.ivAchievement);
        ivSupport = (ImageView) findViewById(R.id.ivSupport);
        ivLogout = (ImageView) findViewById(R.id.ivLogout);
        ivLogIn = (ImageView) findViewById(R.id.ivLogIn);
        llSoundOff = (LinearLayout) findViewById(R.id.llSoundOff);
        llSound = (LinearLayout) findViewById(R.id.llSound);
        llShare = (LinearLayout) findViewById(R.id.llShare);
        llAchievement = (LinearLayout) findViewById(R.id.llAchievement);
        llSupport = (LinearLayout) findViewById(R.id.llSupport);
        llLogout = (LinearLayout) findViewById(R.id.llLogout);
        llVibrate = (LinearLayout) findViewById(R.id.llVibrate);
        ivVibrate = (ImageView) findViewById(R.id.ivVibrate);
        llVibrate.setOnClickListener(this);
        llSound.setOnClickListener(this);
        llSoundOff.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llAchievement.setOnClickListener(this);
        llSupport.setOnClickListener(this);
        llLogout.setOnClickListener(this);
        ivLogIn.setOnClickListener(this);
        ll_body_Signin_menu = (LinearLayout) findViewById(R.id.ll_body_Signin_menu);
        ll_body_signout_menu = (LinearLayout) findViewById(R.id.ll_body_signout_menu);
        inHouseAd = (RelativeLayout) findViewById(R.id.inHouseAd);
        // The connection detector is checked after sign-in, and the in-house ad banner is added
        // only when the device is online.
        cd = new ConnectionDetector(getApplicationContext());
        mOGAds = new OtherGameAds(this);

    }

    /**
     * Builds a banner that fills the width, with a height taken from the horizontal ratio helper,
     * and places the view from OtherGameAds inside the inHouseAd container.
     */
    private void putOGAdsView() {
        OGAparams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getHorizontalRatio(90));
        // Each call adds one more view, so calling this on every sign-in stacks banners when
        // sign-in happens more than once in the same activity.
        if (inHouseAd != null)
            inHouseAd.addView(mOGAds.addView(), OGAparams);
        else
            System.out.println("Here if null");
    }

    @Override
    public void cleanup() {
        // The list is cleared before the reference is dropped, so any other holder of the same
        // list object also sees it empty.
        if (mParticipants != null)
            mParticipants.clear();

        // Leaves the room and disconnects the games client before the fields are reset, because
        // destroyConnection still needs mRoomId to leave the room.
        destroyConnection();
        mParticipants = null;
        mRoomId = null;
        isRefresh = true;

        // After this, the nulled views must not be touched. updateSoundUI, dynamicLayout and
        // onClick all use them without a null check.
        onClearElement();
    }

    /**
     * Drops the references to the header, menu button and sound-icon views. The layout, share,
     * achievement, support and logout containers are still referenced.
     */
    private void onClearElement() {
        iv_game_icon_home = null;
        txt_heading = null;
        txt_live_mode = null;
        txt_version = null;
        txtQuickPlay = null;
        txtMatchFrd = null;
        txtPractise = null;
        txtSeeInvites = null;
        ivSound = null;
        ivShare = null;
        ivAchievement = null;
        ivSupport = null;
        ivLogout = null;
        ivLogIn = null;
        llSoundOff = null;
        llSound = null;
        llVibrate = null;
        ivVibrate = null;
    }

    /**
     * Shows the invitation dialog. Accepting it opens the invitation inbox. Both outcomes drop the
     * notiDialog reference, so a later invitation builds a fresh dialog.
     */
    private void showNotificationDialog() {
        notiDialog = new GameInvitationNotificationDialog(MenuActivity.this);
        notiDialog
                .setOnActionListener(new GameInvitationNotificationDialog.OnNotificationListener() {
                    @Override
                    public void onSuccess() {
                        notiDialog = null;
                        showSeeInvitationRoom();
                    }

                    @Override
                    public void onDismiss() {
                        notiDialog = null;
                    }
                });

        notiDialog.show();
    }

    private void dynamicLayout() {
        // Sizes here go through the ratio helpers, so the menu scales with the screen instead of
        // using fixed pixels. Text sizes use COMPLEX_UNIT_PX, which means raw pixels.
        runOnUiThread(new Thread() {
            // runOnUiThread only calls run() on the UI thread, and the Thread object is never
            // started as a thread. The header height is the only size here taken from the vertical
            // ratio helper; the icons use the horizontal one for both sides, so they keep their
            // proportions.
            public void run() {
                ((LinearLayout) findViewById(R.id.ll_header)).getLayoutParams().height = getVerticalRatio(100);
                iv_game_icon_home.getLayoutParams().width = getHorizontalRatio(32);
                iv_game_icon_home.getLayoutParams().height = getHorizontalRatio(32);

                LinearLayout ll_game_desc = (LinearLayout) findViewById(R.id.ll_game_desc);
                ll_game_desc.setPadding(getHorizontalRatio(16), 0, 0, 0);

                txt_heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextRatio(20));
                txt_heading.setTypeface(app.getTextFont().bold_font);

                txt_live_mode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextRatio(8));
                txt_live_mode.setTypeface(app.getTextFont().bold_font);

                txt_version.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextRatio(8));
                txt_version.setTypeface(app.getTextFont().bold_font);
                txt_version.setText("v" + getAppVersion());

                ll_body_Signin_menu.setPadding(0, getVerticalRatio(10), 0,
                        getVerticalRatio(10));
                // One LayoutParams object is shared by the three lower buttons and gives each of
                // them a top margin. QuickPlay keeps its own params, so it gets no margin from
                // this code.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        getHorizontalRatio(160), getVerticalRatio(44));
                param.topMargin = getVerticalRatio(16);
                txtQuickPlay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextRatio(18));
                txtQuickPlay.setTypeface(app.getTextFont().bold_font);
                txtQuickPlay.getLayoutParams().width = getHorizontalRatio(160);
                txtQuickPlay.getLayoutParams().height = getVerticalRatio(44);
                txtMatchFrd.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextRatio(18));
                txtMatchFrd.setTypeface(app.getTextFont().bold_font);
                txtMatchFrd.getLayoutParams().width = getHorizontalRatio(160);
                txtMatchFrd.getLayoutParams().height = getVerticalRatio(44);
                // The width and height set on the old params just above are replaced by this
                // shared object, which has the same size plus the top margin.
                txtMatchFrd.setLayoutParams(param);

                txtPractise.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextRatio(18));
                txtPractise.setTypeface(app.getTextFont().bold_font);
                txtPractise.getLayoutParams().width = getHorizontalRatio(160);
                txtPractise.getLayoutParams().height = getVerticalRatio(44);
                txtPractise.setLayoutParams(param);
                txtSeeInvites.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextRatio(18));
                txtSeeInvites.setTypeface(app.getTextFont().bold_font);
                txtSeeInvites.getLayoutParams().width = getHorizontalRatio(160);
                txtSeeInvites.getLayoutParams().height = getVerticalRatio(44);
                txtSeeInvites.setLayoutParams(param);

                // The sign-in image uses the horizontal ratio for both sides, so its 246:55 aspect
                // stays the same on every screen.
                ivLogIn.getLayoutParams().width = getHorizontalRatio(246);
                ivLogIn.getLayoutParams().height = getHorizontalRatio(55);

                llSound.getLayoutParams().width = getHorizontalRatio(64);
                llSoundOff.getLayoutParams().width = getHorizontalRatio(64);
                llVibrate.getLayoutParams().width = getHorizontalRatio(64);
                llShare.getLayoutParams().width = getHorizontalRatio(64);
                llAchievement.getLayoutParams().width = getHorizontalRatio(64);
                llSupport.getLayoutParams().width = getHorizontalRatio(64);
                llLogout.getLayoutParams().width = getHorizontalRatio(64);
                ivSound.getLayoutParams().width = getHorizontalRatio(26);
                ivSound.getLayoutParams().height = getHorizontalRatio(32);
                ivSoundOff.getLayoutParams().width = getHorizontalRatio(26);
                ivSoundOff.getLayoutParams().height = getHorizontalRatio(32);
                ivVibrate.getLayoutParams().width = getHorizontalRatio(26);
                ivVibrate.getLayoutParams().height = getHorizontalRatio(32);
                ivShare.getLayoutParams().width = getHorizontalRatio(23);
                ivShare.getLayoutParams().height = getHorizontalRatio(24);
                ivAchievement.getLayoutParams().width = getHorizontalRatio(25);
                ivAchievement.getLayoutParams().height = getHorizontalRatio(24);
                ivSupport.getLayoutParams().width = getHorizontalRatio(32);
                ivSupport.getLayoutParams().height = getHorizontalRatio(24);
                ivLogout.getLayoutParams().width = getHorizontalRatio(24);
                ivLogout.getLayoutParams().height = getHorizontalRatio(24);
                updateSoundUI();
            }
        });
    }

    /**
     * Shows exactly one of the three sound buttons. The sound flag wins over the vibrate flag, so
     * with both true only the sound button is visible.
     */
    private void updateSoundUI() {

        // Each branch also hides the other two buttons, so a toggle never leaves two states shown
        // at once.
        if (mSettings.getGameSoundsLive()) {
            llSound.setVisibility(View.VISIBLE);
            llVibrate.setVisibility(View.GONE);
            llSoundOff.setVisibility(View.GONE);
        } else if (mSettings.getGameVibrateLive()) {
            llSound.setVisibility(View.GONE);

            llSoundOff.setVisibility(View.GONE);
            llVibrate.setVisibility(View.VISIBLE);
        } else {
            llSound.setVisibility(View.GONE);
            llVibrate.setVisibility(View.GONE);
            llSoundOff.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears isRefresh, so a call to init after returning from a stop only logs the page view and
     * keeps the current room and listener state.
     */
    protected void onRestart() {
        super.onRestart();
        isRefresh = false;
    }

    /**
     * On a fresh start this resets the alive and notification flags and installs a new message
     * listener. It then lays out the screen, picks the signed-in or signed-out layout and passes
     * the game helper to the application object.
     */
    public void init() {
        setGooglePageAnalytics(GoogleAnalyticsConst.PageLive.MENU_SCREEN
                .name());
        // Skipped after onRestart, so an ongoing room setup is not reset by resetting the flags or
        // replacing the MSGListen.
        if (isRefresh) {
            isActivityAlive = true;
            isNotificationAlive = false;
            app.setMSGListen(new MSGListen());
            dynamicLayout();
            switchToMainScreen();
            app.setGameHelper(mHelper);
            reviewReminder();
        }

    }

    @Override
    public void onSignInFailed() {
        updateLayoutManager();
    }

    /**
     * Any exception thrown during the post-sign-in setup goes to handleException, so a failure in
     * one step skips the later steps, such as the ad banner.
     */
    @Override
    public void onSignInSucceeded() {
        try {
            app.setGamesClient(getApiClient());
            sendUserInformation();
            // The counter grows by one on each successful sign-in. For example, a stored 8 becomes
            // 9, and signInComplete, which reads it next, then schedules the review prompt.
            SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            int signInCount = prefs.getInt("numRunSavedGames", 0);
            signInCount++;
            // commit writes the new count synchronously, so signInComplete reads the updated value
            // right after.
            prefs.edit().putInt("numRunSavedGames", signInCount).commit();
            signInComplete();
            getAdvTransactionDetails();
            if (cd.isConnectingToInternet()) {
                putOGAdsView();
            }
        } catch (Exception ex) {
            handleException(ex);
        }

    }

    /**
     * Tags crash reports with the current player's display name and id. It needs the games client
     * that was just stored on app to be connected.
     */
    private void sendUserInformation() {
        Crashlytics.setUserName(Games.Players.getCurrentPlayer(
                app.getGamesClient()).getDisplayName());
        Crashlytics.setUserIdentifier(Games.Players
                .getCurrentPlayerId(app.getGamesClient()));
    }

    /**
     * Clears rematch state before leaving, so leaveRoom's cleanup never restarts a rematch.
     */
    public void onCloseRoom() {
        app.setRematchInfo(null);
        Constants.IS_CLICK_ON_REMATCH = false;
        leaveRoom();

    }

    /**
     * Runs after every successful sign-in and from switchToMainScreen whenever the player is
     * already signed in. Because of this, the listener registration and cloud load can run more
     * than once per session.
     */
    private void signInComplete() {

        app.setGamesClient(getApiClient());
        // This activity receives invitations for the whole signed-in session. onInvitationReceived
        // decides whether to show them now or keep them for later.
        Games.Invitations.registerInvitationListener(getApiClient(), this);
        showSignInLayout();
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        int signInCount = prefs.getInt("numRunSavedGames", 0);
        // The review prompt is tied to a stored count of exactly 9. signInComplete can also run
        // from switchToMainScreen without raising the count, so at 9 the prompt can show on each
        // such call.
        if (signInCount == 9) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openReviewdialog(R.string.Review, R.string.Enjoy,
                            R.string.Yes, R.string.No);
                    handler.removeCallbacksAndMessages(null);
                }
            }, 3000);
        }

        // Cloud data is loaded only when the application object holds a cloud helper.
        if (app.getGoogleCloud() != null) {
            app.getGoogleCloud().retriveDataFromCloud();
        }
        // A pending invitation, for example one opened from an invitation notification, is
        // accepted right after sign-in. The invitee role is set: not host, but a hosted friend
        // game.
        if (getInvitationId() != null) {
            isHost = false;
            isHostedGame = true;
            acceptInviteToRoom(getInvitationId());
        }

    }

    /**
     * Chooses the layout from the live sign-in state. This is used after sign-in failure, sign-out
     * and leaving a room.
     */
    private void updateLayoutManager() {
        if (isSignedIn()) {
            showSignInLayout();
        } else {
            showSignOutLayout();
        }
    }

    private void showSignInLayout() {
        ll_body_Signin_menu.setVisibility(View.VISIBLE);
        ll_body_signout_menu.setVisibility(View.GONE);
    }

    private void showSignOutLayout() {
        ll_body_Signin_menu.setVisibility(View.GONE);
        ll_body_signout_menu.setVisibility(View.VISIBLE);
    }

    /*****************************************
     * Achievements And Leaderboard
     **********************************************/
    private void loadAchievementScreen() {
        // Request code 20004 has no case in onActivityResult, so closing the achievements screen
        // changes no state.
        startActivityForResult(Games.Achievements.getAchievementsIntent(
                getApiClient()), 20004);
    }

    /**
     * This leaderboard uses request code 20005, the same as the game board. Returning from it
     * therefore also runs the board branch of onActivityResult: roles reset, the room is resigned
     * and any rematch is started or cleared.
     */
    private void loadLeaderBoardScreen() {
        startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                getApiClient(), getString(R.string.leaderboard_most_game_won)),
                20005);
    }

    private void showShareDialog() {
        ShareLiveDialog share = new ShareLiveDialog(this);
        share.show();
    }

    /**
     * One handler serves every menu button and icon, and switches on the clicked view's id.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.txtQuickPlay:
                startGame(true);
                setGoogleActionAnalyticsLive(
                        GoogleAnalyticsConst.EventCategoryLive.NEWGAME_SECTION
                                .name(),
                        GoogleAnalyticsConst.EventActionLive.QUICKGAME_BUTTON
                                .name());
                break;

            case R.id.txtMatchFrd:
                startGame(false);
                setGoogleActionAnalyticsLive(
                        GoogleAnalyticsConst.EventCategoryLive.NEWGAME_SECTION
                                .name(),
                        GoogleAnalyticsConst.EventActionLive.INVITEFRIEND_BUTTON
                                .name());
                break;

            case R.id.txtPractise:
                app.setRobotCode(Constants.SiteCode.STC_ROBOT_MAIN);
                // mStartNewGameDialog is checked so that a second tap does not open another
                // practice dialog while one is up. The robot code is still set on every tap.
                if (mStartNewGameDialog == null) {
                    loadExistingRobotGameDialog();
                    setGoogleActionAnalyticsLive(
                            GoogleAnalyticsConst.EventCategoryLive.NEWGAME_SECTION
                                    .name(),
                            GoogleAnalyticsConst.EventActionLive.SINGLEGAME_BUTTON
                                    .name());
                }

                break;

            case R.id.txtSeeInvites:
                showSeeInvitationRoom();
                break;

            case R.id.ivLogIn:
                try {
                    beginUserInitiatedSignIn();
                    setGoogleActionAnalyticsLive(
                            GoogleAnalyticsConst.EventCategoryLive.NEWGAME_SECTION
                                    .name(),
                            GoogleAnalyticsConst.EventActionLive.SIGNIN_BUTTON
                                    .name());
                } catch (Exception ex) {
                    handleException(ex);
                }
                break;

            // In the llSound case, the first argument true means the next state is vibrate-only.
            // The chime plays on the llSound and llSoundOff taps but not the llVibrate tap, and
            // that tap turns everything off.
            case R.id.llSound:
                // saveAppInfo takes the vibrate flag and then the sound flag. Each button writes
                // the next state in the cycle shown by updateSoundUI: on, then vibrate, then off.
                mSettings.saveAppInfo(true, false);
                mSettings.playGameSound(Constants.__SOUND_ON_NOTIFICATION_LIVE_SND);
                updateSoundUI();
                setGoogleActionAnalyticsLive(
                        GoogleAnalyticsConst.EventCategoryLive.NEWGAME_SECTION
                                .name(),
                        GoogleAnalyticsConst.EventActionLive.SOUND_BUTTON
                                .name());
                break;
            case R.id.llSoundOff:
                mSettings.saveAppInfo(false, true);
                mSettings.playGameSound(Constants.__SOUND_ON_NOTIFICATION_LIVE_SND);
                updateSoundUI();
                setGoogleActionAnalyticsLive(
                        GoogleAnalyticsConst.EventCategoryLive.NEWGAME_SECTION
                                .name(),
                        GoogleAnalyticsConst.EventActionLive.SOUND_BUTTON
                                .name());
                break;
            case R.id.llVibrate:
                mSettings.saveAppInfo(false, false);
                updateSoundUI();
                setGoogleActionAnalyticsLive(
                        GoogleAnalyticsConst.EventCategoryLive.NEWGAME_SECTION
                                .name(),
                        GoogleAnalyticsConst.EventActionLive.SOUND_BUTTON
                                .name());
                break;
            case R.id.llShare:
                showShareDialog();
                break;

            case R.id.llAchievement:
                selectAchievementLeaderBoardDialog();
                break;

            case R.id.llSupport:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.gamesupport.example/support"));
                startActivity(browserIntent);
                break;

            // signOut is followed by updateLayoutManager, so the menu switches to the signed-out
            // layout in the same tap.
            case R.id.llLogout:
                try {
                    signOut();
                    updateLayoutManager();
                    setGoogleActionAnalyticsLive(
                            GoogleAnalyticsConst.EventCategoryLive.NEWGAME_SECTION
                                    .name(),
                            GoogleAnalyticsConst.EventActionLive.SIGNOUT_BUTTON
                                    .name());
                } catch (Exception ex) {
                    handleException(ex);
                }
                break;

        }
    }

    /**
     * Stores the inbox intent in the shared nextPage field and waits for the choice on request
     * 20002.
     */
    private void showSeeInvitationRoom() {
        nextPage = Games.Invitations.getInvitationInboxIntent(getApiClient());
        startActivityForResult(nextPage, 20002);
        setGoogleActionAnalyticsLive(
                GoogleAnalyticsConst.EventCategoryLive.NEWGAME_SECTION.name(),
                GoogleAnalyticsConst.EventActionLive.SEEINVITATION_BUTTON
                        .name());
    }

    /**
     * A quick game creates an auto-match room right away. A friend game first opens the opponent
     * picker limited to exactly one opponent, and the room is created when the 20001 result
     * arrives.
     */
    public void startGame(boolean isQuickGame) {

        if (isQuickGame) {
            startQuickGame();
        } else {
            nextPage = Games.RealTimeMultiplayer.getSelectOpponentsIntent(
                    getApiClient(), 1, 1);
            startActivityForResult(nextPage, 20001);
        }

    }

    /**
     * Auto-match criteria of 1..1 with a zero exclusive-role mask ask for exactly one random
     * opponent, which makes a two-player room.
     */
    private void startQuickGame() {
        try {
            // auto-match criteria to invite one random automatch opponent.
            Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(1, 1,
                    0);

            // create the room and specify a variant
            RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
            // Variant 100 is the normal game. Auto-matching only pairs rooms with the same
            // variant, which is how rematches, with their own variant, stay apart from normal
            // quick games.
            rtmConfigBuilder.setVariant(100);
            rtmConfigBuilder.setMessageReceivedListener(this);
            rtmConfigBuilder.setRoomStatusUpdateListener(this);
            rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);

            // The loading view stays until onRoomCreated or a failure path removes it. The screen
            // is kept on until the room is left or resigned.
            showLoading();
            keepScreenOn();
            resetGameVars();
            Games.RealTimeMultiplayer.create(getApiClient(),
                    rtmConfigBuilder.build());
        } catch (Exception e) {
            handleException(e);
        } catch (Throwable t) {
            handleException(t);
        }

    }

    /**
     * Starts a rematch by auto-matching on the variant that came with the opponent's "R" message.
     * Both players then search with that variant and can only be paired with each other or with
     * other users of that variant.
     */
    private void startRematchGame() {

        if (app.getRematchInfo() != null) {
            try {
                // auto-match criteria to invite one random automatch opponent.
                Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(1,
                        1, 0);

                // create the room with the rematch variant
                RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
                // The variant comes from RematchInfo, which holds the rematchVarient value of the
                // first "R" message received for this match.
                rtmConfigBuilder
                        .setVariant(app.getRematchInfo().getRematchVarient());
                rtmConfigBuilder.setMessageReceivedListener(this);
                rtmConfigBuilder.setRoomStatusUpdateListener(this);
                rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);

                showLoading();
                keepScreenOn();
                resetGameVars();
                Games.RealTimeMultiplayer.create(getApiClient(),
                        rtmConfigBuilder.build());
                // The info is cleared once the create request is sent, so the same rematch is
                // never started twice.
                app.setRematchInfo(null);
            } catch (Exception e) {
                // On failure both the click flag and the info are reset, so the next return from
                // the board does not try the rematch again.
                Constants.IS_CLICK_ON_REMATCH = false;
                app.setRematchInfo(null);
                handleException(e);
            }

        } else {
            // With no rematch info, such as when no "R" message came, the rematch click is just
            // forgotten.
            Constants.IS_CLICK_ON_REMATCH = false;
        }
    }

    /**
     * Builds a list dialog whose positions map directly to the switch cases below. Reordering
     * items_L means the switch has to be reordered too.
     */
    public void selectAchievementLeaderBoardDialog() {
        mBuilder = new AlertDialog.Builder(this);

        mBuilder.setTitle(getResources().getString(
                R.string.see_where_you_stand));
        items_L = new Vector<String>();
        items_L.addElement(getResources()
                .getString(R.string.Achievements_Unlocked));
        items_L.addElement(getResources().getString(
                R.string.games_won_leader_board));
        items_L.addElement(getResources().getString(
                R.string.words_Leader_Board));
        items_L.addElement(getResources()
                .getString(R.string.games_Leader_Board));
        items_L.addElement(getResources().getString(R.string.Close));

        // Position 2 opens the most-moves-played board under a label about words, and position 4
        // (Close) only dismisses the dialog.
        mBuilder.setAdapter(new MenuItemAdapter(MenuActivity.this,
                        R.layout.quick_play_item, items_L),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0:
                                loadAchievementScreen();
                                setGoogleActionAnalyticsLive(
                                        GoogleAnalyticsConst.EventCategoryLive.NEWGAME_SECTION
                                                .name(),
                                        GoogleAnalyticsConst.EventActionLive.ACHIEVEMENT_BUTTON
                                                .name());
                                break;
                            case 1:
                                loadLeaderBoardScreen();
                                setGoogleActionAnalyticsLive(
                                        GoogleAnalyticsConst.EventCategoryLive.NEWGAME_SECTION
                                                .name(),
                                        GoogleAnalyticsConst.EventActionLive.LEADERBOARD_MOST_GAMES_WON
                                                .name());
                                break;
                            case 2:
                                startActivityForResult(Games.Leaderboards
                                                .getLeaderboardIntent(getApiClient(),
                                                        getString(R.string.leaderboard_most_moves_played)),
                                        20006);
                                setGoogleActionAnalyticsLive(
                                        GoogleAnalyticsConst.EventCategoryLive.NEWGAME_SECTION
                                                .name(),
                                        GoogleAnalyticsConst.EventActionLive.LEADERBOARD_WORD_PLAYED_BUTTON
                                                .name());
                                break;
                            case 3:
                                startActivityForResult(Games.Leaderboards
                                                .getLeaderboardIntent(getApiClient(),
                                                        getString(R.string.leaderboard_most_active)),
                                        20007);
                                setGoogleActionAnalyticsLive(
                                        GoogleAnalyticsConst.EventCategoryLive.NEWGAME_SECTION
                                                .name(),
                                        GoogleAnalyticsConst.EventActionLive.LEADERBOARD_MOST_ACTIVE_BUTTON
                                                .name());
                                break;

                            case 4:
                                break;

                            default:
                                break;
                        }
                    }
                }
        );

        // mBuilder and mMenu are shared fields, so opening the dialog again replaces the
        // references to the previous one.
        mMenu = mBuilder.create();
        // The list is emptied and dropped when the dialog goes away, so each opening builds a
        // fresh list.
        mMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (items_L != null) {
                    items_L.removeAllElements();
                    items_L = null;
                }

            }
        });
        mMenu.show();

    }
    /**
     * Dispatches results by request code: 20001 friend picker, 20002 invitation inbox, 20003
     * waiting room, 20005 game board (also the games-won leaderboard). Other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);

        switch (requestCode) {

            // Coming back from the board resets both roles, then shows any invitation that arrived
            // while the board was open.
            case 20005:
                isHost = false;
                isHostedGame = false;
                if (mIncomingInvitationId != null) {
                    mIncomingInvitationId = null;
                    showNotificationDialog();
                }
                // Clearing the board class marks that no board is open. New invitations and
                // handshakes then act on the menu right away.
                Constants.mGameBoardActivityLive = null;
                // resignRoom leaves the room without sending the local resign and decline
                // messages, because the board already ran its end-of-game flow.
                resignRoom();
                // The rematch flag is set elsewhere when the player chose a rematch on the board.
                // Without it, stored rematch info is dropped so it cannot start a later game.
                if (Constants.IS_CLICK_ON_REMATCH) {
                    startRematchGame();
                } else {
                    app.setRematchInfo(null);
                }
                break;
            // Shows loading before the result is checked. handleSelectPlayersResult removes it
            // again when the picker was cancelled.
            case 20001: // we got the result from the "select players"
                // UI -- ready to create the room
                showLoading();
                handleSelectPlayersResult(responseCode, intent);
                break;

            case 20002: // we got the result from the "select
                // invitation" UI (invitation inbox). We're
                // ready to accept the selected invitation:
                handleInvitationInboxResult(responseCode, intent);
                break;
            case 20003: // we got the result from the "waiting room"
                // UI.
                if (mWaitRoomDismissedFromCode)
                    break;
                // RESULT_OK means the minimum two players are connected. Each side then sends its
                // handshake, and the game starts only when the peer's "I" message arrives.
                if (responseCode == Activity.RESULT_OK) {
                    // ready to start playing
                    Constants.ISDIALOG_FROM_QUICK_GAMESTART = true;
                    showLoading();
                    sendInitialHandshake();

                } else if (responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
                    // player wants to leave the room.
                    isHost = false;
                    isHostedGame = false;
                    app.setRematchInfo(null);
                    Constants.IS_CLICK_ON_REMATCH = false;
                    leaveRoom();
                } else if (responseCode == Activity.RESULT_CANCELED) {
                    // Dialog was cancelled (user pressed back key, for
                    // instance); this means leaving the room too.
                    app.setRematchInfo(null);
                    Constants.IS_CLICK_ON_REMATCH = false;
                    // A cancel that arrives while the activity is stopped and a handshake is
                    // waiting is treated as the waiting room closing behind the notification. The
                    // room is kept so the game can start when the player comes back.
                    if (!isActivityAlive && isNotificationAlive) {
                        return;
                    }
                    isHost = false;
                    isHostedGame = false;
                    leaveRoom();
                }
                break;
            default:
                break;
        }
    }

    // Handle the result of the "Select players UI" we launched when the user
    // clicked the
    // "Invite friends" button. We react by creating a room with those players.
    private void handleSelectPlayersResult(int response, Intent data) {
        // A cancelled or failed picker returns to the menu with no room. Roles are reset, so a
        // later invitation is not taken as hosted.
        if (response != Activity.RESULT_OK) {
            isHost = false;
            isHostedGame = false;
            switchToMainScreen();
            removeLoading();
            return;
        }

        // get the invitee list
        final ArrayList<String> invitees = data.getStringArrayListExtra("players");

        // get auto-match criteria
        Bundle autoMatchCriteria = null;
        // The picker reports auto-match slots as intent extras. For example, picking one friend
        // gives 0 and 0, so no auto-match criteria are set and only the invitee is asked.
        int minAutoMatchPlayers = data.getIntExtra(
                "min_automatch_players", 0);
        int maxAutoMatchPlayers = data.getIntExtra(
                "max_automatch_players", 0);

        // Auto-match criteria are added only when the picker left at least one slot open to random
        // players.
        if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
            autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
                    minAutoMatchPlayers, maxAutoMatchPlayers, 0);
        }

        // create the room
        RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
        rtmConfigBuilder.setVariant(100);
        rtmConfigBuilder.addPlayersToInvite(invitees);
        rtmConfigBuilder.setMessageReceivedListener(this);
        rtmConfigBuilder.setRoomStatusUpdateListener(this);
        if (autoMatchCriteria != null) {
            rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
        }
        keepScreenOn();
        resetGameVars();
        // With no API client the room is not created, but the host flags below are still set.
        if (getApiClient() != null)
            Games.RealTimeMultiplayer.create(getApiClient(),
                    rtmConfigBuilder.build());
        // The picker side is the host. In hosted games this value becomes app.isCreator during the
        // handshake, so the inviter always creates the game.
        isHost = true;
        isHostedGame = true;
    }

    // This is called whenever the player is signed in and we're on the main
    // screen. It sets
    // up
    // the UI to the appropriate screen configuration.
    void switchToMainScreen() {

        // Signed-out players get the sign-in layout only. Signed-in players go through
        // signInComplete again, which also accepts any pending invitation.
        if (!isSignedIn()) {
            showSignOutLayout();
            return;
        } else {
            signInComplete();
        }
    }

    // Handle the result of the invitation inbox UI, where the player can pick
    // an invitation
    // to accept. We react by accepting the selected invitation, if any.
    private void handleInvitationInboxResult(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            isHost = false;
            isHostedGame = false;
            switchToMainScreen();
            return;
        }
        showLoading();
        isHost = false;
        isHostedGame = true;
        // The inbox returns the chosen Invitation as a parcelable extra named "invitation".
        Invitation inv = data.getExtras().getParcelable("invitation");

        // accept invitation
        acceptInviteToRoom(inv.getInvitationId());
    }

    // Accept the given invitation.
    void acceptInviteToRoom(String invId) {
        showLoading();
        isHost = false;
        isHostedGame = true;
        // accept the invitation
        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
        // Joining by invitation id uses no variant or auto-match settings, because the room comes
        // from the inviter's config. The join result arrives in onJoinedRoom.
        roomConfigBuilder.setInvitationIdToAccept(invId)
                .setMessageReceivedListener(this)
                .setRoomStatusUpdateListener(this);
        keepScreenOn();
        resetGameVars();
        Games.RealTimeMultiplayer.join(getApiClient(), roomConfigBuilder.build());
    }

    /**
     * Leaves the room quietly after a game. Unlike leaveRoom, it injects no messages and does not
     * change the screen.
     */
    private void resignRoom() {

        stopKeepingScreenOn();
        // Without a room id there is nothing to leave. Only the keep-screen-on flag is cleared.
        if (mRoomId != null) {
            Games.RealTimeMultiplayer
                    .leave(getApiClient(), this, mRoomId);
            mRoomId = null;
        }

    }

    // Leave the room.
    void leaveRoom() {
        // Leaving ends any pending notification start, so a later resume does not try to start a
        // game in a room that is gone.
        removeLoading();
        isNotificationAlive = false;
        stopKeepingScreenOn();
        // With a room open, the board is told locally about the end before the room is left. With
        // no room the menu is refreshed instead, because onLeftRoom will not be called.
        if (mRoomId != null) {
            // These two check opposite values of __gameStatus: opponentResign acts when the game
            // is not finished, opponentDeclinedRematch when it is. Both do nothing when no board
            // is open.
            opponentResign();
            opponentDeclinedRematch();
            Games.RealTimeMultiplayer
                    .leave(getApiClient(), this, mRoomId);
            mRoomId = null;
        } else {
            switchToMainScreen();
        }
    }

    // Show the waiting room UI to track the progress of other players as they
    // enter the
    // room and get connected.
    void showWaitingRoom(Room room) {
        removeLoading();
        // minimum number of players required for our game
        final int MIN_PLAYERS = 2;

        // show waiting room UI
        mWaitRoomDismissedFromCode = false;
        // The waiting room UI returns RESULT_OK once two participants, this player and one
        // opponent, are connected. Its result comes back as request 20003.
        Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(
                getApiClient(), room, MIN_PLAYERS);
        startActivityForResult(i, 20003);

    }

    // Dismiss the waiting room UI (initiated from code).
    void dismissWaitingRoom() {
        // The flag must be set before finishActivity, because finishing the waiting room delivers
        // a 20003 result that would otherwise be handled as a cancel and leave the room.
        mWaitRoomDismissedFromCode = true;
        finishActivity(20003);

    }

    // Called when we receive an invitation to play a game. We react by showing
    // that to the user.
    @Override
    public void onInvitationReceived(Invitation invitation) {
        mSettings.playGameSound(Constants.__INVITE_GAME_NOTIFICATION_LIVE_SND);
        // The id is stored first. It is cleared at once if the menu can show the dialog now;
        // otherwise it stays until the board returns through request 20005.
        mIncomingInvitationId = invitation.getInvitationId();
        // A null board class means no live game screen is open, so the invitation dialog can pop
        // up over the menu.
        if (Constants.mGameBoardActivityLive == null) {
            mIncomingInvitationId = null;
            showNotificationDialog();
        }
    }

    // Called when we are connected to the room. We're not ready to play yet!
    // (maybe not everybody
    // is connected yet).
    @Override
    public void onConnectedToRoom(Room room) {

        // get room ID, participants and my ID:
        mRoomId = room.getRoomId();
        // The old list is cleared before it is replaced by this room's participants.
        if (mParticipants != null)
            mParticipants.clear();

        // The first updateRoom may come before this, but onConnectedToRoom is where mMyId is
        // resolved, and both later steps need it.
        mParticipants = room.getParticipants();
        // mMyId is looked up from the signed-in player's id, so it is the per-room participant id
        // and not the player id.
        mMyId = room.getParticipantId(Games.Players
                .getCurrentPlayerId(getApiClient()));

        // The players list is always filled in order: index 0 is this player and index 1 is the
        // opponent. sendInitialHandshake and the message handler depend on that. If no opponent is
        // found, a null entry is added.
        GLPlayerDetailsLive ownDetails = null;
        GLPlayerDetailsLive oppDetails = null;
        app.setGameInfoLive(new GameInfoLive());

        // In a two-player room this sets ownDetails once and oppDetails once. Any further non-self
        // participant would overwrite oppDetails.
        for (Participant p : room.getParticipants()) {
            if (p.getParticipantId().equals(mMyId)) {
                ownDetails = new GLPlayerDetailsLive(
                        p.getParticipantId(), p.getDisplayName(),
                        p.getIconImageUri() + "");
            } else {
                // A friend game shows the opponent's real name. An auto-matched opponent is shown
                // only under the generic "opponent" string.
                oppDetails = new GLPlayerDetailsLive(
                        p.getParticipantId(), isHostedGame ? p
                        .getDisplayName() : getResources()
                        .getString(R.string.opponent),
                        p.getIconImageUri() + "");
            }
        }
        // String concatenation turns a null icon Uri into the text "null", so both entries always
        // have a non-null icon string.
        app.getGameInfoLive().__players.add(ownDetails);
        app.getGameInfoLive().__players.add(oppDetails);
    }

    // Called when we've successfully left the room (this happens a result of
    // voluntarily leaving
    // via a call to leaveRoom(). If we get disconnected, we get
    // onDisconnectedFromRoom()).
    @Override
    public void onLeftRoom(int statusCode, String roomId) {
        // Runs after a voluntary leave and only refreshes the menu layout. Room fields were
        // already cleared by whichever method called leave.
        updateLayoutManager();
    }

    // Called when we get disconnected from the room. We return to the main
    // screen.
    @Override
    public void onDisconnectedFromRoom(Room room) {
        // Losing the connection ends the match. The room is updated so leaveRoom has the latest
        // id, then the local end messages and an error alert follow.
        updateRoom(room);
        leaveRoom();
        showGameError();
    }

    /**
     * Shows the error alert and then refreshes the menu, so a failed room attempt ends on the
     * correct layout.
     */
    void showGameError() {
        showAlert(getString(R.string.error), getString(R.string.game_problem));
        updateLayoutManager();
    }

    // Called when room has been created
    @Override
    public void onRoomCreated(int statusCode, Room room) {
        // Loading is removed before the status check, so it goes away on both success and failure.
        removeLoading();
        // Any status other than STATUS_OK leaves no room to track. The player sees the error, and
        // no waiting room opens.
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            showGameError();
            return;
        }

        // save room ID so we can leave cleanly before the game starts.

        updateRoom(room);
        showWaitingRoom(room);
    }

    // Called when room is fully connected.
    @Override
    public void onRoomConnected(int statusCode, Room room) {
        // On success, this player's entry is searched for to record the timestamp that the
        // handshake sends as "time".
        if (statusCode == GamesStatusCodes.STATUS_OK) {

            // mParticipants and mMyId come from onConnectedToRoom, which is expected to run before
            // this callback.
            for (final Participant p : mParticipants) {
                if (p.getParticipantId().equals(mMyId)) {
                    String displayName = p.getDisplayName();
                    // getRetrievedTimestamp is when this player's data was loaded. The handshake
                    // compares the two sides' values to pick the creator in auto-matched games.
                    app.timeStamp = p.getPlayer().getRetrievedTimestamp();
                    // users displayname
                    if (app != null) {
                        app.displayName = displayName;
                    }
                    break;
                }
            }
            // The return skips the error path. On failure the error is shown, but the room is not
            // left here.
            updateRoom(room);
            return;
        }
        showGameError();
        removeLoading();
    }

    // We treat most of the room update callbacks in the same way: we update our
    // list of
    // participants.

    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        // A failed join clears loading and shows the error. There is no room to leave yet.
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            removeLoading();
            showGameError();
            return;
        }
        // show the waiting room UI
        showWaitingRoom(room);
    }

    // Called when a peer declines the invitation to join the room.
    @Override
    public void onPeerDeclined(Room room, List<String> participantIds) {
        // In a two-player game one decline means the match cannot happen, so the room is left
        // right away.
        updateRoom(room);
        leaveRoom();
    }

    // Called when a peer invites another peer to the room.
    @Override
    public void onPeerInvitedToRoom(Room room, List<String> participantIds) {
        updateRoom(room);
    }

    // Called when a peer joins the room
    @Override
    public void onPeerJoined(Room room, List<String> participantIds) {

        for (int i = 0; i < room.getParticipantIds().size(); i++) {
            Participant participant = room.getParticipants().get(i);

        }
        updateRoom(room);
    }

    // Called when a peer leaves the room.
    @Override
    public void onPeerLeft(Room room, List<String> peersWhoLeft) {

        // Any peer leaving ends a two-player match. leaveRoom lets the open board handle it as a
        // resign or a rematch decline.
        updateRoom(room);
        leaveRoom();

    }

    // Called when the room starts auto-matching.
    @Override
    public void onRoomAutoMatching(Room room) {
        updateRoom(room);
    }

    // Called when the room is connecting.
    @Override
    public void onRoomConnecting(Room room) {
        updateRoom(room);
    }

    // Called when peers connect to the room.
    @Override
    public void onPeersConnected(Room room, List<String> peers) {
        updateRoom(room);
    }

    /**
     * A peer disconnect is handled like a peer leaving: the room is updated and then left.
     */
    @Override
    public void onPeersDisconnected(Room room, List<String> peers) {
        updateRoom(room);
        leaveRoom();
    }

    // update a room instance that we just got from the server
    void updateRoom(Room room) {
        // A null room keeps the old room id and list reference, but still empties the list and
        // clears the room held by the application.
        if (room != null)
            mRoomId = room.getRoomId();
        app.setRoom(room);
        // The list is cleared before being replaced, so code holding the old list object sees it
        // emptied.
        if (mParticipants != null)
            mParticipants.clear();

        if (room != null)
            mParticipants = room.getParticipants();
    }

    void resetGameVars() {

    }

    /**
     * Broadcasts this player's handshake. Index 0 must be this player's details as set in
     * onConnectedToRoom, or the wrong stats are sent.
     */
    private void sendInitialHandshake() {
        try {
            // Saved win, draw and loss counts are first copied into our player entry, so the local
            // model and the message carry the same numbers.
            app.getGameInfoLive().__players.get(0).setWonGame(
                    mSettings.getWonGame());
            app.getGameInfoLive().__players.get(0).setDrawGame(
                    mSettings.getDrawGame());
            app.getGameInfoLive().__players.get(0).setLostGame(
                    mSettings.getLostGame());
            JSONObject main = new JSONObject();
            // Status "I" marks the handshake. The receiver uses "time" to pick the creator and
            // reads "stats" as won|lost|draw. For example, 5 wins, 2 losses and 1 draw give
            // "5|2|1".
            main.put("status", "I");
            main.put("time", app.timeStamp);
            main.put("stats",
                    app.getGameInfoLive().__players.get(0).getWonGame() + "|"
                            + app.getGameInfoLive().__players.get(0)
                            .getLostGame() + "|"
                            + app.getGameInfoLive().__players.get(0)
                            .getDrawGame());

            // Sent as UTF-8 bytes. Any exception here, including a missing players list, is only
            // printed, and no handshake is sent.
            byte[] sendData = main.toString().getBytes("utf-8");
            app.setGamesClient(getApiClient());
            // The games client is refreshed on app right before broadcasting.
            broadcastMessage(sendData);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the live game board and marks it as open by setting the static board class.
     * onInvitationReceived and the handshake read that class to decide whether the menu should
     * act.
     */
    @Override
    public void loadGameBoardFRomMain() {

        try {
            // The class is set before the intent is built. It stays set until request 20005
            // returns and onActivityResult clears it.
            Constants.mGameBoardActivityLive = GameBoardActivity.class;
            nextPage = new Intent(this,
                    Constants.mGameBoardActivityLive);
            // REORDER_TO_FRONT brings an existing board instance forward instead of stacking a
            // second one.
            nextPage.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(nextPage, 20005);
            overridePendingTransition(R.anim.slideinfromright,
                    R.anim.slideouttoleft);
        } catch (Exception ex) {
            MainActivity.handleException(ex);
        }
    }

    /**
     * Returns false when the package still has the sample prefix or when any listed string
     * resource still equals the placeholder text, ignoring case. Otherwise it returns true.
     */
    @SuppressWarnings("unused")
    boolean verifyPlaceholderIdsReplaced() {
        final boolean CHECK_PKGNAME = true; // set to false to disable check
        String packageName = getPackageName();

        if (CHECK_PKGNAME
                && packageName.startsWith("com.google.example."))
            return false;

        // Only app_id is checked. More resource ids can be added to this array.
        int[] res_ids = new int[]{
                R.string.app_id
        };

        for (int i : res_ids) {
            if (getString(i).equalsIgnoreCase("ReplaceMe"))
                return false;
        }
        return true;
    }

    /**
     * Starts the live match once the handshake is done. It marks the robot code as the live site,
     * opens the board and logs whether this was a rematch, a friend game or a random game.
     */
    private void startGame() {
        app.setGamesClient(getApiClient());
        // The live site code tells the shared game code that this is an online match, unlike the
        // robot code the Practise button sets.
        app.setRobotCode(Constants.SiteCode.STC_GOOGLE_LIVE);
        loadLiveGameBoardScreen();
        // The rematch flag is consumed here. After the event is logged it is cleared, so the next
        // game is logged as a normal one.
        if (Constants.IS_CLICK_ON_REMATCH) {
            Constants.IS_CLICK_ON_REMATCH = false;
            setGoogleActionAnalyticsLive(
                    GoogleAnalyticsConst.EventCategoryLive.GAMEBOARD_SECTION
                            .name(),
                    GoogleAnalyticsConst.EventActionLive.GAME_AS_REMATCH
                            .name());
        } else {
            setGoogleActionAnalyticsLive(
                    GoogleAnalyticsConst.EventCategoryLive.GAMEBOARD_SECTION
                            .name(), isHostedGame ? GoogleAnalyticsConst.EventActionLive.GAME_WITH_FRIEND
                            .name()
                            : GoogleAnalyticsConst.EventActionLive.GAME_WITH_RANDOM
                            .name());
        }
    }

    /**
     * Keeps the screen awake while a room is being set up or a game is waiting. resignRoom,
     * leaveRoom and destroyConnection turn this off again.
     */
    void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    void stopKeepingScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Sorts incoming room messages by their "status" field. "I" is the handshake, "R" is a rematch
     * offer and "LINK" is the opponent's profile link; everything else goes to the board through
     * MSGListen.
     */
    @Override
    public void onRealTimeMessageReceived(RealTimeMessage rtm) {
        byte[] buf = rtm.getMessageData();
        // The shared connection flag is reset for every incoming message, before parsing, so even
        // a message that fails to parse resets it.
        Constants.CONNECTION_FLAG = 0;
        try {
            String response = new String(buf);
            if (response != null && response.length() != 0) {
                JSONObject jsonObject = new JSONObject(response);
                // optString returns an empty string for a missing status. Such messages match no
                // case and are forwarded to MSGListen.
                if (jsonObject.optString("status").equalsIgnoreCase("I")) {
                    isNotificationAlive = true;
                    long oppTimeStamp = jsonObject.getLong("time");
                    String stats = jsonObject.optString("stats");
                    // Stats are split on the pipe character. A value that is not a number makes
                    // parseInt throw, and the rest of the handshake handling is skipped through
                    // handleException.
                    String[] words = stats.split("\\|");
                    // The size check guards against a players list that onConnectedToRoom has not
                    // filled yet. In that case the opponent's stats are just not recorded.
                    if (words != null && words.length == 3
                            && app.getGameInfoLive().__players.size() > 1) {
                        app.getGameInfoLive().__players.get(1)
                                .setWonGame(Integer.parseInt(words[0]));
                        app.getGameInfoLive().__players.get(1)
                                .setLostGame(Integer.parseInt(words[1]));
                        app.getGameInfoLive().__players.get(1)
                                .setDrawGame(Integer.parseInt(words[2]));
                    }

                    // In friend games the inviter is the creator. In auto-matched games the side
                    // with the earlier timestamp is the creator. For example, with our time 1000
                    // and the opponent's 1200, this device becomes the creator.
                    if (isHostedGame) {
                        app.isCreator = isHost;
                    } else {
                        // With equal timestamps both sides compute false, so neither becomes the
                        // creator.
                        app.isCreator = oppTimeStamp > app.timeStamp;
                    }
                    // While the activity is stopped, a notification is posted and the screen kept
                    // on. Tapping the notification later starts the game through onNewIntent or
                    // onResume.
                    if (!isActivityAlive) {
                        keepScreenOn();
                        generateNotification(getApplicationContext(),
                                getResources().getString(R.string.game_started_notification_msg));
                    } else if (Constants.mGameBoardActivityLive == null) {
                        // Starts only when no board is open, so a second "I" message cannot open
                        // the board twice.
                        startGameProcess();
                    }
                } else if (jsonObject.optString("status").equalsIgnoreCase("R")) {
                    // Only the first rematch offer is kept. Later "R" messages do not change the
                    // stored variant until the info is cleared.
                    if (app.getRematchInfo() == null) {
                        RematchInfo mInfo = new RematchInfo(jsonObject
                                .optInt("rematchVarient"));
                        app.setRematchInfo(mInfo);
                    }
                } else if (jsonObject.optString("status")
                        .equalsIgnoreCase("LINK")) {
                    // A "LINK" message with no "link" field stores an empty string.
                    app.setOpponentGoogleLink(jsonObject.optString("link", ""));
                } else {
                    // Every other message is game traffic and is passed as-is to the current
                    // listener, which init replaces on a fresh start.
                    app.getMSGListen().gotMsg(rtm);
                }
            }

        } catch (Exception ex) {
            handleException(ex);
        }
    }

    /**
     * Back on the menu closes the connection and ends the app, instead of just finishing the
     * activity.
     */
    @Override
    public void handleKeys(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            goBackScreen();
    }

    /**
     * Tears down the online session in order: leave the room, disconnect the client, then clear
     * and stop the game helper. Any exception goes to handleException, and the remaining steps are
     * skipped.
     */
    private void destroyConnection() {

        try {
            // The room is left only while an API client exists. Without one, mRoomId stays set.
            if (mRoomId != null) {
                if (getApiClient() != null) {
                    Games.RealTimeMultiplayer
                            .leave(getApiClient(), this, mRoomId);
                    mRoomId = null;
                }
            }
            // The client is disconnected only when it is connected, and app's copy is dropped so
            // other screens do not reuse it.
            if (getApiClient() != null && getApiClient().isConnected()) {
                getApiClient().disconnect();
                app.setGamesClient(null);
            }
            // Pending invitation, requests and turn-based match are cleared before the helper is
            // stopped and released, so a later sign-in does not pick them up again.
            if (app.getGameHelper() != null) {

                app.getGameHelper().clearInvitation();
                app.getGameHelper().clearRequests();
                app.getGameHelper().clearTurnBasedMatch();
                app.getGameHelper().onStop();
                app.setGameHelper(null);

            }
            stopKeepingScreenOn();
        } catch (Exception ex) {
            handleException(ex);
        }

    }

    /**
     * destroyConnection runs before finish and setFinishApp, so the room is left while the
     * activity and client are still valid.
     */
    private void goBackScreen() {
        destroyConnection();
        app.setFinishApp(true);
        finish();
    }

    /**
     * Checks for a handshake that arrived while the activity was stopped and starts that game on
     * return. The alive and notification flags are then reset whatever happened.
     */
    protected void onResume() {
        super.onResume();

        // InterStitialAds is taken once through its getInstance factory and reused on later
        // resumes.
        if (interAd == null) {
            interAd = InterStitialAds.getInstance(this);
        }
        if (interAd != null) {
            interAd.showInterstitialAd("donothing");
        }
        // onNewIntent runs before onResume and sets isActivityAlive back to true, so a
        // notification tap starts the game there and this block is skipped.
        if (!isActivityAlive && isNotificationAlive
                && Constants.mGameBoardActivityLive == null) {
            sendInitialHandshake();
            startGameProcess();
        }
        // Resetting here means a handshake missed while stopped is acted on only once.
        isActivityAlive = true;
        isNotificationAlive = false;


    }

    /**
     * Marks the activity as not visible. From here an incoming handshake posts a notification
     * instead of opening the board.
     */
    protected void onStop() {
        super.onStop();
        isActivityAlive = false;

    }

    public void onDestroy() {
        super.onDestroy();
        isActivityAlive = false;
    }

    /**
     * Marks the menu as active, then closes the waiting room from code and starts the live game.
     * dismissWaitingRoom must come first so its 20003 result is ignored.
     */
    private void startGameProcess() {
        try {
            isActivityAlive = true;
            isNotificationAlive = false;
            // This also runs when no waiting room is open, such as after a notification tap. In
            // that case finishActivity finds nothing to close.
            dismissWaitingRoom();

            startGame();
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    /**
     * Tells an open, unfinished game that the match ended by feeding a local "F" message to
     * MSGListen, as if it came from the room.
     */
    private void opponentResign() {
        if (Constants.mGameBoardActivityLive != null
                && app.getGameInfoLive() != null
                && !app.getGameInfoLive().__gameStatus
                .equalsIgnoreCase("F")) {
            JSONObject main = new JSONObject();
            try {
                main.put("status", "F");

                byte[] sendData = main.toString().getBytes("utf-8");
                // The message is built with this player's own id as sender and the reliable flag.
                // It is never sent over the network; it is only handed to the listener.
                RealTimeMessage rtm = new RealTimeMessage(mMyId, sendData,
                        RealTimeMessage.RELIABLE);
                app.getMSGListen().gotMsg(rtm);
            } catch (Exception ex) {
                handleException(ex);
            }
        }
    }

    /**
     * When the open game is already finished, a local "RD" message is passed to MSGListen to
     * report that the rematch is off.
     */
    private void opponentDeclinedRematch() {
        if (Constants.mGameBoardActivityLive != null
                && app.getGameInfoLive() != null
                && app.getGameInfoLive().__gameStatus
                .equalsIgnoreCase("F")) {
            JSONObject main = new JSONObject();
            try {
                // "RD" goes to the board's listener only and is never broadcast to the peer.
                main.put("status", "RD");

                byte[] sendData = main.toString().getBytes("utf-8");
                RealTimeMessage rtm = new RealTimeMessage(mMyId, sendData,
                        RealTimeMessage.RELIABLE);
                app.getMSGListen().gotMsg(rtm);
            } catch (Exception ex) {
                handleException(ex);
            }
        }
    }

    /**
     * True when the current intent has any "data" string extra, which generateNotification adds.
     * Any exception while reading it returns false.
     */
    private boolean isQuickGameNotification() {
        boolean result = false;
        try {
            String gamedata = getIntent().getStringExtra("data");
            if (gamedata != null)
                result = true;
        } catch (Exception ex) {

        }
        return result;
    }

    /**
     * Handles a re-delivered launch, from the game-start notification or an invitation. The intent
     * is stored first so later checks read the new one.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first. isQuickGameNotification and getInvitationId both read
        // getIntent.
        setIntent(intent);
        // The game helper restarts only for intents that did not come from our game notification.
        if (!isQuickGameNotification() && app != null
                && app.getGameHelper() != null) {
            app.getGameHelper().onStart(this);
        }
        // A notification tap while a handshake is waiting sends our handshake and starts the game,
        // unless a board is already open.
        if (!isActivityAlive && isNotificationAlive
                && isQuickGameNotification()) {
            if (Constants.mGameBoardActivityLive == null) {
                sendInitialHandshake();
                startGameProcess();
            }
        } else if (getInvitationId() != null) {
            // An invitation intent sets the invitee role. signInComplete then accepts the
            // invitation.
            isHost = false;
            isHostedGame = true;
            signInComplete();
        } else if (isQuickGameNotification())
            showMessageInfo(R.string.d_oops,
                    getResources().getString(R.string.opp_left));
        // Clearing the flags here keeps onResume, which runs next, from starting the same game a
        // second time.
        isActivityAlive = true;
        isNotificationAlive = false;

    }

    /**
     * Posts the "game started" notification while the menu is stopped. Tapping it brings
     * MenuActivity back with a "data" extra that onNewIntent treats as a game-start tap.
     */
    private void generateNotification(Context context, String message) {
        String title = context.getString(R.string.app_name);
        // cancelNotification runs first, and the new notification is posted under the fixed
        // Constants.NOTIFICATION_ID.
        cancelNotification(this);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        @SuppressWarnings("deprecation") Notification notification = new Notification(
                R.drawable.notification, message, System.currentTimeMillis());
        // The intent targets this activity. SINGLE_TOP and CLEAR_TOP make the existing instance
        // receive it in onNewIntent, where the game start is handled.
        Intent notificationIntent = new Intent(context, MenuActivity.class);
        notificationIntent
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle b = new Bundle();
        // Only the presence of "data" is checked later. Its value is never read.
        b.putString("data", "Q");
        notificationIntent.putExtras(b);
        // Request code 0 with FLAG_IMMUTABLE. Each new notification's intent carries the same
        // extras.
        @SuppressWarnings("deprecation") PendingIntent intent = PendingIntent.getActivity(
                context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        notification.setLatestEventInfo(context, title, message, intent);
        // FLAG_AUTO_CANCEL removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(Constants.NOTIFICATION_ID, notification);
    }

    @Override
    public void onInvitationRemoved(String invitationId) {

    }

    @Override
    public void onP2PConnected(String participantId) {

    }

    @Override
    public void onP2PDisconnected(String participantId) {

    }

    /**
     * Runs a two-step review flow. The first dialog asks whether the player enjoys the game. Yes
     * opens a rating dialog and No opens a feedback dialog; on either of those, the positive
     * button opens the store page.
     */
    public void openReviewdialog(final int title, final int sub, int yes,
                                 int no) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(sub);
        alertDialog.setPositiveButton(yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // sub tells the first-step dialog apart from the others. For example,
                        // Enjoy then Yes reopens with Rating, and its Sure button reaches the else
                        // branch.
                        if (sub == R.string.Enjoy) {
                            openReviewdialog(R.string.Review, R.string.Rating,
                                    R.string.Sure, R.string.Nothanks);
                        } else {
                            // Any second-step positive press, rating or feedback, opens the app's
                            // store listing in a viewer.
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri
                                    .parse("https://play.google.com/store/apps/details?id=com.garnera.carogame"));
                            startActivity(i);
                        }
                    }
                });
        alertDialog.setNegativeButton(no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the first-step dialog reacts to No. A No on the second-step dialogs
                        // just closes them.
                        if (sub == R.string.Enjoy) {
                            openReviewdialog(R.string.Review,
                                    R.string.feedback, R.string.Sure,
                                    R.string.Nothanks);

                        }
                    }
                });
        alertDialog.show();
    }
}
