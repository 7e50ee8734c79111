// Stand-in for the China Unicom login SDK's locked reference list (not served by any registry).
package com.sdk.base.framework.a.c;

import java.util.concurrent.locks.ReentrantLock;

import d.s.a.a.a.ref.ValueRef;

public class l {

    /** Head sentinel; the values start at a.next. */
    public ValueRef a = new ValueRef(null);
    private final ReentrantLock lock = new ReentrantLock();

    public void a() {
        lock.lock();
    }

    public void b() {
        lock.unlock();
    }

    /**
     * Unlinks node after prev; the removed node links to itself.
     */
    public void a(ValueRef node, ValueRef prev) {
        prev.next = node.next;
        node.next = node;
    }
}
