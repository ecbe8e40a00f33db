/*
 * Closure that carries an error code and a map into $47.handle_aroundBody0 for the async-backup
 * around advice.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class FaultToleranceManagerImpl$47$AjcClosure1 extends AroundClosure { 
	public FaultToleranceManagerImpl$47$AjcClosure1(Object[] args) {
		super(args);
	}

	
	public Object run(Object[] args) {
		Object[] state = this.state;
		Object target = args[0];
		// Slots 1 and 2 match the {this, errCode, data} array built in $47.handle; slot 0 is not
		// read, since the target comes from run's args.
		Object errCode = state[1];
		Object data = state[2];
		FaultToleranceManagerImpl$47.handle_aroundBody0((FaultToleranceManagerImpl$47)target, (ErrorCode)errCode, (Map)data);
		return null;
	}
}
