package com.snappydb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for com.snappydb.KeyIterator, the store's key iterator, as returned by
 * DB.allKeysIterator() (MainNotificationActivity calls allKeysIterator().byBatch(10).iterator() and
 * reads String[] batches). It walks the keys in sorted order, as they were when it was made.
 */
public class KeyIterator {
    private final List<String> keys;

    KeyIterator(List<String> keys) {
        this.keys = new ArrayList<>(keys);
    }

    /** The keys in batches of at most size keys each. */
    public Iterable<String[]> byBatch(final int size) {
        return new Iterable<String[]>() {
            @Override
            public Iterator<String[]> iterator() {
                return new Iterator<String[]>() {
                    int next = 0;

                    @Override
                    public boolean hasNext() {
                        return next < keys.size();
                    }

                    @Override
                    public String[] next() {
                        int end = Math.min(next + size, keys.size());
                        String[] batch = keys.subList(next, end).toArray(new String[0]);
                        next = end;
                        return batch;
                    }
                };
            }
        };
    }
}
