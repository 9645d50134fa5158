/*
 * Rewraps a registrar's components so that each named one builds its instance inside a trace
 * section labelled with its name; unnamed components pass through unchanged, and the output keeps
 * the registrar's order.
 */
package components;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import registry.Component;
import registry.ComponentContainer;
import registry.ComponentProcessor;

public class TracedComponentRegistrar implements ComponentProcessor {

    private static Object createTraced(
            String name, Component<?> component, ComponentContainer container) {
        try {
            TraceSection.begin(name);
            return component.getFactory().create(container);
        } finally {
            TraceSection.end();
        }
    }

    /**
     * Returns a decorated list of components that have traced initialization.
     */
    @Override
    public List<Component<?>> process(ComponentRegistrar registrar) {
        List<Component<?>> tracedComponents = new ArrayList<>();
        for (Component<?> component : registrar.getComponents()) {
            Component<?> traced = component;
            String name = component.getName();
            // Without a name there is no section label, so the original component is kept.
            if (name != null) {
                traced =
                        component.withFactory(container -> createTraced(name, component, container));
            }
            tracedComponents.add(traced);
        }

        return tracedComponents;
    }
}
