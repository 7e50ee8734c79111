/*
 * Walks a singly linked chain of ValueRef nodes that starts at list.a.next, with advance() passing
 * over nodes whose value is null. The constructor and next() read one node ahead, so hasNext()
 * only checks head. remove() unlinks the node last returned by next() by finding its predecessor
 * and calling list.a(p, ref). Each access to the chain sits between list.a() and list.b(), with
 * b() in a finally block so it runs even when the body throws.
 */
package d.s.a.a.a.ref;

import com.sdk.base.framework.a.c.l;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class RefIterator implements Iterator {
  public l list;
  public ValueRef last;
  public ValueRef head;
  public Object nextValue;

  public RefIterator(l list) {
    this.list = list;

    list.a();
    try {
      this.head = list.a.next;
      if (head != null) {
        nextValue = head.getValue();
      }
    } finally {
      list.b();
    }
  }

  /**
   * Returns the first node after cursor whose value is non-null, or null at the end of the chain;
   * a node whose next is itself restarts from list.a.next.
   */
  public final ValueRef advance(ValueRef cursor) {
    ValueRef advanced;
    while (true) {
      advanced = cursor.next;
      if (advanced == cursor) {
        // a node linked to itself: continue from the first node of the list
        return list.a.next;
      }
      if (advanced == null || advanced.getValue() != null) {
        break;
      }
      cursor = advanced;
    }
    return advanced;
  }

  @Override
  public final boolean hasNext() {
    return head != null;
  }

  @Override
  public final Object next() {
    list.a();
    try {
      if (head == null) {
        throw new NoSuchElementException();
      }
      Object next = nextValue;
      last = head;
      head = advance(head);
      // The value is read now, under list.a()/list.b(), so the next call to next() returns what
      // was current when this node was chosen.
      nextValue = head == null ? null : head.getValue();
      return next;
    } finally {
      list.b();
    }
  }

  @Override
  public final void remove() {
    // Only one remove() is allowed per next(); last is cleared before the search, so a second call
    // throws.
    if (last == null) {
      throw new IllegalStateException();
    }
    list.a();
    try {
      ValueRef p = last;
      last = null;
      // Walks from list.a until ref.next is p, leaving ref as p's predecessor for list.a(p, ref).
      ValueRef lastRef = list.a;
      ValueRef ref = lastRef;
      while (true) {
        ValueRef refNext = ref.next;
        if (refNext == null) {
          // end of list reached, nothing to remove - bail-out
          return;
        }
        if (refNext == p) {
          // found ref to remove
          break;
        }
        ref = refNext;
      }
      list.a(p, ref);
    } finally {
      list.b();
    }
  }
}
