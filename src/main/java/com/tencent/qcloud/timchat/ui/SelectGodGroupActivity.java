/*
 * Lets the user pick one person from a list fetched from the server and invite that person into
 * the IM group whose id arrives in the "identify" extra. onCreate reads the extra and builds the
 * list view, then getData posts the current user id and fills godGroupContacts, marking the first
 * entry selected. Row taps move the single selection held in selectedItem. The right header button
 * invites the selected user through TIMGroupManager, and a success result closes the screen.
 * navToInviteGroupMember is the entry point that sets the extra.
 */
package com.tencent.qcloud.timchat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import app.network.ApiService;
import app.network.PostBodyBuilder;
import app.network.RetrofitProvider;

import com.fentavo.eyesofgod.AppConfig2;
import com.fentavo.eyesofgod.BaseActivity;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.model.advice.SelectableUser;
import com.fentavo.eyesofgod.util.JsonUtils;
import com.fentavo.eyesofgod.util.ToastUtils;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberResult;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.timchat.adapters.SelectGodGroupAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectGodGroupActivity extends BaseActivity implements View.OnClickListener {

    private static final String tag = "SelectGodGroupActivity";
    /**
     * Group id read from the "identify" extra; it is the group that inviteGroupMember invites
     * users into.
     */
    private String identify;
    private PullToRefreshListView listView;

    ToastUtils toastUtil;
    SelectGodGroupAdapter adapter;

    /**
     * Stays null until getData's response arrives; the click handlers and the adapter share this
     * list.
     */
    ArrayList<SelectableUser> godGroupContacts;
    /**
     * Index in godGroupContacts of the one entry flagged as selected; it starts at 0 to match
     * getData flagging the first entry.
     */
    int selectedItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_god_group_activity);
        // Null when the screen is started without the extra that navToInviteGroupMember sets.
        identify = getIntent().getStringExtra("identify");
        toastUtil = new ToastUtils(SelectGodGroupActivity.this);
        initView();
        // Runs after initView so that the adapter exists when the response calls setData.
        getData();
    }
    private void initView() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        RelativeLayout rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        adapter = new SelectGodGroupAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are offset by one from godGroupContacts, so position p maps to index p - 1.
                // The header row, positions past the end and taps before the list loads are ignored.
                if(godGroupContacts == null || position < 1 || position > godGroupContacts.size()){
                    return;
                }
                // Clears the old flag before setting the new one so that only one entry is
                // selected; for example, tapping position 3 while selectedItem is 0 unflags entry
                // 0 and flags entry 2.
                godGroupContacts.get(selectedItem).setSelected(false);
                godGroupContacts.get(position - 1).setSelected(true);
                selectedItem = position - 1;
                adapter.notifyDataSetChanged();

            }
        });

        rl_back.setOnClickListener(this);
        rl_right.setOnClickListener(this);

    }
    /**
     * Invites a single user id into group identify; the outcome arrives later through the
     * callback.
     */
    private void inviteGroupMember(String identifier){

        ArrayList<String> selectUsers = new ArrayList<>();
        selectUsers.add(identifier);
        TIMGroupManager.getInstance().inviteGroupMember(identify, selectUsers, new TIMValueCallBack<List<TIMGroupMemberResult>>() {
            @Override
            public void onError(int code, String desc) {
                Log.d(tag, "inviteGroupMember error code:" + code+", desc:" + desc);
                // Error code 10014 gets its own toast text; any other code is appended to a
                // generic failure toast.
                if(code == 10014){
                    toastUtil.showShortToast("群已满员，无法将该用户加入群组");
                }else{
                    toastUtil.showShortToast("添加失败："+code);
                }
            }

            @Override
            public void onSuccess(List<TIMGroupMemberResult> timGroupMemberResults) {
                // The SDK returns one result per invited user. Result 1 shows success and closes
                // the screen, 2 reports that the user is already a member, and any other value
                // shows a failure toast.
                for(TIMGroupMemberResult result: timGroupMemberResults){
                    Log.d(tag, "result: "+result.getResult() + " user: "+result.getUser());
                    if(result.getResult() == 1){
                        toastUtil.showShortToast("添加成功");
                        finish();

                    }else if(result.getResult() == 2){
                        toastUtil.showShortToast("他(她)已经是群成员");
                    }else{
                        toastUtil.showShortToast("添加失败");
                    }
                }

            }
        });
    }

    /**
     * Static entry point; the group id travels as the "identify" extra that onCreate reads.
     */
    public static void navToInviteGroupMember(Context context, String identify){

        Intent intent = new Intent(context, SelectGodGroupActivity.class);
        intent.putExtra("identify", identify);
        context.startActivity(intent);

    }
    public void getData() {
        // The request body is built from the logged-in user's id in AppConfig2.userId.
        String body = PostBodyBuilder.getInstance().buildUserInfoBody(AppConfig2.userId);
        RetrofitProvider.createService(this, ApiService.class).getUserInfo(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Any exception from reading or parsing the body is caught below and only
                    // printed, which leaves the list unchanged.
                    String userInfoRecord = response.body().string();
                    String code = JsonUtils.getJsonString("errorcode", userInfoRecord);
                    String entity = JsonUtils.getJsonString("entity", userInfoRecord);
                    // errorcode "0" means success; otherwise the entity field is shown to the user
                    // as a toast.
                    if ("0".equals(code)) {
                        godGroupContacts = (ArrayList<SelectableUser>) JsonUtils.fromJsonList(entity, SelectableUser.class);
                        if(godGroupContacts != null && godGroupContacts.size()>0){
                            // Preselects the first entry so that selectedItem 0 already points at
                            // a flagged row.
                            godGroupContacts.get(0).setSelected(true);
                        }
                        adapter.setData(godGroupContacts);
                    } else {
                        toastUtil.showNewToast(entity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Nothing is shown on a network failure, and godGroupContacts stays as it was.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_right:

                // Before the list loads, or when it is empty, a toast is shown instead of sending
                // an invite.
                if(godGroupContacts != null && godGroupContacts.size()>0){
                    // Invites the user id of the currently selected entry.
                    inviteGroupMember(godGroupContacts.get(selectedItem).getUserId());
                }else {
                    toastUtil.showShortToast("没有金团");
                }
                break;
        }

    }

}
