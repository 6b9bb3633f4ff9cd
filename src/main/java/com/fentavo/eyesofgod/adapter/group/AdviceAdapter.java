/*
 * Feeds a home-screen list in which each row is one driver's advice for one friendly date label,
 * with an expandable child list of that driver's articles. setAdviceGroups rebuilds every row from
 * server day groups, while addAdvice merges one incoming item into the rows already shown. Both
 * share shownDates so that only the first row per date label carries the date header. The paid
 * badge comes from isDriverPurchased, which checks ids recorded by markDriverPaid and then a VIP
 * list cached in PrefsHelper. getView binds a row and passes its advice list, views and this
 * adapter to click listeners that read activity, storage, payHelper, vipUser and the arrow
 * animations directly.
 */
package com.fentavo.eyesofgod.adapter.group;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.eyesofgod.AppConfig2;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.fragment.tab.HomeFragment;
import com.fentavo.eyesofgod.model.advice.Advice;
import com.fentavo.eyesofgod.model.advice.AdviceDayGroup;
import com.fentavo.eyesofgod.model.advice.DriverAdvice;
import com.fentavo.eyesofgod.model.advice.VipUser;
import com.fentavo.eyesofgod.util.DateUtils;
import com.fentavo.eyesofgod.util.ImageUtils;
import com.fentavo.eyesofgod.util.JsonUtils;
import com.fentavo.eyesofgod.util.PrefsHelper;
import com.fentavo.eyesofgod.util.StringUtils;
import com.fentavo.eyesofgod.view.ChildListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class AdviceAdapter extends BaseAdapter {
    /**
     * Rows in display order; each entry is one driver under one date label, and its list position
     * is the row position used by getView.
     */
    private ArrayList<DriverAdvice> adviceGroups;
    private ImageLoader imageLoader;
    /**
     * Friendly date labels that already have a header row; cleared only when setAdviceGroups
     * rebuilds everything.
     */
    private ArrayList<String> shownDates;
    /**
     * Old driver ids paid for while this adapter lives; setAdviceGroups does not clear it, so a
     * rebuild still shows these drivers as paid.
     */
    private ArrayList<String> paidDriverIds = new ArrayList<String>();
    Activity activity;
    Animation collapseAnim;
    Animation expandAnim;
    HomeFragment payHelper;
    PrefsHelper storage;
    /**
     * Set true when AppConfig2.userId is empty, recomputed on each add or set; the click listener
     * reads it to pick the no-user path.
     */
    boolean vipUser;

    public AdviceAdapter(Activity activity, HomeFragment payHelper) {
        this.activity = activity;
        this.payHelper = payHelper;
        shownDates = new ArrayList<String>();
        adviceGroups = new ArrayList<DriverAdvice>();
        imageLoader = ImageLoader.getInstance();
        storage = PrefsHelper.getInstance(activity);
        LinearInterpolator li = new LinearInterpolator();

        expandAnim = AnimationUtils.loadAnimation(activity, R.anim.arrow_expand);
        expandAnim.setInterpolator(li);
        // Fill-after keeps the arrow in the animation's end state once it finishes, so it stays
        // turned until the opposite animation runs.
        expandAnim.setFillAfter(true);

        collapseAnim = AnimationUtils.loadAnimation(activity, R.anim.arrow_collapse);
        collapseAnim.setInterpolator(li);
        collapseAnim.setFillAfter(true);
    }

    // true while the current time is within seven days after the stored start time
    final boolean isWeekTrialActive() {
        boolean result = false;
        if (AppConfig2.serverTime != 0L) {
            try {
                String currentTime = String.valueOf(AppConfig2.createTime);
                long currentMillis = AppConfig2.serverTime * 1000L;
                // The window is 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms added to createTime as
                // stored, while serverTime is multiplied by 1000 before the comparison.
                long cutoff = Long.valueOf(7L * 24L * 60L * 60L * 1000L).longValue()
                        + Long.valueOf(currentTime).longValue();
                result = currentMillis <= cutoff;
            } catch (Exception localException) {
                // Any parse failure, for example a createTime string that is not a number, counts
                // as no trial.
                result = false;
            }
        }
        return result;
    }

    /**
     * Returns true if the driver was paid for in this session, or if the cached VIP list holds an
     * entry for that driver whose expiry is not yet past the server time.
     */
    final Boolean isDriverPurchased(String paramString) {
        Boolean result = false;
        // Session payments win without reading or parsing preferences.
        if (paidDriverIds.contains(paramString)) {
            result = true;
        } else {
            ArrayList<VipUser> vipList = (ArrayList<VipUser>) JsonUtils.fromJsonList(
                    storage.getString("vipTypeList" + AppConfig2.userId), VipUser.class);
            if (vipList != null) {
                boolean vipListAvailable = vipList != null & vipList.size() > 0;
                if (vipListAvailable) {
                    Iterator<VipUser> iterator = vipList.iterator();
                    while (iterator.hasNext()) {
                        VipUser vipUser = iterator.next();
                        if (paramString.equals(vipUser.getOldDriverId())) {
                            try {
                                String vipStr = vipUser.getVipUninx();
                                // Expiry and server time are both seconds scaled to milliseconds;
                                // with vipUninx "200" and serverTime 150, 150000 <= 200000 returns
                                // true.
                                long vipMillis = Long.parseLong(vipStr) * 1000L;
                                long currentMillis = AppConfig2.serverTime * 1000L;
                                if (currentMillis <= vipMillis) {
                                    return true;
                                }
                            } catch (Exception localException2) {
                                // A bad expiry value is logged and the scan moves on to later
                                // entries for the same driver.
                                localException2.printStackTrace();
                            }
                        }
                    }
                }
                result = false;
            } else {
                result = false;
            }
        }

        return result;
    }

    /**
     * True when the id occurs in the "visitorIsRead" preference, which AdviceItemClickListener
     * extends by appending ids with no separator.
     */
    private Boolean isAdviceRead(String paramString) {
        String visitorRead = storage.getString("visitorIsRead");
        // A plain substring test is used, because the stored value is the ids joined end to end
        // and not a list.
        if ((StringUtils.isNotEmpty(visitorRead))
                && ((visitorRead.indexOf(paramString) != -1))) {
            return true;
        }
        return false;
    }

    /**
     * Merges the first advice of one day group into the rows and refreshes the list; it runs
     * without clearing the rows, unlike setAdviceGroups.
     */
    public void addAdvice(AdviceDayGroup adviceDay) {
        int insertIndex = 0;
        vipUser = StringUtils.isEmpty(AppConfig2.userId);

        try {
            // Only the first DriverAdvice and its first advice are used; an empty list throws and
            // is caught at the end, leaving the rows unchanged.
            DriverAdvice driverAdvice = adviceDay.getAdviceAndDriver().get(0);
            String advDate = driverAdvice.getAdviceList().get(0).getAdviceDate();
            driverAdvice.setTheDate(advDate);
            driverAdvice.setTitle(driverAdvice.getAdviceList().get(0).getAdviceTitleUpdate());

            String thisTime = DateUtils.friendlyDate(advDate);
            if (vipUser) {
                driverAdvice.setIsPay("");
                if (isAdviceRead(driverAdvice.getAdviceList().get(0).getAdviceId())) {
                    driverAdvice.getAdviceList().get(0).setIfReading("1");
                }
            } else {
                if (isDriverPurchased(driverAdvice.getAdviceList().get(0).getOldDriverId())) {
                    driverAdvice.setIsPay("1");
                }
            }
            // First row for this date label: it gets the header and goes to the top with one
            // unread.
            if (!shownDates.contains(thisTime)) {
                shownDates.add(thisTime);
                driverAdvice.setNoReadNum(1);
                driverAdvice.setIsShowDate(true);
                adviceGroups.add(0, driverAdvice);
            } else {
                boolean alreadyExists = false;
                insertIndex = 0;
                // The loop does not break, so insertIndex ends at the last row carrying this
                // label, whether or not the driver matched there.
                for (int i = 0; i < adviceGroups.size(); i++) {
                    DriverAdvice existingAdvice = adviceGroups.get(i);
                    String existingDate = DateUtils.friendlyDate(existingAdvice.getTheDate());
                    if (thisTime.equals(existingDate)) {
                        if (driverAdvice.getDriverName().equals(existingAdvice.getDriverName())) {
                            ArrayList<String> existingIds = new ArrayList<String>();

                            for (Advice advice : existingAdvice.getAdviceList()) {
                                existingIds.add(advice.getAdviceId());
                            }
                            // An advice id already in the row is not counted twice, but the row is
                            // still treated as existing.
                            if (!existingIds.contains(driverAdvice.getAdviceList().get(0).getAdviceId())) {
                                existingAdvice.setNoReadNum(existingAdvice.getNoReadNum() + 1);
                                existingAdvice.setTheDate(driverAdvice.getAdviceList().get(0).getAdviceDate());
                                existingAdvice.getAdviceList().add(0, driverAdvice.getAdviceList().get(0));
                                existingAdvice.setTitle(driverAdvice.getAdviceList().get(0).getAdviceTitleUpdate());
                            }
                            alreadyExists = true;
                            insertIndex = i;
                        } else {
                            insertIndex = i;
                        }
                    }
                }

                // A new driver under a known label goes in before the last row with that label;
                // with rows [A today, B today, C yesterday], driver D today gets index 1, giving
                // [A, D, B, C]. It is not flagged for the header, so the header stays on A.
                if (!alreadyExists) {
                    driverAdvice.setNoReadNum(1);
                    adviceGroups.add(insertIndex, driverAdvice);
                }
            }

            notifyDataSetChanged();
        } catch (Exception e) {
            // Any failure, such as missing advice or a null driver name, is only logged and the
            // list is not refreshed.
            e.printStackTrace();
        }
    }

    /**
     * Marks every row whose first advice belongs to this driver as paid and redraws.
     */
    public void markDriverPaid(String driverOldId) {
        // Recorded before the checks, so isDriverPurchased sees the id even if no rows exist yet
        // or the id is empty.
        paidDriverIds.add(driverOldId);

        if ((adviceGroups != null) && (adviceGroups.size() > 0)
                && (!StringUtils.isEmpty(driverOldId))) {
            for (DriverAdvice advice : adviceGroups) {
                if (driverOldId.equals(advice.getAdviceList().get(0).getOldDriverId())) {
                    advice.setIsPay("1");
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Replaces all rows with the driver entries of the given day groups, in input order, then
     * redraws; null or empty input leaves an empty list.
     */
    public void setAdviceGroups(ArrayList<AdviceDayGroup> adviceDayGroups) {
        shownDates = new ArrayList<String>();
        adviceGroups = new ArrayList<DriverAdvice>();
        vipUser = StringUtils.isEmpty(AppConfig2.userId);

        if ((adviceDayGroups != null) && (adviceDayGroups.size() > 0)) {
            for (AdviceDayGroup dayGroup : adviceDayGroups) {
                ArrayList<DriverAdvice> driverAdviceList = dayGroup.getAdviceAndDriver();
                if (driverAdviceList != null && driverAdviceList.size() > 0) {
                    for (DriverAdvice driverAdvice : driverAdviceList) {
                        String advDate = driverAdvice.getAdviceList().get(0).getAdviceDate();
                        if (StringUtils.isEmpty(advDate)) {
                            // Entries whose first advice has no date are left out entirely, not
                            // just left without a header.
                            continue;
                        }
                        String thisTime = DateUtils.friendlyDate(driverAdvice.getAdviceList().get(0).getAdviceDate());
                        // The header goes to the first entry met for each label, so the input
                        // order decides which row shows the date.
                        if (StringUtils.isNotEmpty(thisTime) && !shownDates.contains(thisTime)) {
                            shownDates.add(thisTime);
                            driverAdvice.setIsShowDate(true);
                        }
                        // The read-flag and purchase checks use the first advice before sorting,
                        // while the title and date below use the first one after sorting.
                        if (vipUser) {
                            driverAdvice.setIsPay("");
                            if (isAdviceRead(driverAdvice.getAdviceList().get(0).getAdviceId())) {
                                driverAdvice.getAdviceList().get(0).setIfReading("1");
                            }
                        } else {
                            if (isDriverPurchased(driverAdvice.getAdviceList().get(0).getOldDriverId())) {
                                driverAdvice.setIsPay("1");
                            }
                        }

                        ArrayList<Advice> adviceList = driverAdvice.getAdviceList();
                        // Sorting relies on Advice's own ordering; index 0 afterwards supplies the
                        // row's title and date.
                        Collections.sort(adviceList);
                        driverAdvice.setAdviceList(adviceList);

                        if ((adviceList != null) && (adviceList.size() > 0)) {
                            driverAdvice.setTitle(adviceList.get(0).getAdviceTitleUpdate());
                            driverAdvice.setTheDate(adviceList.get(0).getAdviceDate());

                            int unreadCount = 0;
                            for (Advice adv : adviceList) {
                                // Any value other than "1" counts as unread, including null;
                                // isRead values "1", "0" and null give a count of 2.
                                if (!"1".equals(adv.getIsRead())) {
                                    unreadCount += 1;
                                }
                            }
                            driverAdvice.setNoReadNum(unreadCount);
                        }

                        adviceGroups.add(driverAdvice);
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    public int getCount() {
        return adviceGroups.size();
    }

    public Object getItem(int position) {
        // Always returns null; rows are reached by position through adviceGroups inside getView.
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one driver row, reusing the holder on recycled views, and wires fresh child-list and
     * header listeners for the row's group.
     */
    public View getView(final int groupPosition, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder(this);
            // Inflated without a parent, so the row's root layout parameters from the layout file
            // are not applied by a parent.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_home_group, null);
            viewHolder.dateView = ((TextView) convertView.findViewById(R.id.date));
            viewHolder.driverImage = ((ImageView) convertView.findViewById(R.id.user_img));
            viewHolder.nameView = ((TextView) convertView.findViewById(R.id.user_name));
            viewHolder.payIcon = ((ImageView) convertView.findViewById(R.id.pay_icon));
            viewHolder.titleView = ((TextView) convertView.findViewById(R.id.push_content));
            viewHolder.unreadView = ((TextView) convertView.findViewById(R.id.noReadNum));
            viewHolder.timeView = ((TextView) convertView.findViewById(R.id.push_time));
            viewHolder.arrowIcon = ((ImageView) convertView.findViewById(R.id.jinru_img));
            viewHolder.childContainer = ((RelativeLayout) convertView.findViewById(R.id.child_layout));
            viewHolder.headerLayout = ((RelativeLayout) convertView.findViewById(R.id.group_layout));
            viewHolder.childList = (ChildListView) convertView.findViewById(R.id.child_listview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final DriverAdvice advice = adviceGroups.get(groupPosition);
        String friendlyDate = DateUtils.friendlyDate(advice.getTheDate());

        // Only the row flagged by the add or set logic shows the date, so consecutive rows under
        // one label share a single header.
        if (advice.isShowDate()) {
            viewHolder.dateView.setVisibility(View.VISIBLE);
            viewHolder.dateView.setText(friendlyDate);
        } else {
            viewHolder.dateView.setVisibility(View.GONE);
        }

        imageLoader.displayImage(ImageUtils.buildImageUrl(advice.getDriverImg()), viewHolder.driverImage,
                ImageUtils.roundedDisplayOptions(25));

        // Only the string "1" shows the badge; visitors get "" from the add and set methods and
        // never see it.
        if ("1".equals(advice.getIsPay())) {
            viewHolder.payIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.payIcon.setVisibility(View.GONE);
        }

        viewHolder.nameView.setText(advice.getDriverName());

        String displayTime = DateUtils.convertDateFormat(
                advice.getTheDate(), "HH:mm", "yyyy-MM-dd HH:mm:ss");
        viewHolder.timeView.setText(displayTime);
        // Any "<br/>" markup in the title is stripped so it shows as one line of text.
        viewHolder.titleView.setText(advice.getTitle().replace("<br/>", ""));

        String unreadLabel = "\u672a\u8bfb:  " + advice.getNoReadNum() + "\u7bc7";
        viewHolder.unreadView.setText(unreadLabel);

        final TextView unreadTextView = viewHolder.unreadView;
        // A new child adapter is built on every bind, so child state must live on the Advice
        // objects and not in the adapter.
        final MessageAdapter childAdapter = new MessageAdapter(activity, advice.getAdviceList());

        RelativeLayout childLayout = viewHolder.childContainer;
        final ImageView arrowIcon = viewHolder.arrowIcon;

        viewHolder.childList.setAdapter(childAdapter);
        // The listeners capture this row's group and views, so a recycled view is rebound to the
        // current row each time.
        viewHolder.childList.setOnItemClickListener(
                new AdviceItemClickListener(this, childAdapter, advice, unreadTextView));
        viewHolder.headerLayout.setOnClickListener(
                new ExpandToggleListener(this, childLayout, arrowIcon, advice, viewHolder.childList, childAdapter));

        // Expansion is restored from the group, since a recycled view may still have the previous
        // row's visibility.
        if (advice.isOpenChild()) {
            childLayout.setVisibility(View.VISIBLE);
        } else {
            childLayout.setVisibility(View.GONE);
        }

        return convertView;
    }
}
