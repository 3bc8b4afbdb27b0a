// Replacement for the web cache library (obfuscated g.a): the set of file extensions it caches.
package g.a.l;

import java.util.HashSet;
import java.util.Set;

public class a_2 {
    public final Set<String> extensions = new HashSet<>();

    public a_2 a(String extension) {
        extensions.add(extension);
        return this;
    }

    public a_2 e(String extension) {
        extensions.remove(extension);
        return this;
    }
}
