/* Stand-in for the server's AsyncBackupAspect: around-advice of callbacks; runs the woven body. */
package org.fenlario.core.aspect;

import org.aspectj.runtime.internal.AroundClosure;

public class AsyncBackupAspect {
    private static final AsyncBackupAspect INSTANCE = new AsyncBackupAspect();

    public static AsyncBackupAspect aspectOf() {
        return INSTANCE;
    }

    /** Completion.success() */
    public Object ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(Object completion, AroundClosure c) {
        return Advice.proceed(c);
    }

    /** Completion.fail(ErrorCode) */
    public Object ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(Object completion, AroundClosure c) {
        return Advice.proceed(c);
    }

    /** ReturnValueCompletion.success(T) */
    public Object ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(Object completion, AroundClosure c) {
        return Advice.proceed(c);
    }

    /** ReturnValueCompletion.fail(ErrorCode) */
    public Object ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(Object completion, AroundClosure c) {
        return Advice.proceed(c);
    }

    /** WhileDoneCompletion.done(ErrorCodeList) */
    public Object ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$7$dc7c6882(Object completion, AroundClosure c) {
        return Advice.proceed(c);
    }

    /** CloudBusCallBack.run(MessageReply) */
    public Object ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(Object callback, AroundClosure c) {
        return Advice.proceed(c);
    }

    /** ChainTask.run(SyncTaskChain) */
    public Object ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$12$6ac14efd(Object task, AroundClosure c) {
        return Advice.proceed(c);
    }

    /** FlowDoneHandler.handle(Map) */
    public Object ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(Object handler, AroundClosure c) {
        return Advice.proceed(c);
    }

    /** FlowErrorHandler.handle(ErrorCode, Map) */
    public Object ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(Object handler, AroundClosure c) {
        return Advice.proceed(c);
    }
}
