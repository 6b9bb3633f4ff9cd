/*
 * Abstract holder for a URL string, an outgoing byte body, an input stream and a long value,
 * exposed through single-letter getters. a(byte[]) checks received data and records the result in
 * the public flag f_2.
 */
package com.igexin.push.f.a;

import java.io.InputStream;

public abstract class b_2 extends com.igexin.b.a.d.a_2 {
    byte[] c;
    InputStream d;
    long e_2;
    public boolean f_2;
    String b;

    public b_2(String url) {
        this.b = url;
    }

    public String c() {
        return this.b;
    }

    public byte[] d() {
        return this.c;
    }

    public InputStream e() {
        return this.d;
    }

    public long f() {
        return this.e_2;
    }

    public void b(byte[] body) {
        this.c = body;
    }

    /**
     * Resets f_2 to false first, so data that is null, shorter than 7 bytes or without the
     * expected bytes at positions 5 and 6 leaves it false.
     */
    public void a(byte[] data) {
        this.f_2 = false;
        // bytes 5 and 6 spell "ok"
        if (data != null && data.length >= 7 && data[5] == (byte) 111 && data[6] == (byte) 107) {
            this.f_2 = true;
        }
    }

    public void a(Exception exception) {
    }
}
