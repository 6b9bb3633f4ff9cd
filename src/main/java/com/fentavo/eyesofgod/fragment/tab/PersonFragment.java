/*
 * Profile tab that shows the user's name and opens the agreement screen, the contact dialog or the
 * logout dialog from clicks. It listens on the default EventBus between onCreate and onDestroy so
 * login events can update the name label. The two dialog callbacks reach back into its
 * package-private nameView, session and toast fields and call imLogout, so those fields must be
 * set before a dialog is shown, which onCreateView does.
 */
package com.fentavo.eyesofgod.fragment.tab;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import event.UserLoginEvent;

import com.fentavo.eyesofgod.AppConfig2;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.dialog.MessageDialog;
import com.fentavo.eyesofgod.login.ArgeementActivity;
import com.fentavo.eyesofgod.util.PrefsHelper;
import com.fentavo.eyesofgod.util.StringUtils;
import com.fentavo.eyesofgod.util.ToastUtils;
import com.tencent.TIMManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonFragment extends Fragment implements View.OnClickListener{

    private final String logTag = "PersonFragment";
	private TextView titleView;
	
	private ImageView avatarView;
	/**
	 * Package-private so LogoutConfirmCallback can reset it to the guest text.
	 */
	TextView nameView;
	private TextView logoutView;

	private RelativeLayout contactLayout;
	private RelativeLayout agreementLayout;
	PrefsHelper session;
	ToastUtils toast;

    /**
     * Called by LogoutConfirmCallback as the last logout step; the outcome is only logged by
     * TimLogoutCallback.
     */
    void imLogout() {
        TIMManager.getInstance().logout(new TimLogoutCallback(this));
    }
    
    private void initViews(View rootView){
        titleView = (TextView) rootView.findViewById(R.id.id_topbar_tv_title);
        titleView.setText("个人");

        avatarView = (ImageView)rootView.findViewById(R.id.id_person_iv_avatar);
        nameView = (TextView)rootView.findViewById(R.id.id_person_tv_name);
        logoutView = (TextView)rootView.findViewById(R.id.id_person_tv_logout);
        agreementLayout = (RelativeLayout)rootView.findViewById(R.id.id_person_agreement_layout);
        contactLayout = (RelativeLayout)rootView.findViewById(R.id.id_person_contact_layout);

        agreementLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        logoutView.setOnClickListener(this);
    }

	@Override
	public void onClick(View view) {
		// Only the three views wired in initViews use this listener, and any other id falls
		// through without action.
		switch (view.getId()){
		case R.id.id_person_agreement_layout:
			startActivity(new Intent(getActivity(), ArgeementActivity.class));
			break;
		case R.id.id_person_tv_logout:
            MessageDialog dialog1 = new MessageDialog(getActivity(),"提示", "是否确定退出当前账号?", "", "取消", "确定");
            dialog1.show();
            // The listener is attached after show(); the callback holds the dialog so either
            // button can dismiss it.
            dialog1.setListener(new LogoutConfirmCallback(this, dialog1));
			break;
		case R.id.id_person_contact_layout:
			final MessageDialog dialog2 = new MessageDialog(getActivity(),"联系客服", "请添加示例平台客服专用QQ:123456789与客服联系.", "", "取消", "复制QQ");
			dialog2.show();
			dialog2.setListener(new CopyQqCallback(this, dialog2));
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registration here pairs with unregister in onDestroy, so login events reach the fragment
		// for as long as it exists.
		EventBus.getDefault().register(this);  
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.f_tab_person, container, false);
		initViews(rootView);
		session = PrefsHelper.getInstance(getActivity());
		toast = new ToastUtils(getActivity());
		return rootView;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);  
		super.onDestroy();
	}
	
	@Subscribe
	public void onEvent(UserLoginEvent event){
		// The name comes from the event only when the global userId is non-empty; otherwise the
		// guest text is shown, whatever the event carries.
		if (StringUtils.isNotEmpty(AppConfig2.userId)) {
			nameView.setText(event.getUser().getUsername());
		} else {
			nameView.setText("游客");
		}
	}

	@Override
	public void onResume() {
		// A non-empty global nickname takes precedence each time the tab resumes, overwriting any
		// name set by the login event; an empty nickname leaves the label unchanged.
		if (StringUtils.isNotEmpty(AppConfig2.nickname)) {
			nameView.setText(AppConfig2.nickname);
		}
		super.onResume();
	}

}
