/*
 * Around-closure for the middle layer of FaultToleranceManagerImpl$17: run passes the task from
 * args[0] and the chain from state[1] to run_aroundBody2, then returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.core.thread.SyncTaskChain;

public class FaultToleranceManagerImpl$17$AjcClosure3 extends AroundClosure {
	public FaultToleranceManagerImpl$17$AjcClosure3(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		FaultToleranceManagerImpl$17.run_aroundBody2((FaultToleranceManagerImpl$17) args[0], (SyncTaskChain) state[1]);
		return null;
	}
}
