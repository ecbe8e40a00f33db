/*
 * SQL batch that restores a vm's saved state. scripts sets originState on the base's self, then
 * replaces self with the merged entity, so later code works on the object that merge returned. The
 * constructor builds an initialization join point from the static part set up in the static block.
 * It then lets Spring's configurer aspect inject dependencies, depending on that aspect's
 * @Configurable checks.
 */
package org.fenlario.faulttolerance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.beans.factory.aspectj.AbstractDependencyInjectionAspect;
import org.springframework.beans.factory.aspectj.AnnotationBeanConfigurerAspect;
import org.fenlario.core.db.SQLBatch;
import org.fenlario.header.vm.VmInstanceState;

class FaultToleranceGroupVmInstanceBase$19$1 extends SQLBatch {
    
    final FaultToleranceGroupVmInstanceBase$19 enclosing;
    /**
     * The state to restore, fixed when the batch is created.
     */
    private final VmInstanceState originState;
    /**
     * Static join point for this constructor; ajc$preClinit sets it once in the static block,
     * before any instance exists.
     */
    private static JoinPoint.StaticPart joinPoint;


    FaultToleranceGroupVmInstanceBase$19$1(FaultToleranceGroupVmInstanceBase$19 outer, VmInstanceState state) {
        super();
        this.enclosing = outer;
        this.originState = state;
        // Captures this object, the enclosing step and the state as the join point's arguments for
        // the configurer checks below.
        JoinPoint jp = Factory.makeJP(joinPoint, this, this, outer, state);
        if (!AnnotationBeanConfigurerAspect.ajc$if$bb0(getClass().getAnnotation(Configurable.class))) {
            if (AbstractDependencyInjectionAspect.ajc$if$6f1(jp)) {
                ((AbstractDependencyInjectionAspect)AnnotationBeanConfigurerAspect.aspectOf()).ajc$afterReturning$org_springframework_beans_factory_aspectj_AbstractDependencyInjectionAspect$2$1ea6722c(this);
            }
        }
    }

    @Override
    protected void scripts() {
        enclosing.this$0.self.setState(originState);
        // Assigning the merge result back matters: self becomes the returned entity, so later
        // changes land on that object rather than the one set before merge.
        enclosing.this$0.self = merge(enclosing.this$0.self);
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("FaultToleranceGroupVmInstanceBase.java", FaultToleranceGroupVmInstanceBase$19$1.class);
        // Builds the constructor's initialization join point from its signature strings: the
        // enclosing step and VmInstanceState as parameters.
        joinPoint = factory.makeSJP("initialization", factory.makeConstructorSig("0", "org.fenlario.faulttolerance.FaultToleranceGroupVmInstanceBase$19$1", "org.fenlario.faulttolerance.FaultToleranceGroupVmInstanceBase$19:org.fenlario.header.vm.VmInstanceState", "arg0:arg1", ""), 629);
    }

}
