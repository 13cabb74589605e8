// Stand-in for Realm Java (its native library runs only on Android).
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E>, RealmCollection<E> {
}
