/*
 * Runs the home tab: a pull-to-refresh list of advice groups fetched one day at a time, plus the
 * login and pay dialogs that a purchase tap opens. Pulling down calls refreshList, which asks for
 * today's groups. Pulling up calls loadMore, which first steps currentDate back a day and then
 * appends that day's groups. The replies arrive in ItemListCallback and MoreItemsCallback, which
 * write the shared items list and push it into adapter. Login, logout, new-item and cached-JSON
 * events from EventBus become runnables posted to handler, so their list changes run on handler's
 * thread.
 */
package com.fentavo.eyesofgod.fragment.tab;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.eyesofgod.AppConfig2;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.adapter.group.AdviceAdapter;
import com.fentavo.eyesofgod.model.advice.Advice;
import com.fentavo.eyesofgod.model.advice.AdviceDayGroup;
import com.fentavo.eyesofgod.util.DateUtils;
import com.fentavo.eyesofgod.util.PrefsHelper;
import com.fentavo.eyesofgod.util.StringUtils;
import com.fentavo.eyesofgod.util.ToastUtils;
import com.fentavo.eyesofgod.util.UiUtils;

import event.CachedJsonEvent;
import event.LogoutEvent;
import event.NewItemEvent;
import event.UserLoginEvent;

import app.network.ApiService;
import app.network.PostBodyBuilder;
import app.network.RetrofitProvider;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class HomeFragment extends Fragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private RelativeLayout headerLayout;
    private ImageView iconImage;
    private TextView titleText;
    PullToRefreshListView itemList;
    AdviceAdapter adapter;
    PrefsHelper prefs;
    /**
     * Built on the thread that constructs the fragment. The event runnables and the first-page
     * result are posted here, so those adapter updates run on that thread.
     */
    Handler handler = new Handler();
    ToastUtils toast;
    /**
     * Holds the yyyy-MM-dd date that the next list request asks for. refreshList resets it to
     * today, and sortItems moves it back before each loadMore request.
     */
    private String currentDate;
    /**
     * Is sent as the list type with every findAdviceList call. Nothing in this class changes it.
     */
    private String listType = "4";
    /**
     * Is shared with the callbacks. ItemListCallback replaces it, MoreItemsCallback appends to it,
     * and sortItems reorders it in place.
     */
    ArrayList<AdviceDayGroup> items = new ArrayList<AdviceDayGroup>();
    private Animation loadingAnimation;
    /**
     * Is sent as the user with list requests and is empty when logged out. It is set from
     * AppConfig2 when the view is created, then by UserLoginRunnable and LogoutRunnable.
     */
    String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Registered here and unregistered in onDestroy, so events reach this fragment only while
        // it exists; a view built again for the same fragment keeps the one registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadingAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_progress);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator makes the loading animation run at a constant rate with no easing.
        loadingAnimation.setInterpolator(lin);
        toast = new ToastUtils(getActivity());
        initViews(view);
        prefs = PrefsHelper.getInstance(getActivity());
        // A null or empty global user id becomes the empty string, so the first request carries no
        // user.
        userId = StringUtils.isEmpty(AppConfig2.userId) ? "" : AppConfig2.userId;
        // Loads today's list as soon as the view exists, before the user pulls.
        refreshList();
        return view;
    }

    private void initViews(View view) {
        headerLayout = (RelativeLayout) view.findViewById(R.id.titlebar);
        iconImage = (ImageView) view.findViewById(R.id.titlebar_icon);
        titleText = (TextView) view.findViewById(R.id.titlebar_title);
        titleText.setText("首页");
        itemList = (PullToRefreshListView) view.findViewById(R.id.itemlist);
        // BOTH enables pulling down to reload from today and pulling up to load an older day.
        // Scrolling is blocked during a refresh so the list does not move while its rows are
        // replaced.
        itemList.setMode(PullToRefreshBase.Mode.BOTH);
        itemList.setOnRefreshListener(this);
        itemList.setScrollingWhileRefreshingEnabled(false);
        itemList.setPullToRefreshOverScrollEnabled(false);
        adapter = new AdviceAdapter(getActivity(), this);
        itemList.setAdapter(adapter);
        headerLayout.setOnClickListener(this);
    }

    @Subscribe
    public void onEvent(LogoutEvent event) {
        // Posting the work, rather than running it inline, makes userId change and the reload
        // start on handler's thread, whatever thread delivered the event.
        handler.post(new LogoutRunnable(this));
    }

    @Subscribe
    public void onEvent(NewItemEvent event) {
        handler.post(new NewItemRunnable(this, event));
    }

    @Subscribe
    public void onEvent(CachedJsonEvent event) {
        // Goes through loadCachedItem, which posts to handler the same way the other event
        // handlers do.
        loadCachedItem(event.getJson());
    }

    @Subscribe
    public void onEvent(UserLoginEvent event) {
        handler.post(new UserLoginRunnable(this, event));
    }

    private void loadCachedItem(String json) {
        handler.post(new CachedItemRunnable(this, json));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
        refreshList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
        loadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar:

                break;
            default:
                break;
        }
    }

    /**
     * Resets the paging date to today's yyyy-MM-dd string and then requests that day.
     * ItemListCallback replaces the whole list with the reply, so any older pages already loaded
     * are dropped.
     */
    final void refreshList() {
        currentDate = DateUtils.formatMillis(Long.valueOf(System
                .currentTimeMillis()), "yyyy-MM-dd");
        ApiService service = RetrofitProvider.createService(getActivity(), ApiService.class);
        // A new service is created for each request, using the current activity.
        service.findAdviceList(userId, currentDate, listType).enqueue(new ItemListCallback(this));
    }


    /**
     * Chooses the date for the next older page. With groups loaded, it sorts them by
     * AdviceDayGroup's own ordering, takes the date of the first group, steps back one day from
     * it, and then reverses the list in place. With no groups, it steps back from currentDate
     * itself, so each empty pull walks back one more day.
     */
    private void sortItems(ArrayList<AdviceDayGroup> addDatas) {
        if (addDatas != null && addDatas.size() > 0) {
            Collections.sort(addDatas);
            // The date is read before the reverse on the next line, so it comes from the first
            // element in sorted order, not the first after reversing.
            currentDate = DateUtils.previousDay(addDatas.get(0).getTheDate(), "yyyy-MM-dd");
            Collections.reverse(addDatas);
        } else {
            currentDate = DateUtils.previousDay(currentDate, "yyyy-MM-dd");
        }
    }

    /**
     * sortItems must run first because it sets the currentDate this request sends.
     * MoreItemsCallback appends the reply to the reordered items.
     */
    private void loadMore() {
        sortItems(items);
        ApiService service = RetrofitProvider.createService(getActivity(), ApiService.class);
        service.findAdviceList(userId, currentDate, listType).enqueue(new MoreItemsCallback(this));
    }

    /**
     * Builds the login dialog. The name field is prefilled from the saved userName preference when
     * that is non-empty. The login, register and cancel listeners each get this dialog so they can
     * close it.
     */
    public void showLoginDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.pay_deal_dialog, null);
        final EditText nameEditText = (EditText) layout.findViewById(R.id.componet_login_editUserName);
        final EditText passwordEditText = (EditText) layout.findViewById(R.id.componet_login_editPassword);
        String name = prefs.getString("userName");
        if (StringUtils.isNotEmpty(name)) {
            nameEditText.setText(name);
        }
        layout.findViewById(R.id.pay_dialog_login).setOnClickListener(
                new LoginClickListener(this, nameEditText, passwordEditText, dialog));
        layout.findViewById(R.id.pay_dialog_reg).setOnClickListener(new RegisterClickListener(this, dialog));
        layout.findViewById(R.id.pay_dialog_cancel).setOnClickListener(new CancelClickListener(this, dialog));
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * Shows a loading indicator and sends the credentials. LoginCallback hides the indicator on
     * any reply or failure, and closes the dialog only after a successful login.
     */
    final void login(String name, String password, String nationCode, Dialog dialog) {
        UiUtils.showLoading(getActivity(), "登录中...");
        ApiService service = RetrofitProvider.createService(getActivity(), ApiService.class);
        service.login(PostBodyBuilder.getInstance().buildLoginBody(name, password, nationCode))
                .enqueue(new LoginCallback(this, dialog));
    }

    /**
     * An empty global token counts as logged out, so the login dialog opens instead of the pay
     * dialog. After logging in, the user must tap the purchase again.
     */
    public void purchase(Advice order, String nickImgUrl, String nick) {
        if (StringUtils.isEmpty(AppConfig2.token)) {
            showLoginDialog();
        } else {
            showPayDialog(order, nickImgUrl, nick);
        }
    }

    /**
     * Offers the season and year plans. Both listeners pass the order and image URL on to
     * PayActivity. Only the season listener also gets nick; the year listener uses the order's
     * author name instead.
     */
    private void showPayDialog(Advice order, String nickImgUrl, String nick) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.fragment_pay_dialog, null);
        layout.findViewById(R.id.pay_dialog_cancel).setOnClickListener(new DismissClickListener(this, dialog));
        layout.findViewById(R.id.pay_dialog_season).setOnClickListener(
                new SeasonPayClickListener(this, nick, order, nickImgUrl, dialog));
        layout.findViewById(R.id.pay_dialog_year).setOnClickListener(new YearPayClickListener(this, order, nickImgUrl, dialog));
        dialog.setContentView(layout);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView. Without it, the bus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

}
