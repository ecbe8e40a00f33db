/*
 * On start in mini UI mode, sets KVM nested virtualization to host-passthrough, overwriting any
 * existing value on every start; start and stop always report success.
 */
package org.fenlario.faulttolerance;

import org.fenlario.header.Component;
import org.fenlario.kvm.KVMGlobalConfig;
import org.fenlario.mevoco.DeployMode;
import org.fenlario.mevoco.MevocoGlobalProperty;

public class FaultToleranceGlobalConfigExtension implements Component {
    @Override
    public boolean start() {
        if (DeployMode.mini.toString().equals(MevocoGlobalProperty.UI_MODE)) {
            KVMGlobalConfig.NESTED_VIRTUALIZATION.updateValue("host-passthrough");
        }

        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }
}
