/*
 * Emits canonical events on two paths, one reporting a failed fault tolerance recovery and one
 * requesting a recovery. Each emitter fills a JSON-schema payload in its constructor and sends it
 * when fire() is called. Only the failure event checks the database first.
 */
package org.fenlario.faulttolerance;

import java.util.Arrays;

import org.fenlario.core.cloudbus.CanonicalEventEmitter;
import org.fenlario.core.db.Q;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.message.NeedJsonSchema;
import org.fenlario.header.vm.VmInstanceAO_;
import org.fenlario.header.vm.VmInstanceState;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

public class FaultToleranceVmCanonicalEvents {
    protected static final CLogger logger = Utils.getLogger(FaultToleranceVmCanonicalEvents.class);
    public static final String FAILED_RECOVER_FT = "/failed/recover/ft";
    public static final String REQUEST_RECOVER_FT = "/request/recover/ft";

    public static class FailedRecoverFaultToleranceCanonicalEvent extends CanonicalEventEmitter {
        FailedRecoverFaultToleranceData data;

        /**
         * The constructors set the payload's private fields directly, which Java allows because
         * both classes are nested in the same outer class.
         */
        public FailedRecoverFaultToleranceCanonicalEvent(String vmUuid, ErrorCode reason) {
            this.data = new FailedRecoverFaultToleranceData();
            this.data.vmUuid = vmUuid;
            this.data.errorCode = reason;
        }

        public void fire() {
            // Looks for a fault tolerance group whose uuid equals the given VM uuid and whose
            // state is Destroying or Destroyed. If one exists, the failure is dropped and no event
            // is sent.
            if (Q.New(FaultToleranceVmGroupVO.class).eq(ResourceVO_.uuid, data.vmUuid)
                    .in(VmInstanceAO_.state, Arrays.asList(VmInstanceState.Destroying, VmInstanceState.Destroyed))
                    .isExists()) {
                logger.debug("fault tolerance vm group is destroying or destroyed no need to report svm creation error");
                return;
            }
            fire(FAILED_RECOVER_FT, data);
        }
    }

    public static class RequestRecoverFaultToleranceCanonicalEvent extends CanonicalEventEmitter {
        RequestRecoverFaultToleranceData data;

        public RequestRecoverFaultToleranceCanonicalEvent(String vmUuid, String reason) {
            this.data = new RequestRecoverFaultToleranceData();
            this.data.vmUuid = vmUuid;
            this.data.reason = reason;
        }

        public void fire() {
            fire(REQUEST_RECOVER_FT, data);
        }
    }

    /**
     * This is the payload sent on REQUEST_RECOVER_FT: the VM uuid and a free-text reason.
     */
    @NeedJsonSchema
    public static class RequestRecoverFaultToleranceData {
        private String vmUuid;
        private String reason;

        public String getVmUuid() {
            return vmUuid;
        }

        public void setVmUuid(String vmUuid) {
            this.vmUuid = vmUuid;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }

    /**
     * This is the payload sent on FAILED_RECOVER_FT: the VM uuid and the ErrorCode that caused the
     * failure.
     */
    @NeedJsonSchema
    public static class FailedRecoverFaultToleranceData {
        private String vmUuid;
        private ErrorCode errorCode;

        public String getVmUuid() {
            return vmUuid;
        }

        public void setVmUuid(String vmUuid) {
            this.vmUuid = vmUuid;
        }

        public ErrorCode getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(ErrorCode errorCode) {
            this.errorCode = errorCode;
        }
    }
}
