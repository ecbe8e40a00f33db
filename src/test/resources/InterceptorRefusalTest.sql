-- InterceptorRefusalTest seed, loaded after ft-group.sql: a free data volume to attach to vm1.
insert into VolumeVO (uuid, name, primaryStorageUuid, type, format, size, deviceId) values ('data3', 'data3', 'ps1', 'Data', 'qcow2', 1073741824, 0);
