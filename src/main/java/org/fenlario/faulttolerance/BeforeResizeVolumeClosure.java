/*
 * AspectJ around-closure that replays the factory's before-resize-volume body when the around
 * advice proceeds.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;

public class BeforeResizeVolumeClosure extends AroundClosure {
	public BeforeResizeVolumeClosure(Object[] state) { super(state); }

	public Object run(Object[] args) {
		// The size in slot 2 is boxed, so Conversions.longValue unwraps it into the primitive long
		// the body takes; the other slots are cast directly.
		FaultToleranceGroupVmFactory.beforeResizeVolume_aroundBody2((org.fenlario.faulttolerance.FaultToleranceGroupVmFactory)state[0], (org.fenlario.header.volume.VolumeVO)state[1], org.aspectj.runtime.internal.Conversions.longValue(state[2]), (org.fenlario.header.volume.VolumeType)state[3], (org.fenlario.header.volume.ResizeVolumeStruct)state[4], (org.fenlario.header.core.Completion)state[5], (org.aspectj.lang.JoinPoint) state[6]);
		return null;
	}
}
