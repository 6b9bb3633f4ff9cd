/*
 * Handles a tap on one article in a driver row's child list, choosing between opening the article
 * page, marking it read, asking for login and starting a purchase. It holds the row's DriverAdvice
 * and its unread TextView, so the count can be lowered in place without redrawing the list.
 * Visitors, for whom adapter.vipUser is true, record reads locally in the "visitorIsRead"
 * preference. Logged-in users report reads to the server from a new thread through
 * MarkReadRunnable or MarkReadAltRunnable. Each branch that opens an article builds the same
 * four-parameter query and starts WebActivity with it as the "url" extra.
 */
package com.fentavo.eyesofgod.adapter.group;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fentavo.eyesofgod.AppConfig;
import com.fentavo.eyesofgod.activity.biggod.WebActivity;
import com.fentavo.eyesofgod.model.advice.DriverAdvice;

import java.net.URLEncoder;

class AdviceItemClickListener implements AdapterView.OnItemClickListener {

    final AdviceAdapter adapter;
    final MessageAdapter childAdapter;
    final DriverAdvice group;
    final TextView noReadView;

    AdviceItemClickListener(AdviceAdapter adapter, MessageAdapter childAdapter, DriverAdvice group, TextView noReadView) {
        this.adapter = adapter;
        this.childAdapter = childAdapter;
        this.group = group;
        this.noReadView = noReadView;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        Intent intent;

        // vipUser is true when AppConfig2.userId was empty at the last add or set, so this is the
        // no-user path.
        if(adapter.vipUser)
        {
            // Articles already read open directly without changing counters or stored ids.
            if (childAdapter.isRead(position)) {
                intent = new Intent(adapter.activity, WebActivity.class);
                String url = "authorName=" + URLEncoder.encode(childAdapter.getAdvice(position).getAuthorName())
                        + "&articlePath=" + URLEncoder.encode(childAdapter.getAdvice(position).getAdvicePath())
                        + "&articleTittle=" + URLEncoder.encode(childAdapter.getAdvice(position).getAdviceTitleUpdate())
                        + "&allPics=" + URLEncoder.encode(childAdapter.getAdvice(position).getAllPics());
                intent.putExtra("url", AppConfig.webUrl + "mobile/eod/eyesofgod.html?" + url);
                adapter.activity.startActivity(intent);
            } else if (childAdapter.tryMarkRead(position)){

                // Reached only when tryMarkRead accepted an unread article; a count of 3 becomes 2
                // and the label on the held view is rewritten.
                Integer noReadNum = Integer.valueOf(group.getNoReadNum()) - 1;

                group.setNoReadNum(noReadNum);
                String noReadStr = "未读:  " + noReadNum + "篇";
                noReadView.setText(noReadStr);
                // The id is appended with no separator so AdviceAdapter.isAdviceRead can find it
                // by substring after the rows are rebuilt.
                String old_read_id = adapter.storage.getString("visitorIsRead");
                old_read_id = old_read_id + childAdapter.getAdvice(position).getAdviceId();
                adapter.storage.setString("visitorIsRead", old_read_id);
                intent = new Intent(adapter.activity, WebActivity.class);
                String url = "authorName=" + URLEncoder.encode(childAdapter.getAdvice(position).getAuthorName())
                        + "&articlePath=" + URLEncoder.encode(childAdapter.getAdvice(position).getAdvicePath())
                        + "&articleTittle=" + URLEncoder.encode(childAdapter.getAdvice(position).getAdviceTitleUpdate())
                        + "&allPics=" + URLEncoder.encode(childAdapter.getAdvice(position).getAllPics());
                intent.putExtra("url", AppConfig.webUrl + "mobile/eod/eyesofgod.html?" + url);
                adapter.activity.startActivity(intent);
            }else {
                // tryMarkRead refused the article, so the login dialog is shown instead of the
                // page.
                adapter.payHelper.showLoginDialog();
            }
        }else {
            // Full access comes from a session or cached VIP payment, a running week trial, or a
            // row already flagged as paid.
            if (adapter.isDriverPurchased(group.getAdviceList().get(0).getOldDriverId()) || adapter.isWeekTrialActive() || "1".equals(group.getIsPay())){
                // Only unread articles lower the count and are reported: markRead sets the local
                // flag, then a new thread sends the report, and the page opens either way.
                if (!childAdapter.isRead(position)) {
                    Integer noReadNum = Integer.valueOf(group.getNoReadNum()) - 1;
                    group.setNoReadNum(noReadNum);
                    String noReadStr = "未读:  " + noReadNum + "篇";
                    noReadView.setText(noReadStr);
                    childAdapter.markRead(position);
                    Thread thread = new Thread(new MarkReadRunnable(this, position));
                    thread.start();
                }
                intent = new Intent(adapter.activity, WebActivity.class);
                String url = "authorName=" + URLEncoder.encode(childAdapter.getAdvice(position).getAuthorName())
                        + "&articlePath=" + URLEncoder.encode(childAdapter.getAdvice(position).getAdvicePath())
                        + "&articleTittle=" + URLEncoder.encode(childAdapter.getAdvice(position).getAdviceTitleUpdate())
                        + "&allPics=" + URLEncoder.encode(childAdapter.getAdvice(position).getAllPics());
                intent.putExtra("url", AppConfig.webUrl + "mobile/eod/eyesofgod.html?" + url);
                adapter.activity.startActivity(intent);

            }else {
                // Without access, articles already read still open.
                if (childAdapter.isRead(position)) {
                    intent = new Intent(adapter.activity, WebActivity.class);
                    String url = "authorName=" + URLEncoder.encode(childAdapter.getAdvice(position).getAuthorName())
                            + "&articlePath=" + URLEncoder.encode(childAdapter.getAdvice(position).getAdvicePath())
                            + "&articleTittle=" + URLEncoder.encode(childAdapter.getAdvice(position).getAdviceTitleUpdate())
                            + "&allPics=" + URLEncoder.encode(childAdapter.getAdvice(position).getAllPics());
                    intent.putExtra("url", AppConfig.webUrl + "mobile/eod/eyesofgod.html?" + url);
                    adapter.activity.startActivity(intent);
                } else if (childAdapter.tryMarkRead(position)){
                    // tryMarkRead accepted this unread article, so the count drops by one and the
                    // read is reported through MarkReadAltRunnable before the page opens.
                    Integer noReadNum = Integer.valueOf(group.getNoReadNum()) - 1;
                    group.setNoReadNum(noReadNum);
                    String noReadStr = "未读:  " + noReadNum + "篇";
                    noReadView.setText(noReadStr);
                    Thread thread = new Thread(new MarkReadAltRunnable(this, position));
                    thread.start();
                    intent = new Intent(adapter.activity, WebActivity.class);
                    String url = "authorName=" + URLEncoder.encode(childAdapter.getAdvice(position).getAuthorName())
                            + "&articlePath=" + URLEncoder.encode(childAdapter.getAdvice(position).getAdvicePath())
                            + "&articleTittle=" + URLEncoder.encode(childAdapter.getAdvice(position).getAdviceTitleUpdate())
                            + "&allPics=" + URLEncoder.encode(childAdapter.getAdvice(position).getAllPics());
                    intent.putExtra("url", AppConfig.webUrl + "mobile/eod/eyesofgod.html?" + url);
                    adapter.activity.startActivity(intent);
                }else {
                    // Otherwise the purchase flow gets this article together with the row's driver
                    // image and name.
                    adapter.payHelper.purchase(childAdapter.getAdvice(position), group.getDriverImg(), group.getDriverName());
                }
            }
        }
    }
}
