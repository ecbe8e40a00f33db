/*
 * Around-closure that calls run_aroundBody2 on FaultToleranceManagerImpl$26, passing the instance
 * from args[0] and the SyncTaskChain held in state[1].
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.core.thread.SyncTaskChain;

public class FaultToleranceManagerImpl$26$AjcClosure3 extends AroundClosure {
	public FaultToleranceManagerImpl$26$AjcClosure3(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		FaultToleranceManagerImpl$26.run_aroundBody2((FaultToleranceManagerImpl$26) args[0],
				(SyncTaskChain) state[1]);
		return null;
	}
}
