/*
 * Checks the attendance screen end to end: a logged-in tap records one attendance entry on the
 * test server for this employee and today, then the screen's log and monthly figures are compared
 * with what the server itself returns. The expected figures come from a direct GET, so the test
 * follows the server's seed rather than fixed numbers.
 */
package com.belrizo.jml;

import android.widget.ListView;

import com.belrizo.jml.api.Constants;
import com.belrizo.jml.views.AttendanceActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Give attendance; the log and this month's details. */
public class AttendanceTest extends AppTest {

    @Test
    public void givesAttendanceAndShowsLogAndDetails() {
        loggedIn();
        AttendanceActivity screen = Robolectric.buildActivity(AttendanceActivity.class).setup().get();

        screen.findViewById(R.id.btnGiveAttendance).performClick();
        // The toast marks that the server answered the give-attendance call; only then is its
        // record read.
        waitFor(() -> "Attendance given".equals(lastToast()));
        List<Map<String, Object>> records = server.attendance();
        assertEquals(1, records.size());
        assertEquals("1001", records.get(0).get("emp_no"));
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        assertEquals(today, records.get(0).get("attendance_date"));
        // Reads the details row straight from the server, using the company, employee and salary
        // sheet values that loggedIn stores, to serve as the expected values.
        JsonObject row = JsonParser.parseString(fetch(Constants.ANDROID_BASE_URL + "attendance_details/106/1001/SS-1001", null))
                .getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject();
        ListView log = screen.findViewById(R.id.lvAttendanceLog);
        // The log and the details arrive in separate replies, so the wait covers both the log's
        // single entry and the first detail field.
        waitFor(() -> log.getAdapter() != null && log.getAdapter().getCount() == 1
                && text(screen, R.id.tvAttendanceDay).equals(row.get("v_attendance_day").getAsString()));
        assertEquals(today + "  " + records.get(0).get("attendance_time"), log.getAdapter().getItem(0));
        int[] ids = {R.id.tvAttendanceDay, R.id.tvLateDays, R.id.tvWeeklyHoliday, R.id.tvPublicHoliday, R.id.tvLeaveDay,
                R.id.tvTourDay, R.id.tvTotalDay, R.id.tvAbsentDay, R.id.tvEmpTotalDay};
        String[] keys = {"v_attendance_day", "v_late_days", "v_weekly_holiday", "v_public_holiday", "v_emp_leave_day",
                "v_emp_tour_day", "total_day", "total_abs_day", "v_emp_total_day"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(keys[i], row.get(keys[i]).getAsString(), text(screen, ids[i]));
        }
    }
}
