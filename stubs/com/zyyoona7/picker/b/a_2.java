// Stand-in for the wheel picker library's date listener: month is 1 to 12.
package com.zyyoona7.picker.b;

import java.util.Date;

public interface a_2 {

    void a(com.zyyoona7.picker.a.a_2 view, int year, int month, int day, Date date);
}
