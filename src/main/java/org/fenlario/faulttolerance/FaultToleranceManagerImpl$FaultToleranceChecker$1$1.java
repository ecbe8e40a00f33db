/*
 * Receives the reply to a colo state query about a fault-tolerance group's secondary VM and
 * decides whether to start recovery. Success and fail each run thread-context advice first, then
 * AsyncBackupAspect around advice. That advice's closure reaches the matching success_aroundBody2
 * or fail_aroundBody6 method, which wraps the real body in CompletionSingleCallAspect advice.
 * Results go to the stored completion or on to runRecoverFlow.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.vm.VmInstanceState;
import org.fenlario.kvm.KVMConstant;

class FaultToleranceManagerImpl$FaultToleranceChecker$1$1 extends ReturnValueCompletion<FaultToleranceManagerImpl.CheckColoVmStateRsp>
{
  /**
   * Enclosing object; the log messages and the recovery call reach the secondary VM, group record
   * and manager through outer.this$1.
   */
  final FaultToleranceManagerImpl$FaultToleranceChecker$1 outer;
  private final FaultToleranceManagerImpl.CheckColoVmStateRsp rsp;
  /**
   * Caller's completion: every path either ends with one success or fail call on it, or hands it
   * to runRecoverFlow.
   */
  private final Completion completion;
  private final FaultToleranceManagerImpl.FaultToleranceChecker checker;

  FaultToleranceManagerImpl$FaultToleranceChecker$1$1(FaultToleranceManagerImpl$FaultToleranceChecker$1 outer, AsyncBackup asyncBackup, AsyncBackup[] backups, FaultToleranceManagerImpl.CheckColoVmStateRsp rsp, Completion completion, FaultToleranceManagerImpl.FaultToleranceChecker checker)
  {
    super(asyncBackup, backups);
    this.outer = outer;
    this.rsp = rsp;
    this.completion = completion;
    this.checker = checker;
    HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
  }

  @Override
  public void success(FaultToleranceManagerImpl.CheckColoVmStateRsp returnValue)
  {
    // The closure holds this and the response as state[0] and state[1], and its run leads to
    // success_aroundBody2.
    SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
    AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this, new FaultToleranceManagerImpl$FaultToleranceChecker$1$1$AjcClosure3(new Object[] { this, returnValue }));
  }

  @Override
  public void fail(ErrorCode errorCode)
  {
    SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
    // Same chain as success: Closure7 leads to fail_aroundBody6, then under single-call advice to
    // fail_aroundBody4.
    AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this, new FaultToleranceManagerImpl$FaultToleranceChecker$1$1$AjcClosure7(new Object[] { this, errorCode }));
  }

  // Body of success(): recover ft only if the secondary vm is alive and its colo mode is none
  static final void success_aroundBody0(FaultToleranceManagerImpl$FaultToleranceChecker$1$1 self, FaultToleranceManagerImpl.CheckColoVmStateRsp returnValue)
  {
    VmInstanceState stateOnHost;
    // A reply with no state is treated as Stopped, so it counts as a dead secondary rather than an
    // error.
    if (returnValue.getState() == null) {
      stateOnHost = VmInstanceState.Stopped;
    } else {
      stateOnHost = KVMConstant.KvmVmState.valueOf(returnValue.getState()).toVmInstanceState();
    }

    // Only Running and Paused count as alive; any other state, including Stopped from a null
    // reply, ends with success and no recovery.
    if (!VmInstanceState.Running.equals(stateOnHost) && !VmInstanceState.Paused.equals(stateOnHost)) {
      FaultToleranceManagerImpl.logger.debug(String.format("secondary vm[uuid:%s] is dead, nothing need to do",
          self.outer.this$1.secondaryVmInstance.getUuid()));
      self.completion.success();
      return;
    }

    // This is a string comparison with the enum's toString, so a null current mode falls through
    // to the unexpected branch. Example: if the state maps to Running and the mode is none,
    // recovery starts; if the mode is primary, the code only logs and succeeds.
    if (ColoStatusMode.none.toString().equals(returnValue.getCurrentMode())) {
      String message = String.format("report primary vm down and confirm secondary vm[uuid:%s] in group[uuid:%s] on host[uuid:%s] colo mode is none, try to recover ft",
          self.outer.this$1.secondaryVmInstance.getUuid(),
          self.outer.this$1.faultToleranceVmGroupVO.getUuid(),
          self.outer.this$1.secondaryVmInstance.getHostUuid());
      // The flag must be set before runRecoverFlow so the recovery path sees that the secondary needs
      // recreating.
      self.checker.needRecreate = true;
      // The completion is handed over here, and the method returns without calling it.
      FaultToleranceManagerImpl.runRecoverFlow(self.outer.this$1.manager, self.checker, message, self.completion);
      return;
    }

    FaultToleranceManagerImpl.logger.debug(String.format("unexpected if secondary vm[uuid:%s] report primary or secondary for colo mode",
        self.outer.this$1.secondaryVmInstance.getUuid()));
    self.completion.success();
  }

  // Runs success_aroundBody0 through the CompletionSingleCallAspect
  static final void success_aroundBody2(FaultToleranceManagerImpl$FaultToleranceChecker$1$1 self, FaultToleranceManagerImpl.CheckColoVmStateRsp rsp)
  {
    // The closure's run takes its receiver from the args this advice proceeds with, and the
    // response from state[1].
    CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(self, new FaultToleranceManagerImpl$FaultToleranceChecker$1$1$AjcClosure1(new Object[] { self, rsp }));
  }

  // Body of fail()
  static final void fail_aroundBody4(FaultToleranceManagerImpl$FaultToleranceChecker$1$1 self, ErrorCode errorCode)
  {
    FaultToleranceManagerImpl.logger.debug(String.format("failed to get vm[uuid:%s] colo mode",
        self.outer.this$1.secondaryVmInstance.getUuid()));
    // The error code is passed on unchanged.
    self.completion.fail(errorCode);
  }

  // Runs fail_aroundBody4 through the CompletionSingleCallAspect
  static final void fail_aroundBody6(FaultToleranceManagerImpl$FaultToleranceChecker$1$1 self, ErrorCode errorCode)
  {
    // Mirrors success_aroundBody2, with the error code in the closure's state[1].
    CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(self, new FaultToleranceManagerImpl$FaultToleranceChecker$1$1$AjcClosure5(new Object[] { self, errorCode }));
  }
}
