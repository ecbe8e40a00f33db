-- PlacementTest, on top of CreateFaultToleranceVmTest.sql: a third host (free memory host2 < host1 < host3),
-- a VM starting on host2, a stopped VM and a free data volume.
insert into HostVO (uuid, name, state, status, hypervisorType, architecture, managementIp, clusterUuid, zoneUuid, totalMemoryCapacity, availableMemoryCapacity) values ('host3', 'host3', 'Enabled', 'Connected', 'KVM', 'x86_64', '127.0.0.13', 'cluster1', 'zone1', 68719476736, 68719476736);
insert into KVMHostVO (uuid, username, password, port) values ('host3', 'root', 'pw', 22);
update HostVO set availableMemoryCapacity = 18253611008 where uuid = 'host1';
update HostVO set availableMemoryCapacity = 17179869184 where uuid = 'host2';
insert into VmInstanceVO (uuid, name, type, state, hostUuid, clusterUuid, zoneUuid, hypervisorType, imageUuid, platform, cpuNum, memorySize, internalId) values ('vm9', 'starting', 'UserVm', 'Starting', 'host2', 'cluster1', 'zone1', 'KVM', 'image1', 'Linux', 1, 1073741824, 100);
insert into VmInstanceVO (uuid, name, type, state, clusterUuid, zoneUuid, hypervisorType, imageUuid, platform, cpuNum, memorySize, internalId) values ('vm8', 'stopped', 'UserVm', 'Stopped', 'cluster1', 'zone1', 'KVM', 'image1', 'Linux', 1, 1073741824, 101);
insert into VolumeVO (uuid, name, primaryStorageUuid, type, format, size, deviceId) values ('data1', 'data1', 'ps1', 'Data', 'qcow2', 1073741824, 0);
