/*
 * Closure through which the async-backup around advice in $46.handle reaches handle_aroundBody0.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class FaultToleranceManagerImpl$46$AjcClosure1 extends AroundClosure { 
	public FaultToleranceManagerImpl$46$AjcClosure1(Object[] args) {
		super(args);
	}

	
	public Object run(Object[] args) {
		Object[] state = this.state;
		Object target = args[0];
		// Slot 1 holds the map, matching the {this, data} array built in handle; the target comes
		// from run's args instead.
		Object data = state[1];
		FaultToleranceManagerImpl$46.handle_aroundBody0((FaultToleranceManagerImpl$46)target, (Map)data);
		return null;
	}
}
