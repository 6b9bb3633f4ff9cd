/*
 * Tab that lists team orders in a pull-to-refresh list. onCreateView builds the toast helper and
 * views, then starts the first load; a pull-down reloads through the same loadOrders request,
 * whose TeamOrderCallback ends the refresh and fills the GroupAdapter. Pull-up has no paging and
 * just ends the refresh at once.
 */
package com.fentavo.eyesofgod.fragment.tab;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.network.ApiService;
import app.network.PostBodyBuilder;
import app.network.RetrofitProvider;

import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.adapter.group.GroupAdapter;
import com.fentavo.eyesofgod.util.ToastUtils;

import okhttp3.ResponseBody;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import retrofit2.Call;

public class TeamOrderFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private TextView titleView;
	/**
	 * These three fields are package-private because TeamOrderCallback reads them when the request
	 * finishes.
	 */
	ToastUtils toast;
	PullToRefreshListView listView;
	GroupAdapter adapter;
	
	/**
	 * Posts the shared common parameters; results go to TeamOrderCallback, which fills the
	 * adapter.
	 */
	private void loadOrders() {
		String body = PostBodyBuilder.getInstance().buildCommonParams().toString();
		ApiService service = RetrofitProvider.createService(getActivity(), ApiService.class);
		Call<ResponseBody> call = service.findTeamOrders(body);
		call.enqueue(new TeamOrderCallback(this));
	}

	private void initViews(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.id_topbar_tv_title);
        titleView.setText("魔兽金团");
        listView = (PullToRefreshListView)rootView.findViewById(R.id.id_group_listview);
        adapter = new GroupAdapter(getActivity());
        listView.setAdapter(adapter);
        // BOTH enables pull-up as well as pull-down, so onPullUpToRefresh has to end the refresh
        // itself or the footer would stay in its refreshing state.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
	}

    @Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadOrders();
    }

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        listView.onRefreshComplete();
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.f_advice_list, container, false);
		// The toast helper must exist before loadOrders runs, since the callback may show an error
		// toast.
		toast = new ToastUtils(getActivity());
		initViews(rootView);
		// Runs after initViews, since the callback needs listView and adapter in place.
		loadOrders();
		return rootView;
	}
}
