/*
 * Three COLO roles; the lowercase constants make name() and valueOf() use lowercase text.
 */
package org.fenlario.faulttolerance;

public enum ColoStatusMode {
    none, primary, secondary
}
