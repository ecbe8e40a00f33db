/* Stand-in for the server's resource destination maker bean (one node owns every resource). */
package org.fenlario.core.cloudbus;

public class ResourceDestinationMakerImpl implements ResourceDestinationMaker {
}
