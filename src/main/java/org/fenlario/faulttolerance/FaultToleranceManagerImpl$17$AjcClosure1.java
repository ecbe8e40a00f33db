/*
 * Around-closure for the innermost body of FaultToleranceManagerImpl$17: run casts args[0] to the
 * task and state[1] to the chain, calls run_aroundBody0, and returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.core.thread.SyncTaskChain;

public class FaultToleranceManagerImpl$17$AjcClosure1 extends AroundClosure {
	public FaultToleranceManagerImpl$17$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		FaultToleranceManagerImpl$17.run_aroundBody0((FaultToleranceManagerImpl$17) args[0], (SyncTaskChain) state[1]);
		return null;
	}
}
