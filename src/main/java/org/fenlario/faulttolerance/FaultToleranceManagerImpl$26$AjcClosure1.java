/*
 * Around-closure that calls FaultToleranceManagerImpl$26.run_aroundBody0 with the instance from
 * args[0] and the SyncTaskChain held in state[1].
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.core.thread.SyncTaskChain;

public class FaultToleranceManagerImpl$26$AjcClosure1 extends AroundClosure {
	public FaultToleranceManagerImpl$26$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		FaultToleranceManagerImpl$26.run_aroundBody0((FaultToleranceManagerImpl$26) args[0],
				(SyncTaskChain) state[1]);
		return null;
	}
}
