-- HostIntegrationTest, on top of ft-group.sql: group1's COLO ports, an aarch64 host6, and a two-host mini cluster (cluster2: host4, host5).
insert into HostPortVO (hostUuid, port) values ('host1', 10001);
insert into HostPortVO (hostUuid, port) values ('host2', 10002);
insert into FaultToleranceVmInstanceGroupHostPortRefVO (vmInstanceUuid, nbdServerPortId, blockReplicationPortId, primaryVmMonitorPortId, secondaryVmMonitorPortId, reservedVmMigrationPortId) select 'group1', p.id, s.id, p.id, s.id, p.id from HostPortVO p, HostPortVO s where p.port = 10001 and s.port = 10002;
insert into ClusterVO (uuid, name, state, hypervisorType, zoneUuid) values ('cluster2', 'mini', 'Enabled', 'KVM', 'zone1');
insert into HostVO (uuid, name, state, status, hypervisorType, architecture, managementIp, clusterUuid, zoneUuid, totalMemoryCapacity, availableMemoryCapacity) values ('host4', 'host4', 'Enabled', 'Connected', 'KVM', 'x86_64', '127.0.0.14', 'cluster2', 'zone1', 68719476736, 68719476736);
insert into HostVO (uuid, name, state, status, hypervisorType, architecture, managementIp, clusterUuid, zoneUuid, totalMemoryCapacity, availableMemoryCapacity) values ('host5', 'host5', 'Enabled', 'Connected', 'KVM', 'x86_64', '127.0.0.15', 'cluster2', 'zone1', 68719476736, 68719476736);
insert into KVMHostVO (uuid, username, password, port) values ('host4', 'root', 'pw', 22);
insert into KVMHostVO (uuid, username, password, port) values ('host5', 'root', 'pw', 22);
insert into SystemTagVO (uuid, resourceUuid, resourceType, tag, inherent, type) values ('tag4', 'cluster2', 'ClusterVO', 'miniCluster::hostNumbers::2', false, 'System');
insert into HostVO (uuid, name, state, status, hypervisorType, architecture, managementIp, clusterUuid, zoneUuid, totalMemoryCapacity, availableMemoryCapacity) values ('host6', 'host6', 'Enabled', 'Connected', 'KVM', 'aarch64', '127.0.0.16', 'cluster1', 'zone1', 68719476736, 68719476736);
-- An FT group on the mini cluster (group3: primary pvm3 on host4, secondary svm3 on host5), for its power-off.
insert into VmInstanceVO (uuid, name, type, state, hostUuid, clusterUuid, zoneUuid, hypervisorType, platform, cpuNum, memorySize, internalId) values ('group3', 'ftvm3', 'FaultToleranceVmGroup', 'Running', 'host4', 'cluster2', 'zone1', 'KVM', 'Linux', 1, 1073741824, 5);
insert into VmInstanceVO (uuid, name, type, state, hostUuid, clusterUuid, zoneUuid, hypervisorType, platform, cpuNum, memorySize, internalId) values ('pvm3', 'ftvm3-primary', 'UserVm', 'Running', 'host4', 'cluster2', 'zone1', 'KVM', 'Linux', 1, 1073741824, 6);
insert into VmInstanceVO (uuid, name, type, state, hostUuid, clusterUuid, zoneUuid, hypervisorType, platform, cpuNum, memorySize, internalId) values ('svm3', 'ftvm3-secondary', 'SecondaryVm', 'Running', 'host5', 'cluster2', 'zone1', 'KVM', 'Linux', 1, 2147483648, 7);
insert into FaultToleranceVmGroupVO (uuid, status, primaryVmInstanceUuid, secondaryVmInstanceUuid) values ('group3', 'Protected', 'pvm3', 'svm3');
