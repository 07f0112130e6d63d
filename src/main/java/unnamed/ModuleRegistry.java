/*
 * Keeps a process-wide, insertion-ordered set of names; duplicates are ignored and registration is
 * synchronized.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ModuleRegistry {

    private static final Set<String> modules = new LinkedHashSet<>();

    public static synchronized void register(String name) {
        modules.add(name);
    }
}
