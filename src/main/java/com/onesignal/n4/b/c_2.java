package com.onesignal.n4.b;

import com.onesignal.b3;

import java.util.List;
import java.util.Set;

public interface c_2 {
    List<com.onesignal.l4.c.a> a(String base, List<com.onesignal.l4.c.a> influences);

    List<b> b();

    void c(Set<String> influences);

    void d(String path, int sendType, b type, b3 influence);

    void e(b influence);

    void f(String notificationId, String influenceId);

    Set<String> g();

    void h(b influence);

    void i(b influence);
}
