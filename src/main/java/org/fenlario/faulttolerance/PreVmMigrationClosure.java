/*
 * AspectJ around-closure that runs the factory's pre-VM-migration body with the captured VM
 * inventory, migration type, string, completion and join point.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;

public class PreVmMigrationClosure extends AroundClosure {
	public PreVmMigrationClosure(Object[] state) { super(state); }

	public Object run(Object[] args) {
		FaultToleranceGroupVmFactory.preVmMigration_aroundBody0((org.fenlario.faulttolerance.FaultToleranceGroupVmFactory)state[0], (org.fenlario.header.vm.VmInstanceInventory)state[1], (org.fenlario.header.vm.VmMigrationType)state[2], (java.lang.String)state[3], (org.fenlario.header.core.Completion)state[4], (org.aspectj.lang.JoinPoint) state[5]);
		return null;
	}
}
