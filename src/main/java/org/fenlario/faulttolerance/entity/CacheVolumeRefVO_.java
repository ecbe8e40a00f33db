/*
 * Static JPA metamodel for CacheVolumeRefVO, giving criteria queries typed handles to its backing
 * volume and volume UUID columns.
 */
package org.fenlario.faulttolerance.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CacheVolumeRefVO.class)
public class CacheVolumeRefVO_ {
    public static volatile SingularAttribute<CacheVolumeRefVO, String> backingVolumeUuid;
    public static volatile SingularAttribute<CacheVolumeRefVO, String> volumeUuid;
}
