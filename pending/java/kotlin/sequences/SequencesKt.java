/*
 * Copies a sequence into a list in one pass and picks the result by size: the shared EmptyList, a
 * single-element list, or an ArrayList.
 */
package kotlin.sequences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.io.ByteStreamsKt;

public abstract class SequencesKt extends SequencesKt__SequencesJVMKt {
    public static List toList(Sequence sequence) {
        Iterator it = sequence.iterator();
        if (!it.hasNext()) {
            return EmptyList.INSTANCE;
        }
        Object next = it.next();
        // Checking for more after the first element means a one-element sequence never allocates
        // an ArrayList.
        if (!it.hasNext()) {
            return ByteStreamsKt.listOf(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return arrayList;
    }
}
