/* Stand-in for the server's ResourceConfig: per-resource values of a global config as ResourceConfigVO rows. */
package org.fenlario.resourceconfig;

import org.fenlario.core.Platform;
import org.fenlario.core.config.GlobalConfig;
import org.fenlario.core.db.DatabaseFacadeImpl;
import org.fenlario.core.db.Q;

public class ResourceConfig {
    private final GlobalConfig globalConfig;

    public ResourceConfig(GlobalConfig globalConfig) {
        this.globalConfig = globalConfig;
    }

    private ResourceConfigVO row(String resourceUuid) {
        return Q.New(ResourceConfigVO.class).eq(ResourceConfigVO_.category, globalConfig.getCategory())
                .eq(ResourceConfigVO_.name, globalConfig.getName()).eq(ResourceConfigVO_.resourceUuid, resourceUuid).find();
    }

    public void updateValue(String resourceUuid, String value) {
        globalConfig.validate(value);
        ResourceConfigVO vo = row(resourceUuid);
        if (vo == null) {
            vo = new ResourceConfigVO();
            vo.setUuid(Platform.getUuid());
            vo.setCategory(globalConfig.getCategory());
            vo.setName(globalConfig.getName());
            vo.setResourceUuid(resourceUuid);
            vo.setValue(value);
            DatabaseFacadeImpl.get().persist(vo);
        } else {
            vo.setValue(value);
            DatabaseFacadeImpl.get().update(vo);
        }
    }

    public void deleteValue(String resourceUuid) {
        ResourceConfigVO vo = row(resourceUuid);
        if (vo != null) {
            DatabaseFacadeImpl.get().remove(vo);
        }
    }
}
