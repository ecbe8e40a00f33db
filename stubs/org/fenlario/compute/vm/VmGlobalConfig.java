/* Stand-in for the server's VM global configs. */
package org.fenlario.compute.vm;

import org.fenlario.core.config.GlobalConfig;
import org.fenlario.core.config.GlobalConfigDef;
import org.fenlario.core.config.GlobalConfigDefinition;

@GlobalConfigDefinition
public class VmGlobalConfig {
    public static final String CATEGORY = "vm";

    @GlobalConfigDef(defaultValue = "false", type = Boolean.class, description = "emulate hyper-v for the VM")
    public static GlobalConfig EMULATE_HYPERV = new GlobalConfig(CATEGORY, "emulateHyperV");

    @GlobalConfigDef(defaultValue = "false", type = Boolean.class, description = "hide KVM from the guest")
    public static GlobalConfig KVM_HIDDEN_STATE = new GlobalConfig(CATEGORY, "kvmHiddenState");

    @GlobalConfigDef(defaultValue = "Direct", description = "default VM deletion policy")
    public static GlobalConfig VM_DELETION_POLICY = new GlobalConfig(CATEGORY, "deletionPolicy");
}
