/*
 * Produces one version string from every LibraryVersion entry in the container's set, writing each
 * as "name/version" and separating them with spaces. The set is joined once in the constructor.
 * Registry versions are joined again on every getVersion call and appended after a space.
 * createComponent registers a VersionInfo factory that depends on the set.
 */
package version;

import java.util.Iterator;
import java.util.Set;

import components.Component;
import components.ComponentContainer;
import components.Dependency;

public class LibraryVersionInfo implements VersionInfo {
    private final String version;
    private final LibraryRegistry registry;

    /**
     * Package-private; instances are created through createInstance when the container resolves
     * the component.
     */
    LibraryVersionInfo(Set<LibraryVersion> libraries, LibraryRegistry registry) {
        this.version = joinEntries(libraries);
        this.registry = registry;
    }

    public static Component<VersionInfo> createComponent() {
        return Component.builder(VersionInfo.class)
                .add(Dependency.setOf(LibraryVersion.class))
                .factory(container -> createInstance(container)).build();
    }

    private static VersionInfo createInstance(ComponentContainer container) {
        return new LibraryVersionInfo(container.setOf(LibraryVersion.class), LibraryRegistry.getInstance());
    }

    /**
     * For entries a/1 and b/2 this gives "a/1 b/2". The order follows the set's iteration order,
     * and an empty set gives "".
     */
    private static String joinEntries(Set<LibraryVersion> libraries) {
        StringBuilder result = new StringBuilder();
        for (Iterator<LibraryVersion> iterator = libraries.iterator(); iterator.hasNext(); ) {
            LibraryVersion library = iterator.next();
            result.append(library.getLibraryName()).append('/').append(library.getVersion());
            // The separator is added only when another entry follows, so the result has no
            // trailing space.
            if (iterator.hasNext()) {
                result.append(' ');
            }
        }
        return result.toString();
    }

    @Override
    public String getVersion() {
        // With no registry versions the cached string is returned as is. Otherwise, with a cached
        // "a/1" and a registered c/3, the result is "a/1 c/3".
        if (registry.getRegisteredVersions().isEmpty()) {
            return version;
        }
        return version + " " + joinEntries(registry.getRegisteredVersions());
    }
}
