/*
 * Screen that shows the current location policy and lets the user change the location permission.
 * onCreate loads the layout and calls bindPolicy, which closes the screen when no policy exists,
 * picks description and permission texts from the stored request state, and hands the policy to
 * applyPolicyViews. The weekday and time-range builders return empty strings for unrestricted
 * policies, which hides the matching rows. Tapping the permission row opens the confirmation
 * dialog and closes this screen.
 */
package jp.co.quarorex.sppm.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.util.PolicyUtils2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm.dialog.AlertsDialog;
import jp.co.quarorex.sppm.preferences.DynamicLocationInfo;
import jp.co.quarorex.sppm.preferences.PermissionStatus;

public class DynamicLocationActivity extends Activity implements View.OnClickListener {
    private String buildWeekdayText(LocationPolicy policy) {
        String week = policy.getWeek();
        // A week string holding all seven digits means every day, so no weekday row is needed.
        if ("1234567".equals(week)) {
            return "";
        }

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("E", Locale.JAPAN);
        String weekdayText = "";
        // Digits map to Calendar day numbers 1 (Sunday) to 7 (Saturday); e.g. "246" gives the
        // Japanese short names for Monday, Wednesday and Friday joined by "・", always in
        // Sunday-first order whatever the digit order.
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            if (week.contains(String.valueOf(i))) {
                if (!TextUtils.isEmpty(weekdayText)) {
                    weekdayText += "・";
                }
                cal.set(Calendar.DAY_OF_WEEK, i);
                weekdayText += sdf.format(cal.getTime());
            }
        }
        return weekdayText;
    }

    private String buildTimeRangeText(LocationPolicy policy) {
        String startTime = policy.getStartTime();
        String endTime = policy.getEndTime();
        // Missing bounds or the full-day range 0:00 to 24:00 count as no restriction and yield an
        // empty string.
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime) ||
           ("0:00".equals(startTime) && "24:00".equals(endTime))) {
            return "";
        }
        return getString(R.string.period_hour_minute_format, startTime, endTime);
    }

    private void applyPolicyViews(LocationPolicy policy) {
        View view = findViewById(R.id.locationPolicyLayout);

        String weekdayText = buildWeekdayText(policy);
        String timeRangeText = buildTimeRangeText(policy);

        // The outer layout is hidden when both texts are empty; otherwise each row below is shown
        // only if its own text is non-empty.
        if (!TextUtils.isEmpty(weekdayText) || !TextUtils.isEmpty(timeRangeText)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
            return;
        }

        View weekdayLayout = findViewById(R.id.policyWeekdayLayout);
        if (!TextUtils.isEmpty(weekdayText)) {
            weekdayLayout.setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.policyWeekdayText)).setText(weekdayText);
        } else {
            weekdayLayout.setVisibility(View.GONE);
        }

        View periodLayout = findViewById(R.id.policyPeriodLayout);
        if (!TextUtils.isEmpty(timeRangeText)) {
            periodLayout.setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.policyPeriodText)).setText(timeRangeText);
        } else {
            periodLayout.setVisibility(View.GONE);
        }
    }

    private void bindPolicy() {
        LocationPolicy locationPolicy = PolicyUtils2.getLocationPolicy(this);
        if (locationPolicy == null) {
            finish();
            return;
        }
        TextView appDescriptionSummaryText = (TextView)findViewById(R.id.appDescriptionSummaryText);
        View userPermissionLayout = findViewById(R.id.userPermissionLayout);
        PermissionStatus requestState = new DynamicLocationInfo(this).getRequestState();
        // Only ALLOW has its own texts; every other request state falls into the unacquired
        // branch.
        if (requestState == PermissionStatus.ALLOW) {
            // With forced acquisition the permission row is hidden; otherwise it stays visible
            // with the disallow text.
            if (locationPolicy.isForcefullyAcquire()) {
                appDescriptionSummaryText.setText(R.string.dynamic_location_process_description_force);
                userPermissionLayout.setVisibility(View.GONE);
            } else {
                appDescriptionSummaryText.setText(R.string.dynamic_location_process_description_init);
                userPermissionLayout.setVisibility(View.VISIBLE);
                TextView permissionDisallowText = (TextView)findViewById(R.id.permissionDisallowText);
                permissionDisallowText.setText(R.string.dynamic_location_permission_disallow_text_on_disallowed);
            }
        } else {
            appDescriptionSummaryText.setText(R.string.dynamic_location_process_description_unacquired);
            TextView permissionAllowText = (TextView)findViewById(R.id.permissionAllowText);
            permissionAllowText.setText(R.string.dynamic_location_permission_allow_text_on_unacquired);
        }
        // The click listener is attached in all three cases, including when the row is hidden.
        userPermissionLayout.setOnClickListener(this);
        applyPolicyViews(locationPolicy);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_dynamic);
        String actionBarTitle = getString(R.string.menu_item_dynamic_location);
        setTitle(getTitle() + " - " + actionBarTitle);
        bindPolicy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.userPermissionLayout:
                Intent intent = new Intent(this, AlertsDialog.class);
                intent.setAction("jp.co.quarorex.sppm.dialog.action.CONFIRM_DYNAMIC_LOCATION");
                // NEW_TASK with MULTIPLE_TASK opens the dialog in a separate task, and this
                // activity finishes right after, so leaving the dialog does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

}
