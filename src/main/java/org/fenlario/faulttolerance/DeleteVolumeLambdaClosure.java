/*
 * AspectJ around-closure that runs the factory's delete-volume body with the captured message,
 * WhileCompletion and join point, ignoring args and returning null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;

public class DeleteVolumeLambdaClosure extends AroundClosure {
	public DeleteVolumeLambdaClosure(Object[] state) { super(state); }

	public Object run(Object[] args) {
		FaultToleranceGroupVmFactory.deleteVolume_aroundBody8((org.fenlario.faulttolerance.FaultToleranceGroupVmFactory)state[0], (org.fenlario.header.volume.DeleteVolumeMsg)state[1], (org.fenlario.header.core.WhileCompletion)state[2], (org.aspectj.lang.JoinPoint) state[3]);
		return null;
	}
}
