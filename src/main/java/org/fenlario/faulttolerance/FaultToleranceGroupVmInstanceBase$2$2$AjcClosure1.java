/*
 * Lets the async-backup advice proceed into the done body. run takes the completion from the
 * proceed-time args and the error list from the captured state, then returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCodeList;

public class FaultToleranceGroupVmInstanceBase$2$2$AjcClosure1 extends
		AroundClosure {
	public FaultToleranceGroupVmInstanceBase$2$2$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		FaultToleranceGroupVmInstanceBase$2$2
				.done_aroundBody0((FaultToleranceGroupVmInstanceBase$2$2) args[0],
						(ErrorCodeList) state[1]);
		return null;
	}
}
