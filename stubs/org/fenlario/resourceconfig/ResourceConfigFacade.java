/* Stand-in for the server's resource config facade: per-resource overrides of global configs. */
package org.fenlario.resourceconfig;

public interface ResourceConfigFacade {
    ResourceConfig getResourceConfig(String globalConfigIdentity);
}
