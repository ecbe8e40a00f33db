/*
 * Around closure for failToBackup; run proceeds into failToBackup_aroundBody40 using the stored
 * ExternalBackupSpec and NoErrorCompletion.
 */
package org.fenlario.faulttolerance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.externalbackup.ExternalBackupSpec;
import org.fenlario.header.core.NoErrorCompletion;

public class FaultToleranceManagerImpl$AjcClosure41
  extends AroundClosure
{
  public FaultToleranceManagerImpl$AjcClosure41(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    // State slots are read in the order manager, spec, completion, join point.
    Object[] state = this.state;
    FaultToleranceManagerImpl.failToBackup_aroundBody40(
      (FaultToleranceManagerImpl)state[0],
      (ExternalBackupSpec)state[1],
      (NoErrorCompletion)state[2],
      (JoinPoint)state[3]);
    return null;
  }
}
