// Stand-in for Realm Java (its native library runs only on Android).
package io.realm;

import java.util.Collection;

public interface RealmCollection<E> extends Collection<E> {
    Number sum(String fieldName);
}
