/*
 * Hosts the four bottom tabs, swapping their fragments inside one container, and puts every tab
 * except home behind a login popup while AppConfig2.token is empty. Tab clicks go to selectTab,
 * which resets all icons, hides every fragment created so far and then adds or shows the chosen
 * one in a single transaction. The popup's buttons are wired to the listener classes in this
 * package, and login sends the request whose reply LoginCallback turns into stored credentials. A
 * UserForceOfflineEvent from EventBus clears those credentials and opens a dialog handled by
 * ConfirmDialogHandler.
 */
package com.fentavo.eyesofgod.activity.biggod;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.network.ApiService;
import app.network.PostBodyBuilder;
import app.network.RetrofitProvider;

import com.fentavo.eyesofgod.AppConfig2;
import com.fentavo.eyesofgod.BaseActivity;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.dialog.MessageDialog;
import com.fentavo.eyesofgod.conversation.ConversationFragment;
import com.fentavo.eyesofgod.fragment.tab.TeamOrderFragment;
import com.fentavo.eyesofgod.fragment.tab.HomeFragment;
import com.fentavo.eyesofgod.fragment.tab.PersonFragment;
import com.fentavo.eyesofgod.login.StartActivity;
import com.fentavo.eyesofgod.util.PrefsHelper;
import com.fentavo.eyesofgod.util.StringUtils;
import com.fentavo.eyesofgod.util.ToastUtils;
import com.fentavo.eyesofgod.util.UiUtils;
import com.fentavo.eyesofgod.view.LoginPopupWindow;
import com.tencent.qcloud.timchat.model.UserForceOfflineEvent;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class MainActivity extends BaseActivity implements OnClickListener {

	private Fragment fragmentHome;
	private Fragment fragmentExplore;
	private Fragment fragmentNews;
	private Fragment fragmentMine;
	private FragmentManager fragmentManager;
	private FrameLayout contentContainer;
	/**
	 * Package-visible so that ConfirmDialogHandler can click it to return to the home tab.
	 */
	RelativeLayout tabHome;
	private RelativeLayout tabExplore;
	private RelativeLayout tabNews;
	private RelativeLayout tabMine;
	private ImageView tabHomeIcon;
	private ImageView tabExploreIcon;
	private ImageView tabNewsIcon;
	private ImageView tabMineIcon;
	/**
	 * toaster and session are created in initData and used by the listener classes in this
	 * package; both stay null until onCreate has run initData.
	 */
	ToastUtils toaster;
	PrefsHelper session;
	private ImageView messageBadge;
	/**
	 * Index of the selected tab (0 home, 1 explore, 2 news, 3 mine), read by
	 * setMessageBadgeHidden.
	 */
	private int currentTab = 0;
	/**
	 * Replaced on each showLoginPopup call; the listener classes dismiss whichever instance it
	 * holds at that moment.
	 */
	LoginPopupWindow loginPopup;

	@Override
	public void onClick(View v) {
		// Home needs no login. While the token is empty, the other three tabs show the login popup
		// instead of switching, so the current tab stays selected.
		switch (v.getId()) {
			case R.id.tabHomeLayout:
				selectTab(0);
				dismissLoginPopup();
				break;
			case R.id.tabExploreLayout:
				if (StringUtils.isEmpty(AppConfig2.token)) {
					showLoginPopup();
					break;
				}
				dismissLoginPopup();
				selectTab(1);
				break;
			case R.id.tabNewsLayout:
				if (StringUtils.isEmpty(AppConfig2.token)) {
					showLoginPopup();
					break;
				}
				dismissLoginPopup();
				selectTab(2);
				break;
			case R.id.tabMineLayout:
				if (StringUtils.isEmpty(AppConfig2.token)) {
					showLoginPopup();
					break;
				}
				dismissLoginPopup();
				selectTab(3);
				break;
		}
	}

	/**
	 * The null check covers the case where no popup has been created yet, such as onDestroy before
	 * any tab click.
	 */
	private void dismissLoginPopup() {
		if (loginPopup != null && loginPopup.isShowing()) {
			loginPopup.dismiss();
		}

	}

	private void initViews() {
		tabHome = (RelativeLayout) findViewById(R.id.tabHomeLayout);
		tabExplore = (RelativeLayout) findViewById(R.id.tabExploreLayout);
		tabNews = (RelativeLayout) findViewById(R.id.tabNewsLayout);
		tabMine = (RelativeLayout) findViewById(R.id.tabMineLayout);
		tabHome.setOnClickListener(this);
		tabExplore.setOnClickListener(this);
		tabNews.setOnClickListener(this);
		tabMine.setOnClickListener(this);
		tabHomeIcon = (ImageView) findViewById(R.id.tabHomeIcon);
		tabExploreIcon = (ImageView) findViewById(R.id.tabExploreIcon);
		tabNewsIcon = (ImageView) findViewById(R.id.tabNewsIcon);
		tabMineIcon = (ImageView) findViewById(R.id.tabMineIcon);
		contentContainer = (FrameLayout) findViewById(R.id.contentContainer);
		messageBadge = (ImageView) findViewById(R.id.messageBadge);
	}

	private void initData() {
		fragmentManager = getFragmentManager();
		fragmentNews = new ConversationFragment();
		// The conversation fragment is added before the first selectTab(0), so it exists from
		// startup even though the news tab is not shown; selectTab(0) then hides it.
		fragmentManager.beginTransaction().add(R.id.contentContainer, fragmentNews).commit();
		selectTab(0);
		toaster = new ToastUtils(this);
		session = PrefsHelper.getInstance(this);

	}

	/**
	 * Fragments are created lazily the first time their tab is chosen and afterwards are only
	 * hidden and shown, so each instance lives on across tab switches. An index outside 0 to 3
	 * still sets currentTab but only hides all fragments and resets the icons.
	 */
	public void selectTab(int index) {
		currentTab = index;
		resetTabIcons();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
			case 0:
				// The selected tab gets the _normal drawable, while resetTabIcons has just given
				// every tab the _pressed one.
				tabHomeIcon.setImageResource(R.drawable.tab_home_normal);
				if (fragmentHome == null) {
					fragmentHome = new HomeFragment();
					transaction.add(R.id.contentContainer, fragmentHome);
				} else {
					transaction.show(fragmentHome);
				}
				break;
			case 1:
				tabExploreIcon.setImageResource(R.drawable.tab_advice_normal);
				if (fragmentExplore == null) {
					fragmentExplore = new TeamOrderFragment();
					transaction.add(R.id.contentContainer, fragmentExplore);
				} else {
					transaction.show(fragmentExplore);
				}
				break;
			case 2:
				tabNewsIcon.setImageResource(R.drawable.tab_message_normal);
				// Opening the news tab clears the unread badge.
				messageBadge.setVisibility(View.INVISIBLE);
				if (fragmentNews == null) {
					fragmentNews = new ConversationFragment();
					transaction.add(R.id.contentContainer, fragmentNews);
				} else {
					transaction.show(fragmentNews);
				}
				break;
			case 3:
				tabMineIcon.setImageResource(R.drawable.tab_mine_normal);
				if (fragmentMine == null) {
					fragmentMine = new PersonFragment();
					transaction.add(R.id.contentContainer, fragmentMine);
				} else {
					transaction.show(fragmentMine);
				}
				break;
		}
		transaction.commit();
	}

	private void resetTabIcons() {
		tabHomeIcon.setImageResource(R.drawable.tab_home_pressed);
		tabExploreIcon.setImageResource(R.drawable.tab_advice_pressed);
		tabNewsIcon.setImageResource(R.drawable.tab_message_pressed);
		tabMineIcon.setImageResource(R.drawable.tab_mine_pressed);
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (fragmentHome != null) {
			transaction.hide(fragmentHome);
		}
		if (fragmentExplore != null) {
			transaction.hide(fragmentExplore);
		}
		if (fragmentNews != null) {
			transaction.hide(fragmentNews);
		}
		if (fragmentMine != null) {
			transaction.hide(fragmentMine);
		}
	}

	/**
	 * Each call inflates a new popup and overwrites loginPopup. The phone field is prefilled from
	 * the session's userName entry when that entry is present.
	 */
	public void showLoginPopup() {
		View view = getLayoutInflater().inflate(R.layout.form_login_window, null);
		loginPopup = new LoginPopupWindow(this, view);
		loginPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		loginPopup.showAtLocation(contentContainer, Gravity.CENTER, 0, 0);
		final EditText phoneInput = (EditText) view.findViewById(R.id.loginPhone);
		final EditText passwordInput = (EditText) view.findViewById(R.id.loginPassword);
		String cachePhone = session.getString("userName");
		if (StringUtils.isNotEmpty(cachePhone)) {
			phoneInput.setText(cachePhone);
		}
		view.findViewById(R.id.signInBtn).setOnClickListener(
			new LoginClickListener(this, phoneInput, passwordInput));
		view.findViewById(R.id.registerBtn).setOnClickListener(
			new RegisterClickListener(this));
		view.findViewById(R.id.dismiss).setOnClickListener(
			new DismissClickListener(this));

	}

	public void setMessageBadgeHidden(boolean hidden) {
		// the badge is never shown while the message tab is selected
		if (currentTab != 2) {
			messageBadge.setVisibility(hidden ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Shows a loading indicator, which LoginCallback dismisses on both reply and failure, then
	 * sends the built login body asynchronously.
	 */
	final void login(String username, String password, String pre) {
		UiUtils.showLoading(this, "登录中...");
		ApiService service = RetrofitProvider.createService(this, ApiService.class);
		PostBodyBuilder builder = PostBodyBuilder.getInstance();
		String body = builder.buildLoginBody(username, password, pre);
		Call<ResponseBody> call = service.login(body);
		call.enqueue(new LoginCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tabs' fragments are made anew in initData, so saved ones are not restored beside them.
		super.onCreate(null);
		setContentView(R.layout.activity_main);
		initViews();
		initData();
		// Registers for UserForceOfflineEvent; onDestroy unregisters to match.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissLoginPopup();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEvent(UserForceOfflineEvent event) {
		if (event.isForceOffline()) {
			handleForceOffline();
		}
	}

	/**
	 * Clears every login field in AppConfig2 and the session token before asking the user; confirm
	 * returns to home and cancel reopens the login popup.
	 */
	public void handleForceOffline() {
		AppConfig2.username = null;
		AppConfig2.nickname = null;
		AppConfig2.userId = null;
		AppConfig2.userSig = null;
		AppConfig2.accountId = null;
		AppConfig2.token = null;
		session.clearToken();
		MessageDialog dialog = new MessageDialog(this, "提示", "您的账户在另一台设备登录，您已被踢下线，是否需要重新登录？", "", "我知道了", "重新登录");
		dialog.show();
		dialog.setListener(new ConfirmDialogHandler(this, dialog));
	}

	@Override protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only an intent whose "from" extra equals that exact string starts the IM login again.
		if (intent != null && intent.hasExtra("from")) {
			if ("RegistetUserDetailInfoActivity".equals(intent.getStringExtra("from"))) {
				StartActivity.imLogin(this);
			}
		}
	}
}
