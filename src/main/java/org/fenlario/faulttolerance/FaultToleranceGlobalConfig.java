/*
 * Declares the fault-tolerance settings under category ft; each annotated field pairs a stored key
 * with its default and validation, and the last two use the premium config type.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.config.GlobalConfig;
import org.fenlario.core.config.GlobalConfigDef;
import org.fenlario.core.config.GlobalConfigDefinition;
import org.fenlario.core.config.GlobalConfigValidation;
import org.fenlario.mevoco.PremiumGlobalConfig;

@GlobalConfigDefinition
public class FaultToleranceGlobalConfig {
    public static final String CATEGORY = "ft";

    @GlobalConfigValidation
    @GlobalConfigDef(defaultValue = "management_network", description = "ft network cidr")
    public static GlobalConfig FT_NETWORK_CIDR = new GlobalConfig(CATEGORY, "fault.tolerance.network.cidr");

    /**
     * Declared Long, so the default 20000 and any new value are checked as whole numbers; no unit
     * or lower bound is set here.
     */
    @GlobalConfigValidation
    @GlobalConfigDef(defaultValue = "20000", type = Long.class, description = "default check point delay")
    public static GlobalConfig CHECKPOINT_DELAY = new GlobalConfig(CATEGORY, "checkpoint.delay");

    @GlobalConfigValidation
    @GlobalConfigDef(defaultValue = "true", description = "enable ft")
    public static GlobalConfig ALL = new GlobalConfig(CATEGORY, "enable");

    /**
     * The default is a template, with two %s placeholders and a $releasever token still to be
     * filled in before it names a fetchable file.
     */
    @GlobalConfigValidation
    @GlobalConfigDef(defaultValue = "http://%s:%s/zstack/static/zstack-repo/x86_64/$releasever/qemu-system-x86_64-20210519.tar.gz", description = "enable ft")
    public static GlobalConfig COLO_QEMU_PATH = new GlobalConfig(CATEGORY, "ft.colo.qemu.path");

    @GlobalConfigValidation
    @GlobalConfigDef(defaultValue = "5", description = "max retry times to report ft start failure")
    public static GlobalConfig FAULT_TOLERANCE_RETRY_TIMES = new GlobalConfig(CATEGORY, "ft.retry.times");

    @GlobalConfigValidation
    @GlobalConfigDef(defaultValue = "300", description = "max interval to execute ft")
    public static GlobalConfig FAULT_TOLERANCE_MAX_RETRY_INTERVAL = new GlobalConfig(CATEGORY, "ft.max.retry.interval");

    @GlobalConfigValidation
    @GlobalConfigDef(defaultValue = "60", description = "retry execute ft delay")
    public static GlobalConfig FAULT_TOLERANCE_RETRY_DELAY = new GlobalConfig(CATEGORY, "ft.retry.delay");

    /**
     * min = 1 rejects zero and negative values for this scan interval and the secondary-ready wait
     * below; the retry settings above carry no such bound.
     */
    @GlobalConfigValidation(min = 1)
    @GlobalConfigDef(defaultValue = "60", description = "scan ft vm, if need to submit a gc job")
    public static PremiumGlobalConfig FAULT_TOLERANCE_VM_SCAN_INTERVAL = new PremiumGlobalConfig(CATEGORY, "ft.vm.scan.interval");

    @GlobalConfigValidation(min = 1)
    @GlobalConfigDef(defaultValue = "120", description = "timeout for waiting secondary vm ready")
    public static PremiumGlobalConfig FAULT_TOLERANCE_SECONDARY_READY_INTERVAL = new PremiumGlobalConfig(CATEGORY, "ft.secondary.vm.read.interval");
}
