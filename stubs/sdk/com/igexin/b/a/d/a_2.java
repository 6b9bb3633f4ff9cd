// Stand-in for the Getui SDK's task base class a_2, the superclass of com.igexin.push.f.a.b_2.
package com.igexin.b.a.d;

public abstract class a_2 {
}
