/* Stand-in for the server's emitter that calls the VM life-cycle extension points. */
package org.fenlario.compute.vm;

import org.fenlario.core.componentloader.PluginRegistry;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.vm.*;
import org.springframework.beans.factory.annotation.Autowired;

public class VmInstanceExtensionPointEmitter {
    @Autowired
    private PluginRegistry pluginRgty;

    public void beforeStartVm(VmInstanceInventory inv) {
        pluginRgty.getExtensionList(VmInstanceStartExtensionPoint.class).forEach(e -> e.beforeStartVm(inv));
    }

    public void afterStartVm(VmInstanceInventory inv) {
        pluginRgty.getExtensionList(VmInstanceStartExtensionPoint.class).forEach(e -> e.afterStartVm(inv));
    }

    public void failedToStartVm(VmInstanceInventory inv, ErrorCode err) {
        pluginRgty.getExtensionList(VmInstanceStartExtensionPoint.class).forEach(e -> e.failedToStartVm(inv, err));
    }

    /* the first refusal, or null */
    public String preStopVm(VmInstanceInventory inv) {
        for (VmInstanceStopExtensionPoint e : pluginRgty.getExtensionList(VmInstanceStopExtensionPoint.class)) {
            String err = e.preStopVm(inv);
            if (err != null) {
                return err;
            }
        }
        return null;
    }

    public void beforeStopVm(VmInstanceInventory inv) {
        pluginRgty.getExtensionList(VmInstanceStopExtensionPoint.class).forEach(e -> e.beforeStopVm(inv));
    }

    public void afterStopVm(VmInstanceInventory inv) {
        pluginRgty.getExtensionList(VmInstanceStopExtensionPoint.class).forEach(e -> e.afterStopVm(inv));
    }

    public void failedToStopVm(VmInstanceInventory inv, ErrorCode err) {
        pluginRgty.getExtensionList(VmInstanceStopExtensionPoint.class).forEach(e -> e.failedToStopVm(inv, err));
    }

    public String preRebootVm(VmInstanceInventory inv) {
        for (VmInstanceRebootExtensionPoint e : pluginRgty.getExtensionList(VmInstanceRebootExtensionPoint.class)) {
            String err = e.preRebootVm(inv);
            if (err != null) {
                return err;
            }
        }
        return null;
    }

    public void beforeRebootVm(VmInstanceInventory inv) {
        pluginRgty.getExtensionList(VmInstanceRebootExtensionPoint.class).forEach(e -> e.beforeRebootVm(inv));
    }

    public void afterRebootVm(VmInstanceInventory inv) {
        pluginRgty.getExtensionList(VmInstanceRebootExtensionPoint.class).forEach(e -> e.afterRebootVm(inv));
    }

    public void failedToRebootVm(VmInstanceInventory inv, ErrorCode err) {
        pluginRgty.getExtensionList(VmInstanceRebootExtensionPoint.class).forEach(e -> e.failedToRebootVm(inv, err));
    }

    public String preDestroyVm(VmInstanceInventory inv) {
        for (VmInstanceDestroyExtensionPoint e : pluginRgty.getExtensionList(VmInstanceDestroyExtensionPoint.class)) {
            String err = e.preDestroyVm(inv);
            if (err != null) {
                return err;
            }
        }
        return null;
    }

    public void beforeDestroyVm(VmInstanceInventory inv) {
        pluginRgty.getExtensionList(VmInstanceDestroyExtensionPoint.class).forEach(e -> e.beforeDestroyVm(inv));
    }

    public void afterDestroyVm(VmInstanceInventory inv) {
        pluginRgty.getExtensionList(VmInstanceDestroyExtensionPoint.class).forEach(e -> e.afterDestroyVm(inv));
    }

    public void failedToDestroyVm(VmInstanceInventory inv, ErrorCode err) {
        pluginRgty.getExtensionList(VmInstanceDestroyExtensionPoint.class).forEach(e -> e.failedToDestroyVm(inv, err));
    }

    public void afterExpungeVm(VmInstanceInventory inv) {
        pluginRgty.getExtensionList(VmAfterExpungeExtensionPoint.class).forEach(e -> e.vmAfterExpunge(inv));
    }

    public void beforeRecoverVm(VmInstanceInventory inv) {
        pluginRgty.getExtensionList(RecoverVmExtensionPoint.class).forEach(e -> {
            e.preRecoverVm(inv);
            e.beforeRecoverVm(inv);
        });
    }

    public void afterRecoverVm(VmInstanceInventory inv) {
        pluginRgty.getExtensionList(RecoverVmExtensionPoint.class).forEach(e -> e.afterRecoverVm(inv));
    }
}
