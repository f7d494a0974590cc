package com.belrizo.jml;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.belrizo.jml.api.Constants;
import com.belrizo.jml.views.AttendanceActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** Issue 8: give attendance; the log and this month's details. */
public class AttendanceTest extends AppTest {

    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    @Test
    public void givesAttendanceOncePerDay() {
        loggedIn();
        AttendanceActivity screen = Robolectric.buildActivity(AttendanceActivity.class).setup().get();

        screen.findViewById(R.id.btnGiveAttendance).performClick();
        waitFor(() -> "Attendance given".equals(lastToast()));
        List<Map<String, Object>> records = server.attendance();
        assertEquals(1, records.size());
        assertEquals("1001", records.get(0).get("emp_no"));
        assertEquals(LocalDate.now().format(DMY), records.get(0).get("attendance_date"));
        waitFor(() -> log(screen).getCount() == 1);

        screen.findViewById(R.id.btnGiveAttendance).performClick();
        waitFor(() -> "Already given".equals(lastToast()));
        assertEquals(1, server.attendance().size());
    }

    @Test
    public void showsLogNewestFirstAndMonthDetails() throws Exception {
        String first = YearMonth.now().atDay(1).format(DMY), second = YearMonth.now().atDay(2).format(DMY);
        recorded(first, "09:45:00");
        recorded(second, "08:50:00");
        loggedIn();
        AttendanceActivity screen = Robolectric.buildActivity(AttendanceActivity.class).setup().get();

        waitFor(() -> log(screen).getCount() == 2 && text(screen, R.id.tvAttendanceDay).equals("2"));
        assertEquals(second + "  08:50:00", log(screen).getItem(0));
        assertEquals(first + "  09:45:00", log(screen).getItem(1));
        assertEquals("1", text(screen, R.id.tvLateDays));

        JsonObject row;
        try (InputStreamReader in = new InputStreamReader(new URL(Constants.ANDROID_BASE_URL
                + "attendance_details/106/1001/SS-1001").openStream(), StandardCharsets.UTF_8)) {
            row = JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject();
        }
        int[] ids = {R.id.tvAttendanceDay, R.id.tvLateDays, R.id.tvWeeklyHoliday, R.id.tvPublicHoliday, R.id.tvLeaveDay,
                R.id.tvTourDay, R.id.tvTotalDay, R.id.tvAbsentDay, R.id.tvEmpTotalDay};
        String[] keys = {"v_attendance_day", "v_late_days", "v_weekly_holiday", "v_public_holiday", "v_emp_leave_day",
                "v_emp_tour_day", "total_day", "total_abs_day", "v_emp_total_day"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(keys[i], row.get(keys[i]).getAsString(), text(screen, ids[i]));
        }
        assertEquals(String.valueOf(YearMonth.now().lengthOfMonth()), text(screen, R.id.tvTotalDay));
    }

    private static ListAdapter log(AttendanceActivity screen) {
        return ((ListView) screen.findViewById(R.id.lvAttendanceLog)).getAdapter();
    }

    /** An earlier record of MIO1's on the server (the app can give only today's). */
    @SuppressWarnings("unchecked")
    private static void recorded(String date, String time) throws Exception {
        Field field = StubServer.class.getDeclaredField("attendance");
        field.setAccessible(true);
        synchronized (server) {
            ((List<Map<String, Object>>) field.get(server)).add(new LinkedHashMap<>(
                    Map.of("emp_no", "1001", "attendance_date", date, "attendance_time", time)));
        }
    }
}
