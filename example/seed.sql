-- One FT group: its row (a VM row of type FaultToleranceVmGroup joined to FaultToleranceVmGroupVO),
-- its primary VM on host1 and its secondary VM on host2.
insert into ZoneVO (uuid, name, state) values ('zone1', 'zone1', 'Enabled');
insert into ClusterVO (uuid, name, state, hypervisorType, zoneUuid) values ('cluster1', 'cluster1', 'Enabled', 'KVM', 'zone1');
insert into HostVO (uuid, name, state, status, hypervisorType, architecture, managementIp, clusterUuid, zoneUuid, totalMemoryCapacity, availableMemoryCapacity) values ('host1', 'host1', 'Enabled', 'Connected', 'KVM', 'x86_64', '127.0.0.11', 'cluster1', 'zone1', 68719476736, 68719476736);
insert into HostVO (uuid, name, state, status, hypervisorType, architecture, managementIp, clusterUuid, zoneUuid, totalMemoryCapacity, availableMemoryCapacity) values ('host2', 'host2', 'Enabled', 'Connected', 'KVM', 'x86_64', '127.0.0.12', 'cluster1', 'zone1', 68719476736, 68719476736);
insert into VmInstanceVO (uuid, name, type, state, hostUuid, clusterUuid, zoneUuid, hypervisorType, cpuNum, memorySize, internalId) values ('group1', 'ftvm', 'FaultToleranceVmGroup', 'Running', 'host1', 'cluster1', 'zone1', 'KVM', 2, 2147483648, 1);
insert into VmInstanceVO (uuid, name, type, state, hostUuid, clusterUuid, zoneUuid, hypervisorType, cpuNum, memorySize, internalId) values ('pvm1', 'ftvm-primary', 'UserVm', 'Running', 'host1', 'cluster1', 'zone1', 'KVM', 2, 2147483648, 2);
insert into VmInstanceVO (uuid, name, type, state, hostUuid, clusterUuid, zoneUuid, hypervisorType, cpuNum, memorySize, internalId) values ('svm1', 'ftvm-secondary', 'SecondaryVm', 'Running', 'host2', 'cluster1', 'zone1', 'KVM', 2, 2147483648, 3);
insert into FaultToleranceVmGroupVO (uuid, status, primaryVmInstanceUuid, secondaryVmInstanceUuid) values ('group1', 'Protected', 'pvm1', 'svm1');
