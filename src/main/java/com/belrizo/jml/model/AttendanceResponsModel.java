/*
 * Holds a reply made of an items list, where each item carries an attendance date and time as
 * strings; the fields match JSON names and only have getters.
 */
package com.belrizo.jml.model;

import java.util.List;

/**
 * Reply of attendance_log: the employee's attendance records.
 */
public class AttendanceResponsModel {

    List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        String attendance_date, attendance_time;

        public String getAttendance_date() {
            return attendance_date;
        }

        public String getAttendance_time() {
            return attendance_time;
        }
    }
}
