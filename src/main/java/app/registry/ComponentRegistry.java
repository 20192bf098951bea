/*
 * Singleton that answers three questions about the SearchRequest stored under currentKey in a
 * shared static map: its search key, whether it is active, and whether one exists. Each query
 * gives null or false when nothing is stored under that key.
 */
package app.registry;

import java.util.HashMap;

public final class ComponentRegistry {

    public final static ComponentRegistry INSTANCE = new ComponentRegistry();

    private static HashMap<Integer, SearchRequest> registry = new HashMap<>(5, 1.0f);

    private static int currentKey;

    private ComponentRegistry() {
    }

    public final String getActiveName() {
        SearchRequest searchRequest = registry.get(currentKey);
        if (searchRequest != null) {
            return searchRequest.getSearchKey();
        }
        return null;
    }

    public final boolean isActive() {
        boolean isActive = false;
        SearchRequest searchRequest = registry.get(currentKey);
        if (searchRequest != null) {
            isActive = searchRequest.isActive();
        }
        return isActive;
    }

    public final boolean hasEntry() {
        return registry.get(currentKey) != null;
    }

}
