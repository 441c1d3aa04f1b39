/*
 * Decides whether the current time falls in a weekly schedule made of day-of-week digits plus an
 * "H:M" start and end time. isActiveNow puts both times on calendars from
 * PolicyUtils2.getJapanCalendar, extends a window that crosses midnight into the next day, and
 * checks today's window and, for such windows, also the one that began the day before.
 */
package jp.co.quarorex.sppm.policy_control;

import android.text.TextUtils;

import app.util.PolicyUtils2;

import java.util.Calendar;

public class ScheduleWindow {

    /**
     * Matched by substring against Calendar.DAY_OF_WEEK as a digit, 1 for Sunday up to 7 for
     * Saturday; for example "17" means Sunday and Saturday.
     */
    private String days = "";       // 曜日
    private String startTime = "";  // 開始時刻
    private String endTime = "";    // 終了時刻

    /**
     * コンストラクタ
     * @param days 曜日
     * @param startTime 開始時刻
     * @param endTime 終了時刻
     */
    public ScheduleWindow(String days, String startTime, String endTime) {
        this.days = days;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Only hour and minute are set, with seconds and milliseconds cleared; the date stays as
     * getJapanCalendar gave it, the same source as the current time. A value without exactly one
     * colon, or with non-integer parts, gives null.
     */
    private Calendar parseTime(String value) {
        if(TextUtils.isEmpty(value))
            return null;

        Calendar calendar = PolicyUtils2.getJapanCalendar();
        final String[] parts = value.split(":");
        if(parts.length != 2)
            return null;

        try {
            int hour = Integer.parseInt(parts[0]);
            int minute = Integer.parseInt(parts[1]);

            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.clear(Calendar.SECOND);
            calendar.clear(Calendar.MILLISECOND);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }

        return calendar;

    }

    private boolean isAfter(Calendar time1, Calendar time2) {
        return time1.compareTo(time2) > 0;
    }

    /**
     * 現在の時間が開始時刻と終了時刻以内であることをチェックします。
     * @return 開始時刻と終了時刻以内の場合 true
     */
    private boolean isBetween(Calendar checkTime, Calendar fromTime, Calendar toTime) {
        return (checkTime.compareTo(fromTime) >= 0) && (checkTime.compareTo(toTime) <= 0);
    }

    public boolean isActiveNow() {
        Calendar currentCal = PolicyUtils2.getJapanCalendar();
        Calendar from = parseTime(this.startTime);
        Calendar to = parseTime(this.endTime);
        boolean crossTheMidnight = false;

        boolean isActive = false;

        // An unparsable start or end leaves the window inactive.
        if(from != null && to != null) {
            crossTheMidnight = isAfter(from, to);
            if(crossTheMidnight) {
                // 時間帯が後日にまたがっている場合は、+24時間して、次の日にかかる時間として計算する
                to.add(Calendar.HOUR, 24);
            }

            int day = currentCal.get(Calendar.DAY_OF_WEEK);
            if(this.days.contains(String.valueOf(day)))
                isActive = isBetween(currentCal, from, to);

            // Example: 22:00 to 02:00, now Wednesday 01:00. Today's window, 22:00 to Thursday
            // 02:00, misses, so both ends move back a day to Tuesday 22:00 to Wednesday 02:00,
            // which matches if days contains "3", Tuesday's digit.
            if(!isActive && crossTheMidnight) {
                // 後日にまたがっている場合は、前の日の時間帯とも比較します。
                from.add(Calendar.HOUR, -24);
                int newDay = from.get(Calendar.DAY_OF_WEEK);
                to.add(Calendar.HOUR, -24);

                if(this.days.contains(String.valueOf(newDay)))
                    isActive = isBetween(currentCal, from, to);
            }
        }

        return isActive;
    }
}
