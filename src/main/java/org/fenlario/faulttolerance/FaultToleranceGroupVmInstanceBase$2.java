/*
 * A flow step that resizes a fault-tolerance group's secondary VM root volume to the size in a
 * root-volume resize API message, together with every cache volume whose backing volume is that
 * root volume. It moves straight to the next step when the secondary VM row is missing or its root
 * volume already has the requested size. Otherwise it builds one resize message per volume,
 * addresses each by its volume uuid, and runs them through a While loop. Each reply is handled by
 * $2$1, and the loop's outcome is judged by $2$2.
 */
package org.fenlario.faulttolerance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.fenlario.core.aspect.AsyncSafeAspect;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.core.db.Q;
import org.fenlario.faulttolerance.entity.CacheVolumeRefVO;
import org.fenlario.faulttolerance.entity.CacheVolumeRefVO_;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.volume.APIResizeRootVolumeMsg;
import org.fenlario.header.volume.ResizeVolumeMsg;

class FaultToleranceGroupVmInstanceBase$2 extends
		NoRollbackFlow {
	@Override
	public void run(FlowTrigger trigger, Map data) {
		VmInstanceVO svm = this.this$0.dbf.findByUuid(
				this.group.getSecondaryVmInstanceUuid(),
				VmInstanceVO.class);

		if (svm == null) {
			trigger.next();
			return;
		}

		// Only the root volume size is compared. For example, a request for the size the root
		// volume already has sends no messages, even for cache volumes.
		if (svm.getRootVolume().getSize() == this.msg.getSize()) {
			trigger.next();
			return;
		}

		// resize the secondary root volume together with its cache volumes
		final List<String> volumeUuids = Q
				.New(CacheVolumeRefVO.class)
				.select(CacheVolumeRefVO_.volumeUuid)
				.eq(CacheVolumeRefVO_.backingVolumeUuid, svm.getRootVolumeUuid())
				.listValues();
		// The root volume is appended after the query results, so it comes last in the list. This
		// requires the list returned by listValues to support add.
		volumeUuids.add(svm.getRootVolumeUuid());

		List<ResizeVolumeMsg> rmsgs = new ArrayList<ResizeVolumeMsg>();
		volumeUuids.forEach(it -> {
			ResizeVolumeMsg rmsg = new ResizeVolumeMsg();
			rmsg.setVolumeUuid(it);
			rmsg.setSize(this.msg.getSize());
			// The target service is computed from each message's own volume uuid, not once for the
			// whole VM.
			this.this$0.bus.makeTargetServiceIdByResourceUuid(rmsg, "mevoco", rmsg.getVolumeUuid());
			rmsgs.add(rmsg);
		});

		// trigger is passed to $2$2 both as the async backup and as the trigger to advance or
		// fail. Per-item results arrive through resizeVolume and $2$1.
		new While<>(rmsgs).each((rmsg, whileCompletion) -> resizeVolume(rmsg, whileCompletion))
				.run(new FaultToleranceGroupVmInstanceBase$2$2(this, trigger,
						new AsyncBackup[0], trigger));
	}

	/**
	 * Set once by ajc$preClinit from the static initializer; resizeVolume uses it on every call.
	 */
	private static JoinPoint.StaticPart resizeVolumeJoinPoint;

	// each resize message is sent inside the async-safe advice
	private void resizeVolume(ResizeVolumeMsg rmsg, WhileCompletion whileCompletion) {
		JoinPoint joinPoint = Factory.makeJP(resizeVolumeJoinPoint, this, this, rmsg,
				whileCompletion);
		AsyncSafeAspect
				.aspectOf()
				.ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
						new FaultToleranceGroupVmInstanceBase$2$AjcClosure1(
								new Object[] { this, rmsg, whileCompletion, joinPoint }),
						joinPoint);
	}

	static final void resizeVolume_aroundBody0(
			FaultToleranceGroupVmInstanceBase$2 flow,
			ResizeVolumeMsg resizeVolumeMsg, WhileCompletion whileCompletion,
			JoinPoint joinPoint) {
		// Nothing is sent besides the message. $2$1 calls done on the while-completion for every
		// reply, which is what lets the loop finish.
		flow.this$0.bus
				.send(resizeVolumeMsg,
						new FaultToleranceGroupVmInstanceBase$2$1(
								flow,
								whileCompletion, new AsyncBackup[0],
								whileCompletion));
	}

	private final FaultToleranceVmGroupVO group;
	private final APIResizeRootVolumeMsg msg;
	String __name__ = "resize-secondary-vm-root-volume";
	final FaultToleranceGroupVmInstanceBase this$0;

	static {
		FaultToleranceGroupVmInstanceBase$2.ajc$preClinit();
	}

	FaultToleranceGroupVmInstanceBase$2(
			FaultToleranceGroupVmInstanceBase base,
			FaultToleranceVmGroupVO group,
			APIResizeRootVolumeMsg msg) {
		this.this$0 = base;
		this.group = group;
		this.msg = msg;
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory(
				"FaultToleranceGroupVmInstanceBase.java",
				FaultToleranceGroupVmInstanceBase$2.class);
		// Describes resizeVolume's signature so the async-safe advice receives a method-execution
		// join point for it.
		resizeVolumeJoinPoint = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig(
						"1002",
						"resizeVolume",
						"org.fenlario.faulttolerance.FaultToleranceGroupVmInstanceBase$2",
						"org.fenlario.header.volume.ResizeVolumeMsg:org.fenlario.header.core.WhileCompletion",
						"rmsg:whileCompletion", "", "void"), 170);
	}
}
