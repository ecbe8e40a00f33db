-- InterceptorRoutingTest seed, loaded after ft-group.sql: a data volume of pvm1, a free one (later svm1's) with a cache volume.
insert into VolumeVO (uuid, name, primaryStorageUuid, vmInstanceUuid, type, format, size, deviceId) values ('data1', 'data1', 'ps1', 'pvm1', 'Data', 'qcow2', 1073741824, 1);
insert into VolumeVO (uuid, name, primaryStorageUuid, type, format, size, deviceId) values ('data2', 'data2', 'ps1', 'Data', 'qcow2', 2147483648, 0);
insert into VolumeVO (uuid, name, primaryStorageUuid, type, format, size, deviceId) values ('cache2', 'cache2', 'ps1', 'Cache', 'qcow2', 5368709120, 0);
insert into CacheVolumeRefVO (volumeUuid, backingVolumeUuid) values ('cache2', 'data2');
