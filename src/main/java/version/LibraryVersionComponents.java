/*
 * Builds components that add LibraryVersion entries to a shared set. An entry can come from a
 * fixed name and version, or from a version computed from the Context that the container supplies
 * when the component is created.
 */
package version;

import android.content.Context;

import components.Component;
import components.ComponentContainer;
import components.Dependency;

public class LibraryVersionComponents {

    public static Component<?> constantComponent(String libraryName, String version) {
        return Component.intoSet(LibraryVersion.create(libraryName, version), LibraryVersion.class);
    }

    /**
     * Context is declared as a required dependency, so the container can resolve it before the
     * factory calls the extractor.
     */
    public static Component<?> contextComponent(String libraryName, VersionExtractor<Context> extractor) {
        return Component.intoSetBuilder(LibraryVersion.class)
                .add(Dependency.required(Context.class))
                .factory(container -> createEntry(libraryName, extractor, container))
                .build();
    }

    /**
     * The raw VersionExtractor parameter lets extract receive the Context without a generic type
     * check.
     */
    private static LibraryVersion createEntry(String libraryName, VersionExtractor extractor, ComponentContainer container) {
        return LibraryVersion.create(libraryName, extractor.extract(container.get(Context.class)));
    }

    public interface VersionExtractor<T> {
        String extract(T val);
    }
}
