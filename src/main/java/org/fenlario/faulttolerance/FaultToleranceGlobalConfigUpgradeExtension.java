/*
 * Start-up step that, when the upgrade property is on and the UI runs in mini mode, rewrites the
 * FT network setting to a fixed link-local CIDR; start and stop always report success.
 */
package org.fenlario.faulttolerance;

import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.header.Component;
import org.fenlario.mevoco.DeployMode;
import org.fenlario.mevoco.MevocoGlobalProperty;
import org.fenlario.tag.TagManager;

public class FaultToleranceGlobalConfigUpgradeExtension implements Component {
    @Autowired
    private TagManager tagManager;
    @Autowired
    private DatabaseFacade dbf;

    @Override
    public boolean start() {
        // The property defaults to false, so nothing changes unless it is set; once set, the
        // overwrite repeats at each start.
        if (!FaultToleranceGlobalProperty.upgradeFaultToleranceGlobalConfig) {
            return true;
        }

        upgradeFaultToleranceGlobalConfig();
        return true;
    }

    private void upgradeFaultToleranceGlobalConfig() {
        // the upgrade only applies in mini deploy mode
        if (!DeployMode.mini.toString().equals(MevocoGlobalProperty.UI_MODE)) {
            return;
        }

        FaultToleranceGlobalConfig.FT_NETWORK_CIDR.updateValue("169.254.66.0/24");
    }

    @Override
    public boolean stop() {
        return true;
    }
}
